/*
 * Shows the devices passed in through the launching Intent as a list and lets the user switch
 * chosen devices off for a set number of minutes, after which each one is sent its start command
 * again. initValue sorts the devices into groups by the product code each reports, names them from
 * saved renames and restores each saved duration; FeederAdapter draws the rows and sends the
 * commands when a countdown reaches zero. A one-second Timer posts to handler, which refreshes the
 * clock and the list, so getView re-checks every countdown each second. Device replies arrive on
 * FdHanlder; updateDate records each device's switch state and CompareForList sends the next
 * queued command, so at most one send per reply moves a batch along. Leaving through sginOUt first
 * sends a start command to every device other than the dosing-pump range, one per reply, and then
 * finishes.
 */
package com.fendeno.otherfunction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.tool.SendAquariumXorByte;
import com.fendeno.base.BaseActivity;
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.dcPump.tool.SendDcPumpAndEggsXorByte;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.otherfunction.entiny.FeederClass;
import com.fendeno.otherfunction.entiny.FeederRecordBean;
import com.fendeno.otherfunction.tool.SendCalciumReactorXorByte;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.DialogUtils;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.FeederDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 名称：FeederActivity<p>
 * 描述：自动喂食器<p>
 */
public class FeederActivity extends BaseActivity implements sendTimerUtils.RequestTimeout, View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {
    /**
     * The home icon; clicking it runs the same exit path as the back key.
     */
    private ImageView Hoem;
    /**
     * The clock icon that opens the duration dialog for all selected rows; it is shown only while
     * selection mode is on.
     */
    private ImageView Image;
    private ListView feederList;

    private TextView time;
    /**
     * Label that cycles select-all and clear-all; its text always names the next action.
     */
    private TextView feeder_devicie_tv; //多选
    /**
     * The current clock as text, refreshed each second by handler; every remaining-time
     * calculation compares against it.
     */
    private String str_time = "0";
    private TimerTask timerTask;
    private Timer timer;
    private BaseDialog exitdialog;
    private FeederAdapter adapter;
    /**
     * True while the rows' checkboxes are shown and tapping a row toggles its selection instead of
     * opening the duration dialog.
     */
    private boolean isMulChoice = false;
    /**
     * Paired with isMulChoice: a row click toggles selection only when both are true, and the
     * selected-row highlight needs both too.
     */
    private boolean isVIG = true;

    /**
     * Public and static so that code outside this activity can hand device replies to it; msg.obj
     * must be a byte array of at least 7 bytes, or 14 for the 0x2E and 0x2F replies.
     */
    public static Handler FdHanlder;
    private Runnable Demorun;

    /**
     * Chooses what CompareForList does: 2 sends close commands from compareListON, 1 sends start
     * commands from compareListOFF, 3 runs the exit sync over FeederlistClass. It starts at 4 and
     * is set to 0 when an exit sync finds no rows; neither value matches any branch.
     */
    private int synzButtonstate = 4;//同步按钮的状态
    /**
     * Set once an exit sync starts; from then on an empty queue or a stalled reply finishes the
     * activity.
     */
    private boolean isSync = false;
    /**
     * Reset to true on every CompareForList call and cleared by the first send in a loop, so each
     * call sends at most one command from its loops.
     */
    private boolean isSendCmd = false;
    /**
     * The rows shown, in group order: light range, protein range, the 1030300 range, dosing pumps,
     * calcium range. The exit sync removes rows from this list as it goes.
     */
    private List<FeederClass> FeederlistClass;
    private List<FeederClass> FeederlistZLB;
    private List<FeederClass> FeederlistDF;
    private List<FeederClass> FeederlistSSB;
    private List<FeederClass> FeederlistDDB;
    private List<FeederClass> FeederlistGF;
    /**
     * Queue for the close sequence (synzButtonstate 2). Entries stay until a later reply removes
     * the marked one.
     */
    private List<FeederClass> compareListON;
    /**
     * Queue for the start sequence (synzButtonstate 1). One entry is taken from the end per call.
     */
    private List<FeederClass> compareListOFF;


    /**
     * Ticks since CompareForList last ran. CompareForList resets it to 0 and handler adds one each
     * second.
     */
    private int time_count = 0;
    /**
     * Ten one-second ticks. An exit sync that gets no reply for that long is abandoned and the
     * activity finishes.
     */
    private int MaxTiem = 10 * 1;//执行超时控制

    private TextView t;
    private Button feeder_record_bt;
    /**
     * Select-all state: 0 is the initial state, 1 means every row is selected (the label offers
     * clearing), 2 means not all are selected (the label offers select-all).
     */
    private int OnClick = 0;//上方全选按钮的状态
    /**
     * Record time given to rows with no countdown running; a row is reset to it when its countdown
     * is cancelled.
     */
    private String defaultTime = "2000-01-01 00:00:00";
    /**
     * Checkbox visibility per row position, holding View.VISIBLE (0) or View.INVISIBLE (4). It
     * must be refilled whenever rows are toggled, because getView reads it by position.
     */
    public HashMap<Integer, Integer> visiblecheck; //单选多选的的显示或隐藏
    private SharedPreferences sp;
    private ArrayList<AqariumClass> AQHoemList = null;  //家居
    private ArrayList<UpWaterBen> SSBList = null;
    private ArrayList<Eggs> DFJQList = null;
    private ArrayList<LEDTarget> LEDList = null;
    private ArrayList<AqariumClass> DDBList = null;
    ArrayList<CalciumReactorClass> GFYQList = null;
    private ArrayList<FeederRecordBean> feederRecordList = null;

