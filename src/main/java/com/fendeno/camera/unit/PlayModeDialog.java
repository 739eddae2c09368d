/*
 * Shows a two-choice dialog for the viewer page at ViewPlayActivity.pagePosition, pre-checked from
 * that page's entry in the static ipcamdatas list. Picking a choice stores the mode and resolution
 * in that entry, then stops and restarts the IPCam stream in the chosen mode. It then samples the
 * camera's byterate and fps counters once and posts a rebuilt info line through the caller's
 * handler. The line goes into the caller's StringBuilder and TextView.
 */
package com.fendeno.camera.unit;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.fendeno.R;
import com.fendeno.camera.ViewPlayActivity;

import java.text.DecimalFormat;

/**
 * Chooses how the camera on the current page plays: the standard stream (mode 0, 640*360) or the
 * high-definition one (mode 1, 1280*720). The choice is kept in that page's IPCamData, which the
 * player reads when it restarts a stopped video, and the info line shows it at once.
 */
public class PlayModeDialog extends Dialog {

    public PlayModeDialog(Context context, int theme) {
        super(context, theme);
    }

    public PlayModeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private IPCam ipcam;
        /**
         * Caller-owned buffer that is cleared and refilled here, so the dialog and the player's
         * timer write the same text.
         */
        private StringBuilder sb;
        private Handler handler;
        private TextView videoInfoTv;

        public Builder(Context context, IPCam ipcam, StringBuilder sb, Handler handler, TextView videoInfoTv) {
            this.context = context;
            this.ipcam = ipcam;
            this.sb = sb;
            this.handler = handler;
            this.videoInfoTv = videoInfoTv;
        }

        public PlayModeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PlayModeDialog dialog = new PlayModeDialog(context, R.style.baseDialog);
            View view = inflater.inflate(R.layout.playmodedialog, null);
            RadioButton standard = (RadioButton) view.findViewById(R.id.standard);
            RadioButton hd = (RadioButton) view.findViewById(R.id.hd);
            // The entry is looked up once, when the dialog is created, and both buttons write to
            // that same object.
            final IPCamData data = ViewPlayActivity.ipcamdatas.get(ViewPlayActivity.pagePosition);
            // 当前的播放方式
            if (data.getVideomode()) {
                // A true videomode means the HD stream.
                hd.setChecked(true);
            } else {
                standard.setChecked(true);
            }
            standard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // False selects stream 0 with the 640*360 label.
                    play(data, false, "640*360");
                }
            });
            hd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    play(data, true, "1280*720");
                }
            });
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Restarts the video in the chosen mode and writes the info line the way the player's
         * one-second timer does.
         */
        private void play(IPCamData data, boolean videomode, final String resolution) {
            data.setVideomode(videomode);
            data.setResolution(resolution);
            // The running stream is stopped before play_video starts it again with the new mode
            // number.
            ipcam.stop_video();
            ipcam.play_video(videomode ? 1 : 0);
            // Bytes per second shown as KB with one decimal. For example, a byterate of 153600
            // gives 153600/1024 = "150.0".
            final String value = new DecimalFormat("0.0").format((double) ipcam.video_byterate() / 1024);
            final int plays = ipcam.video_render_fps();
            final int shoudao = ipcam.video_recv_fps();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The buffer is emptied first, so the new line replaces the old text instead
                    // of appending to it. For example: video1 text + "1280*720\t,\t25/24(" + zhen
                    // text + ")\t,\t150.0(KB)".
                    sb.delete(0, sb.length());
                    sb.append(context.getString(R.string.video1) + resolution + "\t,\t" + plays + "/" + shoudao
                            + "(" + context.getString(R.string.zhen) + ")\t,\t" + value + "(KB)");
                    videoInfoTv.setText(sb);
                }
            });
        }
    }
}
