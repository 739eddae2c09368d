/*
 * Shows the current user's saved wave devices and keeps each one's online mark up to date. The
 * list lives in the shared static BaseUntil.A200HomeList. readLocalData fills it from
 * SharedPreferences, merges in the zlb_data entries of the cloud user record when remote refresh
 * is allowed, and then posts 0x57 so WaveListHandler redraws the RecyclerView. While the screen is
 * resumed, a timer posts 0x59 every second to count each item down. 0x02 messages from LAN search
 * set matched devices back to a count of 40, so a device stays online for about 40 ticks after it
 * was last seen. Devices added in SearchActivity or edited in ColorWheelActivity return through
 * onActivityResult, which updates the list, saves it under the same preferences key and pushes it
 * to the cloud record.
 */
package com.fendeno.wave;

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
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.base.BaseActivity;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.entiny.LEDINTData;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.ItemTouchMoveListener;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.NewItemTouchHelper;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.wave.adapter.WaveAdapter;
import com.fendeno.wave.modle.WaveModle;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every change to the list goes through BaseUntil.A200HomeList, so this activity and any other
 * holder of that list always see the same objects.
 */
public class WAveListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Public and static, so code outside this activity can post messages to it; init_handler
     * replaces it each time initView runs.
     */
    public static Handler WaveListHandler;
    private RecyclerView hoemA200ListView;
    /**
     * Read from the launching intent with a default of 0, then passed on to the adapter,
     * SearchActivity, WaveMainActivity and ToolUtli.getListToString.
     */
    private int WhichDevice = 0;
    /**
     * Index of the item handed to ColorWheelActivity; onActivityResult reads it back to replace
     * that same entry.
     */
    private int position = 0;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The two request codes let onActivityResult tell a SearchActivity result from a
     * ColorWheelActivity result.
     */
    public static final int REQUEST_CODE = 1;
    private static final int COLORREQUEST_CODE = 2;
    /**
     * The file "name" holds the device list as JSON under the key getUserDeviceName() +
     * "A200Search", so each user name has its own saved list.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private WaveAdapter adapter;
    /**
     * Created fresh in every onResume and cancelled and nulled in onPause and onDestroy, so at
     * most one 0x59 ticker runs while the screen is visible.
     */
    private Timer sendtimer;
    private TimerTask sendtask;
    private WaveAdapter.onEditButtonClickListener editButtonClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_list;
    }

    @Override
    public void initBindingID() {
        findViewById(R.id.Hoem).setOnClickListener(this);
        // WhichDevice falls back to 0 when the launching intent carries no HomeToActivity extra.
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        hoemA200ListView = (RecyclerView) findViewById(R.id.hoemListView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        hoemA200ListView.setBackground(getResources().getDrawable(R.drawable.list_beijin));
        findViewById(R.id.Image).setOnClickListener(this);
        TextView TitleText = (TextView) findViewById(R.id.TitleText);
        TitleText.setText(getResources().getString(R.string.wavemaker));
    }

    @Override
    public void initValue() {
        sp = getSharedPreferences("name", MODE_PRIVATE);
        ed = sp.edit();
    }

    @Override
    public void initView() {
        // The edit listener must exist before adapterNotifyDataSetChanged runs, because the first
        // call attaches it to the new adapter through setmListener.
        editButtonClickListener = new WaveAdapter.onEditButtonClickListener() {
            @Override
            public void EditButtonClick(WaveModle Item, int position) {
                // Remember the row so that the COLORREQUEST_CODE result can put the edited item
                // back at the same index.
                WAveListActivity.this.position = position;
                Intent intent = new Intent(WAveListActivity.this, ColorWheelActivity.class);
                intent.putExtra("activity", TAG);
                intent.putExtra("Items", Item);
                intent.putExtra("position", position);
                startActivityForResult(intent, COLORREQUEST_CODE);
            }
        };
        // On this first call the adapter is created, and the item-click setup below relies on that
        // adapter.
        adapterNotifyDataSetChanged();
        // The handler has to exist before readLocalData, because every path through readLocalData
        // posts 0x57 to it.
        init_handler();
        readLocalData();
        // Pull-to-refresh is enabled under the same two flags that readLocalData checks before
        // querying the cloud record.
        if (BaseUntil.All_DEVICE && MyApplication.getFirstpws()) {//不支持在线更新是不能刷新
            mRefreshLayout.setEnableRefresh(true);
        } else {
            mRefreshLayout.setEnableRefresh(false);
        }


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh is not called here; the 0x57 message that readLocalData always
                // posts stops the spinner.
                readLocalData();
            }
        });


        adapter.setOnItemClickListener(new WaveAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //*******************************在线更新********************************
                WaveModle A200Modle = BaseUntil.A200HomeList.get(position);
                // isIsUpdate is true only while a LAN search match has kept the item's count above
                // zero; offline items only show a toast.
                if (A200Modle.isIsUpdate()) {//在线更新
                    if (ToolUtli.isAbroad(A200Modle.getChanPinCode())) {
                        // Stops the BaseMethods timer before handing over to WaveMainActivity, the
                        // same way onPause does.
                        BaseMethods.removetimer();
                        Intent intent = new Intent(WAveListActivity.this,WaveMainActivity.class);
                        intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                        intent.putExtra("Itme",A200Modle);
                        startActivity(intent);
                    }else {
                        ToolUtli.isAbroadDialog(WAveListActivity.this);
                    }
                } else {
                    ToastUtils.showToast(WAveListActivity.this, getResources().getString(R.string.No_access_to_data), 1);
                }
            }
        });
    }

    /**
     * 找智联端获取数据
     */
    private void readLocalData() {//读取本地A200列表
        // A null result means nothing was saved yet; the in-memory list is then kept as it is.
        String json = sp.getString(MyApplication.getUserDeviceName() + "A200Search", null);
        Gson gson = new Gson();
        if (json != null) {
            List<WaveModle> list = gson.fromJson(json, new TypeToken<List<WaveModle>>() {
            }.getType());
            // The list is refilled in place instead of being replaced, because the same instance
            // is shared through BaseUntil and handed to NewItemTouchHelper.
            if (!BaseUntil.A200HomeList.isEmpty())
                BaseUntil.A200HomeList.clear();
            BaseUntil.A200HomeList.addAll(list);
        }

        // Every item starts offline with count -1; only a later 0x02 LAN match can mark it online
        // again.
        if (!BaseUntil.A200HomeList.isEmpty()) {
            for (int i = 0; i < BaseUntil.A200HomeList.size(); i++) {
                BaseUntil.A200HomeList.get(i).setCount(-1);
                BaseUntil.A200HomeList.get(i).setIsUpdate(false);
            }
        }

        try {
            // The cloud merge runs only when all three checks pass; otherwise the else branch
            // posts 0x57 at once so the local data is drawn.
            if (BaseUntil.All_DEVICE && MyApplication.getFirstpws() && ToolUtli.isNetworkAvailable(WAveListActivity.this)) {//如果不支持在线更新就不需要,只有在智联端登录成功后才请求服务器数据
                // The user record is looked up by username; the callback fires later, so the list
                // may be drawn first from local data and then again after the merge.
                AVQuery<AVUser> query = new AVQuery<>("_User");
                query.whereEqualTo("username", MyApplication.getUser_2());
                query.findInBackground(new FindCallback<AVUser>() {
                    public void done(List<AVUser> avObjects, AVException e) {
                        if (e == null && avObjects != null && !avObjects.isEmpty()) {
                            // zlb_data holds a JSON array of LEDINTData; when it is missing or
                            // empty the merge is skipped, but 0x57 is still posted.
                            String s = avObjects.get(0).getString("zlb_data");//zlb_data
                            if (TextUtils.isEmpty(s)) {
                                s = "";
                            }
                            if (!s.equals("")) {
                                Type listType = new TypeToken<List<LEDINTData>>() {
                                }.getType();
                                List<LEDINTData> list = gson.fromJson(s, listType);
                                // The loop runs backwards so that list.remove(i) on a matched
                                // entry does not shift the entries still to be visited.
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (BaseUntil.A200HomeList.size() != 0) {//如果A200列表不为空
                                        String YunName = ToolUtli.getStringTOSub(list.get(i).getYBProductName_SaveKey(), 1);//获取后四制作服务器昵称
                                        for (int n = 0; n < BaseUntil.A200HomeList.size(); n++) {
                                            LogUtils.i(TAG + "---------WAveListActivityA200HomeList---------------------->" + BaseUntil.A200HomeList.get(n).toString());
                                            // Cloud and local entries match when
                                            // ToolUtli.getStringTOSub(name, 1) gives the same
                                            // string for both; the first local match wins because
                                            // of the break.
                                            if (ToolUtli.getStringTOSub(BaseUntil.A200HomeList.get(n).getDeviceName(), 1).equals(YunName)) {
                                                // A matched local item keeps its own DeviceName but
                                                // takes the cloud name as ChangeName, along with the
                                                // cloud color.
                                                BaseUntil.A200HomeList.get(n).setChangeName(list.get(i).getYBProductName_SaveKey());//添加备注
                                                // A color of "0" or "" means no color and is stored
                                                // as "0"; any other value is parsed and stored as a
                                                // decimal int string, so "#FF0000" becomes -65536,
                                                // stored as "-65536".
                                                if (!list.get(i).getYBControlColor_SaveKey().equals("0") && !list.get(i).getYBControlColor_SaveKey().equals("")) {
                                                    BaseUntil.A200HomeList.get(n).setColor(Color.parseColor(list.get(i).getYBControlColor_SaveKey()) + "");//获取颜色值
                                                } else
                                                    BaseUntil.A200HomeList.get(n).setColor("0");
                                                // Removing the matched entry leaves only unmatched
                                                // cloud entries in list for the append loop below.
                                                list.remove(i);//把已经匹配过的删了
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Each cloud entry with no local match becomes a new item that
                                // starts offline (count -1) and carries the cloud name as both
                                // DeviceName and ChangeName.
                                for (int i = 0; i < list.size(); i++) {
                                    WaveModle A200 = new WaveModle();
                                    A200.setDeviceName(list.get(i).getYBProductName_SaveKey());//DeviceName
                                    A200.setChangeName(list.get(i).getYBProductName_SaveKey());

                                    // A 7-character product type gets a leading zero, so "1234567"
                                    // becomes "01234567"; other lengths are kept as they are.
                                    if (list.get(i).getYBProducrType_SaveKey().length() == 7) {
                                        A200.setChanPinCode("0" + list.get(i).getYBProducrType_SaveKey());
                                    } else
                                        A200.setChanPinCode(list.get(i).getYBProducrType_SaveKey());

                                    if (!list.get(i).getYBControlColor_SaveKey().equals("0") && !list.get(i).getYBControlColor_SaveKey().equals("")) {
                                        A200.setColor(Color.parseColor(list.get(i).getYBControlColor_SaveKey()) + "");//颜色字段
                                    } else
                                        A200.setColor("0");

                                    A200.setCount(-1);
                                    A200.setIsUpdate(false);
                                    BaseUntil.A200HomeList.add(A200);
                                }

                                // The merged list is written back under the same key, so the next
                                // local read already contains the cloud entries.
                                String json = gson.toJson(BaseUntil.A200HomeList);
                                LogUtils.i("------------WAveListActivityA200HomeList----------->当前名称是空值：" + json);
                                ed.putString(MyApplication.getUserDeviceName() + "A200Search", json);
                                ed.commit();
                                if (list != null) {
                                    list.clear();
                                }
                            }
                        }
                        // Posted whether or not the query succeeded, so the refresh spinner always
                        // finishes.
                        WaveListHandler.sendEmptyMessage(0x57);
                    }
                });

            } else {
                WaveListHandler.sendEmptyMessage(0x57);
            }
        } catch (Exception e) {
            // Any exception in the setup is reported to analytics, and 0x57 is still posted so the
            // screen does not wait on a refresh that never ends.
            MobclickAgent.reportError(this, e);
            WaveListHandler.sendEmptyMessage(0x57);
        }
    }

    /**
     * Does nothing while BaseUntil.RecycleViewTouchState is false. The first call builds the
     * adapter and a vertical layout manager; every later call only notifies the existing adapter.
     */
    private void adapterNotifyDataSetChanged() {
        if (!BaseUntil.RecycleViewTouchState)
            return;

        if (adapter == null) {
            adapter = new WaveAdapter(WAveListActivity.this, WhichDevice);
            RecyclerView.LayoutManager manager = new LinearLayoutManager(WAveListActivity.this, LinearLayoutManager.VERTICAL, false);

            hoemA200ListView.setLayoutManager(manager);
            hoemA200ListView.setAdapter(adapter);
            adapter.setmListener(editButtonClickListener);

            // Drag reordering is attached only when BaseUntil.RecycleViewState is true; otherwise
            // the list is shown without the touch helper.
            if (!BaseUntil.RecycleViewState)//只有当编辑为真的时候才能有动画效果
                return;
            // The helper gets the shared A200HomeList itself, so its moves reorder the same list
            // that is saved and shown.
            NewItemTouchHelper itemTouchHelper = new NewItemTouchHelper<>(WAveListActivity.this, adapter, BaseUntil.A200HomeList);
            itemTouchHelper.setItemTouchMoveListener(new ItemTouchMoveListener() {
                @Override
                public boolean onItemMove(int fromPosition, int toPosition) {

                    // After a move the new order is saved, so the stored order matches what is
                    // shown.
                    String json = new Gson().toJson(BaseUntil.A200HomeList);
                    ed.putString(MyApplication.getUserDeviceName() + "A200Search", json);//个人json
                    ed.commit();
                    return false;
                }
            });
            // NewItemTouchHelper serves as the ItemTouchHelper callback that turns drag gestures
            // on the RecyclerView into moves.
            new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(hoemA200ListView);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * 初始化socket的接收
     */
    private void init_handler() {
        // The no-argument Handler binds to the looper of the thread running initView, so messages
        // posted from the Timer thread are handled on that thread.
        WaveListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only case 0x02 looks at the payload, and only to check that it is not null; the
                // device data itself comes from BaseUntil.SEARCH_DEVICES_LIST.
                byte[] datas = (byte[]) msg.obj;
                // Only the low byte selects the case, so a what of 0x157 is handled as 0x57.
                switch (msg.what & (0xFF)) {
                    case 0x57://刷新Adapter
                        mRefreshLayout.finishRefresh();
                        adapterNotifyDataSetChanged();
                        break;
                    case 0x58:

                        // 0x58 runs the full reload, including the cloud merge when it is allowed.
                        readLocalData();

                        break;
                    case 0x02://匹配局域网搜索到的设备
                        if (datas != null) {
                            // Nothing is matched when either the search results or the saved
                            // device list is empty.
                            if (BaseUntil.SEARCH_DEVICES_LIST == null || BaseUntil.SEARCH_DEVICES_LIST.size() == 0 || (BaseUntil.A200HomeList == null || BaseUntil.A200HomeList.size() == 0))
                                return;
                            List<Search_Device_Modle> list = BaseUntil.SEARCH_DEVICES_LIST;
                            for (int i = 0; i < list.size(); i++) {
                                Search_Device_Modle Search_Device_Modle = list.get(i);
                                for (int j = 0; j < BaseUntil.A200HomeList.size(); j++) {
                                    WaveModle A200 = BaseUntil.A200HomeList.get(j);
                                    // Devices are matched by the same getStringTOSub(name, 1) rule
                                    // used for the cloud merge.
                                    String sdm_id = ToolUtli.getStringTOSub(Search_Device_Modle.getDevice_name(), 1);
                                    String wme_id = ToolUtli.getStringTOSub(A200.getDeviceName(), 1);
                                    //当两个相等的时候就是说A200列表上的某一个设备是存在的
                                    if (sdm_id.equals(wme_id)) {
                                        LogUtils.i("--------------WaveListHandler-------->有检索数据存在+sdm_id:" + sdm_id);
                                        LogUtils.i("--------------WaveListHandler-------->有检索数据存在+wme_id:" + wme_id);
                                        // The matched item takes the live IP, name, version,
                                        // product type and Wi-Fi status from the search result.
                                        A200.setIpAddress(Search_Device_Modle.getDevice_IP());
                                        A200.setDeviceName(Search_Device_Modle.getDevice_name());
                                        A200.setVersionnum(Search_Device_Modle.getDevice_version());
                                        A200.setChanPinCode(Search_Device_Modle.getDevice_type());
                                        A200.setWIFI_Status(Search_Device_Modle.getDevice_status());

                                        // With 0x59 ticking every 1000 ms, a count of 40 keeps the
                                        // item online for about 40 seconds unless another match
                                        // resets it; the next 0x59 tick redraws the row.
                                        A200.setCount(40);
                                        A200.setIsUpdate(true);
                                    }
                                }
                            }
                            list.clear();
                        }
                        BaseUntil.SEARCH_DEVICES_LIST.clear();
                        break;
                    case 0x59:
                        LogUtils.i("--------------WaveListHandler-------->检测设备还存不存在");
                        // Counts of -1 or more drop by one each tick. For example, 40 reaches 0
                        // after 40 ticks, and the item then goes offline and resets to -1. An
                        // offline item at -1 moves to -2 on the next tick and stays there, since
                        // only 0 triggers the offline switch.
                        for (int i = 0; i < BaseUntil.A200HomeList.size(); i++) {
                            WaveModle item = BaseUntil.A200HomeList.get(i);
                            long count = item.getCount();
                            if (count >= -1) {
                                count--;
                                LogUtils.i(TAG + "一直在减名称=" + item.getDeviceName() + "次数=" + item.getCount());
                            }
                            item.setCount(count);
                            if (item.getCount() == 0) {
                                item.setIsUpdate(false);//在线更新离线
                                item.setCount(-1);
                            }
                        }
                        // Ticks can arrive before any adapter exists; in that case no redraw is
                        // made.
                        if (adapter != null)//不为空
                            adapterNotifyDataSetChanged();
                        break;
                }

            }
        };
    }


    @Override
    protected void onPause() {//检测离开页面  关闭刷新
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        mRefreshLayout.finishRefresh();//关闭刷新
        //************************页面结束一些定时任务*********************************
        BaseMethods.removetimer();
        sendTimerUtils.stopSend();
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
        LogUtils.i(TAG + "-----onResume------1010101");
        // The first tick comes 1500 ms after resume and then one every 1000 ms; each tick only
        // posts 0x59, so the count work runs on the handler's thread.
        sendtimer = new Timer();
        sendtask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0x59;
                WaveListHandler.sendMessage(message);
            }
        };
        sendtimer.schedule(sendtask, 1500, 1000);


        //*********************************页面开始开启定时任务****************************************

        BaseMethods.removetimer();
        // Marks this activity as current in the shared BaseUntil state before the broadcast goes
        // out.
        BaseUntil.CURRENT_ACTIVITY = TAG;
        // Sends a fixed command string through BaseMethods.sendsocketdata to the limited broadcast
        // address, so every device on the local network can receive it.
        BaseMethods.sendsocketdata("EE00060000000002CC", 0, "255.255.255.255");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.Hoem:
                finish();
                break;
            case R.id.Image:
                // The search screen gets WhichDevice and returns its pick through onActivityResult
                // under REQUEST_CODE.
                intent = new Intent(WAveListActivity.this, SearchActivity.class);
                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("-------------yizhiqiang----------------->requestCode:" + requestCode);
        LogUtils.i("-------------yizhiqiang----------------->resultCode:" + resultCode);

        if (requestCode == REQUEST_CODE) {
            if (resultCode == SearchActivity.RESULT_CODE) {
                if (data != null) {
                    try {
                        // The "Items" extra is cast to Search_Device_Modle; a wrong type throws
                        // and ends up in the catch below.
                        Serializable Items = data.getSerializableExtra("Items");
                        Search_Device_Modle Search_Device_Modle = (Search_Device_Modle) Items;//指定是什么
                        WaveModle A200 = new WaveModle();
                        A200.setIpAddress(Search_Device_Modle.getDevice_IP());
                        A200.setDeviceName(Search_Device_Modle.getDevice_name());
                        A200.setVersionnum(Search_Device_Modle.getDevice_version());
                        A200.setChanPinCode(Search_Device_Modle.getDevice_type());
                        A200.setWIFI_Status(Search_Device_Modle.getDevice_status());

                        //说明搜索来了一跳数据
                        LogUtils.i(TAG + "回调，带来的数据" + Search_Device_Modle.toString());
                        // The stored list, not the in-memory one, is the base. The new device is
                        // appended to it, and it then refills A200HomeList in place.
                        Object a200 = sp.getString(MyApplication.getUserDeviceName() + "A200Search", null);
                        // With nothing saved the list starts empty, so the first added device
                        // gives a one-element list.
                        ArrayList<WaveModle> mlist = new ArrayList<>();
                        if (a200 != null) {
                            Gson gson = new Gson();
                            mlist = gson.fromJson(a200.toString(), new TypeToken<List<WaveModle>>() {
                            }.getType());
                        }

                        mlist.add(A200);
                        BaseUntil.A200HomeList.clear();
                        BaseUntil.A200HomeList.addAll(mlist);

                        Gson gson = new Gson();
                        String json = gson.toJson(mlist);
                        Log.e(TAG, "保存的json数据=" + json);
                        ed.putString(MyApplication.getUserDeviceName() + "A200Search", json);
                        ed.commit();
                        // Adding a device marks every item offline with count -1 until the next
                        // LAN match.
                        if (!BaseUntil.A200HomeList.isEmpty()) {
                            for (int i = 0; i < BaseUntil.A200HomeList.size(); i++) {
                                BaseUntil.A200HomeList.get(i).setCount(-1);
                                BaseUntil.A200HomeList.get(i).setIsUpdate(false);
                            }

                            // If the adapter was never built, a bare adapter is set; otherwise the
                            // usual refresh path is taken.
                            if (adapter == null) {
                                adapter = new WaveAdapter(WAveListActivity.this, WhichDevice);
                                hoemA200ListView.setAdapter(adapter);
                            } else
                                adapterNotifyDataSetChanged();
                        }


                        //这块就开始添加数据了
                        AVObject userQuery = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                        userQuery.put("zlb_data", ToolUtli.getListToString(WhichDevice));
                        userQuery.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    LogUtils.i("---------userQuery.findInBackground--------------->保存成功");
                                } else {
                                    LogUtils.i("---------userQuery.findInBackground--------------->保存失败" + e.getMessage());
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while adding the device is reported to analytics and
                        // printed; the list may already have been changed by then.
                        MobclickAgent.reportError(this, e);
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == COLORREQUEST_CODE) {
            if (resultCode == ColorWheelActivity.RESULT_CODE) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // ColorWheelActivity returns the edited item under "WmlItems"; the "Items"
                    // extra it was launched with is not read back.
                    WaveModle Item = (WaveModle) bundle.getSerializable("WmlItems");
                    if (Item != null) {
                        // Remove then add at the same index swaps in the edited item without
                        // changing the order of the other rows.
                        BaseUntil.A200HomeList.remove(position);
                        BaseUntil.A200HomeList.add(position, Item);
                        //接收给我的数据进行刷新
                        Log.i(TAG, "yizhiqiang 结果返回" + Item.getChangeName());
                    }
                    // The redraw and the cloud save below run even when no item came back.
                    adapterNotifyDataSetChanged();

                    //这块就开始添加数据了
                    AVObject userQuery = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                    // The cloud record is overwritten with the same list-derived string as after a
                    // device is added, so it follows the edited name and color.
                    userQuery.put("zlb_data", ToolUtli.getListToString(WhichDevice));
                    userQuery.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                LogUtils.i("---------userQuery.findInBackground--------------->保存成功");
                            } else {
                                LogUtils.i("---------userQuery.findInBackground--------------->保存失败" + e.getMessage());
                            }
                        }
                    });
                }
            }
        }
    }
}
