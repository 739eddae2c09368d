/*
 * Shows the dawn background image and keeps a message handler that can start a periodic timer. The
 * constructor that takes a Handler builds the handler. A message whose low byte is 88 makes it
 * call init_Timer, which schedules a daemon timer to post a tick back to the same handler every
 * 130 ms until onDestroy calls stopTime. onCreateView picks the image source by comparing
 * BaseUntil.CURRENT_ACTIVITY with two activity class names. onResume and onPause bracket analytics
 * page timing, and onDestroyView commits removal of the fragment from its manager.
 */
package com.fendeno.led.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.algae.AlgaeMainActivity;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：Dawn时段的背景图界面
 */
public class DawnFragment extends Fragment implements View.OnClickListener {
    /**
     * Label used both in log lines and as the analytics page name, so onPageStart and onPageEnd
     * refer to the same page.
     */
    private String TAG = "DawnFragment";
    private TextView dawnDateText;
    private TimerTask mTimerTask = null;
    private Timer timer;
    private int Timei = 0;
    /**
     * The what code put on each timer tick message, 0x64 (100).
     */
    private static final int TIMESTRING = 0x64;
    /**
     * Static, so one slot is shared by every DawnFragment: each Handler-taking constructor
     * replaces it, and a tick task looks it up only when it runs, so ticks go to the most recently
     * built handler. It stays null if only the no-argument constructor has run.
     */
    public static Handler DawnHandler;
    /**
     * Handler supplied by the creator; it is only stored here.
     */
    private Handler ledMainHandler;
    @SuppressLint("ValidFragment")
    public DawnFragment(Handler handler) {
        ledMainHandler = handler;
        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // every message it gets, including timer ticks, is handled on that thread.
        init_handler();
    }

    /**
     * Builds no handler, so a fragment created only this way never reacts to code 88 on its own.
     * The framework uses this constructor when it re-creates a fragment from saved state.
     */
    public DawnFragment() {

    }

    /**
     * Creates the task and the timer only when each is null, so repeated 88 messages start at most
     * one timer. The first tick comes after 130 ms and then every 130 ms, about 7 to 8 per second.
     * The timer thread is a daemon, so it does not keep the process alive.
     */
    private void init_Timer() {
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    Message msg11 = new Message();
                    msg11.what = TIMESTRING;
                    // Runs on the timer thread; sendMessage moves the tick onto the handler's
                    // Looper thread.
                    DawnHandler.sendMessage(msg11);
                }
            };
        }
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(mTimerTask, 130, 130);
        }
    }

    /**
     * Cancels and drops both objects, and nulls both together so they stay paired. A cancelled
     * Timer cannot schedule again and a TimerTask cannot be scheduled twice, so init_Timer must
     * build fresh ones after this.
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @SuppressLint("HandlerLeak")
    private void init_handler() {
        DawnHandler = new Handler() {//创建消息处理器对象
            @Override
            public void handleMessage(Message msg) {
                // Keeps only the low 8 bits of what. For example, 0x158 (344) & 0xff gives 0x58
                // (88) and still starts the timer.
                int msgWhat = 0xff & msg.what;
                switch (msgWhat) {
                    //启动定时器
                    case 88:
                        init_Timer();
                        break;
                    //读取刷新标志
                    case 89:
                        Bundle data = msg.getData();
                        // getBoolean returns false when "key" is absent from the Bundle.
                        boolean value = data.getBoolean("key");
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(TAG + "-------------------------onCreateView--------->");
        return init(inflater, container);
    }

    /**
     * Inflates fragment_xml without attaching it, since the fragment manager adds the returned
     * view, then finds bacImage. LEDMainActivity gets the animated Glide load; AlgaeMainActivity
     * gets the still horizon_dawn through the application's image loader. Any other value leaves
     * the layout's own image. CURRENT_ACTIVITY must be non-null, because equals is called on it.
     */
    private FrameLayout init(LayoutInflater inflater, ViewGroup container){
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_xml,container,false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.bacImage);
        if(BaseUntil.CURRENT_ACTIVITY.equals(LEDMainActivity.class.getSimpleName())){
            setImageDrawable(imageView);
        }else if(BaseUntil.CURRENT_ACTIVITY.equals(AlgaeMainActivity.class.getSimpleName())){
            MyApplication.imageLoader.displayImage("drawable://" + R.drawable.horizon_dawn, imageView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.i(TAG + "-------------------------onAttach--------->");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i(TAG + "-------------------------onViewCreated--------->");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i(TAG + "-------------------------onActivityCreated--------->");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG, so each visible stretch of this
        // page is timed.
        MobclickAgent.onPageStart(TAG);
        LogUtils.i(TAG + "-------------------------onResume--------->");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        LogUtils.i(TAG + "-------------------------onPause--------->");
    }

    /**
     * Commits a removal of this fragment once its view is torn down. This is skipped when there is
     * no manager or the manager is already destroyed, where no transaction can be started. The
     * commit runs asynchronously.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager !=null){
            if(!fragmentManager.isDestroyed()){
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if(fragmentTransaction != null) {
                    fragmentTransaction.remove(DawnFragment.this).commit();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tick timer if it is running, so no tick is posted after the fragment is
        // destroyed.
        stopTime();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Loads horizon_gif01 with Glide, tied to the host activity's lifecycle, so getActivity must
     * be non-null, as it is during onCreateView. The options set only the disk cache strategy:
     * RESOURCE stores the decoded, transformed result on disk for later loads.
     */
    public void setImageDrawable(ImageView imageView){
        RequestOptions fitCenter = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getActivity())
                .load(R.drawable.horizon_gif01)
                .apply(fitCenter)
                .into(imageView);
    }
}
