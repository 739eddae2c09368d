/*
 * Base for the app's activities. onCreate keeps the screen on, hides the title bar, inflates the
 * subclass layout and runs LanguageUtil with the welcome activity class. It then calls the
 * subclass hooks initBindingID, initValue and initView, in that order. The lifecycle callbacks
 * from onStart to onStop only write log lines tagged with the concrete class name. The other
 * methods are thin wrappers over ToastUtils, resources and LogUtils.
 */
package com.fendeno.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;

public abstract class BaseActivity extends Activity{
	/**
	 * getClass() resolves at runtime, so the tag is the concrete subclass name, not BaseActivity.
	 */
	protected String TAG = getClass().getSimpleName();
	
	 /** 上下文  **/
    protected Context mContext;

    private boolean showToast = true;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // 设置保持屏幕常亮
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        // This must stay after requestWindowFeature above, because Android throws when a window
        // feature is requested once content has been added.
        setContentView(getLayoutResId());
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = this;
        //多国语言
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // The hooks run in a fixed order after the layout is set. View lookups in initBindingID
        // can therefore find the layout's children, and initValue and initView can use the fields
        // it fills.
        initBindingID();
		initValue();
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		i(TAG+" -------- onStart -------- ");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.i(TAG+" -------- onRestart -------- ");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		i(TAG+" -------- onResume -------- ");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		i(TAG+" -------- onPause -------- ");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		i(TAG+" -------- onStop -------- ");
	}
	
    

	/**
     * 绑定布局
     * @return 布局资源ID
     */
	public abstract int getLayoutResId();
	
	/** 初始化控件**/
	public abstract void initView() ;
	
	/** 初始化绑定 **/
	public abstract void initBindingID();
	
	  /** 初始化数据 **/
	public abstract void initValue();
    
	public void showTitle(TextView tv , String title){
		tv.setText(title);
	}
    
    public void showToastTime(String msg , int time){
    	// The duration goes straight to ToastUtils; showToastLong and showToastShort below pick it
    	// for the caller.
    	ToastUtils.showToast(this, msg, time);
    }
    
    public void showToastLong(String msg){
    	ToastUtils.showToastLong(this, msg);
    }
    
    public void showToastShort(String msg){
    	ToastUtils.showToastShort(this, msg);
    }
    
    public String showGetString(int resId){
    	return getResources().getString(resId);
    }
    
    /**  i输入日志 **/
    public void i(String msg){
    	LogUtils.i(msg);
    }
    
    /**  e输入日志 **/
    public void e(String msg){
    	LogUtils.e(msg);
    } 
    
    /**  d输入日志 **/
    public void d(String msg){
    	LogUtils.d(msg);
    } 
    
    /**  w输入日志 **/
    public void w(String msg){
    	LogUtils.w(msg);
    } 
    
    /**  v输入日志 **/
    public void v(String msg){
    	LogUtils.i(msg);
    } 
    
    /** 只记录到日志不弹出来,输入日志 **/
    public void wtf(String msg){
    	LogUtils.i(msg);
    } 
    
}
