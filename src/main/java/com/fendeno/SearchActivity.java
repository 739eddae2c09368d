/*
 * Lets the user find devices of one kind on the local network and pick one to add, then returns
 * the pick to the calling screen through setResult with RESULT_CODE and the entry under "Items".
 * The kind comes from an intent extra as WhichDevice (0 to 7 in the item switch). It picks which
 * broadcast search command is sent, which global BaseUntil search list backs the clicked position
 * and which already-added list is checked for duplicates. Every search, whether from onResume, the
 * search button or a restored network, shows a wait dialog and arms connectHandler for a five
 * second timeout; replies arrive on the static SearchHandler, which redraws the list or handles a
 * confirmation. For kind 4 devices whose version parses to 0.3 or more and whose name gives a zero
 * key, a dialog first asks for a water total, converts it to whole millilitres and sends it to the
 * device before returning.
 */
package com.fendeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.adapter.SearchAdapter;
import com.fendeno.aquarium.LxAquariumListActivity;
import com.fendeno.aquarium.tool.SendAquariumXorByte;
import com.fendeno.dcPump.PumpListActivity;
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.entiny.UpWaterBen;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.LEDListActivity;
import com.fendeno.led.algae.AlgaeListActivity;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.otherfunction.CalciumReactorListActivity;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.smartLink.SmartLinkListActivity;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolDialog;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;
import com.fendeno.view.simpleTooltip.SimpleTooltip;
import com.fendeno.view.simpleTooltip.SimpleTooltipUtils;
import com.fendeno.wave.WAveListActivity;
import com.fendeno.wave.modle.WaveModle;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索界面，各类设备共用
 *
 */

