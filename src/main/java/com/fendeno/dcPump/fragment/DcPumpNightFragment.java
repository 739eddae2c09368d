/*
 * Mirrors the day screen for the night schedule: it shows the night working window and the device
 * clock from the shared BaseUntil.upWaterBen, and it sends edits to the host activity through
 * DcPumpCommunicate. onCreateView inflates the night layout, binds the same view ids the day
 * screen uses, starts both tappable areas disabled and calls initView, which builds a
 * CurrentTimeUtlis with mode 1. The host calls setTimeEnabled to switch the areas between gray and
 * disabled and white and clickable. Edits are forwarded rather than stored here, and the
 * current-time popup behaves exactly as on the day screen.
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

public class DcPumpNightFragment extends Fragment implements View.OnClickListener{
    private String TAG = "NightFragment";
    private TextView NightStartHour,NightStartMinute, NightEndHour,NightEndMinute,NightCurrentHour,NightSpot,NightCurrentMinute,NightDateText;
    private ImageView NightImages;
    private RelativeLayout NightWorkTimeLayout,NightCurrentTimeLayout;//工作时间、现在时间
    private DcPumpCommunicate mListener;
    public CurrentTimeUtlis TimeUtlis;
    private Timer timer ;//定时器
    private TimerTask mTimerTask = null;//定时器
    private static final int TIMESTRING = 100;
    private Handler pumpHandle;
    private int Timei=0;

    public DcPumpNightFragment() {
    }

    /**
     * Stores the handler only. A system re-creation goes through the no-argument constructor, so
     * pumpHandle is null in that case.
     */
    public DcPumpNightFragment(Handler pumpHandle) {
        this.pumpHandle = pumpHandle;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, container);
    }

    //初始化控件
    private FrameLayout init(LayoutInflater inflater, ViewGroup container) {
        // Inflates the night layout without attaching it, since the fragment manager adds the
        // returned view to the container.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.dcpump_fragment_night, container, false);

        NightImages = (ImageView) layout.findViewById(R.id.NightImages);
        // Uses the night background resource, loaded through the same shared image loader as the
        // day screen.
        MyApplication.imageLoader.displayImage( "drawable://" +R.drawable.dc_backgroundimage_night, NightImages);
        //工作时间
        NightStartHour=(TextView) layout.findViewById(R.id.StartHour);
        // These ids are the same names the day layout uses, and each lookup is scoped to this
        // fragment's own inflated layout, so the two screens do not clash.
        NightStartMinute=(TextView) layout.findViewById(R.id.StartMinute);
        NightEndHour=(TextView) layout.findViewById(R.id.EndHour);
        NightEndMinute=(TextView) layout.findViewById(R.id.EndMinute);
        NightCurrentHour=(TextView) layout.findViewById(R.id.CurrentHour);
        NightSpot=(TextView) layout.findViewById(R.id.Spot);
        NightCurrentMinute=(TextView) layout.findViewById(R.id.CurrentMinute);
        NightDateText=(TextView) layout.findViewById(R.id.DateText);
        NightWorkTimeLayout=(RelativeLayout) layout.findViewById(R.id.WorkTimeLayout);

        NightCurrentTimeLayout=(RelativeLayout) layout.findViewById(R.id.CurrentTimeLayout);

        // Registers the clicks, then disables both areas at once; they stay inert until the host
        // calls setTimeEnabled(true).
        NightWorkTimeLayout.setOnClickListener(this);
        NightCurrentTimeLayout.setOnClickListener(this);
        NightWorkTimeLayout.setEnabled(false);
        NightCurrentTimeLayout.setEnabled(false);
        // Raises the same long toast as the day screen whenever BaseUntil.DcPumpTimeError is set,
        // and view creation still carries on.
        if(BaseUntil.DcPumpTimeError)
            ToastUtils.showToastLong(getActivity(), getActivity().getResources().getString(R.string.Time_resolution_error));
        initView();
        return layout;
    }

    //控件赋值
    public void initView() {
        // Stops any earlier helper before it is replaced, so calling initView again rebinds these
        // views to whatever BaseUntil.upWaterBen holds at that moment. The views must already have
        // been created.
        if(TimeUtlis!=null)
            TimeUtlis.stopTime();
        // Same argument order as the day fragment, with the night views and mode 1.
        TimeUtlis=new CurrentTimeUtlis( BaseUntil.upWaterBen,NightCurrentHour,NightSpot,NightCurrentMinute, NightDateText,
                NightStartHour,NightStartMinute,NightEndHour,NightEndMinute,NightWorkTimeLayout,NightCurrentTimeLayout,1);
        TimeUtlis.setControlValue();//控件赋值
        TimeUtlis.setCurrentTime();//日期及时间赋值

    }

    //点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //工作时间
            case R.id.WorkTimeLayout:
                // Seeds the popup from the night start and end strings. A null or non-numeric
                // value makes Integer.parseInt throw NumberFormatException before the dialog
                // shows. This screen passes mode 1 where the day screen passes 0.
                DcPump_TimeSlotPopup timeSlotPopup = new DcPump_TimeSlotPopup(getActivity(),
                        Integer.parseInt(BaseUntil.upWaterBen.getNightStartHour()),
                        Integer.parseInt(BaseUntil.upWaterBen.getNightStartMinute()),
                        Integer.parseInt(BaseUntil.upWaterBen.getNightEndHour()),
                        Integer.parseInt(BaseUntil.upWaterBen.getNightEndMinute()),
                        1,new DcPump_TimeSlotPopup.OnDcpumpDatePickedListener() {
                    @Override
                    public void onDcpumpWorkTimeCompleted(String starthour, String startminute, String endhour, String endminute) {
                         // mListener comes from onAttach, so this relies on the host activity
                         // being attached. The night popup shows the day window (the night's end
                         // first), so its end pair is handed on as the night start.
                         mListener.onSetWorkTime(endhour,endminute,starthour,startminute,1);
                    }
                });
                timeSlotPopup.showDialogWindow();
                break;
            //现在时间
            case R.id.CurrentTimeLayout:
                DateTime_Popup dateTime_popup = new DateTime_Popup(getActivity(), false,false, new DateTime_Popup.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, int hour, int minute,String sun) {
                        // Hands the picked date, time and weekday string straight to the host with
                        // no local change to upWaterBen.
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
        // Throws ClassCastException if the host activity does not implement DcPumpCommunicate; a
        // null activity leaves mListener unset.
        if(activity!=null)
            this.mListener = (DcPumpCommunicate)activity;
    }

    //设置控件
    public void setTimeEnabled(boolean isEnabled)
    {
        // Sets one color on all eight text views and flips both layouts together, so the enabled
        // look and clickability always match. This needs the views from onCreateView.
        if(isEnabled)
        {
            NightStartHour.setTextColor(Color.WHITE);
            NightStartMinute.setTextColor(Color.WHITE);
            NightEndHour.setTextColor(Color.WHITE);
            NightEndMinute.setTextColor(Color.WHITE);
            NightCurrentHour.setTextColor(Color.WHITE);
            NightSpot.setTextColor(Color.WHITE);
            NightCurrentMinute.setTextColor(Color.WHITE);
            NightDateText.setTextColor(Color.WHITE);
            NightWorkTimeLayout.setEnabled(true);
            NightCurrentTimeLayout.setEnabled(true);
        }else{
            NightStartHour.setTextColor(Color.GRAY);
            NightStartMinute.setTextColor(Color.GRAY);
            NightEndHour.setTextColor(Color.GRAY);
            NightEndMinute.setTextColor(Color.GRAY);
            NightCurrentHour.setTextColor(Color.GRAY);
            NightSpot.setTextColor(Color.GRAY);
            NightCurrentMinute.setTextColor(Color.GRAY);
            NightDateText.setTextColor(Color.GRAY);
            NightWorkTimeLayout.setEnabled(false);
            NightCurrentTimeLayout.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the helper built in initView and clears it, so a later initView starts from
        // nothing.
        TimeUtlis.stopTime();
        TimeUtlis=null;
    }
}
