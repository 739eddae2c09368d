/*
 * Lets the user pick a router for a device and join it. It broadcasts a list-routers command,
 * shows the returned network names in a list, and sends the chosen name and password back with a
 * join command. Device replies arrive through the static LEDWifiHandler, keyed by command byte:
 * 0x05 fills the list and 0x06 returns to the main screen. Each scan shows a progress dialog and
 * arms a five-second fallback on connectHandler that tears the dialog down. Send timeouts come
 * back through Timeout, and network loss through noNetwork.
 */
package com.fendeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.adapter.WifiListAdapter;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;
import com.fendeno.view.Popup.WifiInputPopup;

@SuppressWarnings("deprecation")
public class WifiActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, sendTimerUtils.RequestTimeout, NetworkToolsBroadCastReciver.MonitoringNetwork {
    
    private String                    TAG                    = "LEDWifiActivity";
    private ListView                  WifiListView;
    private boolean                   isWiFi                 = false;
    
    /**
     * 设备类型
     */
    private int                       WhichDevice            = -1;
    /**
     * Fallback for a scan: each request posts what=1 with a 5000 ms delay, and when it fires it
     * dismisses the dialog and stops the timers whatever the message holds. The 0x05 reply branch
     * removes it, so a scan that succeeded is not torn down afterwards.
     */
    private Handler                   connectHandler         = new Handler() {
                                                                 public void handleMessage(android.os.Message msg) {
                                                                     LogUtils.i("---------------->开始关机定时器");
                                                                     stopProgressDialog();
                                                                     BaseMethods.removetimer();
                                                                     sendTimerUtils.stopSend();
                                                                 };
                                                             };
    private CustomProgressDialog      progress;
    private WifiInputPopup            inputPopup;
    /**
     * 可用Wifi名
     */
    private String[]                  wifiN;
    
    private WifiListAdapter           wifiAdapter;
    
    /**
     * Static so code outside this activity can post device replies; msg.what carries the command
     * byte and msg.obj the raw reply frame.
     */
    public static Handler             LEDWifiHandler;
    
    /**
     * 连接的新WiFi名称
     */
    private String                    wifiName;
    
