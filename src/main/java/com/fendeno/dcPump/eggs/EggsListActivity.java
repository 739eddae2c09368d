/*
 * Shows the stored device list held in the shared BaseUntil.EggsHoemList and keeps each entry's
 * online flag current. onCreate builds the handler first and then the views. readLocalData fills
 * the list from SharedPreferences JSON, may merge the user's cloud df_data, saves the result and
 * posts message 87 to redraw. While resumed, a search is broadcast and a Timer posts message 89
 * every second; messages 2 and 16 set a matching entry's count to 40 and mark it updated, and each
 * 89 tick counts down until the entry goes offline. Results from the search, detail and colour
 * screens edit the list, and each accepted one pushes ToolUtli.getListToString output to df_data
 * on the user record.
 */
package com.fendeno.dcPump.eggs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fendeno.dcPump.eggs.adapter.EggsListAdapter;
import com.fendeno.dcPump.eggs.entiny.Eggs;
import com.fendeno.dcPump.tool.SendDcPumpAndEggsXorByte;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.entiny.LEDINTData;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.ItemTouchMoveListener;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.NewItemTouchHelper;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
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

/**
 * Implements MonitoringNetwork so BaseUntil.reciver can report network changes; the listener is
 * registered in onResume and cleared in onPause.
 */
