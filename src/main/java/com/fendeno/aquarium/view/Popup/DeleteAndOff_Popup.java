/*
 * Shows a popup for the entry at position in a shared list of manual time entries, offering to
 * toggle it or delete it. On_off 1 means on and shows the close label. 0 means off and shows the
 * startup label. Deleting appends a filler entry with On_off 3, so the list keeps its size. Both
 * actions change the passed list in place, hand it to the listener and dismiss.
 */
package com.fendeno.aquarium.view.Popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.view.Popup.view.BasePopupWindow;

import java.util.ArrayList;

public class DeleteAndOff_Popup extends BasePopupWindow implements
		View.OnClickListener{
	private Context context;
	private int position;
	private AqariumManualClass ac;
	private ArrayList<AqariumManualClass> list;
	private OnDeleteAndOffListener mListener;

	public DeleteAndOff_Popup(Activity context,int position ,ArrayList<AqariumManualClass> list,OnDeleteAndOffListener mListener) {
		super(context);
		this.context = context;
		this.mListener = mListener;
		this.position = position;
		this.list = list;
		initView();
		setabroadEnable(true);
	}

	private void initView() {
		// The entry is read once here, so position must be a valid index into list.
		ac = list.get(position);
		Button btn_Off = (Button) findViewById(R.id.Manual_Off);
		btn_Off.setOnClickListener(this);
		if(ac.getOn_off()==1){
			btn_Off.setText(context.getResources().getString(R.string.close));
		}else if(ac.getOn_off()==0){
			btn_Off.setText(context.getResources().getString(R.string.STARTUP));
		}
		findViewById(R.id.Manual_delete).setOnClickListener(this);
	}

	@Override
	public View getPopupView() {
		return getPopupViewById(R.layout.delete_off_time_popup);
	}

	@Override
	public View getAnimaView() {
		return findViewById(R.id.delete_off_time_popup_anima);
	}

	@Override
	protected Animation getShowAnimation() {
		return null;
	}
	@Override
	protected View getClickToDismissView() {
		return mPopupView;
	}
	
	@Override
	public boolean getCancelable() {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Manual_Off:
			if(ac.getOn_off()==0){//表示该界面是关闭状态（点击这个按钮是开启）
				// Converts the time to minutes since midnight, e.g. "07" and "30" give 450. The
				// loop also meets this entry, but it is off, so it never matches itself.
				int temp=Integer.parseInt(ac.getManualHour())*60+Integer.parseInt(ac.getManualMinute());
				boolean tempFlag = false;
				for(int i=0;i<list.size();i++){
					AqariumManualClass tempAc = list.get(i);
					int temp_2=Integer.parseInt(tempAc.getManualHour())*60+Integer.parseInt(tempAc.getManualMinute());
					if(temp==temp_2&&tempAc.getOn_off()==1){
						tempFlag = true;
						break;
					}
				}
				if(tempFlag){
					ToastUtils.showToast(context, context.getResources().getString(R.string.The_time_already_exists), Toast.LENGTH_LONG);
					// On a clash the entry stays off and the method returns before the listener
					// call.
					dismiss();
					return;
				}else{
					ac.setOn_off(1);
				}
			}else if(ac.getOn_off()==1){//表示该界面是开启状态（点击这个按钮是关闭）
				ac.setOn_off(0);
			}
			break;
		case R.id.Manual_delete:
			// The removed entry is replaced by a filler at the end, so later indexes shift down
			// one. The local ac shadows the field.
			list.remove(position);
			AqariumManualClass ac = new AqariumManualClass();
			ac.setOn_off(3);
			ac.setManualHour("00"); 		//小时
			ac.setManualMinute("00"); 		//分钟
			ac.setManualAddAmount("00"); 	//添加量
			list.add(ac);
			break;
		}
		// Reached after either action, including a tap on the on/off button whose On_off is
		// neither 0 nor 1.
		mListener.onDeleteAndOff(list);
		dismiss();
	}

	/**
	 * 对外公布 通过这个接口回调数据
	 */
	public interface OnDeleteAndOffListener {
		 void onDeleteAndOff(ArrayList<AqariumManualClass> list);
	}

}