    /**
     * Runs on the main thread and receives the Timer's what == 1 message once per second, so views
     * can be updated from here.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // str_time is replaced before notifyDataSetChanged, so every row in the refresh
                // below measures against the same instant.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                str_time = sdf.format(new Date());
                time.setText(str_time);
                adapter.notifyDataSetChanged();
                time_count += 1;

                int Timer_time = 0;

                // Counts rows whose remaining time, as ToolUtli.CompareTime returns it, is above
                // zero. The button check inside the loop runs after each row, so the state left by
                // the last row wins: the record button is greyed out only when every row is
                // counting down. With no rows, the button is never touched.
                for (int i = 0; i < FeederlistClass.size(); i++) {
                    if (Integer.valueOf(ToolUtli.CompareTime(FeederlistClass.get(i).getDevice_Record_time(), str_time, "" + FeederlistClass.get(i).getDevice_User_time())) > 0) {
                        Timer_time++;
                    }

                    if (FeederlistClass.size() == Timer_time) {
                        feeder_record_bt.setAlpha(0.2f);
                        feeder_record_bt.setEnabled(false);
                    } else {
                        feeder_record_bt.setAlpha(1.0f);
                        feeder_record_bt.setEnabled(true);
                    }
                }

                // Watchdog for the exit sync. If replies stop and CompareForList is not called for
                // MaxTiem ticks, the progress dialog is closed and the screen finishes, but only
                // while DialogUtils.progress is non-null.
                if (isSync) {
                    if (time_count >= MaxTiem) {
                        if (DialogUtils.progress != null) {
                            DialogUtils.stopProgressDialog();
                            finish();
                        }
                    }
                }
            }
        }
    };


    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // The reply handler is created here, before initValue fills the lists, so a reply that
        // arrives early still finds the handler in place.
        FdHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Bytes 3 to 6 of the reply are BCD-decoded into the product code of the device
                // that answered; that code is what updateDate and CompareForList match against.
                byte[] data = (byte[]) msg.obj;
                byte[] data2 = new byte[4];
                System.arraycopy(data, 3, data2, 0, data2.length);
                String a = BCDDecode.CodetoByte(data2);
                long result = Long.parseLong(a);
                String ID = "";


                // Only the low byte of what is used to pick the reply type. 0x1E and 0x2E mark a
                // device as switched on, while 0x17, 0x1F and 0x2F mark it off. Every branch first
                // reports the reply to sendTimerUtils, then updates state, then lets
                // CompareForList send the next queued command.
                switch (msg.what & 0xff) {
                    // ID stays empty here, so among light-range devices updateDate matches only
                    // names whose text after the last underscore is empty.
                    case 0x17:
                        LogUtils.i(TAG + "应答------sendStartCmd------------>>滴定泵");
                        sendTimerUtils.receiveMessage(msg.what);
                        updateDate(result, ID, false);
                        CompareForList(result);
                        break;
                    case 0x1E:
                        sendTimerUtils.receiveMessage(msg.what);
                        if (data != null) {
                            updateDate(result, ID, true);
                            CompareForList(result);
                        }
                        break;
                    case 0x1F:
                        sendTimerUtils.receiveMessage(msg.what);
                        if (data != null) {
                            updateDate(result, ID, false);
                            CompareForList(result);
                        }
                        break;
                    // These replies carry a six-byte UTF-8 ID at offset 8. updateDate matches it
                    // against the text after the last underscore of each light-range row name.
                    case 0x2E:
                        sendTimerUtils.receiveMessage(msg.what);
                        if (data != null) {
                            try {
                                ID = new String(data, 8, 6, "UTF-8");
                                updateDate(result, ID, true);
                                CompareForList(result);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                MobclickAgent.reportError(FeederActivity.this, e);
                            }
                        }
                        break;
                    case 0x2F:
                        sendTimerUtils.receiveMessage(msg.what);
                        if (data != null) {
                            try {
                                ID = new String(data, 8, 6, "UTF-8");
                                updateDate(result, ID, false);
                                CompareForList(result);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                MobclickAgent.reportError(FeederActivity.this, e);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void initValue() {
        t.setText(R.string.auto_feeder);
        // Holds the saved durations and the per-product rename lists. All of them are keyed by
        // MyApplication.getUserDeviceName() plus a type name, so each user's data stays separate.
        sp = this.getSharedPreferences("name", Context.MODE_PRIVATE);
        Hoem.setOnClickListener(this);
        Image.setOnClickListener(this);
        feeder_devicie_tv.setOnClickListener(this);
        feeder_record_bt.setOnClickListener(this);
        Image.setImageDrawable(getResources().getDrawable(R.drawable.fastsettingclock));

        // The device list comes only from the Intent extras and is stored in the shared BaseUntil
        // field. The code reads the extras without checking for null, so the activity must be
        // started with SEARCH_DEVICES_LIST.
        BaseUntil.SEARCH_DEVICES_LIST = (List) this.getIntent().getExtras().getSerializable("SEARCH_DEVICES_LIST");


        // isVIG starts true, so the clock icon is shown here. The adapter constructor below hides
        // it again whenever there is at least one row.
        if (isVIG == false) {
            isVIG = false;
            Image.setVisibility(View.INVISIBLE);
        } else {
            isVIG = true;
            Image.setVisibility(View.VISIBLE);
        }
        // Shows the notice dialog on entry; cancelling it or pressing its cancel button finishes
        // the activity before anything is sent.
        showTomake();


        FeederlistClass = new ArrayList<FeederClass>();
        compareListON = new ArrayList<FeederClass>();
        compareListOFF = new ArrayList<FeederClass>();
        FeederlistZLB = new ArrayList<FeederClass>();
        FeederlistDF = new ArrayList<FeederClass>();
        FeederlistSSB = new ArrayList<FeederClass>();
        FeederlistDDB = new ArrayList<FeederClass>();
        FeederlistGF = new ArrayList<FeederClass>();

        // Saved durations are loaded before the loop because getFeederRecord_Time reads
        // feederRecordList for each device. With nothing saved, the list stays empty and every
        // duration starts at 0.
        feederRecordList = new ArrayList<FeederRecordBean>();
        Gson gsons = new Gson();
        Type typeFeederRecordBean = new TypeToken<List<FeederRecordBean>>() {
        }.getType();
        String FeederRecordBeans = sp.getString(MyApplication.getUserDeviceName() + "FeederRecordBean", null);
        if (FeederRecordBeans != null) {
            feederRecordList = gsons.fromJson(FeederRecordBeans, typeFeederRecordBean);
        }


        LogUtils.i("----------FeederActivity数量-------------->" + BaseUntil.SEARCH_DEVICES_LIST.size());
        for (int i = 0; i < BaseUntil.SEARCH_DEVICES_LIST.size(); i++) {
            FeederClass feederClass = new FeederClass();
            // The device type string is turned into a numeric product code. Every range check in
            // this class compares against that number, for example 1030401 falls in the protein
            // range.
            String strCode = BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_type();
            BCDDecode.HexString2Bytes(strCode);
            LogUtils.i("----------------BCDDecode.StringToLong(strCode)---------->" + BCDDecode.StringToLong(strCode));
            long Code = BCDDecode.StringToLong(strCode);

            String ID = "";
            // For names that contain commas, the fallback name is the text before the first comma,
            // an underscore, and the part after the first underscore of the segment that
            // ToolUtli.getKeyTime picks. Names without commas are used unchanged.
            if (BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name().contains(",")) {
                int size = ToolUtli.getKeyTime(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name(), ",");
                ID = BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name().split(",")[0] + "_" + BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name().split(",")[size].split("_")[1];
            } else {
                ID = BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name();
            }
            // A saved rename wins; getName returns an empty string when there is none, and then
            // the ID built above is used.
            feederClass.setDevice_name(getName(Code, i).equals("") ? ID : getName(Code, i));
            feederClass.setDevice_IP(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_IP());
            feederClass.setDevice_version(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_version());//软件版本号
            // Initial row state: not selected, switch state on, no countdown (time state 0),
            // record time set to defaultTime. The row shows its saved duration but stays idle
            // until the user starts it.
            feederClass.setDevice_state(false);
            feederClass.setDevice_User_time(getFeederRecord_Time(Code, feederClass.getDevice_name()));//设置的时长
            feederClass.setDevice_Record_time(defaultTime);
            feederClass.setDevice_switchgear(true);//开关机状态
            feederClass.setDevice_time_state(0);//是否已经设置了时间
            // Two separate code ranges share the first group. Codes that fit no range are dropped,
            // and so are protein-range devices with a software version below 0.2, so those rows
            // never appear.
            if (Code >= 1010101 && Code < 1020101) {
                feederClass.setDevice_type(Code);
                FeederlistZLB.add(feederClass);
            } else if (Float.valueOf(Code) >= 1030101 && Float.valueOf(Code) < 1030200) {
                feederClass.setDevice_type(Code);
                FeederlistZLB.add(feederClass);
            } else if (Code >= 1030400 && Code < 1030500) {//蛋白桶
                // The version string must parse as a float, or Float.valueOf throws here while the
                // list is being built.
                if (Float.valueOf(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_version()) >= 0.2) {
                    feederClass.setDevice_type(Code);
                    FeederlistDF.add(feederClass);
                }
            } else if (Code >= 1030300 && Code < 1030400) {//升深扳
                feederClass.setDevice_type(Code);
                FeederlistSSB.add(feederClass);
            } else if (Code >= 1030200 && Code < 1030300) {//滴定泵
                feederClass.setDevice_type(Code);
                FeederlistDDB.add(feederClass);
            } else if (Code >= 1030500 && Code <= 1030599) {//钙反应器
                feederClass.setDevice_type(Code);
                FeederlistGF.add(feederClass);
            }
        }


        // The groups are joined in this fixed order, and the order decides the row positions,
        // which visiblecheck is indexed by.
        FeederlistClass.addAll(FeederlistZLB);
        FeederlistClass.addAll(FeederlistDF);
        FeederlistClass.addAll(FeederlistSSB);
        FeederlistClass.addAll(FeederlistDDB);
        FeederlistClass.addAll(FeederlistGF);


        // Must come after FeederlistClass is filled, because the constructor sizes visiblecheck
        // from the list.
        adapter = new FeederAdapter(getApplicationContext());
        feederList.setAdapter(adapter);
    }


    public void showTomake() {
        // Builds the entry notice. The sure button only closes it; the cancel button and the back
        // key both close it and finish the activity.
        exitdialog = new BaseDialog.Builder(this, R.layout.home_exit_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
            @Override
            public void onShowDialog(View view) {
                TextView exit_tips = (TextView) view
                        .findViewById(R.id.tips);
                TextView exit_message = (TextView) view
                        .findViewById(R.id.message);
                Button exit_cancel = (Button) view
                        .findViewById(R.id.cancel);
                Button exit_sure = (Button) view
                        .findViewById(R.id.sure);
                exit_tips.setText(FeederActivity.this.getResources().getString(
                        R.string.Prompt));
                exit_tips.setTextColor(Color.RED);
                exit_tips.setTextSize(18);
                exit_message.setText(FeederActivity.this.getResources().getString(
                        R.string.WY_showSyanTimedetail));
                exit_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitdialog.dismiss();
                        FeederActivity.this.finish();
                    }
                });
                exit_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitdialog.dismiss();
                    }
                });
            }
        }).create();
        // Touching outside cannot dismiss the notice, so the user must pick one of the two paths.
        exitdialog.setCanceledOnTouchOutside(false);
        exitdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                exitdialog.dismiss();
                FeederActivity.this.finish();
            }
        });
        exitdialog.show();
        Window dialogWindow = exitdialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
    }

    //获取设置时长
    private long getFeederRecord_Time(long Code, String str_ID) {
        // Linear search by product code and the ToolUtli.getStringTOSub(name, 1) key. If several
        // records match, the last one wins; with no match the result is 0 minutes.
        long time = 0;
        for (int i = 0; i < feederRecordList.size(); i++) {
            //找到当前设备的记录时
            if (Code == feederRecordList.get(i).getCode() && ToolUtli.getStringTOSub(str_ID, 1).equals(feederRecordList.get(i).getFeeder_ID())) {
                time = feederRecordList.get(i).getFeeder_Time();
            }
        }
        LogUtils.i("--------getFeederRecord_Time------------------------------->产品编码：" + Code);
        LogUtils.i("--------getFeederRecord_Time------------------------------->产品ID：" + str_ID);
        LogUtils.i("--------getFeederRecord_Time------------------------------->设置的时间：" + time);
        return time;
    }


    /**
     * Updates every record matching the code and key, or appends a new one when none matches. The
     * whole list is then rewritten as JSON with commit, which finishes the write before the method
     * returns.
     */
    private void setFeederRecord_Time(long Code, String str_ID, long dosingtime) {//存储设置时长


        boolean isNo = false;
        for (int i = 0; i < feederRecordList.size(); i++) {
            //找到当前设备的记录时
            if (Code == feederRecordList.get(i).getCode() && ToolUtli.getStringTOSub(str_ID, 1).equals(feederRecordList.get(i).getFeeder_ID())) {
                feederRecordList.get(i).setFeeder_Time(dosingtime);
                isNo = true;
            }
        }
        if (isNo == false) {
            FeederRecordBean feederRecordBean = new FeederRecordBean();
            feederRecordBean.setCode(Code);
            feederRecordBean.setFeeder_ID(ToolUtli.getStringTOSub(str_ID, 1));
            feederRecordBean.setFeeder_Time(dosingtime);
            feederRecordList.add(feederRecordBean);
        }
        Gson gsons = new Gson();
        String FeederRecordBeans = gsons.toJson(feederRecordList);
        sp.edit().putString(MyApplication.getUserDeviceName() + "FeederRecordBean", FeederRecordBeans).commit();
    }

