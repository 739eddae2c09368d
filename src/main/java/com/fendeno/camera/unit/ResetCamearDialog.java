/*
 * Builds a confirmation dialog on the two-button delete-camera layout, with its message replaced
 * by the reset text. Confirming calls IPCam.restore_factory and reports a failed restore with a
 * fail toast. Only after a NO_ERROR restore does it send set_params("reboot=1"), whose result
 * always ends in the rebootok toast.
 */
package com.fendeno.camera.unit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.fendeno.R;

/**
 * Confirmation dialog that restores the camera's factory settings and then reboots it.
 */
public class ResetCamearDialog extends Dialog {

    public ResetCamearDialog(Context context, int theme) {
        super(context, theme);
    }

    public ResetCamearDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private IPCam ipcam;

        public Builder(Context context, IPCam ipcam) {
            this.context = context;
            this.ipcam = ipcam;
        }

        public ResetCamearDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ResetCamearDialog dialog = new ResetCamearDialog(context, R.style.baseDialog);
            // Outside touches are ignored; the dialog closes through cancel, sure or the back key.
            dialog.setCanceledOnTouchOutside(false);
            // The layout is shared with the delete-camera dialog; only the message text differs.
            View view = inflater.inflate(R.layout.delectcameradialog, null);
            ((TextView) view.findViewById(R.id.message)).setText(context.getString(R.string.resetcamera));
            Button cancel = (Button) view.findViewById(R.id.cancel);
            Button sure = (Button) view.findViewById(R.id.sure);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The reboot is sent once the camera has restored its settings; a refused restore
            // (a visitor, or a camera that dropped) sends nothing.
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the camera is called, so outcomes appear only as
                    // toasts.
                    dialog.dismiss();
                    ipcam.restore_factory(new IPCam.restore_factory_listener() {
                        @Override
                        public void on_restore_factory_result(IPCam restoredCam, IPCam.ERROR restoreError) {
                            if (restoreError != IPCam.ERROR.NO_ERROR) {
                                ToastUntil.show(context, context.getString(R.string.fail), 0);
                                return;
                            }
                            ipcam.set_params("reboot=1", new IPCam.set_params_listener() {
                                @Override
                                public void on_result(IPCam rebootCam, IPCam.ERROR rebootError) {
                                    // Shown whatever rebootError holds, once the reboot request
                                    // returns.
                                    ToastUntil.show(context, context.getString(R.string.rebootok), 0);
                                }
                            });
                        }
                    });
                }
            });
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(view);
            return dialog;
        }
    }
}
