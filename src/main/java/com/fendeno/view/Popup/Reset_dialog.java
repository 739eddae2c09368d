/*
 * Reset confirmation dialog that sets its title and content from resource ids and routes both
 * buttons through setViewClickListener to onClick. Each button first notifies the OnResetListener
 * and then dismisses the dialog without animation, so the callback runs while the dialog is still
 * showing.
 */
package com.fendeno.view.Popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.view.Popup.view.BaseDialogWindow;

public class Reset_dialog extends BaseDialogWindow implements View.OnClickListener{
    private OnResetListener mListener;
    public Reset_dialog(Activity activity,int title,int content,Reset_dialog.OnResetListener listener) {
        super(activity);
        this.mListener=listener;
        TextView mTitle=(TextView) findViewById(R.id.reset_title);
        TextView mContent=(TextView) findViewById(R.id.reset_content);
        mTitle.setText(title);
        mContent.setText(content);
        setViewClickListener(this,(TextView) findViewById(R.id.reset_ok),(TextView) findViewById(R.id.reset_cancel));
        setabroadEnable(false);
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.reset_dialog);
    }

    @Override
    public View getAnimaView() {
        return this.findViewById(R.id.reset_anima);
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
            case R.id.reset_ok:
                // The listener is called before dismissal and is not null-checked, so a listener
                // must be supplied to the constructor.
                this.mListener.onOK();
                this.dismissWithOutAnima();
                break;
            case R.id.reset_cancel:
                this.mListener.oncancel();
                this.dismissWithOutAnima();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean getCancelable() {
        return true;
    }

    public interface OnResetListener{
        void onOK();
        void oncancel();
    }
}
