/*
 * Shows the list of water pumps held in the shared list BaseUntil.DcPumpHoemList and keeps it in
 * step with device replies, local storage and a cloud copy. The list is stored as JSON in
 * SharedPreferences under the user device name plus "UpWaterBen", and readLocalData may merge the
 * "ssb_data" field of the user record into it. The static PumpListHandler takes every update: 0x02
 * applies search results, 0x10 applies parameter replies, 89 is a one-second tick that ages
 * entries out, 87 ends a refresh and redraws, and 88 reloads. onResume starts the tick timer and
 * sends a broadcast request, and onPause stops them. Results from the search, detail and color
 * screens change the list and push it to the cloud.
 */
package com.fendeno.dcPump;

import android.annotation.SuppressLint;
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
import com.fendeno.dcPump.adapter.PumpListAdapter;
import com.fendeno.dcPump.entiny.UpWaterBen;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each entry's count is its liveness clock: -1 means idle, 40 is set whenever the device answers,
 * and each tick lowers it until 0 turns the entry idle again.
 */
public class PumpListActivity extends Activity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {
    private static final String TAG = "PumpListActivity";
    private RecyclerView hoemPumpListView;
    /**
     * Device kind passed in by the caller; it is handed on to the adapter, the search and detail
     * screens and the cloud serializer.
     */
    private int WhichDevice;
    private Timer sendtimer;
    private TimerTask sendtask;
    private PumpListAdapter pumpListAdapter;
    /**
     * Public and static so that senders outside this activity can post 0x02 and 0x10 results; it
     * is replaced each time onCreate runs.
     */
    public static Handler PumpListHandler;
    /**
     * Preferences file "name" holds the saved pump list; ed commits every write synchronously.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Request codes tell onActivityResult which screen answered.
     */
    public static final int REQUEST_CODE = 1;//添加ssb
    public static final int REQUEST_MAIN_CODE = 2;//修改名称
    private static final int COLORREQUEST_CODE = 3;//颜色
    private PumpListAdapter.onEditButtonClickListener editbuttonclick;
    /**
     * Row index of the last edit-button click; onActivityResult puts the color result back at this
     * index.
     */
    private int position;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_list);
        //语言变化
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // Defaults to 0 when the caller passes no device kind.
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        // The handler must exist before initView, because readLocalData, called from there, posts
        // message 87 to it.
        init_handler();
        //加载布局
        initView();
        //显示列表提示对话框
        ToolUtli.getDialog_List(this, WhichDevice);
    }

    /*
     * 初始化控件
     * */
    private void initView() {
        findViewById(R.id.Image).setOnClickListener(this);
        hoemPumpListView = (RecyclerView) findViewById(R.id.hoemListView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Published through BaseUntil so that other code can reach the same refresh layout.
        BaseUntil.mRefreshLayout = mRefreshLayout;
        hoemPumpListView.setBackground(getResources().getDrawable(R.drawable.ssb_listbackground));
        findViewById(R.id.Hoem).setOnClickListener(this);
        ((TextView) findViewById(R.id.TitleText)).setText(R.string.Upper_water_pump);

        sp = getSharedPreferences("name", MODE_PRIVATE);
        ed = sp.edit();
        //Items  颜色的回调
        editbuttonclick = new PumpListAdapter.onEditButtonClickListener() {
            @Override
            public void EditButtonClick(UpWaterBen Item, int position) {
                PumpListActivity.this.position = position;

                Intent intent = new Intent(PumpListActivity.this, ColorWheelActivity.class);
                intent.putExtra("activity", "PumpListActivity");
                intent.putExtra("Items", Item);
                intent.putExtra("position", position);
                startActivityForResult(intent, COLORREQUEST_CODE);
            }
        };
        //刷新数据
        adapterNotifyDataSetChanged();
        //读取本地数据
        readLocalData();
        // Pull-to-refresh is offered only under the same condition that lets readLocalData query
        // the cloud.
        if (BaseUntil.All_DEVICE && MyApplication.getFirstpws()) // 判断是否是首次登录
            mRefreshLayout.setEnableRefresh(true);
        else
            mRefreshLayout.setEnableRefresh(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull reloads from storage and, where allowed, from the cloud; message 87 then
                // ends the spinner.
                readLocalData();
            }
        });
        //点击事件          /**给适配器设置监听,取得被点击的item 值为集合对应的item*/
        pumpListAdapter.setOnItemClickListener(new PumpListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int Items) {
                //取出内置数据做判断
                UpWaterBen bagData = BaseUntil.DcPumpHoemList.get(Items);
                // Only an entry that answered within its countdown window opens the detail screen;
                // an idle entry shows a toast instead.
                if (bagData.isIsUpdate()) {//是否有数据更新.跳到属性和定时列表界面
                    if (ToolUtli.isAbroad(bagData.getChanpingCode())) { // 判断是否是国外产品
                        LogUtils.i(TAG + "----------onStop-----------获取到数据------------>" + bagData.isIsUpdate());
                        Intent intent = new Intent(PumpListActivity.this, PumpMainActivity.class);
                        intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                        intent.putExtra("Itme", bagData);
                        startActivity(intent);
                        // Runs after the detail screen is started, so its timer is removed while
                        // that screen takes over.
                        BaseMethods.removetimer();
                    } else
                        ToolUtli.isAbroadDialog(PumpListActivity.this);
                } else {
                    ToastUtils.showToast(PumpListActivity.this, getResources().getString(R.string.No_access_to_data), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /*
     * 读取本地数据
     * */
    private void readLocalData() {
        // Returns null when nothing has been saved for this user; the shared list then keeps its
        // current content.
        String json = sp.getString(MyApplication.getUserDeviceName() + "UpWaterBen", null);
        Log.i(TAG, "yizhiqiang   读取本地数据：" + json);
        Gson gson = new Gson();
        if (json != null) {
            Type type = new TypeToken<List<UpWaterBen>>() {
            }.getType();
            List<UpWaterBen> UpWaterDate = gson.fromJson(json, type);
            // The list is refilled in place instead of replaced, because the drag helper built in
            // adapterNotifyDataSetChanged holds this same list object.
            if (!BaseUntil.DcPumpHoemList.isEmpty()) {
                BaseUntil.DcPumpHoemList.clear();
            }
            BaseUntil.DcPumpHoemList.addAll(UpWaterDate);
        }
        // Every reload resets all entries to idle. A message 88 therefore clears the live state
        // until devices answer again.
        if (!BaseUntil.DcPumpHoemList.isEmpty()) {
            for (int i = 0; i < BaseUntil.DcPumpHoemList.size(); i++) {
                BaseUntil.DcPumpHoemList.get(i).setCount(-1);
                BaseUntil.DcPumpHoemList.get(i).setIsUpdate(false);
            }
        }
        try {
            // The cloud merge runs only when all three conditions hold; in every other path
            // message 87 is posted at once so the refresh still ends.
            if (BaseUntil.All_DEVICE && MyApplication.getFirstpws() && ToolUtli.isNetworkAvailable(PumpListActivity.this)) { // 判断是否是首次登录
                AVQuery<AVUser> userQuery = new AVQuery<>("_User");
                userQuery.whereEqualTo("username", MyApplication.getUser_2());
                userQuery.findInBackground(new FindCallback<AVUser>() {
                    @Override
                    public void done(List<AVUser> list, AVException e) {
                        // Message 87 at the end of this callback is posted whether the query
                        // succeeded, failed or found no user.
                        if (e == null && list != null && !list.isEmpty()) {
                            String db = list.get(0).getString("ssb_data");
                            String listJson = TextUtils.isEmpty(db) ? "" : db;
                            if (!listJson.equals("")) {
                                Type type = new TypeToken<List<LEDINTData>>() {
                                }.getType();
                                List<LEDINTData> UpWaterDate = gson.fromJson(listJson, type);
                                //删除和添加仪表列表产品
                                //遍历保存的产品数据
                                for (int i = UpWaterDate.size() - 1; i >= 0; i--) {
                                    //判断保存产品数据库是否存在
                                    if (BaseUntil.DcPumpHoemList.size() != 0) {
                                        // Cloud and local entries are matched on
                                        // ToolUtli.getStringTOSub(name, 1) of each name, not on
                                        // the full name.
                                        String UpWaterDateStr = ToolUtli.getStringTOSub(UpWaterDate.get(i).getYBProductName_SaveKey(),1);
                                        //遍历首页显示产品数据
                                        boolean matched = false;
                                        for (int ii = 0; ii < BaseUntil.DcPumpHoemList.size(); ii++) {
                                            String HomeDate = ToolUtli.getStringTOSub(BaseUntil.DcPumpHoemList.get(ii).getFacilityName(),1);
                                            if (HomeDate.equals(UpWaterDateStr)) {
                                                String aquariumName = UpWaterDate.get(i).getYBProductName_SaveKey();
                                                // A matched local entry takes the cloud name as its
                                                // display name and the cloud color; its facility
                                                // name stays as it was.
                                                BaseUntil.DcPumpHoemList.get(ii).setChangeName(aquariumName);
                                                //修改首页显示产品颜色
                                                if (!UpWaterDate.get(i).getYBControlColor_SaveKey().equals("0") && !UpWaterDate.get(i).getYBControlColor_SaveKey().equals("")) {
                                                    // Stores the parsed ARGB int as a decimal string,
                                                    // for example "#FF0000" becomes -65536 and is saved
                                                    // as "-65536".
                                                    BaseUntil.DcPumpHoemList.get(ii).setColor(Color.parseColor(UpWaterDate.get(i).getYBControlColor_SaveKey()) + "");
                                                } else {
                                                    // A color of "0" or empty maps to "0", meaning no
                                                    // color set.
                                                    BaseUntil.DcPumpHoemList.get(ii).setColor("0");
                                                }
                                                matched = true;
                                            }
                                        }
                                        // Matched cloud entries are dropped, so the next loop adds
                                        // only devices that exist in the cloud but not locally.
                                        if (matched) {
                                            UpWaterDate.remove(i);
                                        }
                                    }
                                }
                                for (int i = 0; i < UpWaterDate.size(); i++) {
                                    UpWaterBen ledUpWaterBen = new UpWaterBen();
                                    ledUpWaterBen.setFacilityName(UpWaterDate.get(i).getYBProductName_SaveKey());
                                    ledUpWaterBen.setChangeName(UpWaterDate.get(i).getYBProductName_SaveKey());
                                    // A seven-character product code gets a leading "0", for
                                    // example "1234567" becomes "01234567"; any other length is
                                    // kept as is.
                                    ledUpWaterBen.setChanpingCode(UpWaterDate.get(i).getYBProducrType_SaveKey().length() == 7 ? ("0" + UpWaterDate.get(i).getYBProducrType_SaveKey()) : (UpWaterDate.get(i).getYBProducrType_SaveKey()));
                                    //保存相关属性
                                    if (!UpWaterDate.get(i).getYBControlColor_SaveKey().equals("0") && !UpWaterDate.get(i).getYBControlColor_SaveKey().equals(""))
                                        ledUpWaterBen.setColor(Color.parseColor(UpWaterDate.get(i).getYBControlColor_SaveKey()) + "");
                                    else
                                        ledUpWaterBen.setColor("0");
                                    // New entries start idle until a device reply marks them live.
                                    ledUpWaterBen.setCount(-1);
                                    ledUpWaterBen.setIsUpdate(false);
                                    BaseUntil.DcPumpHoemList.add(ledUpWaterBen);
                                }
                                //保存在shareperferences
                                String json2 = gson.toJson(BaseUntil.DcPumpHoemList);
                                ed.putString(MyApplication.getUserDeviceName() + "UpWaterBen", json2);
                                ed.commit();
                                if (UpWaterDate != null) {
                                    UpWaterDate.clear();
                                }
                            }
                        }
                        //发送更新适配器
                        PumpListHandler.sendEmptyMessage(87);
                    }
                });
            } else {
                //发送更新适配器
                PumpListHandler.sendEmptyMessage(87);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(PumpListActivity.this, e);
            //发送更新适配器
            PumpListHandler.sendEmptyMessage(87);
        }
    }

    /*
     * 刷新适配器
     * */
    private void adapterNotifyDataSetChanged() {
        // While RecycleViewTouchState is false the call does nothing, neither creating the adapter
        // nor redrawing.
        if (!BaseUntil.RecycleViewTouchState)
            return;
        // The first call builds the adapter, layout manager and optional drag helper; later calls
        // only redraw.
        if (pumpListAdapter == null) {
            pumpListAdapter = new PumpListAdapter(this, WhichDevice);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            hoemPumpListView.setLayoutManager(mLinearLayoutManager);
            hoemPumpListView.setAdapter(pumpListAdapter);
            pumpListAdapter.setmListener(editbuttonclick);

            // Drag reordering is wired only when RecycleViewState is set when the adapter is first
            // built.
            if (BaseUntil.RecycleViewState) { // 拖动排序
                NewItemTouchHelper newItemTouchHelper = new NewItemTouchHelper(this, pumpListAdapter, BaseUntil.DcPumpHoemList);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(newItemTouchHelper);
                newItemTouchHelper.setItemTouchMoveListener(new ItemTouchMoveListener() {
                    @Override
                    public boolean onItemMove(int fromPosition, int toPosition) {
                        //改进数据保存为List的JSON字符串
                        String json = new Gson().toJson(BaseUntil.DcPumpHoemList);
                        ed.putString(MyApplication.getUserDeviceName() + "UpWaterBen", json);
                        ed.commit();
                        // The return value goes back to NewItemTouchHelper; this listener always
                        // returns false.
                        return false;
                    }
                });
                itemTouchHelper.attachToRecyclerView(hoemPumpListView);
            }
        } else {
            pumpListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理消息
     */
    @SuppressLint("HandlerLeak")
    private void init_handler() {
        // Created without a Looper argument, so it handles messages on the thread that runs
        // onCreate, the main thread, where the list and views may be touched.
        PumpListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Senders must put a byte array or nothing in obj; the timer and empty messages
                // leave it null, which the cast accepts.
                byte[] bytes = (byte[]) msg.obj;
                // Masking with 0xff keeps the low byte; 87, 88 and 89 are below 256 and pass
                // unchanged.
                switch (msg.what & 0Xff) {
                    case 0X02://用检索到的设备更新首页列表
                        int count;
                        LogUtils.i(TAG + "----------json-----------获取到数据------------>");
                        if (bytes != null) {
                            // Breaking here leaves the search list uncleared, so its results stay
                            // for a later 0x02.
                            if (BaseUntil.SEARCH_DEVICES_LIST == null || BaseUntil.SEARCH_DEVICES_LIST.size() == 0 ||
                                    BaseUntil.DcPumpHoemList == null || BaseUntil.DcPumpHoemList.size() == 0) {
                                break;
                            }
                            List<Search_Device_Modle> search_device_modles = BaseUntil.SEARCH_DEVICES_LIST;
                            for (int i = 0; i < search_device_modles.size(); i++) {
                                Search_Device_Modle SD = search_device_modles.get(i);
                                // Every home entry whose shortened name matches a found device is
                                // updated, not only the first.
                                for (count = 0; count < BaseUntil.DcPumpHoemList.size(); count++) {
                                    UpWaterBen upWaterBen1 = BaseUntil.DcPumpHoemList.get(count);

                                    String sdm_id = ToolUtli.getStringTOSub(SD.getDevice_name(), 1);
                                    String wme_id = ToolUtli.getStringTOSub(upWaterBen1.getFacilityName(), 1);

                                    if (sdm_id.equals(wme_id)) {
                                        LogUtils.i("--------------WaveListHandler-------->有检索数据存在+sdm_id:" + sdm_id);
                                        LogUtils.i("--------------WaveListHandler-------->有检索数据存在+wme_id:" + wme_id);
                                        upWaterBen1.setChanpingCode(SD.getDevice_type());
                                        LogUtils.i("------------更换的名称---------1------->" + upWaterBen1.getFacilityName());
                                        // The full name from the search replaces the saved one, so
                                        // later lookups by full name use the device's current
                                        // name.
                                        upWaterBen1.setFacilityName(SD.getDevice_name());
                                        LogUtils.i("------------更换的名称---------2------->" + upWaterBen1.getFacilityName());
                                        upWaterBen1.setChanpingCode(SD.getDevice_type());
                                        upWaterBen1.setAddress(SD.getDevice_IP());
                                        upWaterBen1.setSoftwareVersions(SD.getDevice_version());
                                        upWaterBen1.setFacilityWifiState(SD.getDevice_status());
                                        // Starting at 40, the one-second ticks keep this entry
                                        // live for about 40 seconds without another reply.
                                        upWaterBen1.setCount(40);    //初始请求数据的次数
                                        upWaterBen1.setIsUpdate(true);
                                    }
                                }
                            }
                            // This is the same object as BaseUntil.SEARCH_DEVICES_LIST, so the
                            // shared search results are emptied.
                            search_device_modles.clear();
                        }
                        BaseUntil.SEARCH_DEVICES_LIST.clear();
                        break;

                    // Merges each parameter reply in BaseUntil.DcPumpCompareList into the home
                    // entry with the same shortened name, into storage and into the view.
                    case 0X10: //接收到读取  水泵 的参数回复  进行对比数据
                        if (bytes != null) {
                            Log.e(TAG, "接收到读取上水泵的参数回复");
                            UpWaterBen upWaterBen;
                            UpWaterBen upWaterListDate;
                            for (int i = 0; i < BaseUntil.DcPumpHoemList.size(); i++) {
                                //取出某个设备
                                upWaterBen = BaseUntil.DcPumpHoemList.get(i);
                                for (int ii = 0; ii < BaseUntil.DcPumpCompareList.size(); ii++) {
                                    //新取出一个设备
                                    upWaterListDate = BaseUntil.DcPumpCompareList.get(ii);

                                    String upWaterCompare1 = ToolUtli.getStringTOSub(upWaterBen.getFacilityName(),1);
                                    String upWaterCompare2 = ToolUtli.getStringTOSub(upWaterListDate.getFacilityName(),1);

                                    if (upWaterCompare1.equals(upWaterCompare2)) {
                                        ArrayList<UpWaterBen> UpWaterList;
                                        //读取本地保存的水泵属性
                                        String json = sp.getString(MyApplication.getUserDeviceName() + "UpWaterBen", null);
                                        Gson gson = null;
                                        // gson is created only with a non-null list, and the loop
                                        // below runs only for a non-null list, so toJson always
                                        // has a Gson to use.
                                        if (json != null) {
                                            gson = new Gson();
                                            Type type = new TypeToken<List<UpWaterBen>>() {
                                            }.getType();
                                            UpWaterList = gson.fromJson(json, type);
                                        } else {
                                            UpWaterList = null;
                                        }
                                        //遍历水泵
                                        for (int iii = 0; UpWaterList != null && iii < UpWaterList.size(); iii++) {
                                            //取出本地保存的水泵
                                            UpWaterBen currentWater = UpWaterList.get(iii);
                                            String currentName_SaveKey = ToolUtli.getStringTOSub(currentWater.getFacilityName(),1);
                                            //判断保存的水泵是否对应上
                                            if (currentName_SaveKey.equals(upWaterCompare2)) {
                                                //删除保存水泵前的旧数据
                                                UpWaterList.remove(iii);
                                                //将获取到的数据和旧数据进行修改  新数据合并旧数据在跟随数据存在
                                                if (!upWaterBen.getColor().equals("")) { //存在数据
                                                    upWaterListDate.setColor(upWaterBen.getColor());
                                                }
                                                if (upWaterBen.getChangeName() != null) { //存在数据
                                                    upWaterListDate.setChangeName(upWaterBen.getChangeName());
                                                }
                                                //将组合后的新数据添加到集合中
                                                UpWaterList.add(iii, upWaterListDate);
                                                //新数据保存在本地
                                                String json2 = gson.toJson(UpWaterList);
                                                Log.e(TAG, "2保存了json数据+" + TAG);
                                                ed.putString(MyApplication.getUserDeviceName() + "UpWaterBen", json2);
                                                ed.commit();
                                            }
                                        }

                                        // The home entry takes every device field from the reply
                                        // but keeps its own color and display name.
                                        upWaterBen.setYear(upWaterListDate.getYear());
                                        upWaterBen.setMonth(upWaterListDate.getMonth());
                                        upWaterBen.setSun(upWaterListDate.getSun());
                                        upWaterBen.setHour(upWaterListDate.getHour());
                                        upWaterBen.setMinute(upWaterListDate.getMinute());
                                        upWaterBen.setSec(upWaterListDate.getSec());
                                        upWaterBen.setFacilityCurrentState(upWaterListDate.getFacilityCurrentState());
                                        upWaterBen.setFacilityWifiState(upWaterListDate.getFacilityWifiState());
                                        upWaterBen.setDayStartHour(upWaterListDate.getDayStartHour());
                                        upWaterBen.setDayStartMinute(upWaterListDate.getDayStartMinute());
                                        upWaterBen.setDayEndHour(upWaterListDate.getDayEndHour());
                                        upWaterBen.setDayEndMinute(upWaterListDate.getDayEndMinute());
                                        upWaterBen.setNightStartHour(upWaterListDate.getNightStartHour());
                                        upWaterBen.setNightStartMinute(upWaterListDate.getNightStartMinute());
                                        upWaterBen.setNightEndHour(upWaterListDate.getNightEndHour());
                                        upWaterBen.setNightEndMinute(upWaterListDate.getNightEndMinute());
                                        upWaterBen.setDayPotency(upWaterListDate.getDayPotency());
                                        upWaterBen.setNightPotency(upWaterListDate.getNightPotency());
                                        upWaterBen.setFeedTime(upWaterListDate.getFeedTime());
                                        upWaterBen.setFeedPotency(upWaterListDate.getFeedPotency());
                                        upWaterBen.setSoftwareVersions(upWaterListDate.getSoftwareVersions());
                                        upWaterBen.setFacilityName(upWaterListDate.getFacilityName());
                                        upWaterBen.setPassword(upWaterListDate.getPassword());
                                        upWaterBen.setAddress(upWaterListDate.getAddress());
                                        upWaterBen.setCount(40);    //初始请求数据的次数
                                        upWaterBen.setIsUpdate(true);
                                        LogUtils.i(TAG + "----------json-----------获取到数据------------>");
                                    }

                                }
                            }
                            // Clearing the replies means the same data is not merged again by a
                            // later 0x10.
                            BaseUntil.DcPumpCompareList.clear();
                            if (pumpListAdapter != null) {
                                adapterNotifyDataSetChanged();
                            }
                        }
                        break;

                    // Runs once a second from the timer started in onResume.
                    case 89:
                        //倒计时
                        for (count = 0; count < BaseUntil.DcPumpHoemList.size(); count++) {
                            UpWaterBen upWaterBen1 = BaseUntil.DcPumpHoemList.get(count);
                            long s = upWaterBen1.getCount();

                            // Only values of -1 and above are lowered: 40 reaches 0 after 40 ticks
                            // and turns idle, while an idle -1 drops once to -2 and then stays
                            // there, since neither reaches 0.
                            if (s >= -1) {
                                s = s - 1;
                                Log.i(TAG, "一直在减名称=" + upWaterBen1.getFacilityName() + "次数=" + upWaterBen1.getCount());
                            }
                            upWaterBen1.setCount(s);
                            if (upWaterBen1.getCount() == 0) {
                                upWaterBen1.setIsUpdate(false);
                                upWaterBen1.setCount(-1);
                                if (pumpListAdapter != null) {
                                    adapterNotifyDataSetChanged();
                                }
                            }
                        }
                        if (pumpListAdapter != null) {
                            adapterNotifyDataSetChanged();
                        }
                        break;
                    // Posted after each load, cloud merge or failure, so the pull spinner always
                    // stops.
                    case 87: //刷新适配器和松开控件
                        mRefreshLayout.finishRefresh();
                        adapterNotifyDataSetChanged();
                        break;
                    // Lets other code ask for a full reload from storage, with the cloud merge
                    // where allowed.
                    case 88: //更新适配器
                        readLocalData();
                        break;
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Ends any pull still spinning so it does not survive the pause.
        mRefreshLayout.finishRefresh();
        // Stops sending, cancels the tick timer and detaches the network listener while hidden;
        // onResume restarts all three.
        sendTimerUtils.stopSend();
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
        BaseUntil.reciver.setmListener(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("-------onStop-------------->onStop");
        // Repeats the onPause cleanup; the null checks make a second cancel a no-op.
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
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Records this screen as current by its simple class name for other code that reads
        // BaseUntil.CURRENT_ACTIVITY.
        BaseUntil.CURRENT_ACTIVITY = PumpListActivity.class.getSimpleName();
        //停止sendTimer
        BaseMethods.removetimer();

        // Redraws on return, so changes made by other screens to the shared list show at once.
        if (pumpListAdapter != null) {
            adapterNotifyDataSetChanged();
        }
        BaseUntil.reciver.setmListener(this); // 网路监听

        // A new Timer each resume, since onPause and onStop cancel and drop the old one and a
        // cancelled Timer cannot be scheduled again.
        sendtimer = new Timer();
        sendtask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 89;
                PumpListHandler.sendMessage(msg);
            }
        };
        // First tick after one second, then one each second; the Timer thread only posts message
        // 89, and the handler does the work on the main thread.
        sendtimer.schedule(sendtask, 1000, 1000);

        // The send runs on its own thread so the main thread does not wait on the network;
        // failures are reported and logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Sent to the broadcast address, so any device on the local network can
                    // answer; answers arrive as handler messages.
                    BaseMethods.sendsocketdata("EE00060103030002CC", 0, "255.255.255.255");
                } catch (Exception e) {
                    MobclickAgent.reportError(PumpListActivity.this, e);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the timer cleanup in case onStop did not run it.
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
    }

    /*
     * 枚举所有的控件id
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search screen returns a chosen device under REQUEST_CODE.
            case R.id.Image:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // Closes this list and returns to the previous screen.
            case R.id.Hoem:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int count;
        // Results from the search screen count only with SearchActivity.RESULT_CODE.
        if (requestCode == REQUEST_CODE) {//添加
            if (resultCode == SearchActivity.RESULT_CODE && data != null) {
                boolean isExists = false;
                UpWaterBen upWaterBen = (UpWaterBen) data.getSerializableExtra("Items");
                // With an empty list there is nothing to compare, so the chosen device is added at
                // once and saved.
                if (BaseUntil.DcPumpHoemList.isEmpty() || upWaterBen == null) {
                    // Only product code, software version, name and address are copied into the
                    // new entry.
                    BaseUntil.DcPumpHoemList.add(new UpWaterBen(upWaterBen.getChanpingCode(), upWaterBen.getSoftwareVersions(), upWaterBen.getFacilityName(), upWaterBen.getAddress()));
                    if (pumpListAdapter == null) {
                        pumpListAdapter = new PumpListAdapter(this, WhichDevice);
                        hoemPumpListView.setAdapter(pumpListAdapter);
                        pumpListAdapter.setmListener(editbuttonclick);
                    } else {
                        adapterNotifyDataSetChanged();
                    }
                    //改进数据保存为List的JSON字符串
                    String json = new Gson().toJson(BaseUntil.DcPumpHoemList);
                    Log.e(TAG, "3保存的json数据=+" + TAG + json);
                    ed.putString(MyApplication.getUserDeviceName() + "UpWaterBen", json);
                    ed.commit();
                    isExists = true;
                } else {
                    // Devices are compared by full name; a known device only gets its product code
                    // refreshed and is not added twice.
                    for (count = 0; count < BaseUntil.DcPumpHoemList.size(); count++) {
                        UpWaterBen upWaterBen1 = BaseUntil.DcPumpHoemList.get(count);
                        if (upWaterBen.getFacilityName().equals(upWaterBen1.getFacilityName())) {
                            isExists = true;
                            upWaterBen1.setChanpingCode(upWaterBen.getChanpingCode());
                        }
                    }
                }
                // A device not found by name is appended and the whole list saved.
                if (!isExists) {
                    BaseUntil.DcPumpHoemList.add(new UpWaterBen(upWaterBen.getChanpingCode(), upWaterBen.getSoftwareVersions(), upWaterBen.getFacilityName(), upWaterBen.getAddress()));
                    if (pumpListAdapter == null) {
                        pumpListAdapter = new PumpListAdapter(this, WhichDevice);
                        hoemPumpListView.setAdapter(pumpListAdapter);
                        pumpListAdapter.setmListener(editbuttonclick);
                    } else {
                        adapterNotifyDataSetChanged();
                    }
                    //改进数据保存为List的JSON字符串
                    String json = new Gson().toJson(BaseUntil.DcPumpHoemList);
                    Log.e(TAG, "1保存的json数据=" + TAG + json);
                    ed.putString(MyApplication.getUserDeviceName() + "UpWaterBen", json);
                    ed.commit();
                }
                // After any add, the cloud field "ssb_data" of the user record is overwritten with
                // the list as ToolUtli.getListToString serializes it for this device kind.
                AVObject clientInVito = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                clientInVito.put("ssb_data", ToolUtli.getListToString(WhichDevice));
                clientInVito.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null)
                            LogUtils.i("---------userQuery.findInBackground--------------->保存成功");
                        else
                            LogUtils.i("---------userQuery.findInBackground--------------->保存失败" + e.getMessage());
                    }
                });
            }
        } else if (requestCode == REQUEST_MAIN_CODE) { // 修改名称
            // Name-change results count only with PumpMainActivity.RESULT_MAIN_CODE.
            if (resultCode == PumpMainActivity.RESULT_MAIN_CODE) {
                UpWaterBen upWaterBen = (UpWaterBen) data.getSerializableExtra("Items");
                // Each entry with the same full name is replaced in place, keeping its row; only
                // the cloud copy is written here, not preferences.
                for (count = 0; count < BaseUntil.DcPumpHoemList.size(); count++) {
                    UpWaterBen upWaterBen1 = BaseUntil.DcPumpHoemList.get(count);
                    if (upWaterBen.getFacilityName().equals(upWaterBen1.getFacilityName())) {
                        BaseUntil.DcPumpHoemList.remove(count);
                        BaseUntil.DcPumpHoemList.add(count, upWaterBen);
                        adapterNotifyDataSetChanged();
                    }
                }
                AVObject clientInVito = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                clientInVito.put("ssb_data", ToolUtli.getListToString(WhichDevice));
                clientInVito.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null)
                            LogUtils.i("---------userQuery.findInBackground--------------->保存成功");
                        else
                            LogUtils.i("---------userQuery.findInBackground--------------->保存失败" + e.getMessage());
                    }
                });
            }
        } else if (requestCode == COLORREQUEST_CODE) {
            // Puts the edited entry back at the row saved in position when the edit button was
            // pressed.
            if (resultCode == ColorWheelActivity.RESULT_CODE && data != null) {
                UpWaterBen Ben = (UpWaterBen) data.getSerializableExtra("UPItems");
                //回传数据保存本地
                Log.i(TAG, "yizhiqiang  接收消息：" + Ben.toString());
                Log.i(TAG, "yizhiqiang-------属性本地数据：" + sp.getString(MyApplication.getUserDeviceName() + "UpWaterBen", null));

                BaseUntil.DcPumpHoemList.remove(position);
                BaseUntil.DcPumpHoemList.add(position, Ben);
                adapterNotifyDataSetChanged();
            }
            // This cloud save sits outside the result check, so it runs after every return from
            // the color screen, even with no result.
            AVObject clientInVito = AVObject.createWithoutData("_User", MyApplication.getObjectId());
            clientInVito.put("ssb_data", ToolUtli.getListToString(WhichDevice));
            clientInVito.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null)
                        LogUtils.i("---------userQuery.findInBackground--------------->保存成功");
                    else
                        LogUtils.i("---------userQuery.findInBackground--------------->保存失败" + e.getMessage());
                }
            });
        }
    }

    @Override
    public void haveNetwork(int state, String SSID) {
        if (SSID != null && !SSID.equals("")) {
            ToastUtils.showToast(this, getResources().getString(R.string.Connection_successful) + SSID, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void noNetwork() {
        // Drops all entries to idle before leaving, so no row still shows as live when the list is
        // shown again.
        if (!BaseUntil.DcPumpHoemList.isEmpty()) {
            for (int i = 0; i < BaseUntil.DcPumpHoemList.size(); i++) {
                UpWaterBen cmd = BaseUntil.DcPumpHoemList.get(i);
                cmd.setCount(-1);
                cmd.setIsUpdate(false);
            }
            if (pumpListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
        // Losing the network always closes this screen, even with an empty list.
        finish();
    }

    /**
     * Shows the connection-failed dialog. Its OK button opens FendenoMainActivity.
     */
    private void toZetligthMainActivityDialog() {
        final Error_Popup mErrorUtils = new Error_Popup(this, R.layout.aq_error_dialog);
        // The show listener is set before showDialogWindow, so the text and button are wired on
        // the view being shown.
        mErrorUtils.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
            @Override
            public void onShow(View view) {
                TextView content = (TextView) view.findViewById(R.id.Aq_error_content);
                content.setText(R.string.connection_failed);

                view.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), FendenoMainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        mErrorUtils.showDialogWindow();
    }
}