public class EggsListActivity extends Activity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {
    /**
     * Request codes for startActivityForResult: 1 for SearchActivity, 2 for EggsMainActivity and 3
     * for ColorWheelActivity; onActivityResult branches on them.
     */
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_MAIN_CODE = 2;
    private static final int COLORREQUEST_CODE = 3;
    /**
     * 蛋白分离器
     */
    private RecyclerView hoemEggsListView;
    private static final String TAG = "EggsListActivity";
    private EggsListAdapter eggsListAdapter;
    /**
     * Timer and task that post message 89 while the screen is resumed; created in onResume, then
     * cancelled and nulled in onPause, onStop and onDestroy, so each resume starts from a fresh
     * pair.
     */
    private TimerTask sendtask;
    private Timer sendtimer;
    private boolean isResume = false;
    /**
     * Preferences file and its editor; the device list is stored as JSON under the key user device
     * name + "Eggs".
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Index of the row whose edit button was pressed, read back when ColorWheelActivity returns so
     * that same entry is replaced.
     */
    private int position;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Device kind from the BaseUntil.HomeToActivity extra (0 when absent), forwarded to the
     * adapter, the child screens and ToolUtli.
     */
    private int WhichDevice;
    /**
     * Static, so it can be reached through the class; onCreate replaces it each time. Built with
     * the no-argument constructor on the UI thread, it handles messages on the main looper, so
     * posts from the Timer thread and the AVQuery callback are processed there.
     */
    public static Handler eggsListHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_list);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        // init_handler must run before initView: initView builds the adapter with eggsListHandler,
        // and readLocalData calls sendEmptyMessage on it, which would fail on a null handler.
        init_handler();
        initView();
        ToolUtli.getDialog_List(EggsListActivity.this, WhichDevice);
    }

    private void initView() {
        // Assigned before adapterNotifyDataSetChanged runs below, because the adapter only
        // receives this listener when it is first created.
        editButtonClickListener = new EggsListAdapter.onEditButtonClickListener() {
            @Override
            public void EditButtonClick(Eggs mDC_beBean, int Postion) {
                // Remembered for the COLORREQUEST_CODE result, which puts the edited entry back at
                // this index.
                position = Postion;
                Intent intent_activity = new Intent(EggsListActivity.this, ColorWheelActivity.class);
                intent_activity.putExtra("activity", "EggsListActivity");
                intent_activity.putExtra("Items", mDC_beBean);
                intent_activity.putExtra("position", Postion);
                startActivityForResult(intent_activity, COLORREQUEST_CODE);
            }
        };

        findViewById(R.id.Image).setOnClickListener(this);
        hoemEggsListView = (RecyclerView) findViewById(R.id.hoemListView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Stores the refresh layout in a shared static field of BaseUntil.
        BaseUntil.mRefreshLayout = mRefreshLayout;
        hoemEggsListView.setBackground(getResources().getDrawable(R.drawable.df_listbackground));

        findViewById(R.id.Hoem).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.TitleText);
        titleText.setText(R.string.Protein_skimmer);
        // Mode 0 is Context.MODE_PRIVATE.
        sp = getSharedPreferences("name", 0);
        ed = sp.edit();
        // The adapter is set up before the list is loaded; readLocalData ends by posting message
        // 87, which finishes any refresh and redraws with the loaded data.
        adapterNotifyDataSetChanged();
        readLocalData();


        // Pull-to-refresh is offered under the same two flags that gate the cloud merge in
        // readLocalData.
        if (BaseUntil.All_DEVICE && MyApplication.getFirstpws()) {
            mRefreshLayout.setEnableRefresh(true);
        } else {
            mRefreshLayout.setEnableRefresh(false);
        }
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling down reloads the stored list and, when allowed, re-merges cloud data;
                // message 87 then closes the refresh indicator.
                readLocalData();
            }
        });
        //点击事件
        eggsListAdapter.setOnItemClickListener(new EggsListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the shared list directly, so adapter rows and list order
                // must match.
                Eggs eggs = BaseUntil.EggsHoemList.get(position);
                // Only entries marked updated by a recent reply can be opened; others show a
                // no-data toast.
                if (eggs.isIsUpdate()) {
                    String masterCode = eggs.getChanpinCode();
                    if (ToolUtli.isAbroad(masterCode)) {
                        Intent mIntent = new Intent(EggsListActivity.this, EggsMainActivity.class);
                        mIntent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                        mIntent.putExtra("Itme", eggs);
                        startActivityForResult(mIntent, REQUEST_MAIN_CODE);
                        // Stops sending through sendTimerUtils and drops every queued message,
                        // such as pending 89 ticks, before the detail screen takes over.
                        sendTimerUtils.stopSend();
                        eggsListHandler.removeCallbacksAndMessages(null);
                    } else {
                        ToolUtli.isAbroadDialog(EggsListActivity.this);
                    }
                } else {
                    ToastUtils.showToast(EggsListActivity.this, getResources().getString(R.string.No_access_to_data), Toast.LENGTH_LONG);
                }

            }
        });
    }

    /**
     * 读取本地数据
     */
    private void readLocalData() {
        // Example: for user device name "abc" the key is "abcEggs". When no JSON is stored, the
        // in-memory list is left as it was.
        String LocalJson = sp.getString(MyApplication.getUserDeviceName() + "Eggs", null);
        Gson gson = new Gson();
        if (LocalJson != null) {
            Type type = new TypeToken<List<Eggs>>() {
            }.getType();
            List<Eggs> PumpList = gson.fromJson(LocalJson, type);
            // The stored list replaces the in-memory one entirely rather than merging with it.
            if (!BaseUntil.EggsHoemList.isEmpty()) {
                BaseUntil.EggsHoemList.clear();
            }
            BaseUntil.EggsHoemList.addAll(PumpList);
        }
        // Every entry restarts with count -1 and not updated, so all rows show offline until a
        // reply arrives.
        if (!BaseUntil.EggsHoemList.isEmpty()) {
            for (int i = 0; i < BaseUntil.EggsHoemList.size(); i++) {
                BaseUntil.EggsHoemList.get(i).setCount(-1);
                BaseUntil.EggsHoemList.get(i).setIsUpdate(false);
            }
        }
        // The cloud merge runs only when BaseUntil.All_DEVICE, MyApplication.getFirstpws() and
        // network availability are all true; otherwise the local list is shown as loaded.
        try {
            //判断是否连接网络
            if (BaseUntil.All_DEVICE && MyApplication.getFirstpws() && ToolUtli.isNetworkAvailable(this)) {
                AVQuery<AVUser> query = new AVQuery<>("_User");
                query.whereEqualTo("username", MyApplication.getUser_2());
                // Runs asynchronously; the list is redrawn only when this callback posts message
                // 87.
                query.findInBackground(new FindCallback<AVUser>() {
                    @Override
                    public void done(List<AVUser> list, AVException e) {
                        if (e == null && list != null && !list.isEmpty()) {
                            // Only the first user found is read; a null or empty df_data skips the
                            // merge.
                            String df_data = list.get(0).getString("df_data");
                            if (TextUtils.isEmpty(df_data)) {
                                df_data = "";
                            }
                            if (!df_data.equals("")) {
                                Type type = new TypeToken<List<LEDINTData>>() {
                                }.getType();
                                List<LEDINTData> localdata = gson.fromJson(df_data, type);
                                // Walks the cloud entries backwards so that removing entry i does
                                // not shift any entry not yet visited.
                                for (int i = localdata.size() - 1; i >= 0; i--) {
                                    if (BaseUntil.EggsHoemList.size() != 0) {
                                        // Cloud and local entries are matched by comparing
                                        // ToolUtli.getStringTOSub(name, 1) of both names.
                                        String leddata_Sub = ToolUtli.getStringTOSub(localdata.get(i).getYBProductName_SaveKey(), 1);
                                        for (int j = 0; j < BaseUntil.EggsHoemList.size(); j++) {
                                            String hoem_Sub = ToolUtli.getStringTOSub(BaseUntil.EggsHoemList.get(j).getFacilityName(), 1);
                                            if (hoem_Sub.equals(leddata_Sub)) {
                                                // A match takes the cloud name as its display name,
                                                // plus the cloud colour. Colour "0" or "" means
                                                // none; otherwise Color.parseColor turns, for
                                                // example, "#FF0000" into -65536, stored as the
                                                // string "-65536".
                                                BaseUntil.EggsHoemList.get(j).setChangeName(localdata.get(i).getYBProductName_SaveKey());

                                                if (!localdata.get(i).getYBControlColor_SaveKey().equals("0") && !localdata.get(i).getYBControlColor_SaveKey().equals("")) {
                                                    BaseUntil.EggsHoemList.get(j).setColor(Color.parseColor(localdata.get(i).getYBControlColor_SaveKey()) + "");
                                                } else {
                                                    BaseUntil.EggsHoemList.get(j).setColor("0");
                                                }
                                                // Removing the matched cloud entry keeps it out of
                                                // the loop below, which adds whatever is left; break
                                                // stops at the first local match.
                                                localdata.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Cloud entries with no local match are appended as new, offline
                                // entries.
                                for (int i = 0; i < localdata.size(); i++) {
                                    Eggs eggs = new Eggs();
                                    eggs.setFacilityName(localdata.get(i).getYBProductName_SaveKey());
                                    eggs.setChangeName(localdata.get(i).getYBProductName_SaveKey());
                                    // A seven-character type code gets a leading zero, so
                                    // "1234567" becomes "01234567"; other lengths are kept as they
                                    // are.
                                    eggs.setChanpinCode(localdata.get(i).getYBProducrType_SaveKey().length() == 7 ? "0" + localdata.get(i).getYBProducrType_SaveKey() : localdata.get(i).getYBProducrType_SaveKey());
                                    if (!localdata.get(i).getYBControlColor_SaveKey().equals("0") && !localdata.get(i).getYBControlColor_SaveKey().equals("")) {
                                        eggs.setColor(Color.parseColor(localdata.get(i).getYBControlColor_SaveKey()) + "");
                                    } else {
                                        eggs.setColor("0");
                                    }
                                    eggs.setCount(-1);
                                    eggs.setIsUpdate(false);
                                    BaseUntil.EggsHoemList.add(eggs);
                                }
                                // The merged list is written back under the same key, so the next
                                // load starts from it.
                                String json = gson.toJson(BaseUntil.EggsHoemList);
                                ed.putString(MyApplication.getUserDeviceName() + "Eggs", json);
                                ed.commit();
                                if (localdata != null) {
                                    localdata.clear();
                                }
                            }
                        }
                        // Posted whatever the query outcome, including errors, so the refresh
                        // indicator closes and the list is redrawn.
                        eggsListHandler.sendEmptyMessage(87);
                    }
                });
            } else {
                eggsListHandler.sendEmptyMessage(87);
            }
        } catch (Exception e) {
            // Exceptions thrown while setting up the query are reported through MobclickAgent, and
            // the list is still redrawn.
            MobclickAgent.reportError(this, e);
            eggsListHandler.sendEmptyMessage(87);
        }

    }

    /**
     * Listener for the row edit buttons; it is set in initView before the adapter exists.
     */
    private EggsListAdapter.onEditButtonClickListener editButtonClickListener;

    /**
     * 适配器刷新
     */
    private void adapterNotifyDataSetChanged() {
        // When BaseUntil.RecycleViewTouchState is false, nothing is created or redrawn.
        if (!BaseUntil.RecycleViewTouchState) return;
        // The first call builds the adapter, the vertical layout and, when enabled, the touch
        // helper; every later call only runs notifyDataSetChanged.
        if (eggsListAdapter == null) {
            eggsListAdapter = new EggsListAdapter(this, eggsListHandler, WhichDevice);
            LinearLayoutManager managerBrightnessList = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) ;
            hoemEggsListView.setLayoutManager(managerBrightnessList);
            hoemEggsListView.setAdapter(eggsListAdapter);
            eggsListAdapter.setmListener(editButtonClickListener);
            // Drag reordering is only attached when BaseUntil.RecycleViewState is true. Each move
            // saves the new order.
            if (BaseUntil.RecycleViewState) {
                NewItemTouchHelper callback = new NewItemTouchHelper(this, eggsListAdapter, BaseUntil.EggsHoemList);
                //设置滑动监听
                callback.setItemTouchMoveListener(new ItemTouchMoveListener() {
                    @Override
                    public boolean onItemMove(int fromPosition, int toPosition) {
                        String json = new Gson().toJson(BaseUntil.EggsHoemList);
                        ed.putString(MyApplication.getUserDeviceName() + "Eggs", json);
                        ed.commit();
                        return false;
                    }
                });
                ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(hoemEggsListView);
            }
        } else {
            eggsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建handler
     */
    private void init_handler() {
        //handler用来接收消息
        eggsListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                byte[] orginData = (byte[]) msg.obj;
                // The cast binds before the mask: (byte) msg.what is widened and masked to 0–255,
                // so what = 87 stays 87 while what = 300 becomes 44. Every case below is under 128
                // and matches directly.
                switch ((byte) msg.what & 0xff) {
                    case (byte) 0x02://搜索到的设备状态信息
                        LogUtils.i(TAG + "----------json-----------" + "获取到数据------------>");
                        if (orginData != null) {
                            // Search results and list entries must both be non-empty; otherwise
                            // the message is ignored.
                            if (BaseUntil.SEARCH_DEVICES_LIST == null || BaseUntil.SEARCH_DEVICES_LIST.size() == 0 || BaseUntil.EggsHoemList == null || BaseUntil.EggsHoemList.size() == 0) {
                                return;
                            }
                            List<Search_Device_Modle> SEARCH_DEVICES_LIST = BaseUntil.SEARCH_DEVICES_LIST;
                            // Every search result is compared with every entry by
                            // ToolUtli.getStringTOSub(name, 1); a match copies the name, type, IP,
                            // version and status and restarts the countdown.
                            for (int i = 0; i < SEARCH_DEVICES_LIST.size(); i++) {
                                Search_Device_Modle search_device_modle = SEARCH_DEVICES_LIST.get(i);
                                for (int j = 0; j < BaseUntil.EggsHoemList.size(); j++) {
                                    Eggs eggs = BaseUntil.EggsHoemList.get(j);
                                    String scanningDevice_name = ToolUtli.getStringTOSub(search_device_modle.getDevice_name(), 1);
                                    String Device_name = ToolUtli.getStringTOSub(eggs.getFacilityName(), 1);
                                    if (scanningDevice_name.equals(Device_name)) {
                                        eggs.setFacilityName(search_device_modle.getDevice_name());
                                        eggs.setChanpinCode(search_device_modle.getDevice_type());
                                        eggs.setAddress(search_device_modle.getDevice_IP());
                                        eggs.setSoftwareVersions(search_device_modle.getDevice_version());
                                        eggs.setFacilityWifiState(search_device_modle.getDevice_status());
                                        //初始次数40次
                                        eggs.setCount(40);
                                        eggs.setIsUpdate(true);
                                    }
                                }
                            }
                            // Results are cleared once applied so the same replies are not used
                            // twice; the rows are redrawn by the next 89 tick, not here.
                            SEARCH_DEVICES_LIST.clear();
                        }
                        BaseUntil.SEARCH_DEVICES_LIST.clear();
                        break;
                    case 87://刷新列表显示
                        // Closes the pull-to-refresh indicator before redrawing.
                        mRefreshLayout.finishRefresh();
                        adapterNotifyDataSetChanged();
                        break;
                    case 89://一直减次数
                        // Trace: a count of 40 drops by one per tick and reaches 0 on the 40th,
                        // when the entry goes offline and is reset to -1. A -1 entry drops once to
                        // -2 and then stays there, because only counts of -1 or more are
                        // decremented, so it never reaches 0 again.
                        for (int i = 0; i < BaseUntil.EggsHoemList.size(); i++) {
                            Eggs hoemBean = BaseUntil.EggsHoemList.get(i);
                            long count = hoemBean.getCount();
                            if (count >= -1) {
                                count--;
                                Log.i(TAG, "一直在减名称=" + hoemBean.getFacilityName() + "次数=" + hoemBean.getCount());
                            }
                            hoemBean.setCount(count);
                            if (hoemBean.getCount() == 0) {
                                hoemBean.setIsUpdate(false);
                                hoemBean.setCount(-1);
                            }
                        }
                        if (eggsListAdapter != null) {
                            adapterNotifyDataSetChanged();
                        }
                        break;
                    case 88:
                        // readLocalData itself ends by posting 87, so no redraw is needed here.
                        readLocalData();
                        break;

                    case 16:
                        if (orginData != null) {
                            Log.e(TAG, "接收到读取上水泵的参数回复");
                            LogUtils.i("SendDcPumpAndEggsXorByte---->接收到读取上水泵的参数回复");
                            // For each entry that matches an item of BaseUntil.EggsCompareList by
                            // ToolUtli.getStringTOSub(name, 1), the stored copy is rewritten and
                            // the shown entry takes the received values.
                            for (int i = 0; i < BaseUntil.EggsHoemList.size(); i++) {
                                Eggs eggs = BaseUntil.EggsHoemList.get(i);
                                for (int j = 0; j < BaseUntil.EggsCompareList.size(); j++) {
                                    Eggs BCode_Item = BaseUntil.EggsCompareList.get(j);
                                    String scanningDevice_name = ToolUtli.getStringTOSub(eggs.getFacilityName(), 1);
                                    String Device_name = ToolUtli.getStringTOSub(BCode_Item.getFacilityName(), 1);
                                    if (scanningDevice_name.equals(Device_name)) {
                                        // The stored JSON is re-read for each match, so a save
                                        // made by an earlier match in this same message is
                                        // included.
                                        String json = sp.getString(MyApplication.getUserDeviceName() + "Eggs", null);
                                        List<Eggs> EggsList = null;
                                        Gson gson = null;
                                        if (json != null) {
                                            gson = new Gson();
                                            Type type = new TypeToken<List<Eggs>>() {
                                            }.getType();
                                            EggsList = gson.fromJson(json, type);
                                        }

                                        for (int p = 0; EggsList != null && p < EggsList.size(); p++) {
                                            Eggs E = EggsList.get(p);
                                            String scanningDevice_name2 = ToolUtli.getStringTOSub(E.getFacilityName(), 1);
                                            if (scanningDevice_name2.equals(Device_name)) {
                                                // Replaces the stored entry p that matched.
                                                EggsList.remove(p);
                                                // The received item keeps the local colour when it
                                                // is non-empty and the display name when it is
                                                // non-null, so user edits survive the replacement.
                                                if (!eggs.getColor().equals("")) {
                                                    BCode_Item.setColor(eggs.getColor());
                                                }
                                                if (eggs.getChangeName() != null) {
                                                    BCode_Item.setChangeName(eggs.getChangeName());
                                                }
                                                // Inserting at p keeps the list size and order, so
                                                // the loop index stays valid.
                                                EggsList.add(p, BCode_Item);
                                                String newJson = gson.toJson(EggsList);
                                                Log.e(TAG, "保存了json数据");
                                                ed.putString(MyApplication.getUserDeviceName() + "Eggs", newJson);
                                                ed.commit();
                                            }
                                        }

                                        // Copies the schedule, state, version, name, password and
                                        // address from the received item into the shown entry and
                                        // restarts its 40-tick countdown.
                                        eggs.setYear(BCode_Item.getYear());
                                        eggs.setMonth(BCode_Item.getMonth());
                                        eggs.setSun(BCode_Item.getSun());
                                        eggs.setHour(BCode_Item.getHour());
                                        eggs.setMinute(BCode_Item.getMinute());
                                        eggs.setSec(BCode_Item.getSec());
                                        eggs.setFacilityCurrentState(BCode_Item.getFacilityCurrentState());
                                        eggs.setFacilityWifiState(BCode_Item.getFacilityWifiState());
                                        eggs.setDayStartHour(BCode_Item.getDayStartHour());
                                        eggs.setDayStartMinute(BCode_Item.getDayStartMinute());
                                        eggs.setDayEndHour(BCode_Item.getDayEndHour());
                                        eggs.setDayEndMinute(BCode_Item.getDayEndMinute());
                                        eggs.setNightStartHour(BCode_Item.getNightStartHour());
                                        eggs.setNightStartMinute(BCode_Item.getNightStartMinute());
                                        eggs.setNightEndHour(BCode_Item.getNightEndHour());
                                        eggs.setNightEndMinute(BCode_Item.getNightEndMinute());
                                        eggs.setDayPotency(BCode_Item.getDayPotency());
                                        eggs.setNightPotency(BCode_Item.getNightPotency());
                                        eggs.setFeedTime(BCode_Item.getFeedTime());
                                        eggs.setFeedPotency(BCode_Item.getFeedPotency());
                                        eggs.setSoftwareVersions(BCode_Item.getSoftwareVersions());
                                        eggs.setFacilityName(BCode_Item.getFacilityName());
                                        eggs.setPassword(BCode_Item.getPassword());
                                        eggs.setAddress(BCode_Item.getAddress());
                                        eggs.setCount(40);
                                        eggs.setIsUpdate(true);
                                        Log.e(TAG, eggs.toString());
                                    }
                                }
                            }
                            if (eggsListAdapter != null) {
                                adapterNotifyDataSetChanged();
                            }
                            // Cleared after use so a later message 16 only applies new items.
                            BaseUntil.EggsCompareList.clear();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The Timer is usually already cancelled by onPause; the null checks make a repeated
        // cancel harmless.
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }

        // Every entry is marked offline when the screen stops, so returning shows no stale online
        // state until new replies arrive.
        if (!BaseUntil.EggsHoemList.isEmpty()) {
            for (int i = 0; i < BaseUntil.EggsHoemList.size(); i++) {
                Eggs hoemBean = BaseUntil.EggsHoemList.get(i);
                hoemBean.setCount(-1);
                hoemBean.setIsUpdate(false);
            }
            if (eggsListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page tracking, paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("EggsListActivity");
        MobclickAgent.onResume(this);
        isResume = true;
        // Records this screen's simple class name in a shared static field.
        BaseUntil.CURRENT_ACTIVITY = EggsListActivity.class.getSimpleName();
        //发送搜索
        BaseMethods.sendsocketdata("EE00060103040002CC", -1, "255.255.255.255");

        // First tick after 1500 ms, then one every 1000 ms. The TimerTask runs on the timer
        // thread, so it only posts message 89, and the counting happens on the handler's thread.
        sendtimer = new Timer();
        sendtask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 89;
                eggsListHandler.sendMessage(msg);
            }
        };
        sendtimer.schedule(sendtask, 1500, 1000);

        if (!BaseUntil.EggsHoemList.isEmpty()) {
            if (eggsListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
        // Redraws any existing adapter so changes made while paused are shown.
        if(eggsListAdapter !=null){
            adapterNotifyDataSetChanged();
        }
        // Registers for network callbacks; onPause passes null to stop them.
        BaseUntil.reciver.setmListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EggsListActivity");
        MobclickAgent.onPause(this);
        // Closes any refresh still spinning so it is not left open when the screen returns.
        mRefreshLayout.finishRefresh();
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
        // Stops the search broadcast and sending through sendTimerUtils as well as the countdown
        // timer.
        BaseMethods.removetimer();
        sendTimerUtils.stopSend();
        isResume = false;
        BaseUntil.reciver.setmListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is static and outlives this activity, so every entry is reset to offline here.
        for (int i = 0; i < BaseUntil.EggsHoemList.size(); i++) {
            BaseUntil.EggsHoemList.get(i).setIsUpdate(false);
            BaseUntil.EggsHoemList.get(i).setCount(-1);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens SearchActivity; its result is handled under REQUEST_CODE.
            case R.id.Image://添加
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.Hoem://返回
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 添加回调
         */
        if (requestCode == REQUEST_CODE) {
            // SearchActivity returns the chosen device as the "Items" extra.
            if (resultCode == SearchActivity.RESULT_CODE && data != null) {
                boolean isHave = false;
                Eggs search_device_item = (Eggs) data.getSerializableExtra("Items");
                // With entries present and a device returned, this looks for an entry with the
                // same full name; a match only takes the new type code and counts as present.
                if (!BaseUntil.EggsHoemList.isEmpty() && search_device_item != null) {
                    for (int i = 0; i < BaseUntil.EggsHoemList.size(); i++) {
                        Eggs hoemBean = BaseUntil.EggsHoemList.get(i);
                        {
                            if (search_device_item.getFacilityName().equals(hoemBean.getFacilityName())) {

                                BaseUntil.EggsHoemList.get(i).setChanpinCode(search_device_item.getChanpinCode());
                                isHave = true;
                            }
                        }
                    }
                } else {
                    // An empty list takes the device directly, since there is nothing to compare
                    // against.
                    BaseUntil.EggsHoemList.add(new Eggs(search_device_item.getChanpinCode(), search_device_item.getSoftwareVersions(), search_device_item.getFacilityName(), search_device_item.getAddress()));
                    if (eggsListAdapter == null) {
                        eggsListAdapter = new EggsListAdapter(this, eggsListHandler, WhichDevice);
                        hoemEggsListView.setAdapter(eggsListAdapter);
                        eggsListAdapter.setmListener(editButtonClickListener);
                    } else {
                        adapterNotifyDataSetChanged();
                    }
                    // The updated list is saved locally, and a read command is sent using the
                    // device's address and type code.
                    String json = new Gson().toJson(BaseUntil.EggsHoemList);
                    Log.e(TAG, "保存的json数据=" + json);
                    ed.putString(MyApplication.getUserDeviceName() + "Eggs", json);
                    ed.commit();
                    SendDcPumpAndEggsXorByte.sendReadUPWaterPumpCmd(search_device_item.getAddress(), search_device_item.getChanpinCode(), WhichDevice);
                    // Marks the device as present so the block below does not add it a second
                    // time.
                    isHave = true;
                }
                // Reached when no entry has the device's name; the device is added the same way as
                // above.
                if (!isHave) {
                    BaseUntil.EggsHoemList.add(new Eggs(search_device_item.getChanpinCode(), search_device_item.getSoftwareVersions(), search_device_item.getFacilityName(), search_device_item.getAddress()));
                    if (eggsListAdapter == null) {
                        eggsListAdapter = new EggsListAdapter(this, eggsListHandler, WhichDevice);
                        hoemEggsListView.setAdapter(eggsListAdapter);
                        eggsListAdapter.setmListener(editButtonClickListener);
                    } else {
                        adapterNotifyDataSetChanged();
                    }
                    String json = new Gson().toJson(BaseUntil.EggsHoemList);
                    Log.e(TAG, "保存的json数据=" + json);
                    ed.putString(MyApplication.getUserDeviceName() + "Eggs", json);
                    ed.commit();
                    SendDcPumpAndEggsXorByte.sendReadUPWaterPumpCmd(search_device_item.getAddress(), search_device_item.getChanpinCode(), WhichDevice);
                }
                // The whole list, formatted by ToolUtli.getListToString for WhichDevice, is
                // written to df_data on the current user's record; the outcome is only logged.
                final AVObject object = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                String dcPumpArray = ToolUtli.getListToString(WhichDevice);
                object.put("df_data", dcPumpArray);
                object.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException avException) {
                        if (avException == null) {
                            LogUtils.i("---------userQuery.findInBackground--------------->保存成功");
                        } else {
                            LogUtils.i("---------userQuery.findInBackground--------------->保存失败" + avException.getMessage());
                        }
                    }
                });
            }
        } else if (requestCode == REQUEST_MAIN_CODE) {
            //主界面回调
            if (resultCode == 1) {
                // EggsMainActivity returns the edited entry as "Items"; every entry with the same
                // full name is replaced at its own index.
                Eggs search_device_item = (Eggs) data.getSerializableExtra("Items");
                for (int i = 0; i < BaseUntil.EggsHoemList.size(); i++) {
                    Eggs hoemBean = BaseUntil.EggsHoemList.get(i);
                    if (search_device_item.getFacilityName().equals(hoemBean.getFacilityName())) {
                        BaseUntil.EggsHoemList.remove(i);
                        BaseUntil.EggsHoemList.add(i, search_device_item);
                        adapterNotifyDataSetChanged();
                    }
                }

                // Mirrors the change to the cloud df_data in the same way as the add branch.
                final AVObject object = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                String dcPumpArray = ToolUtli.getListToString(WhichDevice);
                object.put("df_data", dcPumpArray);
                object.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException avException) {
                        if (avException == null) {
                            LogUtils.i("---------userQuery.findInBackground--------------->保存成功");
                        } else {
                            LogUtils.i("---------userQuery.findInBackground--------------->保存失败" + avException.getMessage());
                        }
                    }
                });
            }
        } else if (requestCode == COLORREQUEST_CODE) {
            if (resultCode == ColorWheelActivity.RESULT_CODE && data != null) {
                Log.i(TAG, "lisi 结果返回");
                Bundle bundle = data.getExtras();
                // ColorWheelActivity returns the entry under the "EgsItems" key, not the "Items"
                // key used to send it.
                Eggs mDC_beBean = (Eggs) bundle.getSerializable("EgsItems");
                if (mDC_beBean != null) {
                    // Replaces the entry at the index saved when the edit button was pressed; a
                    // null result leaves the list unchanged but still redraws and syncs.
                    BaseUntil.EggsHoemList.remove(position);
                    BaseUntil.EggsHoemList.add(position, mDC_beBean);
                }
                adapterNotifyDataSetChanged();
                //数据更新到服务器
                final AVObject object = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                String ArrayData = ToolUtli.getListToString(WhichDevice);
                object.put("df_data", ArrayData);
                object.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException avException) {
                        if (avException == null) {
                            LogUtils.i("---------userQuery.findInBackground--------------->保存成功");
                        } else {
                            LogUtils.i("---------userQuery.findInBackground--------------->保存失败" + avException.getMessage());
                        }
                    }
                });
            }
        }

    }

    @Override
    public void haveNetwork(int type, String currentNetString) {
        // The toast appends the network name only when one is given.
        if (currentNetString != null && !currentNetString.equals("")) {
            ToastUtils.showToast(this, getResources().getString(R.string.Connection_successful) + currentNetString, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void noNetwork() {
        // Losing the network marks every entry offline at once, without waiting for the countdowns
        // to run out.
        if (!BaseUntil.EggsHoemList.isEmpty()) {
            for (int i = 0; i < BaseUntil.EggsHoemList.size(); i++) {
                Eggs hoemBean = BaseUntil.EggsHoemList.get(i);
                hoemBean.setCount(-1);
                hoemBean.setIsUpdate(false);
            }
            if (eggsListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the connection-failed popup. Its OK button opens FendenoMainActivity and leaves this
     * screen on the back stack.
     */
    private void toZetligthMainActivityDialog() {
        // The content text is filled in onShow, after the popup's view has been created.
        Error_Popup mPopupClass = new Error_Popup(this, R.layout.aq_error_dialog);
        mPopupClass.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
            @Override
            public void onShow(View view) {
                TextView contentView = (TextView) view.findViewById(R.id.Aq_error_content);
                contentView.setText(R.string.connection_failed);
                view.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), FendenoMainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        mPopupClass.showDialogWindow();
    }
}
