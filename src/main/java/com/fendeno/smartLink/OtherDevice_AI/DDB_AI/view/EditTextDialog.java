/*
 * Shows a one-field input dialog over an Activity, built on a shared dialog base that takes its
 * layout, animation view and input view from the overridden getters. Both constructors run init
 * first, which finds the views and wires the two buttons, and only then fill the field with text
 * or restrict it to digits, since mEditText is null until init runs. A button click reports to the
 * listener and then dismisses the dialog.
 */
package com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.view.Popup.view.BaseDialogWindow;

/**
 * Dialog with a title, a message and one text field. OK hands the typed text to
 * EditTextOnClickListener.EditSure, Cancel calls EditCancel; both close the dialog.
 */
public class EditTextDialog extends BaseDialogWindow implements View.OnClickListener {
    /**
     * inputMode for a field that takes digits only.
     */
    public static final int INPUT_NUMBER = 1;

    private EditText mEditText;
    private EditTextOnClickListener mListener;

    public interface EditTextOnClickListener {
        void EditSure(String text);

        void EditCancel();
    }

    /**
     * A text field holding defaultText, with the cursor at its end.
     */
    public EditTextDialog(Activity context, String title, String message, String hint, String defaultText, EditTextOnClickListener listener) {
        super(context);
        init(title, message, hint, listener);
        mEditText.setText(defaultText);
        // Places the cursor after the last character of the default text, so typing appends to it.
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * An empty field; inputMode INPUT_NUMBER takes digits only, any other value takes text.
     */
    public EditTextDialog(Activity context, String title, String message, String hint, int inputMode, EditTextOnClickListener listener) {
        super(context);
        init(title, message, hint, listener);
        // Only INPUT_NUMBER changes the input type; any other value keeps the layout's own type.
        if (inputMode == INPUT_NUMBER) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void init(String title, String message, String hint, EditTextOnClickListener listener) {
        // Stored before the buttons are wired, so a click can reach it.
        mListener = listener;
        TextView mTitle = (TextView) findViewById(R.id.edit_dialog_title);
        TextView mMessage = (TextView) findViewById(R.id.edit_dialog_message);
        mEditText = (EditText) findViewById(R.id.edit_dialog_input);
        mTitle.setText(title);
        // 没有提示内容时不显示
        if (message == null || message.equals("")) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setText(message);
        }
        mEditText.setHint(hint);
        // Both buttons go to this class's onClick, which tells them apart by view id.
        setViewClickListener(this, findViewById(R.id.edit_dialog_cancel), findViewById(R.id.edit_dialog_sure));
        setAutoShowInputMethod(true);
        setabroadEnable(false);
    }

    @Override
    public View getInputView() {
        return mEditText;
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.edit_text_dialog);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.edit_dialog_anima);
    }

    @Override
    protected View getClickToDismissView() {
        return mDialogView;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored, leaving the dialog open.
        int id = v.getId();
        if (id == R.id.edit_dialog_sure) {
            // Hands over the text exactly as typed, without trimming; empty text is passed on too,
            // and checking it is left to the listener.
            mListener.EditSure(mEditText.getText().toString());
            dismiss();
        } else if (id == R.id.edit_dialog_cancel) {
            mListener.EditCancel();
            dismiss();
        }
    }
}