    /**
     * Looks in the saved rename list for the device's product range; a list is read only when its
     * preference key exists. Within a list, the last entry whose key matches and whose rename is
     * non-null wins. The 1030101 range has no branch here, so those devices keep their built name.
     */
    private String getName(Long Code, int i) {//获取产品重命名
        String Name = "";
        Gson gson = new Gson();

        if (Code >= 1010101 && Code < 1020101) {
            Type typeLEDTarget = new TypeToken<List<LEDTarget>>() {
            }.getType();
            String listLEDTargetStr = sp.getString(MyApplication.getUserDeviceName() + "LEDTarget", null);
            if (listLEDTargetStr != null) {
                LEDList = gson.fromJson(listLEDTargetStr, typeLEDTarget);
                for (int j = 0; j < LEDList.size(); j++) {
                    if (ToolUtli.getStringTOSub(LEDList.get(j).getFacilityName(), 1).equals(ToolUtli.getStringTOSub(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name(), 1))) {
                        if (LEDList.get(j).getChangeName() != null) {
                            Name = LEDList.get(j).getChangeName();
                        }
                    }
                }
            }
        } else if (Code >= 1030400 && Code < 1030500) {//蛋白桶
            // Same version rule as in initValue, so a protein device below 0.2 never gets a
            // rename.
            if (Float.valueOf(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_version()) >= 0.2) {
                Type typeEggs = new TypeToken<List<Eggs>>() {
                }.getType();
                String listEggsStr = sp.getString(MyApplication.getUserDeviceName() + "Eggs", null);
                if (listEggsStr != null) {
                    DFJQList = gson.fromJson(listEggsStr, typeEggs);
                    for (int j = 0; j < DFJQList.size(); j++) {
                        if (ToolUtli.getStringTOSub(DFJQList.get(j).getFacilityName(), 1).equals(ToolUtli.getStringTOSub(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name(), 1))) {
                            if (DFJQList.get(j).getChangeName() != null) {
                                Name = DFJQList.get(j).getChangeName();
                            }
                        }
                    }
                }
            }
        } else if (Code >= 1030300 && Code < 1030400) {//升深变
            Type typeUpWaterBen = new TypeToken<List<UpWaterBen>>() {
            }.getType();
            String listUpWaterBenStr = sp.getString(MyApplication.getUserDeviceName() + "UpWaterBen", null);
            if (listUpWaterBenStr != null) {
                SSBList = gson.fromJson(listUpWaterBenStr, typeUpWaterBen);
                for (int j = 0; j < SSBList.size(); j++) {
                    if (ToolUtli.getStringTOSub(SSBList.get(j).getFacilityName(), 1).equals(ToolUtli.getStringTOSub(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name(), 1))) {
                        if (SSBList.get(j).getChangeName() != null) {
                            Name = SSBList.get(j).getChangeName();
                        }
                    }
                }
            }
        } else if (Code >= 1030500 && Code <= 1030599) {//钙反应器
            Type typeCalciumReactorClass = new TypeToken<List<CalciumReactorClass>>() {
            }.getType();
            String listCalciumReactorClassStr = sp.getString(MyApplication.getUserDeviceName() + "CalciumReactorClass", null);
            if (listCalciumReactorClassStr != null) {
                GFYQList = gson.fromJson(listCalciumReactorClassStr, typeCalciumReactorClass);
                for (int j = 0; j < GFYQList.size(); j++) {
                    if (ToolUtli.getStringTOSub(GFYQList.get(j).getFacilityName(), 1).equals(ToolUtli.getStringTOSub(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name(), 1))) {
                        if (GFYQList.get(j).getChangeName() != null) {
                            Name = GFYQList.get(j).getChangeName();
                        }
                    }
                }
            }
        } else if (Code >= 1030200 && Code < 1030300) {//滴定泵
            Type typeAqariumClass = new TypeToken<List<AqariumClass>>() {
            }.getType();
            String listAqariumClassStr = sp.getString(MyApplication.getUserDeviceName() + "AqariumClass", null);
            if (listAqariumClassStr != null) {
                DDBList = gson.fromJson(listAqariumClassStr, typeAqariumClass);
                for (int j = 0; j < DDBList.size(); j++) {
                    if (ToolUtli.getStringTOSub(DDBList.get(j).getFacilityName(), 1).equals(ToolUtli.getStringTOSub(BaseUntil.SEARCH_DEVICES_LIST.get(i).getDevice_name(), 1))) {
                        if (DDBList.get(j).getChangeName() != null) {
                            Name = DDBList.get(j).getChangeName();
                        }
                    }
                }
            }
        }
        return Name;
    }