public class SearchActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        NetworkToolsBroadCastReciver.MonitoringNetwork,
        sendTimerUtils.RequestTimeout {
    /**
     * Total in whole millilitres from the last OK press of the total dialog; it is reset to 0 on
     * each press and sent as the add command's value when nonzero.
     */
    int grossValue = 0;
    private String TAG = "SearchActivity";
    private ListView LedSearchList;
    private CustomProgressDialog progress;
    /**
     * Device kind used by every switch here; it stays -1 only until onCreate reads the extra, and
     * a missing extra gives 0, the LED kind.
     */
    private int WhichDevice = -1;
    private SearchAdapter adapter;
    /**
     * Preferences file named "name", read in onItemClick for the saved JSON lists of already-added
     * LED and wave devices.
     */
    private SharedPreferences sp;
    /**
     * Total dialog built by lxAquariumDialog; the confirmation cases of SearchHandler dismiss it,
     * so it has to exist before such a reply arrives.
     */
    Error_Popup error_Popup;
    /**
     * These are units per millilitre for the total dialog: 1 for ml, plus the two gallon factors
     * set by the unit buttons. The value is reset to 1 each time the dialog opens.
     */
    private float devicesize = 1f;// 缩小倍数
    public static int mm = 1000;

    /**
     * Unit chooser built by PopupDialog; the unit handlers look up their buttons in it and dismiss
     * it, so they depend on PopupDialog having run first.
     */
    private SimpleTooltip tooltip;// 调用popup

    /**
     * Static so code outside this activity can post replies to the current screen; each onCreate
     * replaces it through init_handler, and a message's obj must be a byte array or null because
     * the handler casts it.
     */
    public static Handler SearchHandler;
    /**
     * Device whose total is being sent; set by the total dialog's OK handler just before the add
     * command and returned by SearchHandler when the device confirms.
     */
    private Search_Device_Modle ACdate;
    /**
     * Every device returned from this screen, by any path, is sent back with this code.
     */
    public static final int RESULT_CODE = 1;// 返回的RESULT_CODE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title bar has to be removed before setContentView, since window features cannot be
        // requested after content is set.
        setContentView(R.layout.activity_search);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // Read before initView and init_handler, because the adapter built in both places is
        // created for this kind.
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        LogUtils.i("--------WhichDevice------------------------->"
                + WhichDevice);

        // initView runs first so that LedSearchList and adapter exist before the handler that uses
        // them can receive a reply.
        initView();
        init_handler();
        ToolUtli.getDialog_Main(SearchActivity.this, WhichDevice);

    }

    @SuppressLint("HandlerLeak")
    private void init_handler() {
        // Runs on the thread that created it, so list and dialog updates triggered by network
        // replies happen on the UI thread.
        SearchHandler = new Handler() {
            public void handleMessage(Message msg) {
                byte[] data = (byte[]) msg.obj;
                // Masking keeps the low byte, so a code passed as a sign-extended byte still
                // matches: a what of -120 becomes 136 and lands in the confirmation cases.
                switch (msg.what & 0xff) {
                    case 2:// 搜索设备
                        // Search reply: the code is reported to sendTimerUtils and the BaseMethods
                        // timer is stopped even when the payload is null; only a non-null payload
                        // redraws the list.
                        sendTimerUtils.receiveMessage(msg.what);
                        BaseMethods.removetimer();
                        if (data != null) {
                            try {
                                Log.e(TAG, "接受到搜索设备命令的回复" + StringUtil.byte2String(data));
                                // Dropping the pending timeout keeps connectHandler from stopping
                                // timers and the dialog again after this reply has been handled.
                                connectHandler.removeCallbacksAndMessages(null);
                                stopProgressDialog();
                                // initView always builds the adapter, so the first branch is a
                                // fallback; in both branches setLEDDate reloads the adapter's data
                                // before it is shown.
                                if (adapter == null) {
                                    adapter = new SearchAdapter(SearchActivity.this, WhichDevice);
                                    adapter.setLEDDate();
                                    LedSearchList.setAdapter(adapter);
                                } else {
                                    adapter.setLEDDate();
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // Errors while redrawing go to the analytics agent and the log
                                // instead of ending the activity.
                                MobclickAgent.reportError(SearchActivity.this, e);
                                e.printStackTrace();
                            }
                            break;
                        }
                        break;
                    // Replies to the add-total command sent from the total dialog: a non-null
                    // payload counts as success, closes the wait dialog and the total dialog, and
                    // returns ACdate without a "total" extra.
                    case 24:
                    case 72:
                    case 40:
                    case 136:// 前端测试，告诉用户是否设置成功
                        if (data != null) {
                            ToolDialog.stopProgressDialog();
                            sendTimerUtils.receiveMessage(msg.what);
                            LogUtils.i(TAG + "--json------在搜索界面显示滴定泵的数据--->"
                                    + ACdate.toString());
                            ToastUtils.showToastShort(SearchActivity.this, getResources().getString(R.string.Set_success));
                            error_Popup.dismiss();
                            Intent i_led = new Intent(SearchActivity.this, LxAquariumListActivity.class);
                            // With no chosen device the screen stays open and only the success
                            // toast is shown.
                            if (ACdate != null) {
                                i_led.putExtra("Items", ACdate);
                                SearchActivity.this.setResult(RESULT_CODE, i_led);
                                finish();
                            }
                        } else {
                            // A null payload only logs; the wait dialog from the OK handler stays
                            // open.
                            LogUtils.i(TAG + "设置失败");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * * 初始化界面上的控件
     */
    private void initView() {
        sp = getSharedPreferences("name", MODE_PRIVATE);
        // SEARCH_DEVICES_LIST is shared global state; onResume clears it before each new search.
        LogUtils.i(TAG + "SEARCH_DEVICES_LIST的个数：" + BaseUntil.SEARCH_DEVICES_LIST.size());
        // Same extra and default as in onCreate, so WhichDevice keeps the same value.
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        LedSearchList = (ListView) findViewById(R.id.LEDSearchlistView);
        Button LedSearchBT = (Button) findViewById(R.id.LEDSearchBT);
        ImageView Hoem = (ImageView) findViewById(R.id.Hoem);
        TextView TitleText = (TextView) findViewById(R.id.TitleText);
        TitleText.setText(R.string.SEARCH);// 搜索
        // Item clicks run onItemClick and both buttons run onClick in this class.
        LedSearchList.setOnItemClickListener(this);// 子条目的点击事件
        LedSearchBT.setOnClickListener(this);// 搜索的点击事件
        Hoem.setOnClickListener(this);// 返回主页
        // 显示的控件
        adapter = new SearchAdapter(SearchActivity.this, WhichDevice);
        LedSearchList.setAdapter(adapter);

    }

    public Timer mTimer;
    public TimerTask mTimerTask;

    /**
     * * 点击子条目
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // 通过条目的索引值 得到对应的设备名称name，已添加过的设备不再返回
        int whighDevice_ID = 0;
        // Every kind follows the same steps: take the clicked entry by position from that kind's
        // search list, cut its name with ToolUtli.getStringTOSub(..., 1), compare it with each
        // already-added entry cut the same way, then either return the entry and finish or show
        // the already-added toast. whighDevice_ID starts at 1 and a match sets it to 0.
        switch (WhichDevice) {
            case 0:// LED
                // With no saved JSON the list stays empty, so no LED counts as already added.
                List<LEDTarget> list_modle = new ArrayList<LEDTarget>();
                String LED_json = sp.getString(
                        MyApplication.getUserDeviceName() + "LEDTarget", null);
                if (LED_json != null) {
                    Gson gson_led = new Gson();
                    list_modle = gson_led.fromJson(
                            LED_json, new TypeToken<List<LEDTarget>>() {
                            }.getType());
                }

                // The clicked position is used directly as an index into SEARCH_DEVICES_LIST, so
                // the adapter has to show that list in the same order.
                Search_Device_Modle modle = BaseUntil.SEARCH_DEVICES_LIST.get(arg2);
                whighDevice_ID = 1;
                for (int i = 0; i < list_modle.size(); i++) {
                    String FacilityName = ToolUtli.getStringTOSub(list_modle.get(i).getFacilityName(), 1);
                    String name = ToolUtli.getStringTOSub(modle.getDevice_name(), 1);
                    // Only the cut names are compared, so two devices whose names differ only
                    // outside that part count as the same device.
                    if (FacilityName.equals(name)) {
                        whighDevice_ID = 0;
                        break;
                    }

                }
                //
                if (whighDevice_ID != 0) {
                    Intent i_led = new Intent(SearchActivity.this,
                            LEDListActivity.class);
                    i_led.putExtra("Items", modle);// 附带数据
                    SearchActivity.this.setResult(RESULT_CODE, i_led);
                    finish();
                } else {
                    ToastUtils.showToast(SearchActivity.this, getResources()
                            .getString(R.string.Already_added), 1);
                }
                break;
            case 1:// 水波  返回数据到页面上显示
                List<WaveModle> list_wave = new ArrayList<>();
                // Wave devices read their added list from preferences like LEDs, under a different
                // suffix, and parse it as WaveModle entries.
                String wave_json = sp.getString(MyApplication.getUserDeviceName() + "A200Search", null);
                if (wave_json != null) {
                    Gson gson = new Gson();
                    list_wave = gson.fromJson(wave_json, new TypeToken<List<WaveModle>>() {
                    }.getType());
                }
                Search_Device_Modle wave_modle = BaseUntil.SEARCH_DEVICES_LIST.get(arg2);
                LogUtils.i("---------SearchActivity-------------->" + wave_modle.getDevice_name());
                String name_wave;
                String waveDeviceName;
                whighDevice_ID = 1;
                for (int i = 0; i < list_wave.size(); i++) {
                    name_wave = ToolUtli.getStringTOSub(list_wave.get(i).getDeviceName(), 1);
                    waveDeviceName = ToolUtli.getStringTOSub(wave_modle.getDevice_name(), 1);

                    if (name_wave.equals(waveDeviceName)) {
                        whighDevice_ID = 0;
                        break;
                    }
                }
                if (whighDevice_ID != 0) {
                    // The entry goes back to the caller under "Items", as in every other kind.
                    Intent i_wm = new Intent(SearchActivity.this, WAveListActivity.class);
                    i_wm.putExtra("Items", wave_modle);//附加的数据传回去
                    SearchActivity.this.setResult(RESULT_CODE, i_wm);
                    finish();
                } else {
                    ToastUtils.showToast(SearchActivity.this, getResources()
                            .getString(R.string.Already_added), 1);
                }

                break;
            case 2:// 蛋白站
                // Kinds 2, 3, 5, 6 and 7 take the clicked entry from their own search list and
                // check it against an in-memory home list rather than saved preferences.
                Eggs Eggsmodle = BaseUntil.EggsSearchLists.get(arg2);// 得到点的哪一个条目就是哪一个modle
                whighDevice_ID = 1;
                for (int x = 0; x < BaseUntil.EggsHoemList.size(); x++) {
                    String FacilityName = ToolUtli.getStringTOSub(
                            BaseUntil.EggsHoemList.get(x).getFacilityName(), 1);
                    String name = ToolUtli.getStringTOSub(Eggsmodle.getFacilityName(), 1);
                    if (FacilityName.equals(name)) {
                        whighDevice_ID = 0;
                        break;
                    }
                }

                if (whighDevice_ID != 0) {
                    Intent i_led = new Intent(SearchActivity.this,
                            LEDListActivity.class);
                    i_led.putExtra("Items", Eggsmodle);// 附带数据
                    SearchActivity.this.setResult(RESULT_CODE, i_led);
                    finish();
                } else {
                    ToastUtils.showToast(SearchActivity.this, getResources()
                            .getString(R.string.Already_added), 1);
                }
                break;
            case 3:// 水泵
                // Pump entries come from DcpumpsearchLists and are checked against DcPumpHoemList.
                UpWaterBen ub = BaseUntil.DcpumpsearchLists.get(arg2);

                whighDevice_ID = 1;
                for (int x = 0; x < BaseUntil.DcPumpHoemList.size(); x++) {
                    String FacilityName = ToolUtli.getStringTOSub(
                            BaseUntil.DcPumpHoemList.get(x).getFacilityName(), 1);
                    String name = ToolUtli.getStringTOSub(ub.getFacilityName(), 1);

                    if (FacilityName.equals(name)) {
                        whighDevice_ID = 0;
                        break;
                    }
                }

                if (whighDevice_ID != 0) {
                    Intent intent_ub = new Intent(SearchActivity.this,
                            PumpListActivity.class);
                    intent_ub.putExtra("Items", ub);// 附带数据
                    SearchActivity.this.setResult(RESULT_CODE, intent_ub);
                    finish();
                } else {
                    ToastUtils.showToast(SearchActivity.this, getResources()
                            .getString(R.string.Already_added), 1);
                }
                break;
            case 4:// 滴定泵的列表
                // Kind 4 indexes SEARCH_DEVICES_LIST, as LEDs and waves do, but checks it against
                // the in-memory AQHoemList.
                Search_Device_Modle aquamodle = BaseUntil.SEARCH_DEVICES_LIST.get(arg2);// 得到点的哪一个条目就是哪一个modle
                whighDevice_ID = 1;
                for (int i = 0; i < BaseUntil.AQHoemList.size(); i++) {
                    String FacilityName = ToolUtli.getStringTOSub(
                            BaseUntil.AQHoemList.get(i).getFacilityName(), 1);
                    String name = ToolUtli.getStringTOSub(aquamodle.getDevice_name(), 1);
                    if (FacilityName.equals(name)) {
                        whighDevice_ID = 0;
                        break;
                    }
                }
                //
                if (whighDevice_ID != 0) {
                    // Set before either path below, so the device type, parsed from its hex text,
                    // is stored whether the dialog opens or the device returns at once.
                    BaseUntil.AQCodeByte = BCDDecode.HexString2Bytes(aquamodle
                            .getDevice_type());
                    String version = aquamodle.getDevice_version();
                    int marketKey = 0;
                    // A name without a comma keeps marketKey at 0.
                    if (aquamodle.getDevice_name().contains(",")) {
                        marketKey = ToolUtli.getKeyTime(aquamodle.getDevice_name(), ",");
                    }
                    LogUtils.i("当前版本" + version);
                    // The version text is parsed as a float: "0.3" or "1.2" opens the total dialog
                    // when marketKey is 0, while "0.2" or any nonzero marketKey returns the device
                    // at once with a total of "0".
                    if ((Float.valueOf(version) >= 0.3) && marketKey == 0) {
                        LogUtils.i("当前版本大于等于" + version);
                        lxAquariumDialog(aquamodle);
                    } else {
                        LogUtils.i("当前版本小于" + version);
                        Intent i_aq = new Intent(SearchActivity.this, LxAquariumListActivity.class);
                        i_aq.putExtra("Items", aquamodle);// 附带数据
                        i_aq.putExtra("total", "0");// 未完成的水总量为0
                        SearchActivity.this.setResult(RESULT_CODE, i_aq);
                        finish();
                    }
                } else {
                    ToastUtils.showToast(SearchActivity.this, getResources()
                            .getString(R.string.Already_added), 1);
                }
                break;
            case 5:// 藻类
                // Algae entries come from AlgaeSearchLists and are checked against AlgaeHoemList.
                AlgaeTarget algaemodle = BaseUntil.AlgaeSearchLists.get(arg2);// 得到点的哪一个条目就是哪一个modle
                whighDevice_ID = 1;
                for (int i = 0; i < BaseUntil.AlgaeHoemList.size(); i++) {
                    String FacilityName = ToolUtli.getStringTOSub(
                            BaseUntil.AlgaeHoemList.get(i).getFacilityName(), 1);
                    String name = ToolUtli.getStringTOSub(algaemodle.getFacilityName(), 1);
                    if (FacilityName.equals(name)) {
                        whighDevice_ID = 0;
                        break;
                    }
                }
                //
                if (whighDevice_ID != 0) {
                    Intent intent_c = new Intent(SearchActivity.this,
                            AlgaeListActivity.class);
                    intent_c.putExtra("Items", algaemodle);// 附带数据
                    SearchActivity.this.setResult(RESULT_CODE, intent_c);
                    finish();
                } else {
                    ToastUtils.showToast(SearchActivity.this, getResources()
                            .getString(R.string.Already_added), 1);
                }
                break;
            case 6:// 活力钙
                // Calcium reactor entries come from CalciumReactorSearchList and are checked
                // against CalciumReactorHoemList.
                CalciumReactorClass crc = BaseUntil.CalciumReactorSearchList.get(arg2);// 得到点的哪一个条目就是哪一个modle
                whighDevice_ID = 1;
                for (int i = 0; i < BaseUntil.CalciumReactorHoemList.size(); i++) {
                    String FacilityName = ToolUtli.getStringTOSub(
                            BaseUntil.CalciumReactorHoemList.get(i).getFacilityName(), 1);
                    String name = ToolUtli.getStringTOSub(crc.getFacilityName(), 1);
                    if (FacilityName.equals(name)) {
                        whighDevice_ID = 0;
                        break;
                    }
                }

                //
                if (whighDevice_ID != 0) {
                    Intent intent_c = new Intent(SearchActivity.this,
                            CalciumReactorListActivity.class);
                    intent_c.putExtra("Items", crc);// 附带数据
                    SearchActivity.this.setResult(RESULT_CODE, intent_c);
                    finish();
                } else {
                    ToastUtils.showToast(SearchActivity.this, getResources()
                            .getString(R.string.Already_added), 1);
                }
                break;
            case 7:// smartlink
                // SmartLink entries come from SlSearchLists and are checked against SlHoemLists.
                SmartLinkClass smartLinkClass = BaseUntil.SlSearchLists.get(arg2);// 得到点的哪一个条目就是哪一个modle
                whighDevice_ID = 1;
                for (int i = 0; i < BaseUntil.SlHoemLists.size(); i++) {
                    String FacilityName = ToolUtli.getStringTOSub(
                            BaseUntil.SlHoemLists.get(i).getFacilityName(), 1);
                    String name = ToolUtli.getStringTOSub(smartLinkClass.getFacilityName(), 1);
                    if (FacilityName.equals(name)) {
                        whighDevice_ID = 0;
                        break;
                    }
                }
                //
                if (whighDevice_ID != 0) {
                    Intent intent_c = new Intent(SearchActivity.this,
                            SmartLinkListActivity.class);
                    intent_c.putExtra("Items", smartLinkClass);// 附带数据
                    SearchActivity.this.setResult(RESULT_CODE, intent_c);
                    finish();
                } else {
                    ToastUtils.showToast(SearchActivity.this, getResources()
                            .getString(R.string.Already_added), 1);
                }
                break;
            // A kind outside 0 to 7 ignores clicks.
            default:
                break;
        }

    }

    /**
     * * 点击图片的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LEDSearchBT:// 搜索的点击事件
                // Re-arming drops any older pending timeout first, so only the latest search's
                // five seconds count.
                connectHandler.removeCallbacksAndMessages(null);
                connectHandler.sendEmptyMessageDelayed(1, 5000);
                startProgressDialog();
                // Kinds 0 and 1 share one broadcast frame and kind 4 has its own, while the other
                // kinds build theirs in SendLEDAndAlgaeXorByte. This path passes 3 as the second
                // argument where onResume passes 0, and it does not clear the lists first.
                if (WhichDevice == 0 || WhichDevice == 1) {
                    BaseMethods.sendsocketdata("EE00060000000002CC", 3, "255.255.255.255");
                } else if (WhichDevice == 4) {
                    LogUtils.i("-----------WhichDevice------------->执行滴定泵命令");
                    LogUtils.i("-----------WhichDevice------------->执行滴定泵命令" + BaseUntil.CURRENT_ACTIVITY);
                    BaseMethods.sendsocketdata("EE00060103020002CC", 3, "255.255.255.255");
                } else {
                    SendLEDAndAlgaeXorByte.sendSearchFacilitySmd("255.255.255.255", WhichDevice);
                }
                break;
            case R.id.Hoem:// 到主页
                // Leaving returns no result, so the caller gets no device.
                finish();
                break;
        }
    }

    /**
     * 开启等待dialog
     */
    private void startProgressDialog() {
        // The dialog is reused while it exists, so repeated searches do not stack dialogs; errors
        // while creating or showing it go to the analytics agent.
        try {
            if (progress == null) {
                progress = CustomProgressDialog.createDialog(this, R.layout.customprogress_text_dialog);
                // Back can close the wait dialog but touches outside cannot.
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

    /**
     * 关闭等待dialog
     */
    private void stopProgressDialog() {
        // Nulling after dismiss makes the next start build a fresh dialog, and the null check lets
        // this be called twice in a row.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    private boolean isResume;

    /**
     * 每次进这个界面的时候就去搜索设备
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        isResume = true;
        // Marks this screen as current and registers it for network and timeout callbacks, so that
        // haveNetwork, noNetwork and Timeout reach this instance.
        BaseUntil.CURRENT_ACTIVITY = SearchActivity.class.getSimpleName();
        connectHandler.removeCallbacksAndMessages(null);
        // The timeout is armed before the try, so it still closes the wait dialog if clearing or
        // sending fails below.
        connectHandler.sendEmptyMessageDelayed(1, 5000);
        BaseUntil.SEARCHACTIVITY = WhichDevice;
        LogUtils.i("--------------搜索的界面------------->WhichDevice:" + WhichDevice);
        BaseUntil.reciver.setmListener(this);
        sendTimerUtils.setmListener(this);

        try {
            // This else-if chain clears at most one list, the first non-empty one in this order;
            // SEARCH_DEVICES_LIST below is cleared in every case.
            if (BaseUntil.LEDSearchLists != null && !BaseUntil.LEDSearchLists.isEmpty()) {
                BaseUntil.LEDSearchLists.clear();
            } else if (BaseUntil.DcpumpsearchLists != null && !BaseUntil.DcpumpsearchLists.isEmpty()) {

                BaseUntil.DcpumpsearchLists.clear();
            } else if (BaseUntil.AQSearchLists != null && !BaseUntil.AQSearchLists.isEmpty()) {

                BaseUntil.AQSearchLists.clear();
            } else if (BaseUntil.AlgaeSearchLists != null && !BaseUntil.AlgaeSearchLists.isEmpty()) {

                BaseUntil.AlgaeSearchLists.clear();
            } else if (BaseUntil.EggsSearchLists != null&&!BaseUntil.EggsSearchLists.isEmpty() ){

                BaseUntil.EggsSearchLists.clear();
            } else  if (BaseUntil.CalciumReactorSearchList!=null&&
                    !BaseUntil.CalciumReactorSearchList.isEmpty()){
                LogUtils.i(TAG+ "清空集合");
                BaseUntil.CalciumReactorSearchList.clear();
            }else if (BaseUntil.SlSearchLists!=null&&
                    !BaseUntil.SlSearchLists.isEmpty()){
                LogUtils.i(TAG+ "清空集合");
                BaseUntil.SlSearchLists.clear();
            }
            BaseUntil.SEARCH_DEVICES_LIST.clear();


            startProgressDialog();
            // LEDDATATYPE is 1 for LEDs, 2 for waves and 0 for every other kind. Here kind 4 goes
            // through SendLEDAndAlgaeXorByte, unlike in the button and network paths.
            if (WhichDevice == 0) {
                BaseUntil.LEDDATATYPE = 1;
                BaseMethods.sendsocketdata("EE00060000000002CC", 0, "255.255.255.255");
            } else if (WhichDevice == 1) {
                BaseUntil.LEDDATATYPE = 2;
                BaseMethods.sendsocketdata("EE00060000000002CC", 0, "255.255.255.255");
            } else {
                BaseUntil.LEDDATATYPE = 0;
                SendLEDAndAlgaeXorByte.sendSearchFacilitySmd("255.255.255.255", WhichDevice);
            }
        } catch (Exception e) {
            // Errors while clearing or sending go to the analytics agent; the timeout armed above
            // still ends the wait.
            MobclickAgent.reportError(this, e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        isResume = true;
        // The pending timeout is dropped while paused; the next onResume starts a new search with
        // a new timeout.
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
            // Nulling releases the handler; the pending messages were removed just before, so none
            // can run after destruction.
            connectHandler = null;
        }

    }

    @Override
    public void haveNetwork(int type, String msg) {
        // Called by the network receiver registered in onResume. It repeats the search button's
        // steps with the same frames and the same second argument 3.
        startProgressDialog();
        connectHandler.removeCallbacksAndMessages(null);
        connectHandler.sendEmptyMessageDelayed(1, 5000);
        if (WhichDevice == 0 || WhichDevice == 1) {
            BaseMethods.sendsocketdata("EE00060000000002CC", 3, "255.255.255.255");
        } else if (WhichDevice == 4) {
            BaseMethods.sendsocketdata("EE00060103020002CC", 3, "255.255.255.255");
        } else {
            SendLEDAndAlgaeXorByte.sendSearchFacilitySmd("255.255.255.255", WhichDevice);
        }

    }

    @Override
    public void noNetwork() {
        // With no network no reply can come, so the wait dialog closes at once.
        stopProgressDialog();
    }

    /**
     * 网络请求超时的处理
     */
    @Override
    public void Timeout(int timeout) {
        // Called through sendTimerUtils, registered in onResume; it only closes the wait dialog
        // and leaves the list as it is.
        stopProgressDialog();
    }

    /**
     * 搜索超时后停止发送并关闭等待框
     */
    @SuppressLint("HandlerLeak")
    private Handler connectHandler = new Handler() {
        // Runs five seconds after a search starts, unless a search reply cancels it first. It
        // stops the resend timer and closes the wait dialog: BaseMethods' timer for kinds 0, 1 and
        // 4, and sendTimerUtils for the rest.
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("---------------->开始关机定时器");
            if (WhichDevice == 0 || WhichDevice == 1 || WhichDevice == 4) {
                BaseMethods.removetimer();
            } else {
                sendTimerUtils.stopSend();
            }
            stopProgressDialog();
        }
    };

    /**
     * 弹出dialog的方法
     */

    private void lxAquariumDialog(final Search_Device_Modle sdm) {
        // The text watcher and the OK and unit handlers read devicesize, so it is set before the
        // dialog is built.
        devicesize = 1f;
        error_Popup = new Error_Popup(this, R.layout.lx_aqquarium_dialog);
        error_Popup
                .setmShowListener(new BaseDialogWindow.onShowDialogListener() {
                    @Override
                    public void onShow(View view) {

                        final EditText ed_txt = (EditText) view.findViewById(R.id.duration_edit);
                        Button lad_flashAndCloud_ok = (Button) view.findViewById(R.id.lad_flashAndCloud_ok);
                        Button lad_flashAndCloud_Cancel = (Button) view.findViewById(R.id.lad_flashAndCloud_Cancel);
                        final Button duration_button = (Button) view.findViewById(R.id.duration_button);

                        // One intent is shared by OK and Cancel; each sets "Items" on it before
                        // returning it.
                        final Intent i_aq = new Intent(SearchActivity.this, LxAquariumListActivity.class);
                        //总量的输入字符
                        ed_txt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {

                                // Filtering depends on the unit: millilitres accept digits only
                                // and gallons accept digits with one dot. Each setText here fires
                                // this watcher again, which finds nothing left to change and
                                // stops.
                                String result = ed_txt.getText().toString();
                                if (devicesize == 1.0f) {
                                    if (result.equals("") || result.length() == 0) {

                                    } else {
                                        // Example: typing "12a" leaves "12", with the cursor moved
                                        // to the end.
                                        String regEx = "[^0-9]";
                                        Pattern p = Pattern.compile(regEx);
                                        Matcher m = p.matcher(result);
                                        String amount = m.replaceAll("").trim();
                                        if (!result.equals(amount)) {
                                            ed_txt.setText(amount);
                                            ed_txt.setSelection(amount.length());
                                        }
                                        // 控制范围
                                        if (amount.length() > 0 && Float.valueOf(amount) > 10000) {
                                            ed_txt.setText("9999");
                                            ed_txt.setSelection(4);
                                        }
                                    }
                                } else if (devicesize == 0.00021996887f || devicesize == 0.0002641792f) {

                                    if (result.equals("") || result.length() == 0) {


                                    } else {
                                        // With a second dot the last character is dropped, so
                                        // typing "1.2." gives "1.2"; text with no dot at all is
                                        // not filtered in gallon mode.
                                        if (ed_txt.getText().toString().indexOf(".") >= 0) {
                                            if (ed_txt.getText().toString().indexOf(".", (ed_txt.getText().toString().indexOf(".") + 1)) > 0) {
                                                ed_txt.setText(ed_txt.getText().toString().substring(0, ed_txt.getText().toString().length() - 1));
                                                ed_txt.setSelection(ed_txt.getText().toString().length());
                                            } else {
                                                LogUtils.i(TAG + "-----json--------------------------没有或者有小数点------->");
                                                // With one dot, other characters are stripped:
                                                // "0.2x" becomes "0.2".
                                                String regEx = "[^0-9.]";
                                                Pattern p = Pattern.compile(regEx);
                                                Matcher m = p.matcher(result);
                                                String amount = m.replaceAll("").trim();
                                                if (!result.equals(amount)) {
                                                    ed_txt.setText(amount);
                                                    ed_txt.setSelection(amount.length());
                                                }
                                            }
                                        } else {
                                            LogUtils.i(TAG + "-----json--------------------------------->小数点的个数" + ed_txt.getText().toString().indexOf("."));
                                        }


                                    }

                                }


                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });


                        // 确定按钮
                        lad_flashAndCloud_ok
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The result either warns, refuses the range or returns
                                        // the device, and grossValue is cleared first so a failed
                                        // press leaves 0.
                                        String et = ed_txt.getText().toString().trim();
                                        grossValue = 0;
                                        if (et.length() == 0 || et.equals("")) {
                                            ToastUtils.showToastShortTest(getApplicationContext(),
                                                    getString(R.string.total_amount_of_water_no_null));
                                        } else {
                                            Float gross;
                                            try {
                                                // Dividing by devicesize gives millilitres: 2.0 UK
                                                // gallons is 2.0 / 0.00021996887, about 9092.2, and
                                                // 1 US gallon is 1 / 0.0002641792, about 3785.3.
                                                // Text Float cannot parse, such as ".", shows the
                                                // empty-input toast.
                                                gross = Float.valueOf(et) / devicesize;
                                            } catch (NumberFormatException e) {
                                                ToastUtils.showToastShortTest(getApplicationContext(),
                                                        getString(R.string.total_amount_of_water_no_null));
                                                return;
                                            }
                                            // Math.rint rounds to the nearest whole number, with
                                            // halves going to the even one, so 9092.2 becomes 9092
                                            // and 2.5 would become 2.
                                            grossValue = (int) Math.rint(gross);
                                            // The limit is checked after conversion, so it is
                                            // 9999 ml in every unit, about 2.1995 UK or 2.6415 US
                                            // gallons: the command carries four BCD digits.
                                            if (grossValue > 9999) {
                                                // The range toast names the unit the user typed in,
                                                // chosen by the current devicesize.
                                                if (devicesize == 0.00021996887f) {
                                                    ToastUtils.showToast(getApplicationContext(), getString(R.string.input_value_range_max) + getString(R.string.input_value_range_yjl), 2000);
                                                } else if (devicesize == 0.0002641792f) {
                                                    ToastUtils.showToast(getApplicationContext(), getString(R.string.input_value_range_max) + getString(R.string.input_value_range_mjl), 2000);
                                                } else {
                                                    ToastUtils.showToast(getApplicationContext(), getString(R.string.input_value_range_max) + getString(R.string.input_value_range_ml), 2000);
                                                }
                                            } else {

                                                // Stored for SearchHandler, which returns it when
                                                // the device confirms the total.
                                                ACdate = sdm;
                                                //总量为0时不需要发添加原液命令
                                                if (grossValue != 0) {
                                                    //发添加原液命令 成功后进主页
                                                    ToolDialog.startProgressDialog(SearchActivity.this);
                                                    // Sent to the chosen device's address with the total
                                                    // as decimal text; the confirmation cases in
                                                    // SearchHandler then dismiss this dialog and finish.
                                                    SendAquariumXorByte.sendAddTotalPotionCmd(ACdate.getDevice_IP(), grossValue + "", 5);
                                                } else {
                                                    // A total of 0 sends nothing and returns without a
                                                    // "total" extra, unlike the Cancel path.
                                                    i_aq.putExtra("Items", ACdate);// 附带数据
                                                    SearchActivity.this.setResult(RESULT_CODE, i_aq);
                                                    finish();
                                                }

                                            }
                                        }


                                    }
                                });

                        duration_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // PopupDialog assigns tooltip, so the button lookups below have to
                                // come after it.
                                PopupDialog(v, Gravity.BOTTOM, R.layout.lx_aqquarium_company_dialog);
                                tooltip.findViewById(R.id.LBt).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ed_txt.setHint(getString(R.string.input_value_range_ml));
                                        float ml = 0;
                                        // The current text is converted to millilitres with the
                                        // old devicesize first; devicesize changes only
                                        // afterwards, or the old unit would be lost.
                                        if (!ed_txt.getText().toString().trim().equals("")) {
                                            ml = Float.valueOf(ed_txt.getText().toString().trim()) / devicesize;
                                        } else {
                                            ed_txt.setHint(getString(R.string.input_value_range_ml));
                                            ml = 0;
                                        }
                                        devicesize = 1.0f;
                                        if (!ed_txt.getText().toString().trim().equals("")) {
                                            // Millilitres show with no decimals: "0.2200" UK
                                            // gallons is 0.22 / 0.00021996887, about 1000.1, and
                                            // shows as "1000".
                                            String sss = String.format("%.0f", ml * devicesize);
                                            if (sss.contains(",")) {
                                                sss = sss.replaceAll(",", ".");
                                            }
                                            ed_txt.setText(sss);
                                        }
                                        duration_button.setText(getString(R.string.vsize4));
                                        tooltip.dismiss();
                                    }
                                });
                                tooltip.findViewById(R.id.UKBt).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        ed_txt.setHint(getString(R.string.input_value_range_yjl));
                                        float ml = 0;
                                        if (!ed_txt.getText().toString().trim().equals("")) {
                                            ml = Float.valueOf(ed_txt.getText().toString().trim()) / devicesize;
                                        } else {
                                            ed_txt.setHint(getString(R.string.input_value_range_yjl));
                                            ml = 0;
                                        }
                                        devicesize = 0.00021996887f;// 毫升换算为英制加仑
                                        if (!ed_txt.getText().toString().trim().equals("")) {
                                            // Four decimals: 1000 ml shows as "0.2200" UK gallons.
                                            // String.format follows the default locale, which may
                                            // give "0,2200", so the comma is swapped for the dot
                                            // that the filters and Float.valueOf accept.
                                            String sss = String.format("%.4f", ml * devicesize);
                                            if (sss.contains(",")) {
                                                sss = sss.replaceAll(",", ".");
                                            }
                                            ed_txt.setText(sss);
                                        }
                                        duration_button.setText(getString(R.string.UK));
                                        tooltip.dismiss();
                                    }
                                });
                                tooltip.findViewById(R.id.USBt).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        ed_txt.setHint(getString(R.string.input_value_range_mjl));
                                        float ml = 0;
                                        if (!ed_txt.getText().toString().trim().equals("")) {
                                            ml = Float.valueOf(ed_txt.getText().toString().trim()) / devicesize;
                                        } else {
                                            ed_txt.setHint(getString(R.string.input_value_range_mjl));
                                            ml = 0;
                                        }
                                        devicesize = 0.0002641792f;// 毫升换算为美制加仑
                                        if (!ed_txt.getText().toString().trim().equals("")) {

                                            // Same rule as the UK button: 1000 ml becomes
                                            // 0.2641792 and shows as "0.2642" US gallons.
                                            String sss = String.format("%.4f", ml * devicesize);
                                            if (sss.contains(",")) {
                                                sss = sss.replaceAll(",", ".");
                                            }
                                            ed_txt.setText(sss);
                                        }
                                        duration_button.setText(getString(R.string.US));
                                        tooltip.dismiss();
                                    }
                                });
                            }
                        });


                        // 取消
                        lad_flashAndCloud_Cancel
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel still returns the device, with a total of "0",
                                        // and sends no command.
                                        i_aq.putExtra("Items", sdm);// 附带数据
                                        i_aq.putExtra("total", "0");// 未完成的水总量为0
                                        SearchActivity.this.setResult(RESULT_CODE, i_aq);
                                        finish();
                                    }
                                });
                    }
                });
        // The show listener was set above, so onShow wires up the views when this displays the
        // dialog.
        error_Popup.showDialogWindow();
    }

    private void PopupDialog(View showanchor, int gravity, int layout) {
        // Builds a modal tooltip from the given layout, anchored to the given view; touches inside
        // do not close it, so the unit handlers dismiss it themselves. Each call replaces the
        // tooltip field.
        SimpleTooltip.Builder builder = new SimpleTooltip.Builder(this).anchorView(showanchor)
                .gravity(gravity)
                .dismissOnInsideTouch(false)
                .modal(true)
                .animationDuration(2000).animationPadding(SimpleTooltipUtils.pxFromDp(50))
                .contentView(layout);
        tooltip = builder.build();
        tooltip.show();
    }


}
