/*
 * Lists the user's calcium reactor devices in a RecyclerView and keeps each entry's online state
 * current. The list lives in the shared BaseUntil.CalciumReactorHoemList. readLocalData fills it
 * from SharedPreferences and, when cloud sync is enabled, merges the "gf_data" field of the user's
 * LeanCloud record. Device replies reach the static handler: code 2 and code 16 mark matched
 * entries as live with a countdown of 40, and the 1-second timer started in onResume sends code 89
 * to count that down. initHandler must run before initView, because readLocalData posts message 87
 * to the handler.
 */
package com.fendeno.otherfunction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.fendeno.FendenoMainActivity;
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.entiny.LEDINTData;
import com.fendeno.otherfunction.adapter.CalciumReactorAdapter;
import com.fendeno.otherfunction.entiny.CalciumReactorClass;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.ItemTouchMoveListener;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.NewItemTouchHelper;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CalciumReactorListActivity extends Activity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {

    /**
     * Used as the analytics page name, as a log prefix, and as the "activity" extra passed to
     * ColorWheelActivity.
     */
    private static String TAG=CalciumReactorListActivity.class.getSimpleName();
    private RecyclerView HoemAqListview;
    /**
     * The 0x06 initializer never survives: onCreate overwrites it with the intent extra, which
     * falls back to 0 when the extra is missing.
     */
    private int WhichDevice = 0x06;
    /**
     * Request code for SearchActivity; onActivityResult uses it to add a found device or update an
     * existing one.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Request code for opening a device's detail screen; onActivityResult does not handle it.
     */
    public static final int REQUEST_MAIN_CODE = 2;
    /**
     * Request code for ColorWheelActivity; its result replaces the list entry at the saved
     * position.
     */
    private static final int COLORREQUEST_CODE = 3;
    private boolean isResume = false;

    /**
     * Created lazily by whichever path first finds it null: adapterNotifyDataSetChanged, handler
     * message 89, the readLocalData cloud callback or onActivityResult. Only
     * adapterNotifyDataSetChanged also sets the layout manager and the drag helper.
     */
    private CalciumReactorAdapter CalciumReactorListAdapter;
    /**
     * Holds the persisted list as JSON under the key MyApplication.getUserDeviceName() +
     * "CalciumReactorClass".
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Public and static, so outside code can post device replies here; initHandler replaces it on
     * every onCreate.
     */
    public static Handler CalciumReactorListHandler;
    /**
     * Created in onResume and cancelled in onPause and onDestroy, so the countdown ticks only
     * while the screen is in the foreground.
     */
    private Timer sendtimer;
    private TimerTask sendtask;
    private CalciumReactorAdapter.onEditButtonClickListener editButtonClickListener;
    /**
     * Index of the entry whose edit button was tapped; onActivityResult reads it to put the edited
     * entry back in the same slot.
     */
    private int position;
    /**
     * Also published as BaseUntil.mRefreshLayout so other code can reach the same refresh view.
     */
    private SmartRefreshLayout mRefreshLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list);
        // A missing extra yields 0, and that value goes to every adapter this screen creates.
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        // Must come before initView: initView calls readLocalData, which posts message 87 to this
        // handler and would fail on a null handler.
        initHandler();
        initView();
         ToolUtli.getDialog_List(this, WhichDevice);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The handler is built on the main thread without an explicit Looper, so it runs on the
        // main thread. This lets the timer thread and other senders touch the views safely through
        // it.
        CalciumReactorListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is read as a byte array whatever the message code is; message 87 and
                // message 89 carry no object, so the value is null for them.
                byte[] revbuff = (byte[]) msg.obj;
                // Only the low 8 bits of what select the case, so for example 0x157 is handled
                // like 0x57 (87).
                switch (msg.what & 0xFF) {
                    // Posted from every exit path of readLocalData; it stops the pull-to-refresh
                    // spinner and redraws the list.
                    case 87:
                        mRefreshLayout.finishRefresh();
                        adapterNotifyDataSetChanged();
                        break;
                    case 88:
                        readLocalData();
                        break;
                    // One countdown tick per timer period. An entry set to 40 by a device reply
                    // reaches 0 after 40 ticks (about 40 s); it is then marked not updated and
                    // reset to -1. A count already at -1 drops to -2 on the next tick and then
                    // stays there, because -2 fails the >= -1 test.
                    case 89:
                        for (int a = 0; a < BaseUntil.CalciumReactorHoemList.size(); a++) {
                            CalciumReactorClass HoemAquariumItems1 = BaseUntil.CalciumReactorHoemList.get(a);
                            long count = HoemAquariumItems1.getCount();
                            // Only counts of -1 or more are decremented; lower values are written
                            // back unchanged.
                            if (count >= -1) {
                                count--;
                                LogUtils.i(TAG + "一直在减名称=" + HoemAquariumItems1.getFacilityName() + "次数=" + HoemAquariumItems1.getCount());
                            }

                            HoemAquariumItems1.setCount(count);
                            // Checked after the decrement, so the entry goes offline on the tick
                            // that brings the count to exactly 0.
                            if (HoemAquariumItems1.getCount() == 0) {
                                HoemAquariumItems1.setIsUpdate(false);
                                HoemAquariumItems1.setCount(-1);
                            }
                        }
                        // This branch creates the adapter without a layout manager or drag helper,
                        // unlike adapterNotifyDataSetChanged.
                        if (CalciumReactorListAdapter != null) {
                            adapterNotifyDataSetChanged();
                        } else {
                            CalciumReactorListAdapter = new CalciumReactorAdapter(CalciumReactorListActivity.this, WhichDevice);
                            HoemAqListview.setAdapter(CalciumReactorListAdapter);
                            CalciumReactorListAdapter.setmListener(editButtonClickListener);
                        }
                        break;
                    // Device-search replies collected in BaseUntil.SEARCH_DEVICES_LIST are matched
                    // against the stored entries and refresh their address, type, version and
                    // Wi-Fi state.
                    case 2:
                        LogUtils.i(TAG + "----------json-----------" + "获取到数据------------>");
                        if (revbuff != null) {
                            // An early return here also skips the clear at the end of the case, so
                            // the pending search results stay for the next message.
                            if (BaseUntil.SEARCH_DEVICES_LIST == null || BaseUntil.SEARCH_DEVICES_LIST.size() == 0) {
                                return;
                            }
                            if (BaseUntil.CalciumReactorHoemList == null || BaseUntil.CalciumReactorHoemList.size() == 0) {
                                return;
                            }
                            List<Search_Device_Modle> search_device_modles = BaseUntil.SEARCH_DEVICES_LIST;
                            for (int i = 0; i < search_device_modles.size(); i++) {
                                Search_Device_Modle search_device_modle = search_device_modles.get(i);

                                for (int j = 0; j < BaseUntil.CalciumReactorHoemList.size(); j++) {
                                    CalciumReactorClass HoemAquariumItems1 = BaseUntil.CalciumReactorHoemList.get(j);
                                    // Both names pass through ToolUtli.getStringTOSub(..., 1)
                                    // before comparing, so the match uses that derived form of the
                                    // name, not the whole string.
                                    String Name = ToolUtli.getStringTOSub(search_device_modle.getDevice_name(), 1);
                                    String Dname = ToolUtli.getStringTOSub(HoemAquariumItems1.getFacilityName(), 1);
                                    // Every stored entry that matches is updated, so duplicates
                                    // that share a derived name all receive the same reply data.
                                    if (Name.equals(Dname)) {
                                        HoemAquariumItems1.setFacilityName(search_device_modle.getDevice_name());
                                        HoemAquariumItems1.setChanpinCode(search_device_modle.getDevice_type());
                                        HoemAquariumItems1.setAddress(search_device_modle.getDevice_IP());
                                        HoemAquariumItems1.setSoftwareVersions(search_device_modle.getDevice_version());
                                        HoemAquariumItems1.setFacilityWifiState(search_device_modle.getDevice_status());
                                        // Restarts the 40-tick countdown that case 89 runs, and
                                        // marks the entry usable for onItemClick.
                                        HoemAquariumItems1.setCount(40);
                                        HoemAquariumItems1.setIsUpdate(true);
                                    }
                                }

                            }
                            // search_device_modles is the same list object as
                            // BaseUntil.SEARCH_DEVICES_LIST, so the clear on the next line has
                            // nothing left to remove.
                            search_device_modles.clear();
                        }
                        BaseUntil.SEARCH_DEVICES_LIST.clear();
                        break;
                    // Only redraws the list, and only when a payload came with the message and the
                    // adapter already exists.
                    case 15:
                        if (revbuff != null) {
                            if (CalciumReactorListAdapter != null) {
                                LogUtils.i(TAG + " 0x0f   在更新");
                                adapterNotifyDataSetChanged();
                            }
                        }

                        break;
                    // Parameter replies collected in BaseUntil.CalciumReactorCompareList are
                    // matched against the displayed list. Matches are written back both to the
                    // stored JSON and to the live entry.
                    case 16:
                        if (revbuff != null) {
                            LogUtils.i(TAG + "接收到读取上水泵的参数回复");
                            for (int a = 0; a < BaseUntil.CalciumReactorHoemList.size(); a++) {
                                CalciumReactorClass LED_INTData = BaseUntil.CalciumReactorHoemList.get(a);
                                for (int i = 0; i < BaseUntil.CalciumReactorCompareList.size(); i++) {
                                    CalciumReactorClass LED_INTData1 = BaseUntil.CalciumReactorCompareList.get(i);
                                    // The match key is the name from its first "_" to the end,
                                    // underscore included; for example "XX_1234" gives "_1234".
                                    // Every name must contain "_", because indexOf returns -1
                                    // otherwise and substring(-1) throws.
                                    String str1 = LED_INTData.getFacilityName().substring(LED_INTData.getFacilityName().indexOf("_"), LED_INTData.getFacilityName().length());
                                    String str2 = LED_INTData1.getFacilityName().substring(LED_INTData1.getFacilityName().indexOf("_"), LED_INTData1.getFacilityName().length());
                                    if (str1.equals(str2)) {
                                        // The stored JSON is reloaded for every matching pair, so
                                        // a write made on an earlier match is visible to later
                                        // ones.
                                        String json = sp.getString(MyApplication.getUserDeviceName() + "CalciumReactorClass", null);
                                        Gson gson = null;
                                        List<CalciumReactorClass> searchHoemAquariumItems = null;
                                        if (json != null) {
                                            gson = new Gson();
                                            searchHoemAquariumItems = gson.fromJson(json, new TypeToken<List<CalciumReactorClass>>() {
                                            }.getType());
                                        }
                                        // The null check on the list also keeps gson non-null
                                        // inside the loop, since both are set only when JSON was
                                        // found.
                                        for (int k = 0; searchHoemAquariumItems != null && k < searchHoemAquariumItems.size(); k++) {
                                            CalciumReactorClass Items = searchHoemAquariumItems.get(k);
                                            String name = Items.getFacilityName().substring(Items.getFacilityName().indexOf("_"), Items.getFacilityName().length());;
                                            if (name.equals(str2)) {
                                                // Remove and add at the same index k keep the stored
                                                // order while swapping in the fresh reply object.
                                                searchHoemAquariumItems.remove(k);
                                                // The user's color is carried over only when
                                                // non-empty and the custom name only when non-null.
                                                // The reply object therefore does not wipe either
                                                // setting in storage.
                                                if (!LED_INTData.getColor().equals("")) {
                                                    LED_INTData1.setColor(LED_INTData.getColor());
                                                }
                                                if (LED_INTData.getChangeName() != null) {
                                                    LED_INTData1.setChangeName(LED_INTData.getChangeName());
                                                }
                                                // The stored entry becomes LED_INTData1, the reply
                                                // object, which holds the device's latest schedule
                                                // and power values.
                                                searchHoemAquariumItems.add(k, LED_INTData1);

                                                String json1 = gson.toJson(searchHoemAquariumItems);
                                                Log.e(TAG, "2保存了json数据+PumpListActivity");
                                                ed.putString(MyApplication.getUserDeviceName() + "CalciumReactorClass", json1);
                                                ed.commit();
                                            }
                                        }

                                        // The live entry keeps its own color and changeName; every
                                        // other field listed here is copied from the reply.
                                        LED_INTData.setYear(LED_INTData1.getYear());
                                        LED_INTData.setMonth(LED_INTData1.getMonth());
                                        LED_INTData.setSun(LED_INTData1.getSun());
                                        LED_INTData.setHour(LED_INTData1.getHour());
                                        LED_INTData.setMinute(LED_INTData1.getMinute());
                                        LED_INTData.setSec(LED_INTData1.getSec());
                                        LED_INTData.setFacilityCurrentState(LED_INTData1.getFacilityCurrentState());
                                        LED_INTData.setFacilityWifiState(LED_INTData1.getFacilityWifiState());
                                        LED_INTData.setDayStartHour(LED_INTData1.getDayStartHour());
                                        LED_INTData.setDayStartMinute(LED_INTData1.getDayStartMinute());
                                        LED_INTData.setDayEndHour(LED_INTData1.getDayEndHour());
                                        LED_INTData.setDayEndMinute(LED_INTData1.getDayEndMinute());
                                        LED_INTData.setNightStartHour(LED_INTData1.getNightStartHour());
                                        LED_INTData.setNightStartMinute(LED_INTData1.getNightStartMinute());
                                        LED_INTData.setNightEndHour(LED_INTData1.getNightEndHour());
                                        LED_INTData.setNightEndMinute(LED_INTData1.getNightEndMinute());
                                        LED_INTData.setDayPotency(LED_INTData1.getDayPotency());
                                        LED_INTData.setNightPotency(LED_INTData1.getNightPotency());
                                        LED_INTData.setFeedTime(LED_INTData1.getFeedTime());
                                        LED_INTData.setFeedPotency(LED_INTData1.getFeedPotency());
                                        LED_INTData.setSoftwareVersions(LED_INTData1.getSoftwareVersions());
                                        LED_INTData.setFacilityName(LED_INTData1.getFacilityName());
                                        LED_INTData.setPassword(LED_INTData1.getPassword());
                                        LED_INTData.setAddress(LED_INTData1.getAddress());
                                        // Same 40-tick countdown as case 2, so a parameter reply
                                        // also makes the device clickable.
                                        LED_INTData.setCount(40);
                                        LED_INTData.setIsUpdate(true);
                                    }
                                }
                            }
                            // Cleared after the loops so each reply batch is applied only once.
                            BaseUntil.CalciumReactorCompareList.clear();
                            if (CalciumReactorListAdapter != null) {
                                adapterNotifyDataSetChanged();
                            }
                        }
                        break;
                }
            }
        };
    }
    private void initView() {
        // Saves the tapped position before opening the color editor; onActivityResult with
        // COLORREQUEST_CODE relies on it to replace the right entry.
        editButtonClickListener = new CalciumReactorAdapter.onEditButtonClickListener() {
            @Override
            public void EditButtonClick(CalciumReactorClass Items, int position) {
                // Assigns the field, not the lambda parameter; the parameter shadows the field
                // inside this method.
                CalciumReactorListActivity.this.position = position;
                Intent intent = new Intent(CalciumReactorListActivity.this, ColorWheelActivity.class);
                intent.putExtra("activity", TAG);
                intent.putExtra("Items", Items);
                intent.putExtra("position", position);
                startActivityForResult(intent, COLORREQUEST_CODE);
            }
        };

        ImageView Image = (ImageView) findViewById(R.id.Image);
        Image.setOnClickListener(this);
        ImageView Hoem = (ImageView) findViewById(R.id.Hoem);
        Hoem.setOnClickListener(this);
        TextView TitleText = (TextView) findViewById(R.id.TitleText);
        TitleText.setText(R.string.calcium_reactor_title);
        HoemAqListview = (RecyclerView) findViewById(R.id.hoemListView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The shared list is hooked up to the adapter and timer here. readLocalData, which runs
        // next, still reads the stored list, so sp and ed must be set before it.
        BaseUntil.mRefreshLayout = mRefreshLayout;
        HoemAqListview.setBackground(getResources().getDrawable(R.drawable.list_beijin));
        // The editor is created once and reused; every save goes through commit, which writes
        // synchronously.
        sp = getSharedPreferences("name", Activity.MODE_PRIVATE);
        ed = sp.edit();
        adapterNotifyDataSetChanged();
        readLocalData();
        // Pull-to-refresh is enabled only under the same two flags that readLocalData requires
        // before it queries the cloud.
        if(BaseUntil.All_DEVICE && MyApplication.getFirstpws()) {
            mRefreshLayout.setEnableRefresh(true);
        }else {
            mRefreshLayout.setEnableRefresh(false);
        }

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                readLocalData();
            }
        });

        // The click listener is attached only if the adapter exists at this moment. An adapter
        // created later by another path gets only the edit listener, not this one.
        if (CalciumReactorListAdapter != null)
        CalciumReactorListAdapter.setOnItemClickListener(new CalciumReactorAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CalciumReactorClass Itme = BaseUntil.CalciumReactorHoemList.get(position);
                // Entries count as reachable only while isUpdate is true, which a device reply
                // sets and the countdown or lifecycle resets clear.
                if (Itme.isIsUpdate()) {
                    // The device screen opens only when ToolUtli.isAbroad accepts the entry's
                    // product code; otherwise a dialog from ToolUtli is shown.
                    if (ToolUtli.isAbroad(Itme.getChanpinCode())) {
                        Intent intent = new Intent(CalciumReactorListActivity.this, CalciumReactorMainActivity.class);
                        intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                        intent.putExtra("Itme", Itme);
                        startActivityForResult(intent, REQUEST_MAIN_CODE);
                        // Stops sendTimerUtils sending so the detail screen can take over the
                        // link.
                        sendTimerUtils.stopSend();
                    } else {
                        ToolUtli.isAbroadDialog(CalciumReactorListActivity.this);
                    }
                } else {
                    // A device that has not answered within the countdown window cannot be opened.
                    ToastUtils.showToast(CalciumReactorListActivity.this, getResources().getString(R.string.No_access_to_data), 1);
                }
            }
        });
    }

    /**
     * Rebuilds the shared list from local storage, then, when cloud sync is on and the network is
     * up, merges the "gf_data" field of the user's LeanCloud record. Every path ends by posting
     * message 87.
     */
    private void readLocalData() {
        // Without stored JSON the current in-memory list is kept as it is, and only its online
        // flags are reset below.
        String json = sp.getString(MyApplication.getUserDeviceName() + "CalciumReactorClass", null);
        Gson gson = new Gson();
        if (json != null) {
            List<CalciumReactorClass> searchHoemAquariumItems = gson.fromJson(json, new TypeToken<List<CalciumReactorClass>>() {
            }.getType());
            // The stored list replaces the in-memory list instead of being appended to it.
            if (!BaseUntil.CalciumReactorHoemList.isEmpty()) {
                BaseUntil.CalciumReactorHoemList.clear();
            }
            BaseUntil.CalciumReactorHoemList.addAll(searchHoemAquariumItems);
        }

        // Every entry starts offline, with count -1 and isUpdate false, until a device reply
        // restarts its countdown.
        if (!BaseUntil.CalciumReactorHoemList.isEmpty()) {
            for (int a = 0; a < BaseUntil.CalciumReactorHoemList.size(); a++) {
                BaseUntil.CalciumReactorHoemList.get(a).setCount(-1);
                BaseUntil.CalciumReactorHoemList.get(a).setIsUpdate(false);
            }
        }
        try {
            // Cloud merge needs all three: BaseUntil.All_DEVICE, MyApplication.getFirstpws() and a
            // network connection. Otherwise message 87 is posted straight away.
            if (BaseUntil.All_DEVICE && MyApplication.getFirstpws() && ToolUtli.isNetworkAvailable(CalciumReactorListActivity.this)) {
                // Looks up the user record by username, and the callback reads the first match
                // only.
                AVQuery<AVUser> userQuery = new AVQuery<AVUser>("_User");
                userQuery.whereEqualTo("username", MyApplication.getUser_2());
                userQuery.findInBackground(new FindCallback<AVUser>() {
                    @Override
                    public void done(List<AVUser> list, AVException e) {
                        if (e == null && list != null && !list.isEmpty()) {
                            // "gf_data" is expected to be a JSON array of LEDINTData; if it is
                            // empty or missing, the merge is skipped but the adapter is still set
                            // up.
                            String PRING_INT = list.get(0).getString("gf_data");
                            if (TextUtils.isEmpty(PRING_INT)) {
                                PRING_INT = "";
                            }
                            if (!PRING_INT.equals("")) {

                                Type type = new TypeToken<List<LEDINTData>>() {
                                }.getType();
                                List<LEDINTData> LED__Items = gson.fromJson(PRING_INT, type);
                                // Walks backward so removing index j does not shift the items not
                                // yet visited. A matched cloud item is removed, so only unmatched
                                // items are left to append after this loop.
                                for (int j = LED__Items.size() - 1; j >= 0; j--) {
                                    if(BaseUntil.CalciumReactorHoemList.size() != 0) {
                                        String productName = ToolUtli.getStringTOSub(LED__Items.get(j).getYBProductName_SaveKey(), 1);
                                        for (int i = 0; i < BaseUntil.CalciumReactorHoemList.size(); i++) {
                                            String faename = ToolUtli.getStringTOSub(BaseUntil.CalciumReactorHoemList.get(i).getFacilityName(), 1);
                                            if (faename.equals(productName)) {
                                                BaseUntil.CalciumReactorHoemList.get(i).setChangeName(LED__Items.get(j).getYBProductName_SaveKey());
                                                // "0" or empty is stored as "0". Any other value
                                                // goes through Color.parseColor and is saved as the
                                                // decimal string of the resulting int.
                                                if (LED__Items.get(j).getYBControlColor_SaveKey().equals("0") || LED__Items.get(j).getYBControlColor_SaveKey().equals("")) {
                                                    BaseUntil.CalciumReactorHoemList.get(i).setColor("0");
                                                } else {
                                                    // Color.parseColor throws on text it cannot parse.
                                                    // This runs inside the callback, after readLocalData
                                                    // has returned, so the outer try does not catch it.
                                                    BaseUntil.CalciumReactorHoemList.get(i).setColor(Color.parseColor(LED__Items.get(j).getYBControlColor_SaveKey()) + "");
                                                }
                                                // The break ends the inner search, so each cloud
                                                // item updates at most one local entry.
                                                LED__Items.remove(j);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Cloud items with no local match become new entries that start
                                // offline.
                                for (int i = 0; i < LED__Items.size(); i++) {
                                    CalciumReactorClass c = new CalciumReactorClass();
                                    c.setFacilityName(LED__Items.get(i).getYBProductName_SaveKey());
                                    c.setChangeName(LED__Items.get(i).getYBProductName_SaveKey());
                                    // A 7-character type gets a leading "0", so for example
                                    // "1234567" becomes "01234567"; other lengths are kept as they
                                    // are.
                                    c.setChanpinCode( LED__Items.get(i).getYBProducrType_SaveKey().length() ==7 ? "0" + LED__Items.get(i).getYBProducrType_SaveKey():LED__Items.get(i).getYBProducrType_SaveKey());
                                    if (LED__Items.get(i).getYBControlColor_SaveKey().equals("0") || LED__Items.get(i).getYBControlColor_SaveKey().equals("")) {
                                        c.setColor("0");
                                    } else {
                                        c.setColor(Color.parseColor(LED__Items.get(i).getYBControlColor_SaveKey()) + "");
                                    }
                                    c.setCount(-1);
                                    c.setIsUpdate(false);
                                    BaseUntil.CalciumReactorHoemList.add(c);
                                }

                                // The merged list is written back, so the next local read already
                                // contains the cloud names and colors.
                                String SearchHoemAquariumItemsEQL = gson.toJson(BaseUntil.CalciumReactorHoemList);
                                ed.putString(MyApplication.getUserDeviceName() + "CalciumReactorClass", SearchHoemAquariumItemsEQL);
                                ed.commit();
                                if (LED__Items != null) {
                                    LED__Items.clear();
                                }
                            }

                            // The adapter is created here even when gf_data was empty, as long as
                            // the query returned a user.
                            if (CalciumReactorListAdapter == null) {
                                CalciumReactorListAdapter = new CalciumReactorAdapter(CalciumReactorListActivity.this, WhichDevice);
                                HoemAqListview.setAdapter(CalciumReactorListAdapter);
                                CalciumReactorListAdapter.setmListener(editButtonClickListener);
                            } else {
                                adapterNotifyDataSetChanged();
                            }
                        }
                        // Posted even when the query failed or found no user, so the refresh
                        // spinner always stops.
                        CalciumReactorListHandler.sendEmptyMessage(87);
                    }
                });
            } else {
                CalciumReactorListHandler.sendEmptyMessage(87);
            }
        } catch (Exception e) {
            // Only exceptions thrown while the query is set up land here; failures inside the
            // callback happen later, on another call.
            MobclickAgent.reportError(CalciumReactorListActivity.this, e);
            CalciumReactorListHandler.sendEmptyMessage(87);
        }
    }


    /**
     * Creates the adapter on first use, with a vertical layout and an optional drag-to-reorder
     * helper, and later calls only redraw it.
     */
    private void adapterNotifyDataSetChanged() {
        // Does nothing at all while BaseUntil.RecycleViewTouchState is false, not even create the
        // adapter; initView then attaches no item click listener.
        if (!BaseUntil.RecycleViewTouchState) {
            return;
        }
        if (CalciumReactorListAdapter == null) {
            CalciumReactorListAdapter = new CalciumReactorAdapter(this, WhichDevice);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            HoemAqListview.setLayoutManager(linearLayoutManager);
            HoemAqListview.setAdapter(CalciumReactorListAdapter);
            CalciumReactorListAdapter.setmListener(editButtonClickListener);
            // The drag helper is attached only when the adapter is first created, and only if
            // BaseUntil.RecycleViewState is set at that moment.
            if (BaseUntil.RecycleViewState) {
                NewItemTouchHelper<CalciumReactorClass> newItemTouchHelper = new NewItemTouchHelper<CalciumReactorClass>(
                        this, CalciumReactorListAdapter, BaseUntil.CalciumReactorHoemList);
                // 监听拖动事件
                newItemTouchHelper.setItemTouchMoveListener(new ItemTouchMoveListener() {

                    @Override
                    public boolean onItemMove(int fromPosition, int toPosition) {
                        // The new order is saved right away, so the stored order matches what is
                        // shown.
                        Gson gson = new Gson();
                        String SearchHoemAquariumItemsEQL = gson.toJson(BaseUntil.CalciumReactorHoemList);
                        ed.putString(MyApplication.getUserDeviceName() + "CalciumReactorClass", SearchHoemAquariumItemsEQL);
                        ed.commit();
                        return false;
                    }
                });
                // NewItemTouchHelper is used as the ItemTouchHelper callback and is handed the
                // shared list, so moves change BaseUntil.CalciumReactorHoemList directly.
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(newItemTouchHelper);
                itemTouchHelper.attachToRecyclerView(HoemAqListview);
            }
        } else {
            // Redraws the whole list; no per-item change notifications are used.
            CalciumReactorListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        isResume = true;
        BaseUntil.CURRENT_ACTIVITY = CalciumReactorListActivity.class.getSimpleName();
        BaseMethods.sendsocketdata("EE00060103050002CC", -1, "255.255.255.255");
        // A fresh Timer is needed on every resume because onPause cancels the old one, and a
        // cancelled Timer cannot schedule again.
        sendtimer = new Timer();
        sendtask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 89;
                CalciumReactorListHandler.sendMessage(message);
            }
        };
        // First tick after 1500 ms, then every 1000 ms. The TimerTask runs on the Timer's thread,
        // so it only posts to the handler.
        sendtimer.schedule(sendtask, 1500, 1000);

        // When the list is non-empty and the adapter exists, both this check and the next one
        // pass, so the list is redrawn twice.
        if (!BaseUntil.CalciumReactorHoemList.isEmpty() && CalciumReactorListAdapter != null) {
            adapterNotifyDataSetChanged();
        }
        if (CalciumReactorListAdapter != null) {
            adapterNotifyDataSetChanged();
        }
        // Attaches this screen to the shared network receiver so haveNetwork and noNetwork reach
        // it while it is in the foreground.
        BaseUntil.reciver.setmListener(this);
    }

    /**
     * Stops every sender and the countdown timer, and detaches from the network receiver, so
     * nothing ticks while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        mRefreshLayout.finishRefresh();
        BaseMethods.removetimer();
        sendTimerUtils.stopSend();
        // Cancelling the Timer stops its thread; the task is cancelled and both references are
        // cleared so onResume can build new ones.
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
        isResume = false;
        BaseUntil.reciver.setmListener(null);
    }

    /**
     * Marks every device offline when the screen is hidden, so returning to it requires fresh
     * replies before an entry can be opened.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!BaseUntil.CalciumReactorHoemList.isEmpty()) {
            for (int a = 0; a < BaseUntil.CalciumReactorHoemList.size(); a++) {
                CalciumReactorClass hoemList = BaseUntil.CalciumReactorHoemList.get(a);
                hoemList.setCount(-1);
                hoemList.setIsUpdate(false);
            }
            if (CalciumReactorListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
    }

    /**
     * Resets the shared list's online state, because the list outlives this activity in BaseUntil,
     * and cancels any timer still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (int a = 0; a < BaseUntil.CalciumReactorHoemList.size(); a++) {
            BaseUntil.CalciumReactorHoemList.get(a).setIsUpdate(false);
            BaseUntil.CalciumReactorHoemList.get(a).setCount(-1);
        }
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
    }


    /**
     * The Image button opens device search with REQUEST_CODE; the Hoem button closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Image:
                LogUtils.i("测试记录：WhichDevice===" + WhichDevice);
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.Hoem:
                finish();
                break;
        }
    }

    /**
     * Handles two results. A search result either updates the product code of entries with the
     * same name or appends a new entry, then saves to the cloud. A color-editor result replaces
     * the entry at the saved position.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Both the result code and non-null data are required; anything else, including a
            // cancelled search, changes nothing.
            if (resultCode == SearchActivity.RESULT_CODE && data != null) {
                CalciumReactorClass ITEM = (CalciumReactorClass) data.getSerializableExtra("Items");
                boolean ISEL = false;
                // With a non-empty list, every entry whose full name equals the result's name gets
                // the new product code. In this path the list is not written to SharedPreferences.
                if (!BaseUntil.CalciumReactorHoemList.isEmpty() && ITEM != null) {
                    for (int i = 0; i < BaseUntil.CalciumReactorHoemList.size(); i++) {
                        CalciumReactorClass KHLight = BaseUntil.CalciumReactorHoemList.get(i);
                        if (ITEM.getFacilityName().equals(KHLight.getFacilityName())) {
                            BaseUntil.CalciumReactorHoemList.get(i).setChanpinCode(ITEM.getChanpinCode());
                            ISEL = true;
                        }
                    }
                } else {
                    // Reached when the list is empty, or when the returned item is null, which
                    // makes the ITEM calls throw.
                    BaseUntil.CalciumReactorHoemList.add(new CalciumReactorClass(ITEM.getChanpinCode(), ITEM.getSoftwareVersions(), ITEM.getFacilityName(), ITEM.getAddress()));
                    if (CalciumReactorListAdapter == null) {
                        CalciumReactorListAdapter = new CalciumReactorAdapter(this, WhichDevice);
                        HoemAqListview.setAdapter(CalciumReactorListAdapter);
                        CalciumReactorListAdapter.setmListener(editButtonClickListener);
                    } else {
                        adapterNotifyDataSetChanged();
                    }
                    Gson gson = new Gson();
                    String SearchHoemAquariumItemsEQL = gson.toJson(BaseUntil.CalciumReactorHoemList);
                    Log.e(TAG, "3保存的json数据=+CalciumReactorHoemList");
                    ed.putString(MyApplication.getUserDeviceName() + "CalciumReactorClass", SearchHoemAquariumItemsEQL);
                    ed.commit();
                    ISEL = true;
                }
                // No entry had the same name, so the device is appended and the whole list is
                // saved.
                if (!ISEL) {
                    BaseUntil.CalciumReactorHoemList.add(new CalciumReactorClass(ITEM.getChanpinCode(), ITEM.getSoftwareVersions(), ITEM.getFacilityName(), ITEM.getAddress()));

                    if (CalciumReactorListAdapter == null) {
                        CalciumReactorListAdapter = new CalciumReactorAdapter(CalciumReactorListActivity.this, WhichDevice);
                        HoemAqListview.setAdapter(CalciumReactorListAdapter);
                        CalciumReactorListAdapter.setmListener(editButtonClickListener);
                    } else {
                        adapterNotifyDataSetChanged();
                    }
                    Gson gson = new Gson();
                    String SearchHoemAquariumItemsEQL = gson.toJson(BaseUntil.CalciumReactorHoemList);
                    Log.e(TAG, "1保存的json数据=CalciumReactorHoemList");
                    ed.putString(MyApplication.getUserDeviceName() + "CalciumReactorClass", SearchHoemAquariumItemsEQL);
                    ed.commit();
                }
                // Each accepted search result is written to the user's "gf_data" through
                // ToolUtli.getListToString(WhichDevice), whether the entry was added or updated.
                AVObject userobject = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                userobject.put("gf_data", ToolUtli.getListToString(WhichDevice));
                userobject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            // The success log reads element 0, so it needs the list to be
                            // non-empty when the callback runs.
                            LogUtils.i( "---------userQuery.findInBackground--------------->保存成功" + BaseUntil.CalciumReactorHoemList.get(0).getChanpinCode());
                        } else {
                            LogUtils.i( "---------userQuery.findInBackground--------------->保存失败" + e.getMessage());
                        }
                    }
                });
            }
        } else if (requestCode == COLORREQUEST_CODE) {
            // The result is applied only with ColorWheelActivity.RESULT_CODE and non-null data.
            if (resultCode == ColorWheelActivity.RESULT_CODE && data != null) {
                CalciumReactorClass Items = (CalciumReactorClass) data.getSerializableExtra("CCItems");
                if (Items != null) {
                    // position comes from the last edit-button tap. If the list shrank in the
                    // meantime, this index can be out of range. Only the cloud save follows;
                    // SharedPreferences is not written here.
                    BaseUntil.CalciumReactorHoemList.remove(position);
                    BaseUntil.CalciumReactorHoemList.add(position, Items);
                }
                adapterNotifyDataSetChanged();
                AVObject userobject = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                userobject.put("gf_data", ToolUtli.getListToString(WhichDevice));
                userobject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            LogUtils.i("---------userQuery.findInBackground--------------->保存成功");
                        } else {
                            LogUtils.i( "---------userQuery.findInBackground--------------->保存失败" + e.getMessage());
                        }
                    }
                });

            }
        }
    }

    /**
     * Shows the connection-success toast only when a Wi-Fi name is reported; netState is not used.
     */
    @Override
    public void haveNetwork(int netState, String WifiName) {
        if (WifiName != null && !WifiName.equals("") ) {
            String str = getResources().getString(R.string.Connection_successful);
            ToastUtils.showToast(CalciumReactorListActivity.this, str + WifiName, 1);
        }
    }

    /**
     * Losing the network marks every device offline, redraws the list and closes this screen.
     */
    @Override
    public void noNetwork() {
        if (!BaseUntil.CalciumReactorHoemList.isEmpty()) {
            for (int a = 0; a < BaseUntil.CalciumReactorHoemList.size(); a++) {
                CalciumReactorClass hoemList = BaseUntil.CalciumReactorHoemList.get(a);
                hoemList.setCount(-1);
                hoemList.setIsUpdate(false);
            }
            if (CalciumReactorListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
        finish();
    }

    /**
     * Shows the connection-failed popup. Its OK button opens FendenoMainActivity without
     * finishing this screen.
     */
    private void toZetligthMainActivityDialog() {
        // Error_Popup is built with the aq_error_dialog layout; its content is filled in only when
        // the onShow callback runs.
        Error_Popup error_popup = new Error_Popup(this,R.layout.aq_error_dialog);
        error_popup.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
            @Override
            public void onShow(View view) {
                TextView Aq_error_content = (TextView) view.findViewById(R.id.Aq_error_content);
                Aq_error_content.setText(R.string.connection_failed);
                view.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(getApplicationContext(),FendenoMainActivity.class);
                        startActivity(intent1);
                    }
                });
            }
        });
        error_popup.showDialogWindow();

    }

}