    /**
     * Shows a toast of the on or off text for the device's product range. Codes outside the five
     * ranges show nothing.
     */
    private void isState(long Code, boolean isState) {
        if (Code >= 1010101 && Code < 1020101) {
            if (isState) {
                showToastShort(getString(R.string.feeder_zlb_device_Y));
            } else {
                showToastShort(getString(R.string.feeder_zlb_device_N));
            }
        } else if (Code >= 1030400 && Code < 1030500) {
            if (isState) {
                showToastShort(getString(R.string.feeder_df_device_Y));
            } else {
                showToastShort(getString(R.string.feeder_df_device_N));
            }
        } else if (Code >= 1030300 && Code < 1030400) {
            if (isState) {
                showToastShort(getString(R.string.feeder_ssb_device_Y));
            } else {
                showToastShort(getString(R.string.feeder_ssb_device_N));
            }
        } else if (Code >= 1030200 && Code < 1030300) {
            if (isState) {
                showToastShort(getString(R.string.feeder_ddb_device_Y));
            } else {
                showToastShort(getString(R.string.feeder_ddb_device_N));
            }
        } else if (Code >= 1030500 && Code <= 1030599) {
            if (isState) {
                showToastShort(getString(R.string.feeder_gf_device_Y));
            } else {
                showToastShort(getString(R.string.feeder_gf_device_N));
            }
        }
    }

    /**
     * Runs from onResume, so each resume starts a fresh Timer. The task only posts what == 1; all
     * view work happens in handler on the main thread.
     */
    private void init_time() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // No initial delay, then every 1000 ms, so the clock text appears right away.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Hoem:
                sginOUt();
                break;
            case R.id.Image:
                LogUtils.i(TAG + "------------------>已修改的数据：" + FeederlistClass.toString());
                // The dialog opens only when at least one row is selected; otherwise a toast is
                // shown and nothing changes.
                int j = 0;
                for (int i = 0; i < FeederlistClass.size(); i++) {
                    if (FeederlistClass.get(i).isDevice_state()) {
                        j++;
                    }
                }

                if (j == 0) {
                    showToastShort("没有选中设备");
                    return;
                }

