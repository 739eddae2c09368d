/*
 * Runs calibration and manual filling for one port of a networked device. It reads the device
 * descriptor ("date") and target address ("ip") from the launching intent and sends start, stop,
 * calibrate and edit commands through SendSmartLinkXorByte. Reply frames arrive at the static
 * LxAqCorrectingHandler, which updates the buttons and the value popup. isCorrecting sets what the
 * calibrate button does next, and isFill marks replies caused by the fill button so they are
 * skipped. onCreate must create the views before the listeners and handler are installed, and the
 * destroyed flag stops frame handling after onDestroy.
 */
package com.fendeno.smartLink.OtherDevice_AI.DDB_AI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.aquarium.view.Popup.Correcting_Pupop;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.smartLink.entiny.SmartLinkXLDPortClass;
import com.fendeno.smartLink.entiny.XLDProtDDBClass;
import com.fendeno.smartLink.tool.SendSmartLinkXorByte;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolDialog;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;

public class SmartLinkCorrectingActivity extends Activity implements View.OnClickListener,
        NetworkToolsBroadCastReciver.MonitoringNetwork {
    /**
     * Public and static so frames can be posted from outside this class. It is replaced each time
     * initHanlder runs. Each message must carry the event code in what and a byte[] frame in obj.
     */
    public static Handler LxAqCorrectingHandler;
    private static final String TAG = "SmartLinkCorrectingActivity";
    private String Value = "00";
    private Correcting_Pupop correcting_pupou;
    private boolean isResume;
    private boolean destroyed;
    /**
     * Starts as the broadcast address and is overwritten in onCreate by the "ip" extra, which is
     * null if the extra is absent.
     */
    private String ip = "255.255.255.255";
    /**
     * True means the next calibrate tap sends a start-calibration command; false means it sends a
     * stop.
     */
    private boolean isCorrecting = true;
    private XLDProtDDBClass xldProtDDBClass;
    /**
     * -1 means no fill action is pending. A long press sets 0 and a release sets 1; any value >= 0
     * makes the next 0x20 reply be skipped and resets this to -1.
     */
    private int isFill = -1;
    private Button CalibrateBT;
    private Button aqCheckbox1;
    /**
     * Value sent with the start-calibration command, as a string. changetime switches it between
     * 10 and 50.
     */
    private int time = 10;
    /**
     * Holds the device type and working type strings taken from the configured port's entry in
     * 0x01 frames.
     */
    private SmartLinkXLDPortClass xldPortClass = new SmartLinkXLDPortClass();
    /**
     * Its handleMessage does nothing; onPause, onDestroy and the error dialog only clear its
     * queue.
     */
    private Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smart_link_correcting);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // Every command sent from this screen uses the product code, port and port type taken from
        // this descriptor.
        xldProtDDBClass = (XLDProtDDBClass) getIntent().getSerializableExtra("date");
            LogUtils.i("LxAqCorrectingHandler------------->设备类型：" + xldProtDDBClass.getDevicePortType());
        ip = getIntent().getStringExtra("ip");
        // initView must run first, because bindEvent and the handler use fillButton and
        // CalibrateBT, which initView assigns.
        initView();
        bindEvent();
        initHanlder();
    }

    @SuppressLint("HandlerLeak")
    private void initHanlder() {
        LxAqCorrectingHandler = new Handler() {
            @SuppressLint("LongLogTag")
            @Override
            public void handleMessage(Message msg) {
                // After onDestroy the views and popups are gone, so late frames are dropped.
                if (destroyed)
                    return;
                byte[] data = (byte[]) msg.obj;
                // Masking keeps only the low byte, so event codes fall in 0..255 even if what
                // carries higher bits.
                int event = msg.what & 0xFF;
                switch (event) {
                    case 0x01: {
                        // data[14] is the port count, and each port takes two bytes starting at
                        // index 15: type at 15+2i, working state at 16+2i. For port "2" these are
                        // bytes 19 and 20. Only the configured port's entry is stored, and only
                        // when its type byte is nonzero.
                        for (int i = 0; i < data[14]; i++) {
                                if (i == Integer.valueOf(xldProtDDBClass.getPort())) {
                                    if (data[15+ 2 * i] != 0) {
                                        xldPortClass.setXLDDeviceType(data[15+ 2 * i] + "");
                                        xldPortClass.setXLDWorkingType(data[15 + 1 + 2 * i] + "");
                                    }
                                }
                        }

                        // The stored working types "0" to "3" are only logged. "4" opens the value
                        // popup.
                        if (xldPortClass.getXLDWorkingType().equals("0")) {
                            LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler------->0x01:当前工作状态：关机");
                        } else if (xldPortClass.getXLDWorkingType().equals("1")) {
                            LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler----->0x01:当前工作状态：待机状态");
                        } else if (xldPortClass.getXLDWorkingType().equals("2")) {
                            LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler------->0x01:当前工作状态：工作中");
                        } else if (xldPortClass.getXLDWorkingType().equals("3")) {
                            LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler------->0x01:当前工作状态：校正");
                        } else if (xldPortClass.getXLDWorkingType().equals("4")) {
                            LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler------->0x01:当前工作状态：校正结束");
                            // The popup is created once and reused. Confirming shows a progress
                            // dialog and sends an edit command with the entered value; cancelling
                            // sends a stop command.
                            if (correcting_pupou == null)
                                correcting_pupou = new Correcting_Pupop(SmartLinkCorrectingActivity.this, new Correcting_Pupop.onCorrectingValueListener() {
                                    @Override
                                    public void compeleteCorrecting(String value) {
                                        ToolDialog.startProgressDialog(SmartLinkCorrectingActivity.this);
                                        SendSmartLinkXorByte.sendStartXLDPortEdit(ip, xldProtDDBClass.getChanpinCode(), xldProtDDBClass.getPort(), xldProtDDBClass.getDevicePortType(), value, -1);
                                    }

                                    @Override
                                    public void cancelCorrecting(String value) {
                                        LogUtils.i("LxAqCorrectingHandler------------->设备端口号：" + xldProtDDBClass.getPort());
                                        LogUtils.i("LxAqCorrectingHandler------------->设备类型：" + xldProtDDBClass.getDevicePortType());
                                        SendSmartLinkXorByte.sendStartXLDPortStop(ip, xldProtDDBClass.getChanpinCode(), xldProtDDBClass.getPort(), xldProtDDBClass.getDevicePortType(), -1);
                                    }
                                });
                            // Repeated 0x01 frames with state 4 would otherwise try to show the
                            // popup again while it is still open.
                            if (!correcting_pupou.isShowing())
                                correcting_pupou.showDialogWindow();
                        }

                    }
                    break;
                    case 0x20: {//当前工作状态
                            // Tells sendTimerUtils that a reply for this event code has arrived.
                            sendTimerUtils.receiveMessage(msg.what);
                            // A reply to a fill press or release is consumed here, so it cannot
                            // change the calibrate button state.
                            if (isFill >= 0) {
                                isFill = -1;
                            } else {
                                // data[15] is the state byte. State 2 disables fill and switches
                                // the calibrate button to its stop mode. States 3 and 4 close the
                                // popup and restore both buttons; state 3 also closes the progress
                                // dialog opened by compeleteCorrecting.
                                if (data[15] == 0) {
                                    LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler----->0x20:当前工作状态：关机");
                                } else if (data[15] == 1) {
                                    LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler----->0x20:当前工作状态：待机状态");
                                } else if (data[15] == 2) {
                                    LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler----->0x20:当前工作状态：工作中");
                                    isCorrecting = false;
                                    fillButton.setEnabled(false);
                                    CalibrateBT.setBackgroundResource(R.drawable.calibratebt_down_selector);
                                } else if (data[15] == 3) {
                                    LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler----->0x20:当前工作状态：校正完成");
                                    ToolDialog.stopProgressDialog();
                                    if (correcting_pupou != null)
                                        correcting_pupou.dismiss();
                                    isCorrecting = true;
                                    fillButton.setEnabled(true);
                                    CalibrateBT.setBackgroundResource(R.drawable.calibratebt_selector);
                                } else if (data[15] == 4) {
                                    LogUtils.i("SmartLinkCorrectingActivity--------LxAqCorrectingHandler----->0x20:当前工作状态：校正结束");
                                    if (correcting_pupou != null)
                                        correcting_pupou.dismiss();
                                    isCorrecting = true;
                                    fillButton.setEnabled(true);
                                    CalibrateBT.setBackgroundResource(R.drawable.calibratebt_selector);
                                }
                            }
                            }
                    break;
                    default:
                        break;

                }
            }
        };
    }

    private void initView() {
        findViewById(R.id.Hoem).setOnClickListener(this);
        findViewById(R.id.Image).setVisibility(View.GONE);
        aqCheckbox1 = findViewById(R.id.check_btn);
        TextView TitleText = (TextView) findViewById(R.id.TitleText);
        TitleText.setText(getResources().getString(R.string.Correcting));
        fillButton = findViewById(R.id.FillButton);
        CalibrateBT = findViewById(R.id.CALIBRATEButton);
    }

    private Button fillButton;

    @SuppressLint("ClickableViewAccessibility")
    private void bindEvent() {
        // A long press starts a linear rotation on the button and sends a start-work command with
        // the value "255". isFill is set so the reply is ignored.
        fillButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Animation rotate = AnimationUtils.loadAnimation(SmartLinkCorrectingActivity.this, R.anim.rotate);
                LinearInterpolator lir = new LinearInterpolator();//动画速度始终如一
                rotate.setInterpolator(lir);
                fillButton.startAnimation(rotate);
                isFill = 0;
                LogUtils.i("---------startAnimation---------------------->长按");
                SendSmartLinkXorByte.sendStartWorkXLDPort(ip, xldProtDDBClass.getChanpinCode(), xldProtDDBClass.getPort(), xldProtDDBClass.getDevicePortType(), "255", -1);
                return false;
            }
        });
        // Returns false so long-press detection keeps working. Every ACTION_UP sends a stop
        // command and clears the animation, even after a short tap that started nothing.
        fillButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    LogUtils.i("----------startAnimation--------------------->放开");
                    isFill = 1;
                    fillButton.clearAnimation();
                    SendSmartLinkXorByte.sendStartXLDPortStop(ip, xldProtDDBClass.getChanpinCode(), xldProtDDBClass.getPort(), xldProtDDBClass.getDevicePortType(), -1);
                }
                return false;
            }
        });
        CalibrateBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between starting calibration with the current time value and stopping
                // it. Fill is disabled while calibration runs and re-enabled when it stops.
                if (isCorrecting) {
                    SendSmartLinkXorByte.sendStartCorrectingXLDPort(ip, xldProtDDBClass.getChanpinCode(), xldProtDDBClass.getPort(), xldProtDDBClass.getDevicePortType(), time + "", -1);
                    isCorrecting = false;
                    fillButton.setEnabled(false);
                    CalibrateBT.setBackgroundResource(R.drawable.calibratebt_down_selector);
                } else {
                    SendSmartLinkXorByte.sendStartXLDPortStop(ip, xldProtDDBClass.getChanpinCode(), xldProtDDBClass.getPort(), xldProtDDBClass.getDevicePortType(), -1);
                    fillButton.setEnabled(true);
                    CalibrateBT.setBackgroundResource(R.drawable.calibratebt_selector);
                    isCorrecting = true;
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SmartLinkCorrectingActivity");
        MobclickAgent.onResume(this);
        // Registers this screen for network callbacks; losing the network then closes it through
        // noNetwork.
        BaseUntil.reciver.setmListener(this);
        isResume = true;
        // Records this screen's simple class name as the current activity.
        BaseUntil.CURRENT_ACTIVITY = SmartLinkCorrectingActivity.class.getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the queue is cleared, so any message still delivered returns early.
        destroyed = true;
        if (LxAqCorrectingHandler != null)
            LxAqCorrectingHandler.removeCallbacksAndMessages(null);
        if (correcting_pupou != null)
            correcting_pupou.dismiss();
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
            connectHandler = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Hoem:
                finish();
                break;

        }
    }

    private boolean clickChangeCheckBtn;

    /**
     * Toggles time and the check button's text color together. The flag starts false, so the first
     * call selects 50 (orange text) and the second returns to 10 (white text).
     */
    public void changetime(View view) {
        if (clickChangeCheckBtn) {
            time = 10;
            clickChangeCheckBtn = false;
            aqCheckbox1.setTextColor(Color.parseColor("#ffffff"));
        } else {
            time = 50;
            clickChangeCheckBtn = true;
            aqCheckbox1.setTextColor(Color.parseColor("#e8a94f"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SmartLinkCorrectingActivity");
        MobclickAgent.onPause(this);
        // Stops the sendTimerUtils sending when the screen leaves the foreground.
        sendTimerUtils.stopSend();
        isResume = false;
        if (connectHandler != null)
            connectHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity, and the popup is dismissed afterwards so it
        // does not stay attached.
        super.onBackPressed();
        if (correcting_pupou != null)
            correcting_pupou.dismiss();

    }

    /**
     * Shows an error popup with the connection-failed text. Its OK button clears connectHandler
     * and opens FendenoMainActivity.
     */
    private void toZetligthMainActivityDialog() {
        Error_Popup mDeleteDialog = new Error_Popup(this, R.layout.aq_error_dialog);
        mDeleteDialog.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
            @Override
            public void onShow(View NewInstanceView) {
                TextView text = (TextView) NewInstanceView.findViewById(R.id.Aq_error_content);
                text.setText(R.string.connection_failed);
                NewInstanceView.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (connectHandler != null) {
                            connectHandler.removeCallbacksAndMessages(null);
                            connectHandler = null;
                        }
                        Intent intent = new Intent(getApplicationContext(), FendenoMainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        mDeleteDialog.showDialogWindow();
    }

    @Override
    public void noNetwork() {
        // Losing network closes this screen.
        finish();
    }

    @Override
    public void haveNetwork(int NetType, String NetName) {

    }
}
