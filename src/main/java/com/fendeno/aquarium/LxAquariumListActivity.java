/*
 * Shows the user's aquarium devices (titled as titration pumps) from the shared list
 * BaseUntil.AQHoemList, which is saved as JSON in SharedPreferences under the user device name
 * plus "AqariumClass" and, for the all-device account, merged with the "ddb_data" field of the
 * cloud _User record. Work reaches the screen through the static handler LxAQListHandler:
 * readLocalData posts 87 to end a pull-to-refresh, a one-second timer started in onResume posts 89
 * to age each item, and discovery replies arrive as 2 to mark matching items reachable. onResume
 * also broadcasts a discovery packet over UDP. Tapping a reachable item builds its data from a
 * fixed byte frame and opens LxAQMainActivity. Results from the search and color screens come back
 * through onActivityResult, which updates the list and writes it to the cloud.
 */
package com.fendeno.aquarium;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.SearchActivity;
import com.fendeno.aquarium.adapter.AQListAdapter;
import com.fendeno.aquarium.biz.AquariumHandlerData;
import com.fendeno.aquarium.biz.Aquarium_processingData;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.entiny.LEDINTData;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.ItemTouchMoveListener;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.NewItemTouchHelper;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The API 16 target covers the View.setBackground call in initView, which first appeared at that
 * level.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LxAquariumListActivity extends Activity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {
    private static String TAG = "LxAquariumListActivity";
    /**
     * RecyclerView that gets its layout manager, adapter and optional drag helper the first time
     * adapterNotifyDataSetChanged runs.
     */
    private RecyclerView HoemAqListview;
    /**
     * Public so other screens can start this one for a result with a known code. The two private
     * codes below tell apart the color and search results in onActivityResult.
     */
    public static final int LISTREQUEST_CODE = 2;//其他活动到此界面参数
    private static final int COLORREQUEST_CODE = 1, SEARCHREQUEST_CODE = 3;//从该活动跳到其他界面的参数
    /**
     * Device kind read from the launching intent, 0 when absent, and passed on to the adapter, the
     * search screen, the list dialog and the cloud serializer.
     */
    private int WhichDevice;
    private AQListAdapter AQListAdapter;
    /**
     * Stores the row index in position and opens the color screen. onActivityResult later puts the
     * returned item back at that same index.
     */
    private AQListAdapter.onEditButtonClickListener editButtonClickListener;
    /**
     * Index of the row whose edit button was pressed last. It is read only when the color result
     * arrives.
     */
    private int position;
    /**
     * Static and public, so code outside this class can post device replies to it. Each onCreate
     * replaces it with a handler bound to the thread that created it, the main thread.
     */
    public static Handler LxAQListHandler;
    /**
     * Set true in onResume and false in onPause.
     */
    private boolean isResume;
    /**
     * Preferences file "name" that holds the saved list. The editor below is reused for every
     * commit.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private Timer sendtimer;
    private TimerTask sendtask;
    /**
     * Stays -1 until a row has been opened. The handler's case for types 1 and 16 stops early
     * while it is still negative.
     */
    private int pos = -1;
    private String posname = "";
    /**
     * Pull-to-refresh container. Refresh runs readLocalData, and the handler's case 87 ends the
     * spinner.
     */
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list);
        LanguageUtil.isLanguageChanged(LxAquariumListActivity.this, WelcomFendenoMainActivity.class);
        // Read before initHandler and initView because both use WhichDevice when they build the
        // adapter.
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        // The handler must exist before initView, because readLocalData in initView posts 87 to
        // it.
        initHandler();
        initView();
        ToolUtli.getDialog_List(LxAquariumListActivity.this, WhichDevice);
    }

    ;

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Every message is switched on the low byte of msg.what only. For example, what = 0x0102
        // gives 0x0102 & 0xff = 2, so it is handled as a discovery reply.
        LxAQListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUtils.i(TAG + "json+LxAquariumListActivity-------------------有数据进来");
                // msg.obj is cast to a byte array whatever the type. Only cases 1, 16 and 2 test
                // it, and 87, 88 and 89 are posted without a payload.
                byte[] databyte = (byte[]) msg.obj;
                int sendsatr_type = msg.what;
                switch (sendsatr_type & 0xff) {
                    // Reply to a read of the pump parameters. sendTimerUtils receives the full
                    // msg.what, not the masked value.
                    case 1:
                    case 16:
                        if (databyte != null) {
                            try {
                                sendTimerUtils.receiveMessage(msg.what);
                                Log.e(TAG, "接收到读取滴定泵的参数回复");
                                LogUtils.i(TAG + "json+LxAquariumListActivity-------------------------------读取滴定泵的参数回复");
                                if (pos < 0) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MobclickAgent.reportError(LxAquariumListActivity.this, e);
                                LogUtils.i(TAG + "-json-----异常----------->" + e.getMessage());
                            }
                        }
                        break;
                    // Posted by readLocalData when loading ends, on every branch of its outer
                    // check. It stops the spinner and redraws.
                    case 87://下拉刷新完成
                        mRefreshLayout.finishRefresh();
                        adapterNotifyDataSetChanged();
                        break;
                    // Reloads the list from preferences and, where enabled, from the cloud.
                    case 88://重新读取本地数据
                        readLocalData();
                        break;
                    // Timer tick, posted about once a second while the screen is resumed. It ages
                    // each item's count so an item that discovery has not seen again goes back to
                    // not reachable.
                    case 89:
                        for (int i = 0; i < BaseUntil.AQHoemList.size(); i++) {
                            AqariumClass aqariumClass = BaseUntil.AQHoemList.get(i);
                            long count = aqariumClass.getCount();
                            // Only counts of -1 or more are lowered. An item set to 40 by a
                            // discovery reply reaches 0 after 40 ticks, about 40 seconds. It is
                            // then marked not updatable and set to -1, the next tick takes it to
                            // -2, and it stays there.
                            if(count >= -1) {
                                count -= 1;
                                LogUtils.i(TAG + "一直在减名称=" + aqariumClass.getFacilityName() + "次数=" + aqariumClass.getCount());
                            }
                            aqariumClass.setCount(count);
                            if (aqariumClass.getCount() == 0) {
                                aqariumClass.setIsUpdate(false);
                                aqariumClass.setCount(-1);
                                LogUtils.i(TAG + "一直在减名称-------------->停止重新发送");
                                if (AQListAdapter != null) {
                                    adapterNotifyDataSetChanged();
                                }
                            }
                        }
                        break;

                    // Discovery reply. It returns early when either the found-device list or the
                    // saved list is null or empty, so in that case the found list is not cleared.
                    case 2:
                        if (databyte != null) {
                            if (BaseUntil.SEARCH_DEVICES_LIST == null) return;
                            if (BaseUntil.SEARCH_DEVICES_LIST.size() == 0) return;
                            if (BaseUntil.AQHoemList == null) return;
                            if (BaseUntil.AQHoemList.size() == 0) return;
                            List<Search_Device_Modle> SEARCH_DEVICES_LIST = BaseUntil.SEARCH_DEVICES_LIST;
                            if (BaseUntil.AQHoemList != null && !BaseUntil.AQHoemList.isEmpty() && !SEARCH_DEVICES_LIST.isEmpty()) {
                                LogUtils.i(TAG + "----0x02------------------------------>开始执行");
                                // Matches each discovered device against each saved item. Both
                                // names are reduced to a key "part0_part1": with a comma, the
                                // first comma field plus field 1 of the field at index getKeyTime;
                                // without one, fields 0 and 1 of the whole name, both from
                                // ToolUtli.getStringTOSub.
                                for (int j = 0; j < SEARCH_DEVICES_LIST.size(); j++) {
                                    Search_Device_Modle search_device_modle = SEARCH_DEVICES_LIST.get(j);
                                    for (int l = 0; l < BaseUntil.AQHoemList.size(); l++) {
                                        AqariumClass hoemitem = BaseUntil.AQHoemList.get(l);
                                        String deviceNumber = "";
                                        if (search_device_modle.getDevice_name().contains(",")) {
                                            int KeyTime = ToolUtli.getKeyTime(search_device_modle.getDevice_name(), ",");
                                            deviceNumber = search_device_modle.getDevice_name().split(",")[0] + "_" + ToolUtli.getStringTOSub(search_device_modle.getDevice_name().split(",")[KeyTime], 1);
                                        } else {
                                            deviceNumber = ToolUtli.getStringTOSub(search_device_modle.getDevice_name(), 0) + "_" + ToolUtli.getStringTOSub(search_device_modle.getDevice_name(), 1);
                                        }

                                        String nameNum = "";
                                        if (hoemitem.getFacilityName().contains(",")) {
                                            int KeyTime = ToolUtli.getKeyTime(hoemitem.getFacilityName(), ",");
                                            nameNum = hoemitem.getFacilityName().split(",")[0] + "_" + ToolUtli.getStringTOSub(hoemitem.getFacilityName().split(",")[KeyTime], 1);
                                        } else {
                                            nameNum = ToolUtli.getStringTOSub(hoemitem.getFacilityName(), 0) + "_" + ToolUtli.getStringTOSub(hoemitem.getFacilityName(), 1);
                                        }
                                        // Only field 1 of the two keys is compared, so a device
                                        // whose field 0 differs still matches.
                                        if (ToolUtli.getStringTOSub(deviceNumber, 1).equals(ToolUtli.getStringTOSub(nameNum, 1))) {
                                            // On a match the saved item takes the device's live
                                            // name, type, IP, version and Wi-Fi state. Count 40
                                            // gives it about 40 timer ticks of being clickable.
                                            hoemitem.setProductCode(BCDDecode.HexString2Bytes(search_device_modle.getDevice_type()));
                                            LogUtils.i("------------更换的名称---------1------->" + hoemitem.getFacilityName());
                                            hoemitem.setFacilityName(search_device_modle.getDevice_name());
                                            LogUtils.i("------------更换的名称---------2------->" + hoemitem.getFacilityName());
                                            hoemitem.setChanpingCode(search_device_modle.getDevice_type());
                                            hoemitem.setAddress(search_device_modle.getDevice_IP());
                                            hoemitem.setSoftwareVersions(search_device_modle.getDevice_version());
                                            hoemitem.setFacilityWifiState(search_device_modle.getDevice_status());
                                            hoemitem.setCount(40);
                                            hoemitem.setIsUpdate(true);
                                            Gson gson = null;
                                            ArrayList<AqariumClass> dataList = null;
                                            // Reads the stored copy to decide whether the saved
                                            // JSON must be rewritten for this device.
                                            String json = sp.getString(MyApplication.getUserDeviceName() + "AqariumClass", null);
                                            if (json != null) {
                                                gson = new Gson();
                                                dataList = gson.fromJson(json, new TypeToken<List<AqariumClass>>() {
                                                }.getType());
                                            }
                                            // gson is non-null inside this loop, because dataList
                                            // is only filled after gson is created.
                                            for (int i = 0; dataList != null && i < dataList.size(); i++) {
                                                AqariumClass aqariumClass = dataList.get(i);
                                                // Here the key's second part is the text after the
                                                // first "_" in the chosen comma field, not the
                                                // getStringTOSub field used above.
                                                String deviceNumberA = "";
                                                if (search_device_modle.getDevice_name().contains(",")) {
                                                    int KeyTime = ToolUtli.getKeyTime(search_device_modle.getDevice_name(), ",");
                                                    deviceNumberA = search_device_modle.getDevice_name().split(",")[0] + "_" + search_device_modle.getDevice_name().split(",")[KeyTime].split("_")[1];
                                                } else {
                                                    deviceNumberA = search_device_modle.getDevice_name();
                                                }
                                                String deviceNumberB = "";
                                                if (aqariumClass.getFacilityName().contains(",")) {
                                                    int KeyTime = ToolUtli.getKeyTime(aqariumClass.getFacilityName(), ",");
                                                    deviceNumberB = aqariumClass.getFacilityName().split(",")[0] + "_" + aqariumClass.getFacilityName().split(",")[KeyTime].split("_")[1];
                                                } else {
                                                    deviceNumberB = aqariumClass.getFacilityName();
                                                }
                                                // The stored list is rewritten with the updated
                                                // in-memory list when a stored item has the same
                                                // field 1 as the live device name but a different
                                                // field 0 from the live device's key.
                                                if (ToolUtli.getStringTOSub(deviceNumberB, 1).equals(ToolUtli.getStringTOSub(search_device_modle.getDevice_name(), 1)) && !ToolUtli.getStringTOSub(deviceNumberB, 0).equals(ToolUtli.getStringTOSub(deviceNumberA, 0))) {
                                                    String json1 = gson.toJson(BaseUntil.AQHoemList);
                                                    LogUtils.i(TAG + "重新保存对象数据-----------------" + "保存了json数据");
                                                    ed.putString(MyApplication.getUserDeviceName() + "AqariumClass", json1);
                                                    ed.commit();
                                                }
                                            }
                                        }
                                    }
                                }

                                // Clearing the found devices after matching keeps the next reply
                                // from matching the same results again.
                                SEARCH_DEVICES_LIST.clear();
                            }
                            if (AQListAdapter != null) {
                                adapterNotifyDataSetChanged();
                            }
                        }
                        break;
                }
            }

            ;
        };
    }

    private void initView() {
        // Row edit buttons open the color screen with the item and its index. COLORREQUEST_CODE
        // routes the answer back to onActivityResult.
        editButtonClickListener = new AQListAdapter.onEditButtonClickListener() {
            @Override
            public void EditButtonClick(AqariumClass hoemModelItem, int position) {
                LxAquariumListActivity.this.position = position;
                Intent ClickIntent = new Intent(LxAquariumListActivity.this, ColorWheelActivity.class);
                ClickIntent.putExtra("activity", TAG);
                ClickIntent.putExtra("Items", hoemModelItem);
                ClickIntent.putExtra("position", position);
                startActivityForResult(ClickIntent, COLORREQUEST_CODE);
            }
        };
        ImageView ImgSearch = findViewById(R.id.Image);
        ImageView Hoem = findViewById(R.id.Hoem);
        ImgSearch.setOnClickListener(this);
        Hoem.setOnClickListener(this);
        TextView title = findViewById(R.id.TitleText);
        title.setText(R.string.TitrationPump);
        HoemAqListview = findViewById(R.id.hoemListView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        HoemAqListview.setBackground(getResources().getDrawable(R.drawable.ddb_listbackground));
        // The preferences must be open before readLocalData below, which reads them at once.
        sp = getSharedPreferences("name", Context.MODE_PRIVATE);
        ed = sp.edit();
        // Creates the adapter if BaseUntil.RecycleViewTouchState allows it. The item-click setup
        // further down needs AQListAdapter to exist, so it requires that flag to be true at this
        // point.
        adapterNotifyDataSetChanged();
        // Loads the saved list. Loading resets every item to not reachable, so rows cannot be
        // opened until a discovery reply arrives.
        readLocalData();
        // Pull-to-refresh is enabled under the same condition that gates the cloud fetch in
        // readLocalData.
        if (BaseUntil.All_DEVICE && MyApplication.getFirstpws()) {
            mRefreshLayout.setEnableRefresh(true);
        } else {
            mRefreshLayout.setEnableRefresh(false);
        }
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                readLocalData();
            }
        });
        // The click handler indexes BaseUntil.AQHoemList by adapter position, so the row order
        // must match that list.
        AQListAdapter.setOnItemClickListener(new AQListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                AqariumClass aqariumClass = BaseUntil.AQHoemList.get(itemPosition);
                // Only items recently confirmed by discovery (isUpdate true) can be opened. The
                // others show a "no data" toast.
                if (aqariumClass.isIsUpdate()) {
                    if (BaseUntil.AQCompareList != null) {
                        BaseUntil.AQCompareList.clear();
                    }
                    // When ToolUtli.isAbroad rejects the product code, a dialog is shown instead
                    // and nothing else is set.
                    if (!ToolUtli.isAbroad(aqariumClass.getChanpingCode())) {
                        ToolUtli.isAbroadDialog(LxAquariumListActivity.this);
                    } else {
                        // Records the opened row and shares the product code bytes and the motor
                        // state through BaseUntil for the next screen.
                        pos = itemPosition;
                        posname = aqariumClass.getFacilityName();
                        BaseUntil.mMotorState = 1;
                        BaseUntil.AQCodeByte = BCDDecode.HexString2Bytes(aqariumClass.getChanpingCode());
                        AqariumClass processingData = null;

                        try {
                            byte[] bytes = null;
                            // Picks one of two fixed template frames. Product code 1030201 with
                            // software version 2.00 or higher selects the longer one and sets
                            // DDB_DEVICE, which moves the later fields 30 bytes further on.
                            if ((Long.parseLong(aqariumClass.getChanpingCode()) == 1030201) && (Float.valueOf(aqariumClass.getSoftwareVersions()) >= 2.00f)) {
                                LogUtils.i("-----getChanpingCode------------------------->成功");
                                BaseUntil.DDB_DEVICE = true;
                                bytes = BCDDecode.HexString2Bytes("DD00820103020110333233443439070101024550000E0000000000000000000000000000000000000000000000000003000000000300000000030000000003000000000300000000030000000003000000000300000000030000000003000000000300000000030000000000000020" +
                                        "225A2D444F53494E47222C22303030303030303022F1CC");
                            } else {
                                LogUtils.i("-----getChanpingCode------------------------->失败");
                                BaseUntil.DDB_DEVICE = false;
                                bytes = BCDDecode.HexString2Bytes("DD005001030204103333333433450701010245500000000000000000000000000103000000000300000000030000000003000000000300000000030000000000000010" +
                                        "224361222C2230303030303030302235CC");
                            }
                            int ddb_Position = 0;
                            if (BaseUntil.DDB_DEVICE) {
                                ddb_Position = 30;
                            } else {
                                ddb_Position = 0;
                            }
                            // Total frame length, taken from bytes 1 and 2. It sets how many bytes
                            // remain for the trailing text.
                            int i = BCDDecode.byteToInt(bytes[1], bytes[2]);
                            // Fixed-offset fields: a 6-byte name from offset 8, a 4-byte version
                            // from offset 3, and 3-byte current and next-event times from offsets
                            // 14 and 17.
                            byte[] AQName = new byte[6];
                            System.arraycopy(bytes, 8, AQName, 0, AQName.length);
                            String AQNname = new String(AQName, "UTF-8");
                            /**软件版本号*/
                            byte[] SoftwareVersionsbyte = new byte[4];
                            System.arraycopy(bytes, 3, SoftwareVersionsbyte, 0, SoftwareVersionsbyte.length);//取值长度
                            /**当前时间*/
                            byte[] CarrentTimebyte = new byte[3];
                            System.arraycopy(bytes, 14, CarrentTimebyte, 0, CarrentTimebyte.length);//取值长度
                            /**下次日程时间*/
                            byte[] NextEventTimebyte = new byte[3];
                            System.arraycopy(bytes, 17, NextEventTimebyte, 0, NextEventTimebyte.length);//取值长度
                            /**条形码长度*/
                            int j = bytes[21] & 0xff;
                            byte[] JLength = new byte[j];
                            System.arraycopy(bytes, 22, JLength, 0, JLength.length);//取值长度
                            /**取出条形码*/
                            String BarCode = "";
                            // A barcode made only of zero bytes is left as the empty string
                            // instead of being decoded.
                            boolean not_Null_Barcode = false;
                            for (int k = 0; k < JLength.length; k++) {
                                int NotNull = JLength[k] & 0xff;
                                if (NotNull != 0) {
                                    not_Null_Barcode = true;
                                    break;
                                }
                            }
                            if (not_Null_Barcode) {
                                BarCode = new String(JLength, "UTF-8");
                            }
                            Log.e(TAG, "接收到的条形码的数据=" + BarCode);
                            // Read as a BCD byte just past the barcode, shifted by ddb_Position.
                            // It and the three fixed-offset reads below are only logged.
                            int timezone_zonghe = Integer.valueOf(BCDDecode.BCD2Hex(bytes[j + 66 + ddb_Position]));
                            LogUtils.i(TAG + "条形码的长度：" + j+"---滴定泵获取版本号---->"+timezone_zonghe);
                            LogUtils.i(TAG + "条形码的长度：" + j+"---滴定泵获取版本号---->"+Integer.valueOf(BCDDecode.BCD2Hex(bytes[ddb_Position + 64])));
                            LogUtils.i(TAG + "条形码的长度：" + j+"---滴定泵获取版本号---->"+Integer.valueOf(BCDDecode.BCD2Hex(bytes[ddb_Position + 65])));
                            LogUtils.i(TAG + "条形码的长度：" + j+"---滴定泵获取版本号---->"+Integer.valueOf(BCDDecode.BCD2Hex(bytes[ddb_Position + 66])));
                            /**H时*/
                            float HDayStr = Float.parseFloat(new StringBuffer().append("" + (int) BCDDecode.BCD2Hex(bytes[j + 25]))
                                    .append(AquariumHandlerData.format2LenStr(BCDDecode.BCD2Hex(bytes[j + 26]))).append(".").append("" + (int) BCDDecode.BCD2Hex(bytes[j + 27])).toString());
                            /**min分*/
                            float MinDayStr = Float.parseFloat(new StringBuffer().append("" + (int) BCDDecode.BCD2Hex(bytes[j + 28]))
                                    .append(AquariumHandlerData.format2LenStr(BCDDecode.BCD2Hex(bytes[j + 29]))).append(".").append("" + (int) BCDDecode.BCD2Hex(bytes[j + 30])).toString());
                            // The request block is 30 bytes, or 60 with the shift, starting at j +
                            // 33. The text runs from j + 67 + shift to the frame end. For example,
                            // with j = 4 and the 30-byte shift, the block covers 60 bytes from
                            // offset 37, and the text starts at 101 and runs i - 101 bytes.
                            byte[] BarQuest = new byte[30+ddb_Position];
                            System.arraycopy(bytes, j + 33, BarQuest, 0, BarQuest.length);//取值长度
                            byte[] BarData = new byte[i - (j + 67+ddb_Position)];
                            System.arraycopy(bytes, j + 67+ddb_Position, BarData, 0, BarData.length);//取值长度
                            // The trailing text is split on commas and passed with the decoded
                            // fields to Aquarium_processingData.AddOneData, which builds the item
                            // sent to the detail screen.
                            String datas = new String(BarData, "UTF-8");
                            /**取值*/
                            processingData = Aquarium_processingData.AddOneData(bytes, AQNname,
                                    CarrentTimebyte, NextEventTimebyte, SoftwareVersionsbyte, BarCode, HDayStr, MinDayStr,
                                    BarQuest, datas.split(","), i, j, "", aqariumClass.getSoftwareVersions());
                        } catch (UnsupportedEncodingException e) {
                            MobclickAgent.reportError(LxAquariumListActivity.this, e);
                            e.printStackTrace();
                        }
                        posname = aqariumClass.getFacilityName();
                        BaseUntil.mMotorState = 1;
                        BaseUntil.AQCodeByte = BCDDecode.HexString2Bytes(aqariumClass.getChanpingCode());
                        // The template frame carries no address, code or names, so these are
                        // copied from the tapped list item.
                        processingData.setAddress(aqariumClass.getAddress());
                        processingData.setChanpingCode(aqariumClass.getChanpingCode());
                        processingData.setFacilityName(aqariumClass.getFacilityName());
                        processingData.setChangeName(aqariumClass.getChangeName());
                        LogUtils.i("---------0x69--------------->" + processingData.getFacilityName() + "---->" + processingData.getChangeName());
                        LogUtils.i("---------0x69--------------->" + aqariumClass.getFacilityName() + "---->" + aqariumClass.getChangeName());
                        LogUtils.i("---------0x69--------------->" + processingData.getFacilityName() + "---->" + processingData.getSoftwareVersions());
                        Intent intent = new Intent(LxAquariumListActivity.this, LxAQMainActivity.class);
                        // The detail screen receives the built item under "Itme" and the raw
                        // facility name under "posName".
                        intent.putExtra("Itme", processingData);
                        intent.putExtra("posName", posname);
                        startActivity(intent);
                        BaseUntil.AQCompareList.clear();
                    }
                } else {
                    ToastUtils.showToastLong(LxAquariumListActivity.this, getResources().getString(R.string.No_access_to_data));
                }
            }
        });
    }

    private void readLocalData(){
        // Preference contents, when present, replace the in-memory list completely. With no saved
        // JSON, the current list is kept as it is.
        String json = sp.getString(MyApplication.getUserDeviceName() + "AqariumClass", null);
        Gson gson = new Gson();
        if (json != null) {
            List<AqariumClass> gsonlist = gson.fromJson(json, new TypeToken<List<AqariumClass>>() {
            }.getType());
            if(!BaseUntil.AQHoemList.isEmpty()){
                BaseUntil.AQHoemList.clear();
            }
            BaseUntil.AQHoemList.addAll(gsonlist);
        }
        // Each name is rewritten into the same "part0_part1" key form used for discovery matching.
        // Count -1 and isUpdate false mark every item as unconfirmed until discovery sees it
        // again.
        if (!BaseUntil.AQHoemList.isEmpty()) {
            for (int j = 0; j < BaseUntil.AQHoemList.size(); j++) {
                String deviceIp = BaseUntil.AQHoemList.get(j).getFacilityName();
                String deviceNumber = deviceIp;
                if (deviceIp.contains(",")) {
                    int KeyTime = ToolUtli.getKeyTime(deviceIp, ",");
                    deviceNumber = deviceIp.split(",")[0] + "_" + ToolUtli.getStringTOSub(deviceIp.split(",")[KeyTime], 1);
                } else {
                    deviceNumber = ToolUtli.getStringTOSub(deviceIp, 0) + "_" + ToolUtli.getStringTOSub(deviceIp, 1);
                }
                BaseUntil.AQHoemList.get(j).setFacilityName(deviceNumber);
                BaseUntil.AQHoemList.get(j).setCount(-1);
                BaseUntil.AQHoemList.get(j).setIsUpdate(false);
            }
        }
        try {
            // The cloud merge runs only for the all-device account with getFirstpws set and a
            // network available. Every other path just posts 87.
            if (BaseUntil.All_DEVICE && MyApplication.getFirstpws()) {
                if (ToolUtli.isNetworkAvailable(LxAquariumListActivity.this)) {
                    // Looks up the _User row whose username is MyApplication.getUser_2() and reads
                    // its "ddb_data" JSON list.
                    AVQuery<AVUser> query = new AVQuery<>("_User");
                    query.whereEqualTo("username", MyApplication.getUser_2());
                    query.findInBackground(new FindCallback<AVUser>() {
                        @Override
                        public void done(List<AVUser> avObjects, AVException avException) {
                            if (avException == null && avObjects != null && !avObjects.isEmpty()) {
                                String cloudData = avObjects.get(0).getString("ddb_data");
                                if (TextUtils.isEmpty(cloudData)) {
                                    cloudData = "";
                                }
                                if (!cloudData.equals("")) {
                                    Gson gson = new Gson();
                                    List<LEDINTData> dataList = gson.fromJson(cloudData, new TypeToken<List<LEDINTData>>() {
                                    }.getType());
                                    // Walks the cloud list backwards so that removing entry i does
                                    // not shift the entries still to be visited.
                                    for (int i = dataList.size() - 1; i >= 0; i--) {
                                        // With an empty local list nothing can match, so every
                                        // cloud entry is later added as a new item.
                                        if (BaseUntil.AQHoemList.size() == 0) continue;
                                        String AQName = ToolUtli.getStringTOSub(dataList.get(i).getYBProductName_SaveKey(), 1);
                                        LogUtils.i("-------------去除重复数据----------------->0001----:" + AQName);
                                        for (int k = 0; k < BaseUntil.AQHoemList.size(); k++) {
                                            String AQNmasea = ToolUtli.getStringTOSub(BaseUntil.AQHoemList.get(k).getFacilityName(), 1);
                                            LogUtils.i("-------------去除重复数据----------------->0002----:" + AQNmasea);
                                            // Field 1 of the cloud product name is compared with
                                            // field 1 of each local name. The first match takes
                                            // the cloud name as its display name and the cloud
                                            // color, and the entry is dropped so it is not added
                                            // again.
                                            if (AQNmasea.equals(AQName)) {
                                                BaseUntil.AQHoemList.get(k).setChangeName(dataList.get(i).getYBProductName_SaveKey());
                                                /**LED同步过来颜色同步到水族箱里面去*/
                                                if (!dataList.get(i).getYBControlColor_SaveKey().equals("0") && !dataList.get(i).getYBControlColor_SaveKey().equals("")) {
                                                    // The color is stored as the decimal text of
                                                    // Color.parseColor's ARGB int. For example,
                                                    // "#FF0000" is stored as "-65536". A cloud color of
                                                    // "0" or empty is stored as "0".
                                                    BaseUntil.AQHoemList.get(k).setColor(Color.parseColor(dataList.get(i).getYBControlColor_SaveKey()) + "");
                                                } else {
                                                    BaseUntil.AQHoemList.get(k).setColor("0");
                                                }
                                                dataList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    /***筛选云端数据然后赋值*/
                                    for (int i = 0; i < dataList.size(); i++) {
                                        AqariumClass cl = new AqariumClass();
                                        cl.setFacilityName(dataList.get(i).getYBProductName_SaveKey());
                                        cl.setChangeName(dataList.get(i).getYBProductName_SaveKey());
                                        // A 7-character product type is padded with a leading "0".
                                        // For example, "1234567" becomes "01234567", while
                                        // 8-character types are kept as they are.
                                        cl.setChanpingCode(dataList.get(i).getYBProducrType_SaveKey().length() == 7 ? "0" + dataList.get(i).getYBProducrType_SaveKey() : dataList.get(i).getYBProducrType_SaveKey());
                                        if (!dataList.get(i).getYBControlColor_SaveKey().equals("0") && !dataList.get(i).getYBControlColor_SaveKey().equals("")) {
                                            cl.setColor(Color.parseColor(dataList.get(i).getYBControlColor_SaveKey()) + "");
                                        } else {
                                            cl.setColor("0");
                                        }
                                        // Entries added from the cloud start unconfirmed, with
                                        // version "0", like reloaded local items.
                                        cl.setCount(-1);
                                        cl.setIsUpdate(false);
                                        cl.setSoftwareVersions("0");
                                        BaseUntil.AQHoemList.add(cl);
                                    }
                                    // The merged list, with matched entries updated and unmatched
                                    // cloud entries appended, is saved back to preferences.
                                    String json = gson.toJson(BaseUntil.AQHoemList);
                                    ed.putString(MyApplication.getUserDeviceName() + "AqariumClass", json);
                                    ed.commit();
                                    if (dataList != null) {
                                        dataList.clear();
                                    }
                                }
                            }
                            // Posted whether or not the query succeeded, so the refresh spinner
                            // stops after a failed lookup too.
                            LxAQListHandler.sendEmptyMessage(87);
                        }
                    });
                } else {
                    LxAQListHandler.sendEmptyMessage(87);
                }
            } else {
                LxAQListHandler.sendEmptyMessage(87);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(LxAquariumListActivity.this, e);
            // An exception thrown while the lookup is set up is reported, and 87 is still posted.
            LxAQListHandler.sendEmptyMessage(87);
        }
    }
    /**
     * 全局刷新
     */
    private void adapterNotifyDataSetChanged() {
        // While BaseUntil.RecycleViewTouchState is false, neither creating the adapter nor
        // redrawing happens.
        if (!BaseUntil.RecycleViewTouchState) return;
        // The first call builds the adapter, a vertical layout and the edit listener. Later calls
        // only call notifyDataSetChanged.
        if (AQListAdapter == null) {
            AQListAdapter = new AQListAdapter(LxAquariumListActivity.this, WhichDevice);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(LxAquariumListActivity.this,
                    LinearLayoutManager.VERTICAL, false);
            HoemAqListview.setLayoutManager(mLayoutManager);
            HoemAqListview.setAdapter(AQListAdapter);
            AQListAdapter.setmListener(editButtonClickListener);
            // Drag reordering is attached only when BaseUntil.RecycleViewState is set. The helper
            // works directly on BaseUntil.AQHoemList.
            if (BaseUntil.RecycleViewState) {
                NewItemTouchHelper callback = new NewItemTouchHelper<>(LxAquariumListActivity.this,
                        AQListAdapter, BaseUntil.AQHoemList);
                callback.setItemTouchMoveListener(new ItemTouchMoveListener() {
                    @Override
                    public boolean onItemMove(int fromPosition, int toPosition) {
                        // After a drag the new order is saved, so the stored order matches what
                        // is shown.
                        Gson gson = new Gson();
                        String json1 = gson.toJson(BaseUntil.AQHoemList);
                        ed.putString(MyApplication.getUserDeviceName() + "AqariumClass", json1);
                        ed.commit();
                        // Returns false after saving. Its effect on the drag depends on
                        // NewItemTouchHelper.
                        return false;
                    }
                });
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(HoemAqListview);
            }
        } else {
            AQListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean is = false;
        // A search result with an exact name match only updates that item's product code. An empty
        // list, or a result with no match, adds a new item and saves the list.
        if (requestCode == SEARCHREQUEST_CODE) {
            if (resultCode == SearchActivity.RESULT_CODE) {
                Search_Device_Modle raw_items = (Search_Device_Modle) data.getSerializableExtra("Items");
                // When the list is empty or raw_items is null, the else branch below adds the item
                // directly and sets is, so the no-match block after it is skipped.
                if (!BaseUntil.AQHoemList.isEmpty() && raw_items != null) {
                    for (int i = 0; i < BaseUntil.AQHoemList.size(); i++) {
                        AqariumClass aqariumClass = BaseUntil.AQHoemList.get(i);
                        if (raw_items.getDevice_name().equals(aqariumClass.getFacilityName())) {
                            is = true;
                            BaseUntil.AQHoemList.get(i).setChanpingCode(raw_items.getDevice_type());
                        }
                    }
                } else {
                    BaseUntil.AQHoemList.add(new AqariumClass(BCDDecode.HexString2Bytes(raw_items.getDevice_type()),
                            raw_items.getDevice_name(), raw_items.getDevice_version(), raw_items.getDevice_IP()));
                    LogUtils.i("------onActivityResult---------------->" + StringUtil.byte2String(BCDDecode.HexString2Bytes(raw_items.getDevice_type())));
                    if (AQListAdapter == null) {
                        AQListAdapter = new AQListAdapter(LxAquariumListActivity.this, WhichDevice);
                        HoemAqListview.setAdapter(AQListAdapter);
                        AQListAdapter.setmListener(editButtonClickListener);
                        adapterNotifyDataSetChanged();
                    } else {
                        adapterNotifyDataSetChanged();
                    }
                    Gson gson = null;
                    gson = new Gson();
                    // The list is saved to preferences right after the new item is added, so a
                    // reload keeps it.
                    String s = gson.toJson(BaseUntil.AQHoemList);
                    LogUtils.i(TAG + "保存的json数据=" + s);
                    ed.putString(MyApplication.getUserDeviceName() + "AqariumClass", s);
                    ed.commit();
                    is = true;
                }
                // is stays false only when the list had items and none had this exact name.
                if (!is) {
                    BaseUntil.AQHoemList.add(new AqariumClass(BCDDecode.HexString2Bytes(raw_items.getDevice_type()),
                            raw_items.getDevice_name(), raw_items.getDevice_version(), raw_items.getDevice_IP()));
                    if (AQListAdapter == null) {
                        AQListAdapter = new AQListAdapter(LxAquariumListActivity.this, WhichDevice);
                        HoemAqListview.setAdapter(AQListAdapter);
                        AQListAdapter.setmListener(editButtonClickListener);
                        adapterNotifyDataSetChanged();
                    } else {
                        adapterNotifyDataSetChanged();
                    }
                    Gson gson = null;
                    gson = new Gson();
                    String s = gson.toJson(BaseUntil.AQHoemList);
                    LogUtils.i(TAG + "保存的json数据=" + s);
                    ed.putString(MyApplication.getUserDeviceName() + "AqariumClass", s);
                    ed.commit();
                }
                // On every search result the whole list is serialized by ToolUtli.getListToString
                // and written to the cloud "ddb_data" of the user with
                // MyApplication.getObjectId(). The outcome is only logged.
                AVObject user = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                user.put("ddb_data", ToolUtli.getListToString(WhichDevice));
                user.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            LogUtils.i("---------userQuery.findInBackground--------------->" + "保存成功");
                        } else {
                            LogUtils.i("---------userQuery.findInBackground--------------->" + "保存失败" + e.getMessage());
                        }
                    }
                });
            }
        } else if (requestCode == COLORREQUEST_CODE) {//设备颜色更改
            if (resultCode == ColorWheelActivity.RESULT_CODE) {
                if (data != null) {
                    try {
                        AqariumClass hoemModelItem = (AqariumClass) data.getExtras().getSerializable("ACItems");
                        if (hoemModelItem != null) {
                            // The edited item replaces the one at the index saved by the edit
                            // listener, keeping the list order.
                            BaseUntil.AQHoemList.remove(position);
                            BaseUntil.AQHoemList.add(position, hoemModelItem);
                        }
                        if (AQListAdapter != null) {
                            adapterNotifyDataSetChanged();
                        }
                        // A color change is pushed to the cloud the same way as a search result,
                        // so readLocalData can bring the color back later.
                        AVObject user = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                        user.put("ddb_data", ToolUtli.getListToString(WhichDevice));
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    LogUtils.i("---------userQuery.findInBackground--------------->" + "保存成功");
                                } else {
                                    LogUtils.i("---------userQuery.findInBackground--------------->" + "保存失败" + e.getMessage());
                                }
                            }
                        });
                    } catch (Exception e) {
                        MobclickAgent.reportError(LxAquariumListActivity.this, e);
                        LogUtils.i(TAG + "json--------------->" + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The search icon opens SearchActivity for a result with the current device kind. The home
        // icon closes this screen.
        switch (v.getId()) {
            case R.id.Image://进入搜索界面
                Intent intent = new Intent(LxAquariumListActivity.this, SearchActivity.class);
                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                startActivityForResult(intent, SEARCHREQUEST_CODE);
                break;
            case R.id.Hoem:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the timer ends the 89 ticks. Each timer field is nulled after cancel, so the
        // repeat in onPause and onDestroy does nothing.
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
        // All items go back to unconfirmed, so on return they can be opened only after a new
        // discovery reply.
        if (!BaseUntil.AQHoemList.isEmpty()) {
            for (int i = 0; i < BaseUntil.AQHoemList.size(); i++) {
                AqariumClass aqariumClass = BaseUntil.AQHoemList.get(i);
                aqariumClass.setCount(-1);
                aqariumClass.setIsUpdate(false);
            }
            if (AQListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(LxAquariumListActivity.this);
        // Ends any running refresh, because the 87 that would end it may be posted after the
        // screen has left.
        mRefreshLayout.finishRefresh();
        /**关闭定时器*/
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
        // Also stops the timer kept by BaseMethods, and detaches this screen from the network
        // receiver so haveNetwork is no longer called while paused.
        BaseMethods.removetimer();
        isResume = false;
        BaseUntil.reciver.setmListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(LxAquariumListActivity.this);
        // Shared flags that identify this screen to other code: SEARCHACTIVITY set to 4 here and
        // CURRENT_ACTIVITY in the thread below.
        BaseUntil.SEARCHACTIVITY = 4;
        isResume = true;
        // A new timer is made on every resume because onPause cancels and drops the old one. It
        // first fires after 1.5 seconds, then every second.
        sendtimer = new Timer();
        sendtask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 89;
                LxAQListHandler.sendMessage(message);
            }
        };
        sendtimer.schedule(sendtask, 1500, 1000);
        // Registers for network changes, which arrive through haveNetwork and noNetwork.
        BaseUntil.reciver.setmListener(this);
        if (!BaseUntil.AQHoemList.isEmpty() && AQListAdapter != null) {
            adapterNotifyDataSetChanged();
        }
        /**广播查找所有设备*/
        new Thread(){
            @Override
            public void run() {
                try {
                    BaseUntil.CURRENT_ACTIVITY = LxAquariumListActivity.class.getSimpleName();
                    BaseMethods.sendsocketdata("EE00060103020002CC", 0,"255.255.255.255");
                } catch (Exception e) {
                    MobclickAgent.reportError(LxAquariumListActivity.this, e);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer once more in case onPause and onStop did not run first.
        super.onDestroy();
        /**关闭定时器*/
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
    }

    @Override
    public void haveNetwork(int wifiRssi, String ip) {
        // A toast shows the new IP only when one is reported and it is not empty.
        if (ip != null && !ip.equals("")) {
            ToastUtils.showToast(LxAquariumListActivity.this, getResources().getString(R.string.Connection_successful) + ip, 1);
        }
    }

    /**
     * No action is taken when the network is lost.
     */
    @Override
    public void noNetwork() {
    }

    /**
     * Only logs the requested timeout. No socket is changed.
     */
    public void setSoTimeout(int timeout) throws SocketException {
        LogUtils.i("--------超时------->" + timeout);
    }
}
