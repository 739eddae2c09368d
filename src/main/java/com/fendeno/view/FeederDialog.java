/*
 * Dialog that asks for a time, with the edit field prefilled from the constructor's time. In
 * normal mode OK checks the text: empty or outside 1 to 60 shows a toast and keeps the dialog
 * open; a valid value goes to TimeToGet and the dialog closes. After InTheExecution(true) the
 * input is hidden, a notice is shown, and OK calls listener.InTheExecution instead. Cancel always
 * calls listener.Cancel before dismissing.
 */
package com.fendeno.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.view.Popup.view.BaseDialogWindow;

public class FeederDialog extends BaseDialogWindow {

    public EditText feeder_edit_time;
    public TextView feeder_dialog_title, sd_edit_values, title_mes, feeder_dialog_cancel, feeder_dialog_ok;
    /**
     * Kept as a long but only used as text for the edit field; what the user confirms is parsed
     * back as an int.
     */
    public long time = 0;
    public Context context;
    public boolean InTheExecution = false;

    public SettingTimeOnClickListener listener;

    public interface SettingTimeOnClickListener {
        /**
         * 取消
         */
        void Cancel();

        /**
         * 确定，初始化
         *
         * @param time
         */
        void TimeToGet(int time);

        /**
         * 执行中，停止取消
         */
        void InTheExecution();
    }


    /**
     * @param context windows 的Token 需要Activity
     */
    public FeederDialog(Activity context, long time, SettingTimeOnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.time = time;
        initView();
        this.setAutoShowInputMethod(false);
        setabroadEnable(true);
    }


    public void initView() {
        LogUtils.i("------------initView----------->");
        feeder_dialog_title = (TextView) findViewById(R.id.feeder_dialog_title);
        feeder_edit_time = (EditText) findViewById(R.id.feeder_edit_time);
        feeder_dialog_cancel = (TextView) findViewById(R.id.feeder_dialog_cancel);
        feeder_dialog_ok = (TextView) findViewById(R.id.feeder_dialog_ok);
        title_mes = (TextView) findViewById(R.id.title_mes);
        sd_edit_values = (TextView) findViewById(R.id.sd_edit_values);

        feeder_edit_time.setText(time + "");
        // Places the cursor after the prefilled digits.
        feeder_edit_time.setSelection((time + "").length());

        /**
         * 取消点击
         */
        feeder_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Cancel();
                dismiss();
            }
        });

        /**
         * 确定点击
         */
        feeder_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feederTime = feeder_edit_time.getText().toString().trim();
                // The flag is read at click time, so a later InTheExecution call changes what the
                // next OK tap does.
                if (InTheExecution) {
                    listener.InTheExecution();
                    dismiss();
                } else {
                    // trim has already run, so whitespace-only input counts as empty here.
                    if (feederTime.length() == 0 || feederTime.equals("")) {
                        ToastUtils.showToastShort(context, context.getResources().getString(R.string.feeder_tiem_no_null));
                    } else if (Integer.valueOf(feederTime) < 1 || Integer.valueOf(feederTime) > 60) {
                        ToastUtils.showToastShort(context, context.getResources().getString(R.string.feeder_tiem_jiange));
                    } else {
                        listener.TimeToGet(Integer.valueOf(feederTime));
                        dismiss();
                    }
                }

            }
        });
    }

    /**
     * 执行中
     *
     * @param InTheExecution
     */
    public void InTheExecution(boolean InTheExecution) {
        // The views used here are assigned in initView, which the constructor runs, so this is
        // callable on any constructed dialog. Passing false only hides title_mes; field visibility
        // and texts changed by an earlier true call are left as they are.
        this.InTheExecution = InTheExecution;
        if (InTheExecution) {
            title_mes.setVisibility(View.VISIBLE);
            feeder_edit_time.setVisibility(View.GONE);
            sd_edit_values.setVisibility(View.GONE);
            feeder_dialog_title.setText(context.getString(R.string.feeder_Notice));
            title_mes.setText(context.getString(R.string.feeder_title_mes));
            feeder_dialog_ok.setText(context.getString(R.string.sure));
            feeder_dialog_cancel.setText(context.getString(R.string.cancel));
        } else {
            title_mes.setVisibility(View.GONE);
        }
    }


    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.feeder_dialog);
    }

    //获取动画
    @Override
    public View getAnimaView() {
        return findViewById(R.id.feeder_Prompt_anima);
    }

    @Override
    protected View getClickToDismissView() {
        return mDialogView;
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }
}
