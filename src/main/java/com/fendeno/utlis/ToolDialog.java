/*
 * Keeps at most one spinning wait dialog with the app's "please wait" text, held apart from
 * DialogUtils' field. A touch outside does not close it.
 */
package com.fendeno.utlis;

import android.content.Context;

import com.fendeno.R;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;

/**
 * 转圈等待框, without a text of its own.
 */
public class ToolDialog {
	private static CustomProgressDialog progressDialog;

	public static void startProgressDialog(Context context) {
		// Dismisses an earlier dialog before the field is replaced, so the earlier one is not left
		// showing.
		stopProgressDialog();
		progressDialog = CustomProgressDialog.createDialog(context, R.layout.customprogress_text_dialog);
		progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Cleared so a repeated stop does nothing.
			progressDialog = null;
		}
	}
}
