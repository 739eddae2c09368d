/*
 * Shows a title and content, both given as resource ids, with OK and cancel buttons that forward
 * to an onPromptListener. Clicks only notify the listener and do not dismiss the popup here, so
 * closing it is left to the caller. The listener is called without a null check, so one must be
 * supplied.
 */
package com.fendeno.view.Popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.view.Popup.view.BaseDialogWindow;

public class Prompt_Popup extends BaseDialogWindow implements View.OnClickListener{
    private onPromptListener mListener;
    public Prompt_Popup(Activity activity,int title,int content,Prompt_Popup.onPromptListener listener) {
        super(activity);
        this.mListener=listener;
        TextView mTitle=(TextView) findViewById(R.id.Prompt_And_Error_title);
        TextView mContent=(TextView) findViewById(R.id.Prompt_And_Error_Content);
        // title and content are string resource ids, so the int overload of setText is used.
        mTitle.setText(title);
        mContent.setText(content);
        findViewById(R.id.LED_sync_ok).setOnClickListener(this);
        findViewById(R.id.led_sync_cancel).setOnClickListener(this);
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.led_prompt_dialog);
    }

    @Override
    public View getAnimaView() {
        return this.findViewById(R.id.led_Prompt_anima);
    }

    @Override
    protected View getClickToDismissView() {
        return this.mDialogView;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.LED_sync_ok:
                mListener.onOK();
                break;
            case R.id.led_sync_cancel:
                mListener.onCancel();
                break;
            default:
                break;
        }
    }

    public interface onPromptListener{
        void onOK();
        void onCancel();
    }
    @Override
    public boolean getCancelable() {
        return true;
    }
}
