/*
 * Builds a dialog that shows the chosen SSID and takes a password. Confirming sends both values to
 * the camera in one IPCam.set_params call with save=1, each URL-encoded. Only when that call
 * reports NO_ERROR is a second set_params call made with reboot=1. The two requests are chained
 * through their listeners, and each outcome is reported with a toast.
 */
package com.fendeno.camera.unit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.fendeno.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Asks for the password of the Wi-Fi network picked in the camera's scan list, then has the
 * camera join it: the camera saves wifi_ssid and wifi_wpapsk and reboots onto that network.
 */
public class InputPasswordDialog extends Dialog {

    public InputPasswordDialog(Context context, int theme) {
        super(context, theme);
    }

    public InputPasswordDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private IPCam ipcam;
        private String ssid;

        public Builder(Context context, int position, IPCam ipcam, String ssid) {
            this.context = context;
            this.ipcam = ipcam;
            this.ssid = ssid;
        }

        public InputPasswordDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final InputPasswordDialog dialog = new InputPasswordDialog(context, R.style.baseDialog);
            // Outside touches are ignored, so the dialog is closed by the cancel or sure button,
            // or by the back key, which Dialog still handles.
            dialog.setCanceledOnTouchOutside(false);
            View view = inflater.inflate(R.layout.inputpassworddialog, null);
            ((TextView) view.findViewById(R.id.ssid)).setText(ssid);
            final EditText etpwd = (EditText) view.findViewById(R.id.etpwd);
            Button cancel = (Button) view.findViewById(R.id.cancel);
            Button sure = (Button) view.findViewById(R.id.sure);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the request goes out, so results reach the user
                    // only as toasts.
                    dialog.dismiss();
                    // Both values are URL-encoded because they are joined into a
                    // key=value&key=value string. For example, a password "a&b" is sent as
                    // "a%26b", so it cannot split into an extra parameter.
                    ipcam.set_params("wifi_ssid=" + encode(ssid) + "&wifi_wpapsk=" + encode(etpwd.getText().toString())
                            + "&save=1", new IPCam.set_params_listener() {
                        @Override
                        public void on_result(IPCam cam, IPCam.ERROR error) {
                            // On a failed save no reboot is requested.
                            if (error != IPCam.ERROR.NO_ERROR) {
                                ToastUntil.show(context, context.getString(R.string.fail), 0);
                                return;
                            }
                            // 重启后摄像机连接到所选的WiFi
                            ipcam.set_params("reboot=1", new IPCam.set_params_listener() {
                                @Override
                                public void on_result(IPCam rebootCam, IPCam.ERROR rebootError) {
                                    // This toast is shown whatever rebootError holds.
                                    ToastUntil.show(context, context.getString(R.string.reboot), 0);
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

        /**
         * Encodes as application/x-www-form-urlencoded UTF-8, so a space becomes "+". The Java
         * platform must support UTF-8, so the catch branch returns the raw value only in theory.
         */
        private static String encode(String value) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }
    }
}
