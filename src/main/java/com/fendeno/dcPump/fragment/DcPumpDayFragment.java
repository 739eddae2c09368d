/*
 * Shows the day-mode working window and the device clock for the pump held in
 * BaseUntil.upWaterBen, and lets the user edit either one through popups. onCreateView inflates
 * the layout and looks up its views, then initView hands those views to a CurrentTimeUtlis built
 * with mode 0, which fills in their values. Both tappable areas start disabled, and the host turns
 * them on and off through setTimeEnabled. Picked values are not written into the bean here; they
 * are forwarded to the host activity, which must implement DcPumpCommunicate, through
 * onSetWorkTime and onSetCurrentTime.
 */
package com.fendeno.dcPump.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.LogUtil;
import com.fendeno.R;
import com.fendeno.dcPump.tool.CurrentTimeUtlis;
import com.fendeno.dcPump.tool.DcPumpCommunicate;
import com.fendeno.dcPump.view.Popup.DcPump_TimeSlotPopup;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.view.Popup.DateTime_Popup;

import java.util.Timer;
import java.util.TimerTask;

public class DcPumpDayFragment extends Fragment implements View.OnClickListener{
    private String TAG = "DayFragment";
    private TextView DayStartHour,DayStartMinute,DayEndHour,DayEndMinute,DayCurrentHour,DaySpot,DayCurrentMinute,DayDateText;
    private ImageView DayImages;
    private RelativeLayout DayWorkTimeLayout,DayCurrentTimeLayout;//工作时间、现在时间
    private DcPumpCommunicate mListener;
    public CurrentTimeUtlis TimeUtlis;
    private Timer timer ;//定时器
    private TimerTask mTimerTask = null;//定时器
    private static final int TIMESTRING = 100;
    private Handler pumpHandle;
    private int Timei=0;

    public DcPumpDayFragment() {

    }

    /**
     * Keeps the handler it is given. If the system re-creates this fragment, it goes through the
     * no-argument constructor, and pumpHandle is then null.
     */
    public  DcPumpDayFragment(Handler pumpHandle) {
        this.pumpHandle = pumpHandle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log.e(TAG, "onCreateView()");
        return init(inflater, container);
    }

    //初始化控件
    private FrameLayout init(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the container only supplies layout params and the fragment
        // manager adds the view itself.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.dcpump_fragment_day, container, false);

        DayImages = (ImageView) layout.findViewById(R.id.DayImages);
        MyApplication.imageLoader.displayImage( "drawable://" +R.drawable.dc_backgroundimage, DayImages);
        //工作时间
        DayStartHour=(TextView) layout.findViewById(R.id.StartHour);
        LogUtil.log.e(TAG, "DayStartHour="+DayStartHour);
        DayStartMinute=(TextView) layout.findViewById(R.id.StartMinute);
        DayEndHour=(TextView) layout.findViewById(R.id.EndHour);
        DayEndMinute=(TextView) layout.findViewById(R.id.EndMinute);
        DayCurrentHour=(TextView) layout.findViewById(R.id.CurrentHour);
        DaySpot=(TextView) layout.findViewById(R.id.Spot);
        DayCurrentMinute=(TextView) layout.findViewById(R.id.CurrentMinute);
        DayDateText =(TextView) layout.findViewById(R.id.DateText);
        DayWorkTimeLayout=(RelativeLayout) layout.findViewById(R.id.WorkTimeLayout);
        DayCurrentTimeLayout=(RelativeLayout) layout.findViewById(R.id.CurrentTimeLayout);

        // Clicks are routed to onClick and told apart by view id. Both layouts are disabled right
        // after this, so no popup can open until setTimeEnabled(true) is called.
        DayWorkTimeLayout.setOnClickListener(this);
        DayCurrentTimeLayout.setOnClickListener(this);
        DayWorkTimeLayout.setEnabled(false);
        DayCurrentTimeLayout.setEnabled(false);
        // Shows a long toast when the shared BaseUntil.DcPumpTimeError flag is set, and the view
        // is still built either way.
        if(BaseUntil.DcPumpTimeError)
            ToastUtils.showToastLong(getActivity(), getActivity().getResources().getString(R.string.Time_resolution_error));
        initView();
        return layout;
    }

