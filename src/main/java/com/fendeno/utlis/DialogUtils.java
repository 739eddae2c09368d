/*
 * Shows a progress dialog with the caller's message, one at a time through the static progress
 * field; start dismisses the previous one and shows a new one that a touch outside does not close.
 */
package com.fendeno.utlis;

import android.app.Dialog;
import android.content.Context;

import com.fendeno.R;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;

/**
 * 带文字的等待框: one at a time; a new one replaces the one showing.
 */
public class DialogUtils {
	public static Dialog progress;

	public static void startProgressDialog(Context context, String message) {
		// Dismissed before progress is overwritten, so the old dialog is not left on screen.
		stopProgressDialog();
		CustomProgressDialog dialog = CustomProgressDialog.createDialog(context, R.layout.customprogress_text_dialog);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		progress = dialog;
		progress.show();
	}

	public static void stopProgressDialog() {
		if (progress != null) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			// Cleared, so another stop call does nothing.
			progress = null;
		}
	}
}
