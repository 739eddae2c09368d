/*
 * Displays the dusk background image and owns a handler whose single case, code 88, starts a
 * daemon timer. That timer posts a tick to the handler every 130 ms. Only the Handler-taking
 * constructor builds the handler, and onDestroy stops the timer. The view's image depends on which
 * activity name BaseUntil.CURRENT_ACTIVITY holds. Resume and pause report page start and end to
 * analytics, and onDestroyView removes the fragment from its manager.
 */
package com.fendeno.led.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
 * 功能：Dusk时段的背景图界面
 */
public class DuskFragment extends Fragment implements View.OnClickListener {
    /**
     * Used as the log prefix and as the analytics page name.
     */
    private String TAG = "DuskFragment";
    private Timer timer;
    private TimerTask mTimerTask = null;
    private int Timei = 0;
    /**
     * Code 0x64 (100) carried by each timer tick.
     */
    private static final int TIMESTRING = 0x64;
    /**
     * Instance handler that exists only after the Handler-taking constructor; tick tasks read it
     * when they fire.
     */
    public Handler DuskHandler;
    private Handler ledMainHandler;

    @SuppressLint("ValidFragment")
    public DuskFragment(Handler handler) {
        this.ledMainHandler = handler;
        // The handler binds to this thread's Looper, so its messages are handled there.
        init_handler();
    }

    /**
     * No handler is created here, which is also the path the framework takes when re-creating the
     * fragment.
     */
    public DuskFragment() {

    }


    /**
     * Builds the task and the timer only if they are missing, so a repeated 88 does not stack
     * timers. Ticks come after 130 ms and then every 130 ms on a daemon thread.
     */
    private void init_Timer() {
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    Message msg11 = new Message();
                    msg11.what = TIMESTRING;
                    // Executes on the timer thread; the message is then handled on the handler's
                    // thread.
                    DuskHandler.sendMessage(msg11);
                }
            };
        }
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(mTimerTask, 130, 130);
        }
    }

    /**
     * Clears both the timer and the task because neither can be scheduled again once used, so
     * init_Timer must make new ones.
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
        DuskHandler = new Handler() {//创建消息处理器对象

            @Override
            public void handleMessage(Message msg) {
                // Only the low byte of what is compared, e.g. 0x258 (600) & 0xff = 0x58 (88)
                // starts the timer; every other value matches no case.
                int msgWhat = 0xff & msg.what;
                switch (msgWhat) {
                    //启动定时器
                    case 88:
                        init_Timer();
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater,container);
    }


    /**
     * Inflates fragment_xml without attaching and finds bacImage. LEDMainActivity gets the
     * animated Glide image and AlgaeMainActivity gets the still horizon_dusk. Any other activity
     * name keeps the layout's image. CURRENT_ACTIVITY has to be non-null.
     */
    private FrameLayout init(LayoutInflater inflater, ViewGroup container){
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_xml,container,false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.bacImage);
        if(BaseUntil.CURRENT_ACTIVITY.equals(LEDMainActivity.class.getSimpleName())){
            setImageDrawable(imageView);
        }else if(BaseUntil.CURRENT_ACTIVITY.equals(AlgaeMainActivity.class.getSimpleName())){
            MyApplication.imageLoader.displayImage("drawable://" + R.drawable.horizon_dusk, imageView);
        }
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause share TAG, so each visible period is timed.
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
     * Removes this fragment from its manager once the view is destroyed, skipping the step when
     * the manager is absent or already destroyed. The commit is queued, not immediate.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager !=null){
            if(!fragmentManager.isDestroyed()){
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if(fragmentTransaction != null) {
                    fragmentTransaction.remove(DuskFragment.this).commit();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running timer so no tick outlives the fragment.
        stopTime();

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Loads horizon_gif04 through Glide for the attached activity. The RESOURCE strategy caches
     * the decoded, transformed output on disk.
     */
    public void setImageDrawable(ImageView imageView){
        RequestOptions fitCenter = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getActivity())
                .load(R.drawable.horizon_gif04)
                .apply(fitCenter)
                .into(imageView);
    }
}
