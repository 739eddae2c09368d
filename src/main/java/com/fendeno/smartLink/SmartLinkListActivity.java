/*
 * Shows the saved smart-link devices in a RecyclerView and keeps their online state current.
 * Stored devices are loaded from SharedPreferences into the shared BaseUntil.SlHoemLists and all
 * marked offline. When enabled and online, they are then merged with the cloud user record's
 * xld_data entries and saved back. A static Handler receives search results (0x02), which match
 * devices by name and mark them online for 40 ticks, and a one-second timer tick (0x59), which
 * counts those down; 0x57 ends a refresh and 0x58 reloads. Devices added from the search screen or
 * edited on the color wheel are written to preferences and pushed to the cloud record.
 */
package com.fendeno.smartLink;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.fendeno.WifiActivity;
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.base.BaseActivity;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.led.entiny.LEDINTData;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.ItemTouchMoveListener;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.NewItemTouchHelper;
import com.fendeno.smartLink.adapter.SmartLinkListAdapter;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.smartLink.tool.SendSmartLinkXorByte;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements MonitoringNetwork so the shared network receiver can close this screen when the
 * connection drops; the listener is registered in onResume and cleared in onPause.
 */
public class SmartLinkListActivity extends BaseActivity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {

    /**
     * Request code for the search screen; its result adds or updates a device in onActivityResult.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Request code for the color wheel screen, whose result replaces the list item at position.
     */
    private static final int COLORREQUEST_CODE = 2;
    private SmartLinkListAdapter slAdapter;
    /**
     * Static so the timer thread and other classes can post to it; initHandler reassigns it on
     * every initView, and readLocalData sends to it, so initHandler must run first.
     */
    public static Handler SmartLinkListHandler;
    private SmartLinkListAdapter.onEditButtonClickListener editButtonClickListener;
    private RecyclerView hoemSmartListView;
    public SmartRefreshLayout mRefreshLayout;
    /**
     * Device kind from the launching intent, default 0; passed on to the adapter, the child
     * screens and ToolUtli.getListToString.
     */
    private int WhichDevice = 0;
    private SharedPreferences sp;
    /**
     * Editor shared by every save; all writes go as Gson JSON under the key getUserDeviceName()
     * plus "SmartLinkClass".
     */
    private SharedPreferences.Editor ed;
    public ImageView Wifi_iv;
    /**
     * Index of the item last sent to the color wheel, read back when its result arrives.
     */
    private int position;
    /**
     * Created in onResume and cancelled in onPause and onDestroy, so ticks only run while the
     * screen is in the foreground.
     */
    private Timer sendtimer;
    private TimerTask sendtask;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_list;
    }

    @Override
    public void initBindingID() {
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        hoemSmartListView = findViewById(R.id.hoemListView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Published in shared state so code outside this activity can reach the refresh layout.
        BaseUntil.mRefreshLayout = mRefreshLayout;

        hoemSmartListView.setBackground(getResources().getDrawable(R.drawable.list_beijin));
        Wifi_iv = findViewById(R.id.sync_iv);
    }

    @Override
    public void initValue() {
        findViewById(R.id.Hoem).setOnClickListener(this);
        findViewById(R.id.Image).setOnClickListener(this);
        TextView TitleText_tv = findViewById(R.id.TitleText);
        TitleText_tv.setText(getResources().getString(R.string.XLD_ListTitle));
        Wifi_iv.setVisibility(View.INVISIBLE);
        Wifi_iv.setImageDrawable(getResources().getDrawable(R.drawable.smart_link_wifi));

        ToolUtli.getDialog_List(this, WhichDevice);
        // Preferences file "name" holds the device list JSON, keyed per user device name.
        sp = getSharedPreferences("name", MODE_PRIVATE);
        ed = sp.edit();
        Wifi_iv.setOnClickListener(this);

    }

    @Override
    public void initView() {
        // Remembers the tapped position and opens the color wheel with the item; the edited copy
        // comes back in onActivityResult under COLORREQUEST_CODE. It must be assigned before
        // adapterNotifyDataSetChanged hands it to the adapter.
        editButtonClickListener = new SmartLinkListAdapter.onEditButtonClickListener() {
            @Override
            public void EditButtonClick(SmartLinkClass slc, int position) {
                SmartLinkListActivity.this.position = position;
                Intent intent = new Intent(SmartLinkListActivity.this, ColorWheelActivity.class);
                intent.putExtra("activity", TAG);
                intent.putExtra("Items", slc);
                intent.putExtra("position", position);
                startActivityForResult(intent, COLORREQUEST_CODE);

            }
        };

        // Order matters: the handler must exist before readLocalData posts 0x57, and
        // adapterNotifyDataSetChanged creates slAdapter, which the click listener below needs.
        initHandler();
        LogUtils.i("--\u6570\u636e\u6d4b\u8bd5------------->initView");
        adapterNotifyDataSetChanged();
        readLocalData();
        // Pull-to-refresh is offered under the same two flags that let readLocalData query the
        // cloud; a refresh reruns readLocalData, which ends it through 0x57.
        if (BaseUntil.All_DEVICE && MyApplication.getFirstpws()) {
            mRefreshLayout.setEnableRefresh(true);
        } else {
            mRefreshLayout.setEnableRefresh(false);

        }
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                readLocalData();
            }
        });

        // Only a device marked updated by a recent search response can be opened; others get a
        // no-data toast. Opening a device also stops the periodic send.
        slAdapter.setOnItemClickListener(new SmartLinkListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SmartLinkClass Items = BaseUntil.SlHoemLists.get(position);
                if (Items.isUpdate()) {
                    // When ToolUtli.isAbroad rejects the product code, a dialog is shown instead
                    // of opening the device.
                    if (!ToolUtli.isAbroad(Items.getChanpingCode())) {
                        ToolUtli.isAbroadDialog(SmartLinkListActivity.this);
                    } else {
                        Intent intent = new Intent(SmartLinkListActivity.this, SmartLinkListMainActivity.class);
                        intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                        intent.putExtra("Itme", Items);;
                        startActivity(intent);
                        sendTimerUtils.stopSend();
                    }
                } else {
                    ToastUtils.showToast(SmartLinkListActivity.this, SmartLinkListActivity.this.getResources().getString(R.string.No_access_to_data), 1);
                }
            }
        });
    }


    /**
     * Rebuilds BaseUntil.SlHoemLists from preferences and marks every device offline. It then
     * either finishes at once or merges the cloud record first; every path, including a failed
     * lookup and the exception path, ends by sending 0x57 so the refresh indicator stops.
     */
    private void readLocalData() {
        String SlHoemLists_json = sp.getString(MyApplication.getUserDeviceName() + "SmartLinkClass", null);
        final Gson gson = new Gson();
        // With no saved JSON the in-memory list is kept as is; otherwise it is replaced wholesale
        // by the decoded list.
        if (SlHoemLists_json != null) {
            Type type = new TypeToken<List<SmartLinkClass>>() {
            }.getType();
            List<SmartLinkClass> mCartList = gson.fromJson(SlHoemLists_json, type);
            if (!BaseUntil.SlHoemLists.isEmpty())
                BaseUntil.SlHoemLists.clear();
            BaseUntil.SlHoemLists.addAll(mCartList);
        }

        // Mark every stored device as offline until a search response refreshes it
        if (!BaseUntil.SlHoemLists.isEmpty()) {
            for (int i = 0; i < BaseUntil.SlHoemLists.size(); i++) {
                BaseUntil.SlHoemLists.get(i).setCount(-1);
                BaseUntil.SlHoemLists.get(i).setUpdate(false);
            }
        }

        try {
            // The cloud is skipped unless All_DEVICE and getFirstpws() both hold and a network is
            // available.
            if (!BaseUntil.All_DEVICE || !MyApplication.getFirstpws() || !ToolUtli.isNetworkAvailable(this)) {
                SmartLinkListHandler.sendEmptyMessage(0x57);
            } else {
                // Looks up the user record by username and reads its xld_data string, a JSON list
                // of LEDINTData.
                AVQuery<AVUser> userQuery = new AVQuery<>("_User");
                userQuery.whereEqualTo("username", MyApplication.getUser_2());
                userQuery.findInBackground(new FindCallback<AVUser>() {
                    @Override
                    public void done(List<AVUser> list, AVException e) {
                        // A failed or empty lookup skips the merge and the notify, and only sends
                        // 0x57.
                        if (e == null && list != null && !list.isEmpty()) {
                            String XLDData = list.get(0).getString("xld_data");
                            if (TextUtils.isEmpty(XLDData))
                                XLDData = "";
                            if (!XLDData.equals("")) {
                                Type type = new TypeToken<List<LEDINTData>>() {
                                }.getType();
                                List mCartList = gson.fromJson(XLDData, type);
                                // Merge cloud entries into matching local devices; unmatched ones are added below
                                for (int size = mCartList.size() - 1; size >= 0; size--) {
                                    if (BaseUntil.SlHoemLists.size() != 0) {
                                        // Names are compared after ToolUtli.getStringTOSub(..., 1)
                                        // on both sides, so a cloud entry can match a local device
                                        // whose full name differs; each match copies the cloud
                                        // name into changeName.
                                        String FacilityName = ToolUtli.getStringTOSub(((LEDINTData) mCartList.get(size)).getYBProductName_SaveKey(), 1);
                                        boolean matched = false;
                                        for (int i = 0; i < BaseUntil.SlHoemLists.size(); i++) {
                                            String ListHoemName = ToolUtli.getStringTOSub(BaseUntil.SlHoemLists.get(i).getFacilityName(), 1);
                                            if (ListHoemName.equals(FacilityName)) {
                                                BaseUntil.SlHoemLists.get(i).setChangeName(((LEDINTData) mCartList.get(size)).getYBProductName_SaveKey());
                                                if (!((LEDINTData) mCartList.get(size)).getYBControlColor_SaveKey().equals("0") && !((LEDINTData) mCartList.get(size)).getYBControlColor_SaveKey().equals("")) {
                                                    // The stored color is the parsed int as a decimal
                                                    // string: "#FF0000" parses to -65536 and is saved as
                                                    // "-65536". "0" or an empty value means no color and
                                                    // is saved as "0".
                                                    int color = ((LEDINTData) mCartList.get(size)).getYBControlColor_SaveKey().equals("") ? 0 : Color.parseColor(((LEDINTData) mCartList.get(size)).getYBControlColor_SaveKey());
                                                    BaseUntil.SlHoemLists.get(i).setColor(color + "");
                                                } else {
                                                    BaseUntil.SlHoemLists.get(i).setColor("0");
                                                }
                                                matched = true;
                                            }
                                        }
                                        // remove(int) drops the entry by index; whatever is left
                                        // after this loop had no local match.
                                        if (matched)
                                            mCartList.remove(size);
                                    }
                                }
                                // Each unmatched cloud entry becomes a new offline device, with
                                // facility and display name both set to the cloud name.
                                for (int i = 0; i < mCartList.size(); i++) {
                                    SmartLinkClass slc = new SmartLinkClass();
                                    slc.setFacilityName(((LEDINTData) mCartList.get(i)).getYBProductName_SaveKey());
                                    slc.setChangeName(((LEDINTData) mCartList.get(i)).getYBProductName_SaveKey());
                                    // A seven-character product type gets a leading zero, so
                                    // "1234567" becomes "01234567"; other lengths are kept as they
                                    // are.
                                    slc.setChanpingCode(((LEDINTData) mCartList.get(i)).getYBProducrType_SaveKey().length() == 7 ? "0" + ((LEDINTData) mCartList.get(i)).getYBProducrType_SaveKey() : ((LEDINTData) mCartList.get(i)).getYBProducrType_SaveKey());
                                    if (!((LEDINTData) mCartList.get(i)).getYBControlColor_SaveKey().equals("0") && !((LEDINTData) mCartList.get(i)).getYBControlColor_SaveKey().equals("")) {
                                        int color = ((LEDINTData) mCartList.get(i)).getYBControlColor_SaveKey().equals("") ? 0 : Color.parseColor(((LEDINTData) mCartList.get(i)).getYBControlColor_SaveKey());
                                        slc.setColor(color + "");
                                    } else {
                                        slc.setColor("0");
                                    }
                                    slc.setCount(-1);
                                    slc.setUpdate(false);
                                    BaseUntil.SlHoemLists.add(slc);
                                }
                                // The merged list is saved back to preferences, so the next local
                                // read already holds the cloud entries.
                                String json = gson.toJson(BaseUntil.SlHoemLists);
                                ed.putString(MyApplication.getUserDeviceName() + "SmartLinkClass", json);
                                ed.commit();
                                if (mCartList != null)
                                    mCartList.clear();
                            }
                            LogUtils.i("--\u6570\u636e\u6d4b\u8bd5------------->readLocalData");
                            adapterNotifyDataSetChanged();
                        }
                        SmartLinkListHandler.sendEmptyMessage(0x57);
                    }
                });
            }
        } catch (Exception e) {
            MobclickAgent.reportError(SmartLinkListActivity.this, e);
            SmartLinkListHandler.sendEmptyMessage(0x57);
        }
    }

    /**
     * 0x02: search results, 0x57: refresh finished, 0x58: reload local data, 0x59: online countdown tick.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Binds to the looper of the thread running initHandler, so ticks posted from the Timer
        // thread are handled there together with the list updates.
        SmartLinkListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages posted by this class carry no obj, and casting null to byte[] is
                // allowed.
                byte[] bytes = (byte[]) msg.obj;
                // Only the low byte of what selects the case.
                switch (msg.what & 0xFF) {
                    case 0x02:
                        if (bytes != null) {
                            // Without both search results and saved devices there is nothing to
                            // match; this return also skips the notify and the clears below.
                            if (BaseUntil.SEARCH_DEVICES_LIST == null || BaseUntil.SEARCH_DEVICES_LIST.size() == 0 || BaseUntil.SlHoemLists == null || BaseUntil.SlHoemLists.size() == 0)
                                return;
                            List<Search_Device_Modle> copy = BaseUntil.SEARCH_DEVICES_LIST;
                            for (int i = 0; i < copy.size(); i++) {
                                Search_Device_Modle modle = copy.get(i);
                                for (int j = 0; j < BaseUntil.SlHoemLists.size(); j++) {
                                    SmartLinkClass slc = BaseUntil.SlHoemLists.get(j);
                                    // Uses the same getStringTOSub(..., 1) name comparison as the
                                    // cloud merge. A match takes the response's name, type, IP,
                                    // version, status and port, and is marked online with a count
                                    // of 40.
                                    if (ToolUtli.getStringTOSub(modle.getDevice_name(), 1).equals(ToolUtli.getStringTOSub(slc.getFacilityName(), 1))) {
                                        slc.setFacilityName(modle.getDevice_name());
                                        slc.setChanpingCode(modle.getDevice_type());
                                        slc.setAddress(modle.getDevice_IP());
                                        slc.setSoftwareVersions(modle.getDevice_version());
                                        slc.setFacilityWifiState(modle.getDevice_status());
                                        slc.setPortNumber(modle.getLed_device_passageway());
                                        slc.setCount(40);
                                        slc.setUpdate(true);
                                    }
                                }
                            }
                            // copy refers to the same list as BaseUntil.SEARCH_DEVICES_LIST, so
                            // handled results are consumed.
                            copy.clear();
                        }
                        LogUtils.i("--\u6570\u636e\u6d4b\u8bd5------------->0x02");
                        adapterNotifyDataSetChanged();
                        BaseUntil.SEARCH_DEVICES_LIST.clear();
                        break;
                    case 0x57:
                        mRefreshLayout.finishRefresh();
                        LogUtils.i("--\u6570\u636e\u6d4b\u8bd5------------->0x57");
                        adapterNotifyDataSetChanged();
                        break;
                    case 0x58:
                        readLocalData();
                        break;
                    case 0x59:
                        // Each tick lowers counts that are -1 or more. A device set to 40 by a
                        // search reaches 0 after 40 ticks, about 40 seconds at the one-second
                        // rate, and is then marked not updated and reset to -1. An offline -1
                        // becomes -2 on the next tick, and counts below -1 are left unchanged.
                        for (int i = 0; i < BaseUntil.SlHoemLists.size(); i++) {
                            SmartLinkClass slc = BaseUntil.SlHoemLists.get(i);
                            long count = slc.getCount();
                            if (count >= -1) {
                                count--;
                                LogUtils.i(TAG + "\u4e00\u76f4\u5728\u51cf\u540d\u79f0=" + slc.getFacilityName() + "\u6b21\u6570=" + slc.getCount());
                            }
                            slc.setCount(count);
                            if (slc.getCount() == 0) {
                                slc.setUpdate(false);
                                slc.setCount(-1);
                            }
                        }
                        LogUtils.i("--\u6570\u636e\u6d4b\u8bd5------------->0x59");
                        adapterNotifyDataSetChanged();
                        break;
                }
            }
        };

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Records this screen as current in shared state and registers for network callbacks.
        BaseUntil.CURRENT_ACTIVITY = SmartLinkListActivity.class.getSimpleName();
        BaseUntil.reciver.setmListener(this);
        // Sends the select command through SendSmartLinkXorByte on every resume.
        SendSmartLinkXorByte.sendSelectDateCmd();
        sendtimer = new Timer();
        sendtask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0x59;
                SmartLinkListHandler.sendMessage(message);
            }
        };
        // First tick after 1.5 seconds, then one every second, each posting 0x59 to the handler.
        sendtimer.schedule(sendtask, 1500, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Stops any running refresh and periodic send, cancels the tick timer and unregisters from
        // the network receiver, so no countdown runs while paused.
        mRefreshLayout.finishRefresh();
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
        // Leaving the screen marks every device offline, so no earlier online state is shown on
        // return.
        if (!BaseUntil.SlHoemLists.isEmpty()) {
            for (int i = 0; i < BaseUntil.SlHoemLists.size(); i++) {
                SmartLinkClass slc = BaseUntil.SlHoemLists.get(i);
                slc.setCount(-1);
                slc.setUpdate(false);
            }
            adapterNotifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats onPause's cleanup in case the timer is still set.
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
     * Creates the adapter on first use, otherwise refreshes it.
     */
    private void adapterNotifyDataSetChanged() {
        // While RecycleViewTouchState is false nothing is created or refreshed, so changes made
        // meanwhile only show at the next call with the flag set.
        if (!BaseUntil.RecycleViewTouchState)
            return;
        if (slAdapter == null) {
            slAdapter = new SmartLinkListAdapter(this, WhichDevice);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            hoemSmartListView.setLayoutManager(linearLayoutManager);
            hoemSmartListView.setAdapter(slAdapter);
            slAdapter.setmListener(editButtonClickListener);
            // Drag support is attached only at first creation and only when RecycleViewState is
            // set; NewItemTouchHelper receives SlHoemLists itself, and each move callback rewrites
            // the whole list to preferences.
            if (BaseUntil.RecycleViewState) {
                NewItemTouchHelper<SmartLinkClass> mCallback = new NewItemTouchHelper<>(this, slAdapter, BaseUntil.SlHoemLists);
                mCallback.setItemTouchMoveListener(new ItemTouchMoveListener() {
                    @Override
                    public boolean onItemMove(int position, int targetPosition) {
                        LogUtils.i("------------NewItemTouchHelper-------------------->\u5b8c\u4e8b");
                        final Gson gson = new Gson();
                        // Persist the reordered list
                        String mList = gson.toJson(BaseUntil.SlHoemLists);
                        ed.putString(MyApplication.getUserDeviceName() + "SmartLinkClass", mList);
                        ed.commit();
                        return false;
                    }
                });
                (new ItemTouchHelper(mCallback)).attachToRecyclerView(hoemSmartListView);
            }

        } else {
            slAdapter.notifyDataSetChanged();
        }
        LogUtils.i("\u6570\u636e\u6d4b\u8bd5" + BaseUntil.SlHoemLists.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result whose facility name exactly matches a saved device only updates that
        // device's product code; otherwise the item is appended and saved. Either way the whole
        // list is then written to the cloud record's xld_data.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == SearchActivity.RESULT_CODE && data != null) {
                SmartLinkClass Items = (SmartLinkClass) data.getSerializableExtra("Items");
                boolean a = false;
                if (!BaseUntil.SlHoemLists.isEmpty() && Items != null) {
                    for (int i = 0; i < BaseUntil.SlHoemLists.size(); i++) {
                        SmartLinkClass slc = BaseUntil.SlHoemLists.get(i);
                        // Exact name comparison here, unlike the substring match used for search
                        // responses and the cloud merge; every device with that name is updated.
                        if (Items.getFacilityName().equals(slc.getFacilityName())) {
                            BaseUntil.SlHoemLists.get(i).setChanpingCode(Items.getChanpingCode());
                            a = true;
                        }
                    }
                } else {
                    // When the list is empty the item is added here, and a is set so the add below
                    // does not run a second time.
                    BaseUntil.SlHoemLists.add(new SmartLinkClass(Items.getChanpingCode(), Items.getSoftwareVersions(), Items.getFacilityName(), Items.getAddress()));
                    LogUtils.i("--\u6570\u636e\u6d4b\u8bd5------------->SearchActivity.RESULT_CODE");
                    adapterNotifyDataSetChanged();

                    String mList = new Gson().toJson(BaseUntil.SlHoemLists);
                    ed.putString(MyApplication.getUserDeviceName() + "SmartLinkClass", mList);
                    ed.commit();
                    a = true;
                }

                if (!a) {
                    // Device not in the list yet: add and persist it
                    BaseUntil.SlHoemLists.add(new SmartLinkClass(Items.getChanpingCode(), Items.getSoftwareVersions(), Items.getFacilityName(), Items.getAddress()));
                    LogUtils.i("--\u6570\u636e\u6d4b\u8bd5------------->SearchActivity.RESULT_CODE");
                    adapterNotifyDataSetChanged();

                    String mList = new Gson().toJson(BaseUntil.SlHoemLists);
                    Log.e(TAG, "1\u4fdd\u5b58\u7684json\u6570\u636e=SlHoemLists" + mList);
                    ed.putString(MyApplication.getUserDeviceName() + "SmartLinkClass", mList);
                    ed.commit();

                }

                // createWithoutData addresses the existing user row by objectId, so only xld_data
                // is updated in the background; the outcome is only logged.
                AVObject avObjectUpdate = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                avObjectUpdate.put("xld_data", ToolUtli.getListToString(WhichDevice));
                avObjectUpdate.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            LogUtils.i("---------userQuery.findInBackground--------------->\u4fdd\u5b58\u6210\u529f" + BaseUntil.SlHoemLists.get(0).getChanpingCode());
                        } else {
                            LogUtils.i("---------userQuery.findInBackground--------------->\u4fdd\u5b58\u5931\u8d25" + e.getMessage());
                        }
                    }
                });
            }
        } else if (requestCode == COLORREQUEST_CODE) {
            // Replaces the item at the position saved by the edit click with the returned copy,
            // then refreshes and pushes the list to the cloud as the search path does.
            if (resultCode == ColorWheelActivity.RESULT_CODE && data != null) {
                SmartLinkClass slItmes = (SmartLinkClass) data.getSerializableExtra("SlItems");
                if (slItmes != null) {
                    BaseUntil.SlHoemLists.remove(position);
                    BaseUntil.SlHoemLists.add(position, slItmes);
                }
                LogUtils.i("--\u6570\u636e\u6d4b\u8bd5------------->ColorWheelActivity.RESULT_CODE");
                adapterNotifyDataSetChanged();
                AVObject avObjectUpdate = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                avObjectUpdate.put("xld_data", ToolUtli.getListToString(WhichDevice));
                avObjectUpdate.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            LogUtils.i("---------userQuery.findInBackground--------------->\u4fdd\u5b58\u6210\u529f");
                        } else {
                            LogUtils.i("---------userQuery.findInBackground--------------->\u4fdd\u5b58\u5931\u8d25" + e.getMessage());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void haveNetwork(int type, String strNetworkType) {

    }

    @Override
    public void noNetwork() {
        // Losing the network closes this screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        // One intent serves both the wifi icon and the search button; only the search screen
        // reports back here, through REQUEST_CODE.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sync_iv:
                intent.setClass(this, WifiActivity.class);
                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                startActivity(intent);
                break;
            case R.id.Hoem:
                finish();
                break;
            case R.id.Image:
                intent.setClass(this, SearchActivity.class);
                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }
}
