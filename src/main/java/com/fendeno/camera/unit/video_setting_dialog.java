/*
 * Builds a video settings dialog whose four seek bars and two switches mirror static fields on
 * ViewPlayActivity and push changes to the camera through IPCam.sensor_control. The Builder
 * inflates the layout and copies the stored values into the controls. It then attaches listeners
 * that write each new value back to its static field before sending it, so the next dialog opens
 * with the last values. A reset button sets every bar to 10, turns both switches off and resends
 * all values. Callers use new Builder(context, ipcam).create() and show the returned dialog.
 */
package com.fendeno.camera.unit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.obnolor.ipcam.IPCam;
import com.fendeno.R;
import com.fendeno.camera.ViewPlayActivity;
import com.fendeno.view.SwitchView.SwitchView;

/**
 * This is a plain Dialog subclass with all setup in Builder.create, so these constructors on their
 * own give an empty dialog.
 */
public class video_setting_dialog extends Dialog {
       public video_setting_dialog(Context context, int themeResId)
       {
              super(context, themeResId);
       }

       public video_setting_dialog(Context context) {
              super(context);
       }

       public static class Builder{
              private Context context;
              private IPCam ipcam;

              /**
               * Both fields are read by create and by every listener it registers. A null ipcam
               * makes the first control change throw a NullPointerException.
               */
              public Builder(Context context,IPCam ipcam){
                     this.context=context;
                     this.ipcam=ipcam;
              }

              public video_setting_dialog create(){
                     LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                     // Each create call makes a new dialog and new views. Dialogs share nothing
                     // but the static fields on ViewPlayActivity.
                     final video_setting_dialog dialog = new video_setting_dialog(context, R.style.baseDialog);

                     View layout=inflater.inflate(R.layout.videosetting,null);
                     final SeekBar lddbar=(SeekBar)layout.findViewById(R.id.lddbar);
                     final SeekBar dbddbar=(SeekBar)layout.findViewById(R.id.dbddbar);
                     final SeekBar bhdbar=(SeekBar)layout.findViewById(R.id.bhdbar);
                     final SeekBar rdbar=(SeekBar)layout.findViewById(R.id.rdbar);
                     final SwitchView fanzhuan=(SwitchView)layout.findViewById(R.id.fanzhuan);
                     final SwitchView jingxiang=(SwitchView)layout.findViewById(R.id.jingxiang);
                     final RadioButton moren=(RadioButton)layout.findViewById(R.id.moren);

                     // The controls are filled before any listener is attached, so restoring the
                     // stored values sends no command to the camera.
                     lddbar.setProgress(ViewPlayActivity.ldprogress);
                     dbddbar.setProgress(ViewPlayActivity.dbdprogress);
                     bhdbar.setProgress(ViewPlayActivity.bhdprogress);
                     rdbar.setProgress(ViewPlayActivity.rdprogress);

                     fanzhuan.setOpened(ViewPlayActivity.fzcheck);
                     jingxiang.setOpened(ViewPlayActivity.jxcheck);

                     // Only onStopTrackingTouch acts. A drag sends one command when the finger
                     // lifts, not one per step, and setProgress calls made in code, such as the
                     // reset below, send nothing through these listeners.
                     lddbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            // The static field is stored first and the stored value is then sent,
                            // which keeps field and camera in step. For example, releasing at 15
                            // sets ldprogress to 15 and sends BRIGHTNESS 15.
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                   ViewPlayActivity.ldprogress=lddbar.getProgress();
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.BRIGHTNESS,ViewPlayActivity.ldprogress);
                            }
                     });

                     // Same pattern as above, using dbdprogress and CONTRAST.
                     dbddbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                   ViewPlayActivity.dbdprogress=dbddbar.getProgress();
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.CONTRAST,ViewPlayActivity.dbdprogress);
                            }
                     });

                     // Same pattern, using bhdprogress and SATURATION.
                     bhdbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                   ViewPlayActivity.bhdprogress=bhdbar.getProgress();
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.SATURATION,ViewPlayActivity.bhdprogress);

                            }
                     });

                     // Same pattern, using rdprogress and SHARPNESS.
                     rdbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                   ViewPlayActivity.rdprogress=rdbar.getProgress();
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.SHARPNESS,ViewPlayActivity.rdprogress);
                            }
                     });

                     // Both switches use the single FLIP command. Turning this one on sends 3,
                     // turning the other on sends 1, and turning either off sends 0 without
                     // checking the other switch's stored flag.
                     fanzhuan.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                            @Override
                            public void toggleToOn(View view) {
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.FLIP, 3);
                                   ViewPlayActivity.fzcheck=true;
                                   // The view is redrawn from the flag just stored, so the switch
                                   // display and ViewPlayActivity.fzcheck agree.
                                   fanzhuan.setOpened(ViewPlayActivity.fzcheck);
                            }

                            @Override
                            public void toggleToOff(View view) {
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.FLIP, 0);
                                   ViewPlayActivity.fzcheck=false;
                                   fanzhuan.setOpened(ViewPlayActivity.fzcheck);
                            }
                     });

                     jingxiang.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                            @Override
                            public void toggleToOn(View view) {

                                   ipcam.sensor_control(IPCam.SENSOR_CMD.FLIP, 1);
                                   ViewPlayActivity.jxcheck=true;
                                   // The same write-then-redraw step keeps jxcheck and this
                                   // switch's display in agreement.
                                   jingxiang.setOpened(ViewPlayActivity.jxcheck);
                            }

                            @Override
                            public void toggleToOff(View view) {
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.FLIP, 0);
                                   ViewPlayActivity.jxcheck=false;
                                   jingxiang.setOpened(ViewPlayActivity.jxcheck);
                            }
                     });

                     // All four bars and fields are set to 10 and both flags are cleared before
                     // any command is sent, so the calls below read the values already reset.
                     moren.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                   // These setProgress calls never reach onStopTrackingTouch, so
                                   // the camera is updated only by the explicit sensor_control
                                   // calls further down.
                                   lddbar.setProgress(10);
                                   ViewPlayActivity.ldprogress=10;
                                   bhdbar.setProgress(10);
                                   ViewPlayActivity.bhdprogress=10;
                                   dbddbar.setProgress(10);
                                   ViewPlayActivity.dbdprogress=10;
                                   rdbar.setProgress(10);
                                   ViewPlayActivity.rdprogress=10;
                                   ViewPlayActivity.fzcheck=false;
                                   fanzhuan.setOpened(ViewPlayActivity.fzcheck);
                                   ViewPlayActivity.jxcheck=false;
                                   jingxiang.setOpened(ViewPlayActivity.jxcheck);

                                   // The order of the commands is brightness, saturation,
                                   // contrast, sharpness, then flip. Each command reads its static
                                   // field, and each field now holds 10.
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.BRIGHTNESS,ViewPlayActivity.ldprogress);
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.SATURATION,ViewPlayActivity.bhdprogress);
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.CONTRAST,ViewPlayActivity.dbdprogress);
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.SHARPNESS,ViewPlayActivity.rdprogress);
                                   // A single FLIP 0 covers both switches, because turning either
                                   // switch off sends that same value.
                                   ipcam.sensor_control(IPCam.SENSOR_CMD.FLIP,0);
                            }
                     });

                     // The layout is added with full-width, wrap-content params and is then passed
                     // to setContentView as well.
                     dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                     dialog.setContentView(layout);
                     // The dialog is returned without being shown, and the caller must call show()
                     // on it.
                     return dialog;
              }
       }
}
