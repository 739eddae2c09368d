/*
 * Makes a dialog with the CustomProgressDialog style, the given layout and centred window gravity;
 * setMessage then writes into that layout's message text.
 */
package com.fendeno.view.CircularProgressBar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.fendeno.R;

/**
 * Waiting dialog: a spinner with a message (id loading_message in the layout given).
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context, int layoutRes) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        // The content must be set here, before setMessage, because setMessage looks its text view
        // up in this layout.
        dialog.setContentView(layoutRes);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public void setMessage(String message) {
        TextView msg = (TextView) findViewById(R.id.loading_message);
        // Does nothing when the layout has no view with that id.
        if (msg != null) {
            msg.setText(message);
        }
    }
}