                // The dialog starts at 0 minutes. On confirm, each selected row gets the new
                // duration and a countdown starting now, with time state 1 and switch state off.
                FeederDialog dialog = new FeederDialog(FeederActivity.this, 0, new FeederDialog.SettingTimeOnClickListener() {

                    @Override
                    public void TimeToGet(int time) {//确定
                        // Leaves selection mode and sets synzButtonstate to 2, so the
                        // CompareForList call below runs the close sequence from the start with
                        // on_p reset.
                        OnClick = 0;
                        feeder_devicie_tv.setText(getString(R.string.feeder_Select_Y));
                        isMulChoice = false;
                        on_p = -1;
                        synzButtonstate = 2;
                        compareListON.clear();
                        compareListOFF.clear();

                        // Rows stay selected after this. When their countdown reaches zero,
                        // getView takes the selected-row path, which sends start commands through
                        // compareListOFF.
                        for (int i = 0; i < FeederlistClass.size(); i++) {
                            visiblecheck.put(i, 4);
                            isVIG = false;
                            Image.setVisibility(View.INVISIBLE);
                            if (FeederlistClass.get(i).isDevice_state()) {//当前被选中时
                                // The copy holds only IP, type, name and timer fields. The same
                                // copy goes into both queues, so the close and start sequences
                                // target the same devices.
                                FeederClass feederClass = new FeederClass();
                                FeederlistClass.get(i).setDevice_state(true);
                                FeederlistClass.get(i).setDevice_time_state(1);
                                FeederlistClass.get(i).setDevice_User_time(time);
                                FeederlistClass.get(i).setDevice_Record_time(str_time);
                                FeederlistClass.get(i).setDevice_switchgear(false);


                                feederClass.setDevice_state(true);
                                feederClass.setDevice_time_state(1);
                                feederClass.setDevice_User_time(time);
                                feederClass.setDevice_Record_time(str_time);
                                feederClass.setDevice_switchgear(false);
                                feederClass.setDevice_IP(FeederlistClass.get(i).getDevice_IP());
                                feederClass.setDevice_type(FeederlistClass.get(i).getDevice_type());
                                feederClass.setDevice_name(FeederlistClass.get(i).getDevice_name());
                                // Dosing pumps get a countdown but are kept out of both queues, so
                                // the selected path never sends them anything.
                                if (FeederlistClass.get(i).getDevice_type() >= 1030200 && FeederlistClass.get(i).getDevice_type() < 1030300) {
                                } else {
                                    compareListON.add(feederClass);
                                    compareListOFF.add(feederClass);
                                }
                                // The new duration is saved per device, so it is offered again the
                                // next time this screen opens.
                                setFeederRecord_Time(FeederlistClass.get(i).getDevice_type(), FeederlistClass.get(i).getDevice_name(), time);
                            }
                        }

                        // A code of 0 sends the first queued close command; each device reply
                        // after that sends the next one.
                        CompareForList(0);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void Cancel() {
                        isMulChoice = false;
                        for (int i = 0; i < FeederlistClass.size(); i++) {
                            FeederlistClass.get(i).setDevice_state(false);
                            isVIG = false;
                            visiblecheck.put(i, 4);
                            Image.setVisibility(View.INVISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }


                    @Override
                    public void InTheExecution() {
                    }
                });
                dialog.showDialogWindow();
                break;

            case R.id.feeder_devicie_tv:
                Image.setVisibility(View.VISIBLE);
                LogUtils.i("json------------------->" + OnClick);
                // Cycles the select-all state 0 → 1 → 2 → 1. Each step shows every checkbox (0 is
                // View.VISIBLE) and sets every row's selection to match.
                if (OnClick == 0) {//全选
                    OnClick = 1;
                    feeder_devicie_tv.setText(getString(R.string.feeder_Select_N));
                    for (int i = 0; i < FeederlistClass.size(); i++) {
                        FeederlistClass.get(i).setDevice_state(true);
                        visiblecheck.put(i, 0);
                    }
                } else if (OnClick == 1) {
                    OnClick = 2;
                    feeder_devicie_tv.setText(getString(R.string.feeder_Select_Y));
                    for (int i = 0; i < FeederlistClass.size(); i++) {
                        FeederlistClass.get(i).setDevice_state(false);
                        visiblecheck.put(i, 0);
                    }
                } else if (OnClick == 2) {
                    feeder_devicie_tv.setText(getString(R.string.feeder_Select_N));
                    OnClick = 1;
                    for (int i = 0; i < FeederlistClass.size(); i++) {
                        FeederlistClass.get(i).setDevice_state(true);
                        visiblecheck.put(i, 0);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.feeder_record_bt:
                // Restarts every row from now with the duration it already has. The row objects
                // themselves, not copies, are queued, so the later start sequence acts on the live
                // rows.
                compareListON.clear();
                compareListOFF.clear();
                for (int i = 0; i < FeederlistClass.size(); i++) {
                    FeederlistClass.get(i).setDevice_User_time(FeederlistClass.get(i).getDevice_User_time());
                    FeederlistClass.get(i).setDevice_Record_time(str_time + "");
                    FeederlistClass.get(i).setDevice_time_state(1);
                    FeederlistClass.get(i).setDevice_switchgear(false);
                    // As with the clock dialog, dosing pumps are left out of both queues.
                    if (FeederlistClass.get(i).getDevice_type() >= 1030200 && FeederlistClass.get(i).getDevice_type() < 1030300) {
                    } else {
                        compareListON.add(FeederlistClass.get(i));
                        compareListOFF.add(FeederlistClass.get(i));
                    }
                }
                LogUtils.i("----------R.id.feeder_record_bt----------------------------->" + FeederlistClass.toString());
                adapter.notifyDataSetChanged();
                // Same start as the clock dialog: the close sequence runs from its first entry.
                on_p = -1;
                synzButtonstate = 2;

                CompareForList(0);
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.feeder_activity;
    }


    @Override
    public void initBindingID() {
        t = (TextView) findViewById(R.id.TitleText);
        time = (TextView) findViewById(R.id.feeder_time);
        Hoem = (ImageView) findViewById(R.id.Hoem);
        Image = (ImageView) findViewById(R.id.Image);
        feederList = (ListView) findViewById(R.id.feederList);
        feeder_devicie_tv = (TextView) findViewById(R.id.feeder_devicie_tv);
        feeder_record_bt = (Button) findViewById(R.id.feeder_record_bt);
    }


    /**
     * Binds FeederlistClass to the list rows and holds the click handlers for row, long press and
     * checkbox. Because each refresh calls getView, it is also where a finished countdown sends
     * its command.
     */
    class FeederAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Shared field, reassigned on every getView call; the click handlers capture positions,
         * not holders.
         */
        private ViewHolder vh;

        public FeederAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Writes the activity's visiblecheck field. Creating a new adapter therefore resets
            // the checkbox visibility of every row.
            visiblecheck = new HashMap<Integer, Integer>();
            // 初始化CheckBox的显示状态
            if (isMulChoice) {
                for (int i = 0; i < FeederlistClass.size(); i++) {
                    visiblecheck.put(i, View.VISIBLE);
                }
            } else {
                for (int i = 0; i < FeederlistClass.size(); i++) {
                    visiblecheck.put(i, View.INVISIBLE);
                    isVIG = false;
                    Image.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getCount() {
            return FeederlistClass.size();
        }

        /**
         * 获得指定位置的数据展示
         *
         * @param position
         * @return
         */
        @Override
        public Object getItem(int position) {
            return FeederlistClass.get(position);
        }

        /**
         * 获得指定位置的Id
         *
         * @param position
         * @return
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 核心方法
         *
         * @param p
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getView(final int p, View convertView, ViewGroup parent) {
            // Rows are recycled; the holder kept in the tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.feeder_list_item, null);
                vh = new ViewHolder();

                vh.feeder_liner_button = (LinearLayout) convertView.findViewById(R.id.feeder_liner_button);
                vh.linea_view = (TextView) convertView.findViewById(R.id.linea_view);
                vh.item_devicie_image = (ImageView) convertView.findViewById(R.id.item_devicie_image);
                vh.item_devicie_name = (TextView) convertView.findViewById(R.id.item_devicie_name);
                vh.item_devicie_tiem = (TextView) convertView.findViewById(R.id.item_devicie_tiem);
                vh.item_devicie_tiem_ms = (TextView) convertView.findViewById(R.id.item_devicie_tiem_ms);
                vh.item_devicie_check = (CheckBox) convertView.findViewById(R.id.item_devicie_check);

                convertView.setTag(vh);//存储数据
            } else {
                vh = (ViewHolder) convertView.getTag();
            }


            vh.item_devicie_name.setText(FeederlistClass.get(p).getDevice_name());
            // Remaining time from the row's record time, the current clock and its duration, as
            // ToolUtli.CompareTime works it out. Its string must parse as both Float and Long
            // further down.
            String Times = ToolUtli.CompareTime(FeederlistClass.get(p).getDevice_Record_time(), str_time, "" + FeederlistClass.get(p).getDevice_User_time());
            vh.item_devicie_tiem.setText(getString(R.string.feeder_device_user_time) + FeederlistClass.get(p).getDevice_User_time() + getString(R.string.feeder_device_user_time_min));
            vh.item_devicie_tiem_ms.setText(getString(R.string.feeder_remaining_time) + Times + getString(R.string.feeder_remaining_time_ms));


            // Each product range has its own icon pair: grey when the remaining time is zero,
            // yellow while it is counting.
            if (FeederlistClass.get(p).getDevice_type() >= 1010101 && FeederlistClass.get(p).getDevice_type() < 1020101) {//zlb
                if (Float.valueOf(Times) == 0) {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homegray2));
                } else {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow2));//可以+打开
                }
            } else if (FeederlistClass.get(p).getDevice_type() >= 1030101 && FeederlistClass.get(p).getDevice_type() < 1030200) {//zlb
                if (Float.valueOf(Times) == 0) {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homegray2));
                } else {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow2));//可以+打开
                }
            } else if (FeederlistClass.get(p).getDevice_type() >= 1030400 && FeederlistClass.get(p).getDevice_type() < 1030500) {
                if (Float.valueOf(Times) == 0) {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homegray3));
                } else {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow3));//可以+打开
                }
            } else if (FeederlistClass.get(p).getDevice_type() >= 1030300 && FeederlistClass.get(p).getDevice_type() < 1030400) {
                if (Float.valueOf(Times) == 0) {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homegray4));
                } else {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow4));//可以+打开
                }
            } else if (FeederlistClass.get(p).getDevice_type() >= 1030200 && FeederlistClass.get(p).getDevice_type() < 1030300) {
                if (Float.valueOf(Times) == 0) {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homegray5));
                } else {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow5));//可以+打开
                }
            } else if (FeederlistClass.get(p).getDevice_type() >= 1030500 && FeederlistClass.get(p).getDevice_type() <= 1030599) {
                if (Float.valueOf(Times) == 0) {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homegray9));
                } else {
                    vh.item_devicie_image.setImageDrawable(context.getResources().getDrawable(R.drawable.homeyellow9));//可以+打开
                }
            }

            if (Float.valueOf(Times) != 0) {
                vh.item_devicie_name.setTextColor(getResources().getColor(R.color.C_EEC87C));
                vh.item_devicie_tiem.setTextColor(getResources().getColor(R.color.C_A4A4AE));
                vh.item_devicie_tiem_ms.setTextColor(getResources().getColor(R.color.C_ECECF2));
            } else {
                vh.item_devicie_name.setTextColor(getResources().getColor(R.color.C_A7A8AF));
                vh.item_devicie_tiem.setTextColor(getResources().getColor(R.color.C_5D5D68));
                vh.item_devicie_tiem_ms.setTextColor(getResources().getColor(R.color.C_A7A8AF));
            }

            LogUtils.i(TAG + "-->用户手动设置时间=" + Long.valueOf(FeederlistClass.get(p).getDevice_User_time()) + "-->jis_time=" + Long.valueOf(Times) + "-->开关机状态=" + FeederlistClass.get(p).isDevice_switchgear() + "-->是否设置过时间=" + FeederlistClass.get(p).getDevice_time_state() + "-->当前是否是同步控制=" + FeederlistClass.get(p).isDevice_state());
            // Fires once when a countdown ends. The row must be counting (time state 1) with
            // switch state off; setting time state 2 stops later refreshes from firing it again.
            // An unselected row gets its start command directly.
            if (Long.valueOf(Times) == 0 && !FeederlistClass.get(p).isDevice_switchgear() && FeederlistClass.get(p).getDevice_time_state() == 1 && FeederlistClass.get(p).isDevice_state() == false) {//打开
                LogUtils.i(TAG + "-----sendStartCmd------>可以执行l");
                // synzButtonstate is moved to 2 unless a start sequence (1) or the exit sync (3)
                // is running, so such a sequence is not interrupted.
                if (synzButtonstate != 1 && synzButtonstate != 3) {
                    synzButtonstate = 2;
                }
                FeederlistClass.get(p).setDevice_time_state(2);
                sendStartCmd(FeederlistClass.get(p), true);
            } else if (Long.valueOf(Times) == 0 && !FeederlistClass.get(p).isDevice_switchgear() && FeederlistClass.get(p).getDevice_time_state() == 1 && FeederlistClass.get(p).isDevice_state() && (synzButtonstate == 0 || synzButtonstate == 2)) {//关闭
                synzButtonstate = 1;
                FeederlistClass.get(p).setDevice_time_state(2);
                CompareForList(FeederlistClass.get(p).getDevice_type());
            }

            // visiblecheck must have an entry for every position, or unboxing the missing value
            // throws here.
            vh.item_devicie_check.setVisibility(visiblecheck.get(p));
            vh.item_devicie_check.setChecked(FeederlistClass.get(p).isDevice_state());


            // Highlight needs selection, selection mode and isVIG all at once; any other state
            // gets the dark background.
            if (FeederlistClass.get(p).isDevice_state() && isMulChoice && isVIG) {
                vh.linea_view.setBackgroundResource(R.color.withe);
            } else {
                vh.linea_view.setBackgroundResource(R.color.C_0F101B);
            }

            vh.feeder_liner_button.setOnLongClickListener(new Onlongclick(p));
            vh.feeder_liner_button.setOnClickListener(new OnItemclick(p));


            // Toggles this row, then adds one for each selected row and subtracts one for each
            // other row. The total equals the row count only when all are selected: with 3 rows
            // and 2 selected the total is 2 − 1 = 1, so the label offers select-all.
            vh.item_devicie_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FeederlistClass.get(p).isDevice_state()) {
                        FeederlistClass.get(p).setDevice_state(false);
                    } else {
                        FeederlistClass.get(p).setDevice_state(true);
                    }

                    int j = 0;
                    for (int i = 0; i < FeederlistClass.size(); i++) {
                        if (FeederlistClass.get(i).isDevice_state()) {
                            j++;
                        } else {
                            j--;
                        }
                    }
                    if (j == FeederlistClass.size()) {
                        feeder_devicie_tv.setText(getResources().getString(R.string.feeder_Select_N));
                        OnClick = 1;
                    } else {
                        feeder_devicie_tv.setText(getResources().getString(R.string.feeder_Select_Y));
                        OnClick = 2;
                    }
                    LogUtils.i(TAG + "适配器中的多选按钮状态,是否同步：" + FeederlistClass.get(p).isDevice_state());
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * The long press toggles selection mode: checkboxes and the clock icon are shown when
         * entering and hidden when leaving.
         */
        class Onlongclick implements View.OnLongClickListener {
            int p = 0;

            Onlongclick(int p) {
                this.p = p;
            }

            @Override
            public boolean onLongClick(View v) {
                LogUtils.i("json------长按的结果-------->" + OnClick);


                // Same all-selected count as the checkbox handler, to set the select-all label
                // before the mode changes.
                int j = 0;
                for (int i = 0; i < FeederlistClass.size(); i++) {
                    if (FeederlistClass.get(i).isDevice_state()) {
                        j++;
                    } else {
                        j--;
                    }
                }
                if (j == FeederlistClass.size()) {
                    OnClick = 1;
                    feeder_devicie_tv.setText(getString(R.string.feeder_Select_N));
                } else {
                    OnClick = 2;
                    feeder_devicie_tv.setText(getString(R.string.feeder_Select_Y));
                }

                // Leaving through the isVIG branch always sets the label to select-all (state 2),
                // whatever the count above decided.
                if (isVIG == false) {
                    isVIG = true;
                    Image.setVisibility(View.VISIBLE);
                } else {
                    isVIG = false;
                    Image.setVisibility(View.INVISIBLE);
                    LogUtils.i("json------------------>" + OnClick);
                    OnClick = 2;
                    feeder_devicie_tv.setText(getString(R.string.feeder_Select_Y));
                }

                if (isMulChoice) {
                    isMulChoice = false;
                    for (int i = 0; i < FeederlistClass.size(); i++) {
                        visiblecheck.put(i, View.INVISIBLE);
                        isVIG = false;
                        Image.setVisibility(View.INVISIBLE);
                    }
                } else {
                    isMulChoice = true;
                    for (int i = 0; i < FeederlistClass.size(); i++) {
                        visiblecheck.put(i, View.VISIBLE);
                    }
                }
                notifyDataSetChanged();//重新加载适配器
                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                return true;
            }
        }

        /**
         * ListView 点击事件
         */
        class OnItemclick implements View.OnClickListener {
            int p = 0;

            OnItemclick(int p) {
                this.p = p;
            }

            @Override
            public void onClick(View v) {
                // In selection mode a tap only toggles this row. Otherwise selection mode is left
                // and the duration dialog opens, seeded with the row's current minutes.
                if (isMulChoice && isVIG) {
                    if (FeederlistClass.get(p).isDevice_state()) {
                        FeederlistClass.get(p).setDevice_state(false);
                    } else {
                        FeederlistClass.get(p).setDevice_state(true);
                    }
                    notifyDataSetChanged();
                } else {
                    isMulChoice = false;
                    for (int i = 0; i < FeederlistClass.size(); i++) {
                        visiblecheck.put(i, View.INVISIBLE);
                        isVIG = false;
                        Image.setVisibility(View.INVISIBLE);
                    }
                    adapter.notifyDataSetChanged();//重新加载适配器
                    LogUtils.i("---------notifyDataSetChanged------------------------>执行Dialog");
                    FeederDialog dialog = new FeederDialog(FeederActivity.this, FeederlistClass.get(p).getDevice_User_time(), new FeederDialog.SettingTimeOnClickListener() {

                        @Override
                        public void TimeToGet(int time) {//确定
                            // Every matching pass writes row p, and the loop always matches at
                            // least at i == p. The row is unselected, given the new duration and a
                            // countdown from now, and marked as switched off.
                            for (int i = 0; i < FeederlistClass.size(); i++) {
                                if (FeederlistClass.get(p).getDevice_name().equals(FeederlistClass.get(i).getDevice_name())) {
                                    FeederlistClass.get(p).setDevice_state(false);
                                    FeederlistClass.get(p).setDevice_User_time(time);
                                    FeederlistClass.get(p).setDevice_Record_time(str_time);
                                    FeederlistClass.get(p).setDevice_time_state(1);
                                    FeederlistClass.get(p).setDevice_switchgear(false);
                                }
                            }

                            // Saves the duration and sends this device its close command directly,
                            // without going through the queues.
                            setFeederRecord_Time(FeederlistClass.get(p).getDevice_type(), FeederlistClass.get(p).getDevice_name(), time);
                            sendStartCmd(FeederlistClass.get(p), false);
                        }


                        @Override
                        public void Cancel() {
                            isMulChoice = false;
                            for (int i = 0; i < FeederlistClass.size(); i++) {
                                visiblecheck.put(i, View.INVISIBLE);
                                isVIG = false;
                                Image.setVisibility(View.INVISIBLE);
                            }
                            adapter.notifyDataSetChanged();//重新加载适配器
                        }


                        @Override
                        public void InTheExecution() {
                            // Cancels the running countdown: time state goes back to 0 and the
                            // record time to defaultTime while the duration is kept. The start
                            // command is then sent right away.
                            for (int i = 0; i < FeederlistClass.size(); i++) {
                                if (FeederlistClass.get(p).getDevice_name().equals(FeederlistClass.get(i).getDevice_name())) {
                                    FeederlistClass.get(p).setDevice_state(false);
                                    FeederlistClass.get(p).setDevice_User_time(FeederlistClass.get(i).getDevice_User_time());
                                    FeederlistClass.get(p).setDevice_Record_time(defaultTime);
                                    FeederlistClass.get(p).setDevice_time_state(0);
                                    FeederlistClass.get(p).setDevice_switchgear(false);
                                }
                            }
                            sendStartCmd(FeederlistClass.get(p), true);
                        }
                    });
                    // True is passed to the dialog's InTheExecution only when this row is counting
                    // down with its switch state off.
                    if (FeederlistClass.get(p).getDevice_time_state() == 1 && !FeederlistClass.get(p).isDevice_switchgear()) {
                        dialog.InTheExecution(true);
                    }
                    dialog.showDialogWindow();
                }
            }
        }

        /**
         * 声明组件
         */
        class ViewHolder {
            LinearLayout feeder_liner_button;
            TextView linea_view;//阴影

            ImageView item_devicie_image;
            CheckBox item_devicie_check;
            TextView item_devicie_name;
            TextView item_devicie_tiem;
            TextView item_devicie_tiem_ms;
        }
    }

    /**
     * Rebinds the network listener and restarts the one-second timer on every resume. onPause
     * cancels both timer objects, so at most one timer runs at a time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        BaseUntil.reciver.setmListener(FeederActivity.this);
        init_time();
        BaseUntil.CURRENT_ACTIVITY = FeederActivity.class.getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        sendTimerUtils.stopSend();
        FdHanlder.removeCallbacks(Demorun);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FdHanlder.removeCallbacks(Demorun);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void haveNetwork(int wifiCipher, String ssid) {

    }

    /**
     * Losing the network closes the screen; any sequence still in progress is abandoned.
     */
    @Override
    public void noNetwork() {
        this.finish();
    }

    //同步命令
    private int on_p = -1;

    /**
     * Moves the active sequence on by one send. It is called with 0 to start a sequence and with a
     * device's product code on each reply. Any exception is caught, reported to analytics and
     * logged.
     */
    private void CompareForList(long rusultCode) {
        try {
            // Each call counts as progress for the exit-sync watchdog in handler.
            time_count = 0;
            isSendCmd = true;
            if (synzButtonstate == 2) {//开同步
                // An empty close queue ends the sequence; during an exit sync it also closes the
                // progress dialog and finishes the screen.
                if (compareListON.size() == 0) {
                    on_p = -1;
                    LogUtils.i("----------------CompareForList-------------------------->执行个数：" + compareListON.size());
                    LogUtils.i("----------------CompareForList-------------------------->B:" + on_p);
                    if (isSync) {
                        DialogUtils.stopProgressDialog();
                        FeederActivity.this.finish();
                    }
                    return;
                }

                // on_p holds the index of the entry that answered last, and that entry is removed
                // before anything else is sent. on_p goes back to -1 only when it was 0.
                if (on_p >= 0) {
                    compareListON.remove(on_p);
                    if (on_p == 0) {
                        on_p = -1;
                    }
                    LogUtils.i("----------------CompareForList-------------------------->准备执行（on_p）：" + on_p);
                }

                // A code of 0 always sends the first entry and leaves on_p at -1, so the next
                // reply marks an entry without removing anything first.
                if (rusultCode == 0) {//开始执行
                    on_p = 0;
                    LogUtils.i("----------------CompareForList-------------------------->准备执行：" + compareListON.size());
                    sendStartCmd(compareListON.get(on_p), false);
                    on_p = -1;
                } else {
                    LogUtils.i("----------------CompareForList-------------------------->准备执行：" + compareListON.size());
                    boolean isFoe = false;
                    // On a reply, on_p becomes the index of the first entry whose type equals the
                    // reply code, and the first other entry is sent. Example: with ON list
                    // [A 1030101, B 1030401], the call with 0 sends to A. A's reply then marks A
                    // and sends to B, and B's reply removes A.
                    for (int i = 0; i < compareListON.size(); i++) {
                        if (rusultCode == compareListON.get(i).getDevice_type() && isFoe == false) {
                            if (isFoe == false) {
                                on_p = i;
                                isFoe = true;
                            }
                        } else {
                            if (isSendCmd) {
                                isSendCmd = false;
                                sendStartCmd(compareListON.get(i), false);
                            }
                        }
                    }
                }
            } else if (synzButtonstate == 1) {//关闭
                // The start sequence takes one entry from the end per call. With the queue [A, B],
                // the first call sends to B and removes it, B's reply sends to A, and A's reply
                // finds the queue empty and stops.
                on_p = -1;
                if (compareListOFF.size() == 0) {
                    on_p = -1;
                    if (isSync) {
                        DialogUtils.stopProgressDialog();
                        FeederActivity.this.finish();
                    }
                    return;
                }
                for (int i = compareListOFF.size() - 1; i >= 0; i--) {
                    if (isSendCmd) {
                        isSendCmd = false;
                        sendStartCmd(compareListOFF.get(i), true);
                        compareListOFF.remove(i);
                    }
                }
            } else if (synzButtonstate == 3) {//退出时同步
                // The empty check runs before the dosing pumps are removed below.
                if (FeederlistClass.size() == 0) {
                    on_p = -1;
                    if (isSync) {
                        DialogUtils.stopProgressDialog();
                        synzButtonstate = 0;
                        FeederActivity.this.finish();
                    }
                    return;
                }


                // Dosing pumps are dropped from the displayed rows first, so the exit sync never
                // sends to them, and those rows disappear from the list.
                for (int i = FeederlistClass.size() - 1; i >= 0; i--) {
                    if (FeederlistClass.get(i).getDevice_type() >= 1030200 && FeederlistClass.get(i).getDevice_type() < 1030300) {
                        FeederlistClass.remove(i);
                    }
                }


                // The first call sends a start to the first row without removing it. Each reply
                // then sends to the last row and removes it. With rows [A, B, C]: 0 sends A, A's
                // reply sends C, C's reply sends B, and B's reply sends A again. A's final reply
                // finds the list empty and finishes the screen.
                if (rusultCode == 0) {//第一次执行
                    on_p = 0;
                    sendStartCmd(FeederlistClass.get(on_p), true);
                } else {
                    for (int i = FeederlistClass.size() - 1; i >= 0; i--) {
                        if (FeederlistClass.get(i).getDevice_type() >= 1030200 && FeederlistClass.get(i).getDevice_type() < 1030300) {
                            FeederlistClass.remove(i);
                            break;
                        } else {
                            if (isSendCmd) {
                                isSendCmd = false;
                                sendStartCmd(FeederlistClass.get(i), true);
                                FeederlistClass.remove(i);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            LogUtils.i(TAG + "-----------报错" + e.getMessage());
        }
    }


    /**
     * Records a reply's switch state. A light-range reply matches rows whose name ends with the ID
     * after the last underscore; a name with no underscore is compared whole. Any other reply
     * updates every row with the same product code.
     */
    private void updateDate(long Code, String ID, boolean isState) {
        try {
            LogUtils.i(TAG + "--------------->" + ID);
            if (Code >= 1010101 && Code < 1020101) {
                for (int i = 0; i < FeederlistClass.size(); i++) {
                    String All_ID = FeederlistClass.get(i).getDevice_name();
                    String SubID = All_ID.substring(All_ID.lastIndexOf("_") + 1, All_ID.length());
                    if (SubID.equals(ID)) {
                        FeederlistClass.get(i).setDevice_switchgear(isState);
                    }
                }
            } else {
                for (int i = 0; i < FeederlistClass.size(); i++) {
                    if (FeederlistClass.get(i).getDevice_type() == Code) {
                        FeederlistClass.get(i).setDevice_switchgear(isState);
                    }
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            LogUtils.i(TAG + "----------------->" + e.getMessage());
        }
    }


    /**
     * Sends one device its start or close command, chosen by product range. Several ranges first
     * copy the row's IP, name and version into a shared BaseUntil object and mark it for update,
     * because the send helpers read from that object.
     */
    private void sendStartCmd(FeederClass feederClass, boolean isOFF) {//isOFF：true：开  ，  false：关闭
        long type = feederClass.getDevice_type();
        // Product codes are kept as 8-digit strings, so a 7-digit code gets a leading zero:
        // 1030401 becomes "01030401".
        if (("" + type).length() == 7) {
            BaseUntil.APPOINTTYPE = "0" + type;
        } else {
            BaseUntil.APPOINTTYPE = "" + type;
        }
        LogUtils.i("-----------sendStartCmd--------------------------->" + type);
        LogUtils.i("-----------sendStartCmd--------------------------->" + feederClass.getDevice_IP());
        // Both light ranges use the same wave commands; the code string is passed as it is,
        // without padding.
        if (type >= 1010101 && type < 1020101) {
            if (isOFF) {
                SendCalciumReactorXorByte.sendStartWave(true, feederClass.getDevice_IP(), "" + type);
            } else {
                SendCalciumReactorXorByte.sendCloseWave(feederClass.getDevice_IP(), "" + type);
            }
        } else if (Float.valueOf(type) >= 1030101 && Float.valueOf(type) < 1030200) {
            if (isOFF) {
                SendCalciumReactorXorByte.sendStartWave(true, feederClass.getDevice_IP(), "" + type);
            } else {
                SendCalciumReactorXorByte.sendCloseWave(feederClass.getDevice_IP(), "" + type);
            }
        } else if (type >= 1030400 && type < 1030500) {//蛋白质
            // The protein range and the calcium range both go through
            // SendCalciumReactorXorByte.sendONorOFFCmd; only this call adds a third argument of 2.
            BaseUntil.eggs.setAddress(feederClass.getDevice_IP());
            BaseUntil.eggs.setFacilityName(feederClass.getDevice_name());
            BaseUntil.eggs.setSoftwareVersions(feederClass.getDevice_version());
            BaseUntil.eggs.setIsUpdate(true);

            if (isOFF) {
                SendCalciumReactorXorByte.sendONorOFFCmd(1, BaseUntil.eggs.getAddress(), 2);
            } else {
                SendCalciumReactorXorByte.sendONorOFFCmd(0, BaseUntil.eggs.getAddress(), 2);
            }

        } else if (type >= 1030300 && type < 1030400) {//升深变
            BaseUntil.upWaterBen.setAddress(feederClass.getDevice_IP());
            BaseUntil.upWaterBen.setFacilityName(feederClass.getDevice_name());
            BaseUntil.upWaterBen.setSoftwareVersions(feederClass.getDevice_version());
            BaseUntil.upWaterBen.setIsUpdate(true);

            if (isOFF) {
                SendDcPumpAndEggsXorByte.sendONorOFFCmd(1, BaseUntil.upWaterBen.getAddress(), 3);
            } else {
                SendDcPumpAndEggsXorByte.sendONorOFFCmd(0, BaseUntil.upWaterBen.getAddress(), 3);
            }
        } else if (type >= 1030200 && type < 1030300) {//滴定泵
            // For dosing pumps a true argument only fills the shared state and sends nothing; only
            // false sends the forced-stop command.
            BaseUntil.aqariumClass.setAddress(feederClass.getDevice_IP());
            BaseUntil.aqariumClass.setFacilityName(feederClass.getDevice_name());
            BaseUntil.aqariumClass.setSoftwareVersions(feederClass.getDevice_version());
            BaseUntil.aqariumClass.setIsUpdate(true);
            if (("" + type).length() == 7) {
                BaseUntil.AQCodeByte = BCDDecode.HexString2Bytes("0" + type);
            } else {
                BaseUntil.AQCodeByte = BCDDecode.HexString2Bytes("" + type);
            }
            // The motor state comes from the code's last digit: 1030203 gives 3. Digits other than
            // 2, 3 and 4 leave BaseUntil.mMotorState as it was.
            String AppointType = "0" + type;
            if (Integer.valueOf((String) AppointType.subSequence(AppointType.length() - 1, AppointType.length())) == 2) {
                BaseUntil.mMotorState = 2;
            } else if (Integer.valueOf((String) AppointType.subSequence(AppointType.length() - 1, AppointType.length())) == 3) {
                BaseUntil.mMotorState = 3;
            } else if (Integer.valueOf((String) AppointType.subSequence(AppointType.length() - 1, AppointType.length())) == 4) {
                BaseUntil.mMotorState = 4;
            }

            if (!isOFF) {
                SendAquariumXorByte.sendForcedStopWorkCmd(feederClass.getDevice_IP());
            }
        } else if (type >= 1030500 && type <= 1030599) {//钙反应器
            BaseUntil.CalciumReactor.setAddress(feederClass.getDevice_IP());
            BaseUntil.CalciumReactor.setFacilityName(feederClass.getDevice_name());
            BaseUntil.CalciumReactor.setSoftwareVersions(feederClass.getDevice_version());
            BaseUntil.CalciumReactor.setIsUpdate(true);
            if (isOFF) {
                SendCalciumReactorXorByte.sendONorOFFCmd(1, BaseUntil.CalciumReactor.getAddress());
            } else {
                SendCalciumReactorXorByte.sendONorOFFCmd(0, BaseUntil.CalciumReactor.getAddress());
            }
        }
    }


    /**
     * A timeout reported by sendTimerUtils causes no action here; only the watchdog in handler
     * ends a stalled exit sync.
     */
    @Override
    public void Timeout(int Cmd) {
    }

    /**
     * The back key never finishes the screen directly; it goes through sginOUt, which may first
     * leave selection mode or run the exit sync.
     */
    @Override
    public void onBackPressed() {
        sginOUt();
    }

    /**
     * The first press in selection mode, or after select-all has been used, only leaves that mode.
     * It returns early and clears the visible checkboxes, while the selections themselves stay in
     * the rows.
     */
    private void sginOUt() {


        if ((isMulChoice && isVIG) || OnClick > 0) {
            OnClick = 0;
            feeder_devicie_tv.setText(this.getResources().getString(R.string.feeder_Select_Y));
            isMulChoice = false;
            isVIG = false;
            Image.setVisibility(View.INVISIBLE);
            for (int i = 0; i < FeederlistClass.size(); i++) {
                visiblecheck.put(i, View.INVISIBLE);
            }
            adapter.notifyDataSetChanged();
            return;
        }

        // Looks for any row whose countdown is still running, using the same remaining-time rule
        // as the list.
        boolean isSync_T = false;

        for (int i = 0; i < FeederlistClass.size(); i++) {
            if (Float.valueOf(ToolUtli.CompareTime(FeederlistClass.get(i).getDevice_Record_time(), str_time, "" + FeederlistClass.get(i).getDevice_User_time())) > 0) {
                isSync_T = true;
            }
        }


        // With no countdown running, the exit sync starts at once behind a progress dialog that
        // cannot be cancelled. It finishes the screen when the rows run out or the watchdog fires.
        if (!isSync_T) {
            DialogUtils.startProgressDialog(FeederActivity.this, getResources().getString(R.string.feeder_synchronizing_equipment));
            DialogUtils.progress.setCancelable(false);
            isSync = true;
            synzButtonstate = 3;
            CompareForList(0);
        } else {
            // With a countdown running, the user is asked first. Sure starts the same exit sync;
            // cancel, or a touch outside the dialog, keeps the screen open.
            exitdialog = new BaseDialog.Builder(this, R.layout.home_exit_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
                @Override
                public void onShowDialog(View view) {
                    TextView exit_tips = (TextView) view
                            .findViewById(R.id.tips);
                    TextView exit_message = (TextView) view
                            .findViewById(R.id.message);
                    Button exit_cancel = (Button) view
                            .findViewById(R.id.cancel);
                    Button exit_sure = (Button) view
                            .findViewById(R.id.sure);
                    exit_tips.setText(FeederActivity.this.getResources().getString(
                            R.string.feeder_Notice));
                    exit_tips.setTextColor(Color.RED);
                    exit_tips.setTextSize(18);
                    exit_message.setText(FeederActivity.this.getResources().getString(
                            R.string.feeder_Prompt_message));
                    exit_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitdialog.dismiss();
                        }
                    });
                    exit_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isSync = true;
                            DialogUtils.startProgressDialog(FeederActivity.this, getResources().getString(R.string.feeder_synchronizing_equipment));
                            DialogUtils.progress.setCancelable(false);
                            synzButtonstate = 3;
                            CompareForList(0);
                            exitdialog.dismiss();
                        }
                    });
                }
            }).create();
            exitdialog.setCanceledOnTouchOutside(true);
            exitdialog.show();
            Window dialogWindow = exitdialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setAttributes(lp);
        }
    }


}
