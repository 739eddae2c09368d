/*
 * Shows a settings list with one row per device copied from BaseUntil.SEARCH_DEVICES_LIST when the
 * screen is created. Each row lets the user set the device's clock, reset it, configure its Wi‑Fi,
 * send a find frame or start code pairing. Each button decodes the row's type string into a number
 * whose range picks a device category, and stores codes in shared static fields before sending.
 * Replies arrive through the static FASTSETTINGHANDLER. Its handler matches a six-character code
 * from the reply against device names to mark rows paired or unpaired, or to remove them. Losing
 * the network empties the list.
 */
package com.fendeno.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.WifiActivity;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.LEDMainActivity;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.led.view.Pupop.Matching_piar_Popup;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.DateTime_Popup;
import com.fendeno.view.Popup.Reset_dialog;
import com.fendeno.wave.SendCode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MonitoringNetwork so that, once registered in onResume, noNetwork can clear the rows.
 */
public class Fendeno_Setting_Activity extends Activity implements NetworkToolsBroadCastReciver.MonitoringNetwork {
    private String TAG = Fendeno_Setting_Activity.class.getSimpleName();
    /**
     * Public and static so code outside this activity can post device replies to the handler built
     * in onCreate; onDestroy clears it only while it still refers to this instance's handler.
     */
    public static Handler FASTSETTINGHANDLER;
    private TextView title;
    private ListView listview;
    private MyListAdapter adapter;
    /**
     * Local copy of the shared device list; the adapter reads this copy and the reply handler
     * edits it, leaving BaseUntil.SEARCH_DEVICES_LIST as it was.
     */
    public List<Search_Device_Modle> SEARCH_DEVICES_LIST = new ArrayList<Search_Device_Modle>();
    /**
     * Held so that a reply with low byte 24 can dismiss the pairing popup opened from a row's code
     * button.
     */
    private Matching_piar_Popup piar_popup = null;
    private Handler settingHandler;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fendeno__setting_);
        // Runs before the handler is created, so the list and adapter already exist when the first
        // reply arrives.
        initview();
        LanguageUtil.isLanguageChanged(Fendeno_Setting_Activity.this, WelcomFendenoMainActivity.class);//语言检测
        ToolUtli.getSettingDialog(this);//设置语言，月，日和格式化数字
        // Both fields point to one handler: the private one for cleanup in onDestroy, the static
        // one for senders.
        FASTSETTINGHANDLER = settingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                byte[] data = (byte[]) msg.obj;

                String code = "";
                try {
                    // Takes the six bytes at offsets 8 to 13 of the reply as the device code,
                    // which each case below looks for inside device names.
                    code = new String(data, 8, 6, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(Fendeno_Setting_Activity.this, e);
                }
                // Only the low byte of what selects the action, so a what of 0x10B is handled as
                // 11; the full value is still passed to sendTimerUtils.
                switch (msg.what & 0xff) {
                    case 11://满足条件显示对码
                        sendTimerUtils.receiveMessage(msg.what);
                        ToastUtils.showToast(Fendeno_Setting_Activity.this, getString(R.string.Set_success), Toast.LENGTH_SHORT);
                        for (int i = 0; i < SEARCH_DEVICES_LIST.size(); i++) {
                            // indexOf matches any name that contains the code, so several rows can
                            // be flagged by one reply.
                            if (SEARCH_DEVICES_LIST.get(i).getDevice_name().indexOf(code) != -1) {
                                SEARCH_DEVICES_LIST.get(i).setSyncTag(true);
                            }
                        }
                        break;
                    case 15:
                        sendTimerUtils.receiveMessage(msg.what);
                        LogUtils.i("----------receiveMessage-------------------->" + code);
                        for (int i = 0; i < SEARCH_DEVICES_LIST.size(); i++) {
                            if (SEARCH_DEVICES_LIST.get(i).getDevice_name().indexOf(code) != -1) {
                                // Removing with i-- keeps the index on the element that shifted
                                // into slot i, so two adjacent matching rows are both removed.
                                SEARCH_DEVICES_LIST.remove(i--);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        ToastUtils.showToast(Fendeno_Setting_Activity.this, getString(R.string.reseting), Toast.LENGTH_SHORT);
                        break;
                    case 3://回复状态退出对码
                        // Clears the pairing flag on matching rows before reporting the reply to
                        // sendTimerUtils.
                        for (int i = 0; i < SEARCH_DEVICES_LIST.size(); i++) {
                            if (SEARCH_DEVICES_LIST.get(i).getDevice_name().indexOf(code) != -1) {
                                SEARCH_DEVICES_LIST.get(i).setSyncTag(false);
                            }
                        }
                        sendTimerUtils.receiveMessage(msg.what);
                        ToastUtils.showToast(Fendeno_Setting_Activity.this, getString(R.string.Set_success), Toast.LENGTH_SHORT);
                        break;
                    case 24:
                        // Stops the repeated send and closes the pairing popup; an exception here
                        // is only logged and reported.
                        if (data != null) {
                            try {
                                sendTimerUtils.stopSend();
                                if (piar_popup != null)
                                    piar_popup.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                MobclickAgent.reportError(Fendeno_Setting_Activity.this, e);
                            }
                        }
                        break;
                }
            }
        };


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
        // Registers this screen as the network listener each time it comes to the front, and
        // records it as the current activity.
        if (BaseUntil.reciver != null)
            BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = Fendeno_Setting_Activity.class.getSimpleName();
        // Redraws the rows so flags changed by replies while the screen was in the background are
        // shown.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /*------------------------------------------------------------------------------*
     *初始化对象                                                                        *
     *-------------------------------------------------------------------------------*/
    private void initview() {
        title = (TextView) findViewById(R.id.TitleText);
        title.setText(getString(R.string.setting));
        listview = (ListView) findViewById(R.id.deviceslist);
        LogUtils.i("------->SEARCH_DEVICES_LIST=" + SEARCH_DEVICES_LIST.size());
        // Clears before copying so the local list holds exactly the shared list's entries at this
        // moment.
        SEARCH_DEVICES_LIST.clear();
        SEARCH_DEVICES_LIST.addAll(BaseUntil.SEARCH_DEVICES_LIST);
        adapter = new MyListAdapter();
        listview.setAdapter(adapter);
    }

    /**************
     * 事件响应函数
     *****************/
    public void doclick(View v) {
        // Hoem closes this screen; Setting_image opens WifiActivity with mCount set to Setting;
        // other ids do nothing.
        switch (v.getId()) {
            case R.id.Hoem:
                this.finish();
                break;
            case R.id.Setting_image:
                Intent intent = new Intent();
                intent.setClass(Fendeno_Setting_Activity.this, WifiActivity.class);
                intent.putExtra("mCount", "Setting");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, then nulls the static handler only if no newer instance has
        // replaced it, so a newly created screen keeps receiving replies.
        settingHandler.removeCallbacksAndMessages(null);
        if (FASTSETTINGHANDLER == settingHandler)
            FASTSETTINGHANDLER = null;
    }

    /*------------------------------------------------------------------------------*
     *                          网络状态监听                                           *
     *-------------------------------------------------------------------------------*/
    @Override
    public void haveNetwork(int netType, String propertyValue) {

    }

    @Override
    public void noNetwork() {
        // Empties only the local rows when the network is lost; the shared list is left untouched.
        if (SEARCH_DEVICES_LIST != null && !SEARCH_DEVICES_LIST.isEmpty())
            SEARCH_DEVICES_LIST.clear();
        adapter.notifyDataSetChanged();
    }

/**
 * Inner adapter over the enclosing activity's SEARCH_DEVICES_LIST, so rows can use the activity's
 * context, list and piar_popup field.
 */
class MyListAdapter extends BaseAdapter {

    @Override
    public int getCount() {

        LogUtils.i("size=" + SEARCH_DEVICES_LIST.size());
        return SEARCH_DEVICES_LIST.size();
    }

    @Override
    public Object getItem(int position) {
        return SEARCH_DEVICES_LIST.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // View-holder pattern: child views are looked up only when a row is inflated, and recycled
        // rows reuse the holder stored in the view's tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(Fendeno_Setting_Activity.this, R.layout.fast_settting_item, null);
            holder.settingname = (TextView) convertView.findViewById(R.id.settingname);
            holder.ledsettinglogo = (ImageView) convertView.findViewById(R.id.ledsettinglogo);
            holder.wavesettinglogo = (ImageView) convertView.findViewById(R.id.wavesettinglogo);
            holder.dfjsettinglogo = (ImageView) convertView.findViewById(R.id.dfjsettinglogo);
            holder.ssbsettinglogo = (ImageView) convertView.findViewById(R.id.ssbsettinglogo);
            holder.zgdsettinglogo = (ImageView) convertView.findViewById(R.id.zgdsettinglogo);
            holder.ddbsettinglogo = (ImageView) convertView.findViewById(R.id.ddbsettinglogo);
            holder.gaifansettinglogo = (ImageView) convertView.findViewById(R.id.gaifansettinglogo);
            holder.wendujisettinglogo = (ImageView) convertView.findViewById(R.id.wendujisettinglogo);//温度计
            holder.time = (Button) convertView.findViewById(R.id.time);
            holder.reset = (Button) convertView.findViewById(R.id.reset);
            holder.wifi = (Button) convertView.findViewById(R.id.wifi);
            holder.find = (Button) convertView.findViewById(R.id.find);
            holder.code = (Button) convertView.findViewById(R.id.code);
            convertView.setTag(holder);
        }
        LogUtils.i("SEARCH_DEVICES_LIST---------->position=" + SEARCH_DEVICES_LIST.size());
        LogUtils.i("SEARCH_DEVICES_LIST---------->position=" + position);
        holder = (Holder) convertView.getTag();
        // Collects every row view so the visibility helper below gets the full set together with
        // the views chosen for this type.
        final List<View> list = BaseMethods.addViewList(holder.settingname, holder.ledsettinglogo, holder.wavesettinglogo, holder.dfjsettinglogo, holder.ssbsettinglogo, holder.zgdsettinglogo, holder.ddbsettinglogo, holder.gaifansettinglogo, holder.wendujisettinglogo,
                holder.time, holder.reset, holder.wifi, holder.find, holder.code);
        final Search_Device_Modle devicemodle = SEARCH_DEVICES_LIST.get(position);
        String devicestype = devicemodle.getDevice_type();
        // An empty type string returns the row as inflated or recycled, without setting its text,
        // visibility or listeners.
        if (devicestype.length() == 0)
            return convertView;
        final String strCode = devicestype;
        // Decodes the type string through BCDDecode into a number whose range selects the
        // category; strCode keeps the raw string for the commands.
        final long type = Long.parseLong(BCDDecode.CodetoByte(BCDDecode.HexString2Bytes(devicestype)));
        int device_status = devicemodle.getDevice_status();
        // Wi‑Fi configuration is enabled only when the device status is 0.
        if (device_status == 0) {
            holder.wifi.setEnabled(true);
        } else {
            holder.wifi.setEnabled(false);
        }

        String devicefirvar = devicemodle.getDevice_version();
        // Branch order matters because the third test overlaps the first two and only catches what
        // they leave. For example, 1020101 fails the first test (it is not below 1020101) and the
        // second, so it lands in the third, as does every value up to 1030100. Only the first two
        // categories list the code button. Types outside all ranges skip the call and keep the
        // recycled row's earlier visibility.
        if (type >= 1010101 && type < 1020101) {//灯
            BaseMethods.hiddlenorshowview(list, holder.settingname, holder.ledsettinglogo, holder.wavesettinglogo, holder.time, holder.reset, holder.wifi, holder.find, holder.code);
        } else if (type >= 1030101 && type < 1030200) {//波浪
            BaseMethods.hiddlenorshowview(list, holder.settingname, holder.wavesettinglogo, holder.time, holder.reset, holder.wifi, holder.find, holder.code);
        } else if (type > 1010101 && type < 1030200) {//单色灯
            BaseMethods.hiddlenorshowview(list, holder.settingname, holder.ledsettinglogo, holder.time, holder.reset, holder.wifi, holder.find);
        } else if (type >= 1030200 && type < 1030300) {//电动泵
            BaseMethods.hiddlenorshowview(list, holder.settingname, holder.ddbsettinglogo, holder.time, holder.reset, holder.wifi, holder.find);
        } else if (type >= 1030300 && type < 1030400) {//水泵
            BaseMethods.hiddlenorshowview(list, holder.settingname, holder.ssbsettinglogo, holder.time, holder.reset, holder.wifi, holder.find);
        } else if (type >= 1030400 && type < 1030500) {//底部风机
            BaseMethods.hiddlenorshowview(list, holder.settingname, holder.dfjsettinglogo, holder.time, holder.reset, holder.wifi, holder.find);
        } else if (type >= 1040100 && type <= 1040199) {
            BaseMethods.hiddlenorshowview(list, holder.settingname, holder.zgdsettinglogo, holder.time, holder.reset, holder.wifi, holder.find);
        } else if (type >= 1030500 && type <= 1030599) {//盖饭风扇
            BaseMethods.hiddlenorshowview(list, holder.settingname, holder.gaifansettinglogo, holder.time, holder.reset, holder.wifi, holder.find);
        } else if (type >= 1050100 && type <= 1050199) {//温度计
            BaseMethods.hiddlenorshowview(list, holder.settingname, holder.wendujisettinglogo, holder.time, holder.reset, holder.wifi, holder.find);
        }
        String devicename = null;
        // For comma-separated names, shows the first part, an underscore, then the second
        // underscore-separated piece of the part at the index from ToolUtli.getKeyTime; name A,B_C
        // with index 1 gives A_C.
        if (devicemodle.getDevice_name().contains(",")) {
            int keyNum = ToolUtli.getKeyTime(devicemodle.getDevice_name(), ",");
            devicename = (devicemodle.getDevice_name().split(",")[0] + "_" + devicemodle.getDevice_name().split(",")[keyNum].split("_")[1]);
        } else {
            devicename = devicemodle.getDevice_name();
        }
        // Tabs pad the label, and the firmware version is prefixed with V.
        holder.settingname.setText("\t\t" + devicename + "\t\t V" + devicefirvar);

        holder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The popup is told whether the LED sync option applies and whether this device is
                // currently flagged as paired.
                final boolean isLedSyncShowTag = BaseMethods.getLedSyncShowTag(devicemodle);
                DateTime_Popup popupDateTime = new DateTime_Popup(Fendeno_Setting_Activity.this, isLedSyncShowTag, devicemodle.isSyncTag(), new DateTime_Popup.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, int hour, int minute, String sex) {
                        String ip = devicemodle.getDevice_IP();

                        // Maps the type range to a device selector before sending: 0 for the whole
                        // 1010101 to 1030199 range, 2 to 7 for the other categories, and -1 when
                        // none matches.
                        int WhichDevice = -1;
                        if (type >= 1010101 && type < 1030200) {//灯
                            WhichDevice = 0;
                            // A leading 0 makes the seven-digit type eight hex digits long, e.g.
                            // 1010101 becomes 01010101, before conversion to bytes.
                            BaseUntil.LEDCodeByte = BCDDecode.HexString2Bytes("0" + type);
                            LEDMainActivity.LEDAPPOINTTYPE = strCode;
                        } else if (type >= 1030400 && type < 1030500) {//底部风机
                            WhichDevice = 2;
                        } else if (type >= 1030300 && type < 1030400) {//水泵
                            WhichDevice = 3;
                        } else if (type >= 1030200 && type < 1030300) {//电动泵
                            LogUtils.i("--------发送的命令---------->" + type);
                            BaseUntil.AQCodeByte = BCDDecode.HexString2Bytes("0" + type);
                            WhichDevice = 4;
                        } else if (type >= 1040100 && type <= 1040199) {
                            WhichDevice = 5;
                        } else if (type >= 1030500 && type <= 1030599) {//盖饭风扇
                            WhichDevice = 6;
                        } else if (type >= 1050100 && type <= 1050199) {//温度计
                            WhichDevice = 7;
                        }
                        // The raw type string is stored in shared state before the send, as each
                        // button handler in this row does.
                        BaseUntil.APPOINTTYPE = strCode;
                        // Date fields go out as bytes, with the year offset from 2000 (2024
                        // becomes 24) and the seconds fixed at 0; Byte.parseByte throws for any
                        // year past 2127.
                        SendLEDAndAlgaeXorByte.sendCurrentTimeAndDateCmd(Byte.parseByte(String.valueOf(year - 2000)), Byte.parseByte(String.valueOf(month)), Byte.parseByte(String.valueOf(day)),
                                Byte.parseByte(String.valueOf(hour)), Byte.parseByte(String.valueOf(minute)), Byte.parseByte(String.valueOf("00")), ip, WhichDevice);
                        // After sending, the period of sendTimerUtils is set to 100.
                        sendTimerUtils.setPeriod(100);
                    }

                    @Override
                    public void onSyncTime() {
                        SendCode sendcode = new SendCode();
                        // Sync sends the decoded type in decimal form, e.g. 1010101, not the raw
                        // type string.
                        sendcode.sendSyncTime(type + "");
                    }

                });//显示用于设置时间的对话框
                popupDateTime.showDialogWindow();
            }
        });
        holder.reset.setOnClickListener(new View.OnClickListener() {
            // Fields of this listener persist across clicks, so when type matches no range
            // WhichDevice keeps the previous click's value, starting at -1.
            int WhichDevice = -1;
            private Reset_dialog resetdialog;

            @Override
            public void onClick(View v) {
                String ip = devicemodle.getDevice_IP();

                if (type >= 1010101 && type < 1030200) {
                    WhichDevice = 0;
                    // Here the light code bytes come from ToolUtli.ByteToByte, not from the
                    // hex-string conversion that the time button uses.
                    BaseUntil.LEDCodeByte = ToolUtli.ByteToByte(type);
                    LEDMainActivity.LEDAPPOINTTYPE = strCode;
                } else if (type >= 1030400 && type < 1030500) {//底部风机
                    WhichDevice = 2;
                } else if (type >= 1030300 && type < 1030400) {//水泵
                    WhichDevice = 3;
                } else if (type >= 1030200 && type < 1030300) {//电动泵
                    BaseUntil.AQCodeByte = BCDDecode.HexString2Bytes("0" + type);
                    WhichDevice = 4;
                } else if (type >= 1040100 && type <= 1040199) {
                    WhichDevice = 5;
                } else if (type >= 1030500 && type <= 1030599) {//盖饭风扇
                    WhichDevice = 6;
                } else if (type >= 1050100 && type <= 1050199) {//温度计
                    WhichDevice = 7;
                }
                BaseUntil.APPOINTTYPE = strCode;
                // The reset command is sent only when the user confirms; cancel sends nothing.
                resetdialog = new Reset_dialog(Fendeno_Setting_Activity.this, R.string.resetdevice, R.string.resetdevicewarring, new Reset_dialog.OnResetListener() {
                    @Override
                    public void onOK() {
                        LEDMainActivity.LEDAPPOINTTYPE = strCode;
                        SendLEDAndAlgaeXorByte.sendResetCmd(ip, WhichDevice);
                    }

                    @Override
                    public void oncancel() {
                    }
                });
                resetdialog.showDialogWindow();
            }
        });
        holder.wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fendeno_Setting_Activity.this, WifiActivity.class);
                // Defaults to 0, so a type matching no range opens the Wi‑Fi screen with the same
                // selector as a light.
                int WhichDevice = 0;
                if (type >= 1010101 && type < 1030200) {
                    WhichDevice = 0;//灯
                    BaseUntil.LEDCodeByte = ToolUtli.ByteToByte(type);
                    LEDMainActivity.LEDAPPOINTTYPE = strCode;
                } else if (type >= 1030400 && type < 1030500) {//底部风机
                    WhichDevice = 2;
                } else if (type >= 1030300 && type < 1030400) {//水泵
                    WhichDevice = 3;
                } else if (type >= 1030200 && type < 1030300) {//电动泵
                    BaseUntil.AQCodeByte = BCDDecode.HexString2Bytes("0" + type);
                    WhichDevice = 4;
                } else if (type >= 1040100 && type <= 1040199) {
                    WhichDevice = 5;
                } else if (type >= 1030500 && type <= 1030599) {//盖饭风扇
                    WhichDevice = 6;
                } else if (type >= 1050100 && type <= 1050199) {//温度计
                    WhichDevice = 7;
                }
                BaseUntil.APPOINTTYPE = strCode;
                // The selector reaches WifiActivity under the BaseUntil.HomeToActivity key.
                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                startActivity(intent);
            }
        });
        holder.find.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String ip = devicemodle.getDevice_IP();
                LogUtils.i(TAG + "------------->type" + type);
                LogUtils.i(TAG + "------------->strCode" + strCode);
                LEDMainActivity.LEDAPPOINTTYPE = strCode;
                // Wraps the raw type string in a fixed hex prefix and suffix; the result is
                // converted by BaseMethods.senddatacode and sent to this device's IP over the
                // shared socket.
                String data = "EE0006" + strCode + "0ACC";
                BaseUntil.baseSocket.sendData(BaseMethods.senddatacode(data), ip);
            }
        });

        holder.code.setOnClickListener(new View.OnClickListener() {//发送对码命令
            @Override
            public void onClick(View v) {
                LogUtils.i("--------准备发送对码命令时所用的IP----->" + devicemodle.getDevice_IP());
                LogUtils.i("--------准备发送对码命令时所用的IP----->" + devicemodle.getDevice_IP());
                LEDMainActivity.LEDAPPOINTTYPE = strCode;
                // Points the shared LED target at this device's IP before the pairing popup opens.
                BaseUntil.LEDTarget.setAddress(devicemodle.getDevice_IP());
                // Kept in piar_popup so the handler can close it when a reply with low byte 24
                // arrives; a later click replaces the reference.
                piar_popup = new Matching_piar_Popup(Fendeno_Setting_Activity.this, false, -1);
                piar_popup.showDialogWindow();
            }
        });
        return convertView;
    }

    /**
     * Row views cached once per inflated row and reused when the row is recycled.
     */
    class Holder {
        private TextView settingname;
        private ImageView
                ledsettinglogo,
                wavesettinglogo,
                dfjsettinglogo,
                ssbsettinglogo,
                zgdsettinglogo,
                ddbsettinglogo,
                gaifansettinglogo,
                wendujisettinglogo;
        private Button time;
        private Button reset;
        private Button wifi;
        private Button find;
        private Button code;
    }
}

}