    //控件赋值
    public void initView() {
        // initView is public and may run again. The previous helper is stopped before it is
        // replaced, and the new one reads BaseUntil.upWaterBen as it stands at that moment. The
        // views must already exist, so onCreateView has to run first.
        if(TimeUtlis!=null)
            TimeUtlis.stopTime();
        // Passes the day views in a fixed order with mode 0, where the night fragment passes the
        // same argument order with mode 1.
        TimeUtlis=new CurrentTimeUtlis( BaseUntil.upWaterBen,DayCurrentHour,DaySpot,DayCurrentMinute, DayDateText,
                 DayStartHour,DayStartMinute,DayEndHour,DayEndMinute,DayWorkTimeLayout,DayCurrentTimeLayout,0);
            TimeUtlis.setControlValue();//控件赋值
            TimeUtlis.setCurrentTime();//日期及时间赋值

    }

    //点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //工作时间
            case R.id.WorkTimeLayout:
                // Seeds the popup with the stored day window. Each of the four strings must parse
                // as a decimal int, or Integer.parseInt throws NumberFormatException before the
                // popup appears.
                DcPump_TimeSlotPopup timeSlotPopup = new DcPump_TimeSlotPopup(getActivity(),
                        Integer.parseInt(BaseUntil.upWaterBen.getDayStartHour()),
                        Integer.parseInt(BaseUntil.upWaterBen.getDayStartMinute()),
                        Integer.parseInt(BaseUntil.upWaterBen.getDayEndHour()),
                        Integer.parseInt(BaseUntil.upWaterBen.getDayEndMinute()),
                        0,new DcPump_TimeSlotPopup.OnDcpumpDatePickedListener() {
                    @Override
                    public void onDcpumpWorkTimeCompleted(String starthour, String startminute, String endhour, String endminute) {
                        // Hands the picked strings on unchanged, in start-then-end order with mode
                        // 0. mListener is only set in onAttach, so the host activity must already
                        // be attached.
                        mListener.onSetWorkTime(starthour,startminute,endhour,endminute,0);

                    }
                });
                timeSlotPopup.showDialogWindow();
                break;

            //现在时间
            case R.id.CurrentTimeLayout:
                DateTime_Popup dateTime_popup = new DateTime_Popup(getActivity(), false,false, new DateTime_Popup.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, int hour, int minute,String sun) {
                            // Forwards every picked field, including the weekday string sun, to
                            // the host; nothing in this method updates upWaterBen.
                            mListener.onSetCurrentTime(year,month,day,hour,minute,sun);
                    }
                    @Override
                    public void onSyncTime() {

                    }
                });
                dateTime_popup.showDialogWindow();
                break;
        }
    }

    //绑定Activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // DcPumpCommunicate.
        if(activity!=null)
            this.mListener = (DcPumpCommunicate)activity;
    }

    //设置控件
    public void setTimeEnabled(boolean isEnabled)
    {
        // Both branches touch the same eight text views and two layouts: white and clickable when
        // enabled, gray and unclickable otherwise. These views exist only after onCreateView, so
        // this must not be called before it.
        if(isEnabled)
        {
            DayStartHour.setTextColor(Color.WHITE);
            DayStartMinute.setTextColor(Color.WHITE);
            DayEndHour.setTextColor(Color.WHITE);
            DayEndMinute.setTextColor(Color.WHITE);
            DayCurrentHour.setTextColor(Color.WHITE);
            DaySpot.setTextColor(Color.WHITE);
            DayCurrentMinute.setTextColor(Color.WHITE);
            DayDateText.setTextColor(Color.WHITE);
            DayWorkTimeLayout.setEnabled(true);
            DayCurrentTimeLayout.setEnabled(true);
        }else{
            DayStartHour.setTextColor(Color.GRAY);
            DayStartMinute.setTextColor(Color.GRAY);
            DayEndHour.setTextColor(Color.GRAY);
            DayEndMinute.setTextColor(Color.GRAY);
            DayCurrentHour.setTextColor(Color.GRAY);
            DaySpot.setTextColor(Color.GRAY);
            DayCurrentMinute.setTextColor(Color.GRAY);
            DayDateText.setTextColor(Color.GRAY);
            DayWorkTimeLayout.setEnabled(false);
            DayCurrentTimeLayout.setEnabled(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the helper created in initView and drops the reference to it.
        TimeUtlis.stopTime();
        TimeUtlis=null;
    }
}
