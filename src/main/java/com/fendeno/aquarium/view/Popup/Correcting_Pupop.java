/*
 * Shows a dialog that collects a correction value typed into one text field and reports it through
 * onCorrectingValueListener. The constructor finds the field, turns on automatic soft keyboard
 * display, and wires the two buttons and a text watcher. onClick then either cancels or checks the
 * trimmed text and forwards it. The panel enters with the base class's slide-from-bottom animator
 * and leaves by sliding down while fading.
 */
package com.fendeno.aquarium.view.Popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.fendeno.R;
import com.fendeno.aquarium.mInterface.mTextWatcher;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.view.Popup.view.BaseDialogWindow;

public class Correcting_Pupop extends BaseDialogWindow implements View.OnClickListener {

    /**
     * Receives the outcome of the dialog: compeleteCorrecting gets the checked text, and
     * cancelCorrecting always gets the fixed string "00" from this class.
     */
    public interface onCorrectingValueListener {

        void compeleteCorrecting(String temperature);

        void cancelCorrecting(String temperature);
    }

    private Context context;
    private EditText CorrectiongiEd_input;
    private onCorrectingValueListener mListener;


    public Correcting_Pupop(Activity context, onCorrectingValueListener listener) {
        super(context);
        this.context = context;
        this.mListener = listener;
        CorrectiongiEd_input = (EditText) findViewById(R.id.Correctiong_iEd_input);

        setAutoShowInputMethod(true);
        setabroadEnable(false);
        bindEvent();
    }

    private void bindEvent() {

        findViewById(R.id.CorrectiongBtn_cancel).setOnClickListener(this);
        findViewById(R.id.CorrectiongBtn_Compelete).setOnClickListener(this);

        // The after-change callback is empty, so any shaping of the typed value comes from
        // mTextWatcher's own handling of its constructor arguments.
        mTextWatcher mwatch = new mTextWatcher(9999.00f, false, 4, this.CorrectiongiEd_input, new mTextWatcher.onafterTextChangedListener() {
            @Override
            public void onafterTextChanged(EditText editText) {
            }
        });

        this.CorrectiongiEd_input.addTextChangedListener(mwatch);
    }

    @Override
    protected Animation getShowAnimation() {
        // No view Animation is supplied; the entrance comes from getShowAnimator instead.
        return null;
    }

    @Override
    public Animator getShowAnimator() {
        return getDefaultSlideFromBottomAnimationSet();
    }

    @Override
    public View getInputView() {
        return CorrectiongiEd_input;
    }

    public View getPopupView() {
        return getDialogViewById(R.layout.aq_correcting_input_popup);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.Correctiong_popup_anima_wifi);
    }

    @Override
    protected View getClickToDismissView() {
        // The whole dialog view is returned as the click-to-dismiss target.
        return this.mDialogView;
    }

    @Override
    public Animator getExitAnimator() {

        AnimatorSet _animatorset = null;
        // Below API 11 no animator is built and null is returned. If the animated view is absent,
        // an empty set is returned. Otherwise the panel moves from 0 to 250 px down over 400 ms
        // while its alpha drops from 1 to 0.4 over 375 ms, with both animations started together.
        if (Build.VERSION.SDK_INT >= 11) {
            _animatorset = new AnimatorSet();

            if (getAnimaView() != null) {

                ObjectAnimator animp = ObjectAnimator.ofFloat(getAnimaView(), "translationY", 0, 250).setDuration(400);
                ObjectAnimator testAnim = ObjectAnimator.ofFloat(getAnimaView(), "alpha", 1, 0.4f).setDuration(375);

                _animatorset.playTogether(animp, testAnim);
            }
        }

        return _animatorset;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CorrectiongBtn_cancel:
                // Cancel ignores whatever was typed and reports the constant "00".
                this.mListener.cancelCorrecting("00");
                break;
            case R.id.CorrectiongBtn_Compelete:
                String _textString = this.CorrectiongiEd_input.getText().toString().trim();
                // indexOf gives -1 when there is no dot, so the expression below is the digit
                // count after the dot, or the whole length when there is no dot. For example,
                // "12." (length 3, dot at 2) gives 0 and is rejected, "12" gives 2-(-1)-1 = 2 and
                // passes, and "12.5" gives 1 and passes.
                int _textlength = _textString.indexOf(".");

                // Rejected input shows the format-error toast and returns, leaving the dialog open
                // and the listener uncalled.
                if (_textString.equals("") || _textString == null || _textString.length() - _textlength - 1 == 0) {
                    ToastUtils.showToast(this.context, context.getResources().getString(R.string.Input_format_error), 1);
                    return;
                }

                // The trimmed text is reported as is; this branch does not dismiss the dialog
                // itself.
                this.mListener.compeleteCorrecting(_textString);
                break;
        }
    }

    @Override
    public boolean getCancelable() {
        return false;
    }
}