    /**
     * 连接的新WiFi密码
     */
    private String                    password;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_wifi);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        /*
         * 取得从主界面传递过来的设备
         */
        Intent intent = this.getIntent();
        // Falls back to 0 when the extra is absent; the value is passed to every command this
        // screen sends.
        WhichDevice = intent.getIntExtra(BaseUntil.HomeToActivity, 0);
        // Clears any send timer still pending from the previous screen before this screen's first
        // scan starts.
        sendTimerUtils.stopSend();
        initView();
        init_Handler();
        
    }
    
    @SuppressLint("HandlerLeak")
    private void init_Handler() {
        LEDWifiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final byte[] tb = (byte[]) msg.obj;
                // Masking keeps the low byte of what; the case labels (byte)0x05 and (byte)0x06
                // are positive, so they equal 5 and 6 and match directly.
                switch (msg.what & 0xFF) {
                
                    case (byte) 0x05: {
                        LogUtils.i(TAG + "json" + "----------搜索附近wifi--------------");
                        sendTimerUtils.receiveMessage(msg.what);
                        if (tb != null) {
                            try {
                                Log.e(TAG, "接收到列出周围路由器列表命令的回复");
                                stopProgressDialog();
                                connectHandler.removeCallbacksAndMessages(null);
                                WifiListView.setVisibility(View.VISIBLE);
                                // Bytes 1 and 2 hold the frame length, and the payload is that
                                // length minus 12, starting at offset 14. For example, a decoded
                                // length of 30 copies tb[14] through tb[31], which is 18 bytes.
                                int LENGTH = BCDDecode.byteToInt(tb[1], tb[2]) - 12;
                                byte[] data = new byte[LENGTH];
                                System.arraycopy(tb, 14, data, 0, data.length);
                                String ssidList = new String(data, "UTF-8");
                                Log.i(TAG, "wifi数据=" + ssidList);
                                // The names arrive quoted and back to back. Wrapping the payload
                                // in quotes and cutting after the last pair of quotes makes
                                // splitting on that pair yield an empty first entry followed by
                                // each name. For example, "A""B" becomes ""A""B"", which splits to
                                // ["", "A", "B"].
                                String ssid = "\"" + ssidList + "\"";
                                ssid = ssid.substring(0, ssid.lastIndexOf("\"\"") + 2);
                                String result[] = ssid.split("\"\"");
                                // An empty payload wraps to a lone pair of quotes, which splits to
                                // nothing. The single blank entry keeps the copy below valid, so
                                // the list then holds only the other-network row.
                                if (result.length == 0) {
                                    result = new String[] { "" };
                                }
                                wifiN = new String[result.length];
                                // Drops the empty first split entry and reuses its slot at the end
                                // for the other-network label. In the example above, wifiN becomes
                                // ["A", "B", other].
                                System.arraycopy(result, 1, wifiN, 0, wifiN.length - 1);
                                wifiN[result.length - 1] = getString(R.string.other_network);
                                wifiAdapter = new WifiListAdapter(WifiActivity.this, wifiN);
                                WifiListView.setAdapter(wifiAdapter);
                            } catch (Exception e) {
                                MobclickAgent.reportError(WifiActivity.this, e);
                                e.printStackTrace();
                            }
                        }
                    }; break;
                    // Any non-null reply to the join command counts as done. CLEAR_TOP removes
                    // activities stacked above FendenoMainActivity, and this screen finishes.
                    case (byte) 0x06: {
                        sendTimerUtils.receiveMessage(msg.what);
                        if (tb != null) {
                            try {
                                Log.e(TAG, "接收到加入路由器回复的消息了");
                                Intent intent = new Intent();
                                intent.setClass(WifiActivity.this, FendenoMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                WifiActivity.this.finish();
                            } catch (Exception e) {
                                MobclickAgent.reportError(WifiActivity.this, e);
                                e.printStackTrace();
                            }
                        }
                    }; break;
                    default:
                        break;
                }
            }
        };
    }
    
    private void initView() {
        WifiListView = (ListView) findViewById(R.id.pumpWifiListView);
        Button pumpScanBT = (Button) findViewById(R.id.pumpScanBT);
        ImageView home = (ImageView) findViewById(R.id.Hoem);
        TextView tv = (TextView) findViewById(R.id.TitleText);
        tv.setText("WIFI");
        pumpScanBT.setOnClickListener(this);
        home.setOnClickListener(this);
        WifiListView.setOnItemClickListener(this);
        startProgressDialog();
        connectHandler.removeCallbacksAndMessages(null);
        // Arms the same five-second fallback as a manual rescan, after dropping any earlier one,
        // so only one is pending at a time.
        connectHandler.sendEmptyMessageDelayed(1, 5000);
        try {
            // Sends to the limited broadcast address, so the device is reached without knowing its
            // IP. The list stays hidden until a 0x05 reply makes it visible.
            SendLEDAndAlgaeXorByte.sendListRouterCmd("255.255.255.255", WhichDevice);
            WifiListView.setVisibility(View.GONE);
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem:
                finish();
                break;
            case R.id.pumpScanBT:
                LogUtils.i(TAG + "json" + "--------------------------->" + WhichDevice);
                startProgressDialog();
                WifiListView.setVisibility(View.GONE);
                connectHandler.removeCallbacksAndMessages(null);
                connectHandler.sendEmptyMessageDelayed(1, 5000);
                SendLEDAndAlgaeXorByte.sendListRouterCmd("255.255.255.255", WhichDevice);
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // wifiN is only assigned by the 0x05 branch, and the list is hidden and has no adapter
        // until that reply arrives, so rows exist only after it is set.
        String wifiName = wifiN[position];
        boolean isOher = false;
        // The last row is always the other-network label appended by the 0x05 branch, not a
        // scanned name, and the popup is told so.
        if (position == wifiN.length - 1) {
            isOher = true;
        }
        inputPopup = new WifiInputPopup(this, wifiName, isOher, new WifiInputPopup.onAddWifiListener() {
            @Override
            public void addWifi(String wifiName, String wifiPWD) {
                WifiActivity.this.wifiName = wifiName;
                WifiActivity.this.password = wifiPWD;
                // Uses the name and password from the popup and broadcasts the join command. A
                // reply is handled in the 0x06 branch of LEDWifiHandler, and a timeout in the 0x06
                // case of Timeout.
                SendLEDAndAlgaeXorByte.sendWifiCmd(wifiName, wifiPWD, "255.255.255.255", WhichDevice);
            }
        });
        inputPopup.showDialogWindow();
    }
    
    private void startProgressDialog() {
        try {
            // Created lazily and reused while it is shown. Because stopProgressDialog nulls it,
            // each scan after a stop builds a new dialog.
            if (progress == null) {
                progress = CustomProgressDialog.createDialog(WifiActivity.this, R.layout.customprogress_text_dialog);
                progress.setCancelable(true);
                progress.setCanceledOnTouchOutside(false);
                progress.setMessage(getResources().getString(R.string.please_wait));
            }
            progress.show();
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            e.printStackTrace();
        }
    }
    
    private void stopProgressDialog() {
        // A second call after dismissal does nothing, because progress is already null. Both the
        // fallback and the 0x05 reply may call it.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes a password popup left open when the user comes back to this screen.
        if (inputPopup != null) {
            if (inputPopup.isShowing()) {
                inputPopup.dismiss();
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // The timeout and network listeners are shared and may have been taken over by another
        // screen, so this activity registers them again on every resume.
        sendTimerUtils.setmListener(this);
        BaseUntil.reciver.setmListener(this);
        // Records this screen's simple class name as the current activity.
        BaseUntil.CURRENT_ACTIVITY = WifiActivity.class.getSimpleName();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputPopup != null) {
            inputPopup.dismiss();
            inputPopup = null;
        }
    }
    
    @Override
    public void Timeout(int command) {
        // Uses the same low-byte matching as LEDWifiHandler: 0x05 means the scan got no reply, and
        // 0x06 means the join got no reply.
        switch (command & 0xFF) {
            case (byte) 0x05: {
                LogUtils.i(TAG + "json" + "----------搜寻附近的WIFI超时--------------");
                stopProgressDialog();
            }; break;
            case (byte) 0x06: {
                // A join timeout closes the popup, so the user can pick a network again.
                if (inputPopup != null) {
                    inputPopup.dismiss();
                    inputPopup = null;
                }
            }; break;
            default:
                break;
        }
    }
    
    @Override
    public void noNetwork() {
        // Without a network no command can reach the device, so the dialog is dropped and the
        // screen ends.
        stopProgressDialog();
        finish();
    }
    
    @Override
    public void haveNetwork(int type, String name) {
    }
}
