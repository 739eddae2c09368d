/*
 * Dialog with two wheel pickers whose items come from ToolUtli arrays: one for time and one for
 * strength (the interval field). Each wheel's selection callback parses the chosen item into time
 * or interval. OK passes both values to the BomBoxOnClickListener and dismisses; cancel only
 * dismisses. initView runs in the constructor right after super(context), so the views it looks up
 * must already be reachable through findViewById at that point.
 */
package com.fendeno.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.view.Popup.view.BaseDialogWindow;

import java.util.Arrays;

public class EggMainDialog extends BaseDialogWindow {
    /**
     * 0 means no usable selection has arrived from the wheel, and the OK handler then falls back
     * to the wheel's getItem.
     */
    private int time = 0;
    private int interval = 0;
    WheelView mTime, mInterval;
    private Context context;

    private BomBoxOnClickListener listener;
    public interface BomBoxOnClickListener {
        void show(int time, int interval);
    }
    /**
     * @param context Activity 上下文， windows 的Token 需要Activity
     */
    public EggMainDialog(Activity context, BomBoxOnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
        this.setAutoShowInputMethod(false);
        setabroadEnable(true);
    }

    private void initView() {
        TextView egg_main_dialog_title = (TextView) findViewById(R.id.egg_main_dialog_title);
        TextView egg_main_dialog_cancel = (TextView) findViewById(R.id.egg_main_dialog_cancel);
        TextView egg_main_dialog_ok = (TextView) findViewById(R.id.egg_main_dialog_ok);
        mTime = (WheelView) findViewById(R.id.egg_main_dialog_time);
        mInterval = (WheelView) findViewById(R.id.egg_main_dialog_interval);
        egg_main_dialog_title.setText(context.getResources().getString(R.string.adjustment_of_strength));
        /*-------------------------------  时间  力度 ------------------------------*/
        //============================================================
        mTime.setOffset(1);
        mTime.setItems(Arrays.asList(ToolUtli.getTimeLength));
        mTime.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (item == null || item.length() == 0) {
                    time = 0;
                } else {
                    // Integer.valueOf throws NumberFormatException for an item that is not a plain
                    // integer; null or empty items map to 0 and so to the fallback.
                    time = Integer.valueOf(item);
                }
            }
        });

        //============================================================
        mInterval.setOffset(1);
        mInterval.setItems(Arrays.asList(ToolUtli.getIntensityLength));
        mInterval.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (item == null || item.length() == 0) {
                    interval = 0;
                } else {
                    interval = Integer.valueOf(item);
                }
            }
        });
        /*-----------------------------  时间  力度 ------------------------------*/
        egg_main_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("-----------------力度值------------>"+(interval == 0 ? mInterval.getItem() : interval));
                // If a wheel was never scrolled, or its chosen item is "0", the field is 0 and
                // getItem supplies the wheel's current value. The listener must be non-null or
                // this click throws.
                listener.show(time == 0 ? mTime.getItem() : time, interval == 0 ? mInterval.getItem() : interval);
                dismiss();
            }
        });
        //关闭
        egg_main_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 为穿梭框设置默认值
     */
    public void setListItme(int selction) {
        // Only the interval wheel is positioned. The interval field itself stays as it is, so OK
        // reads that wheel through getItem unless a selection callback has set it.
        mInterval.setSeletion(selction);
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.egg_main_dialog);
    }
    //获取动画
    @Override
    public View getAnimaView() {
        // egg_main_dialog and feeder_dialog each supply their own animation view id.
        return findViewById(R.id.led_Prompt_anima);
    }

    @Override
    protected View getClickToDismissView() {
        return mDialogView;
    }

    @Override
    protected Animation getDefaultAlphaAnimation() {
        return super.getDefaultAlphaAnimation();
    }

    @Override
    public boolean getCancelable() {
        // Returning false here, together with a null show animation, is how this dialog differs
        // from the base class defaults.
        return false;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }
}
