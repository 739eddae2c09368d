/*
 * Shows the user's LED devices in a list and keeps that list in step with local storage, the cloud
 * user record and device search results. The list lives in the static BaseUntil.LEDHoemList. It is
 * saved as JSON in SharedPreferences under getUserDeviceName() + "LEDTarget" and is merged with
 * the "led_data" field of the cloud _User record. The static LEDListHandler is the hub for
 * updates. Message 0x02 marks devices online from SEARCH_DEVICES_LIST, 0x57 ends a refresh and
 * redraws, and 0x59 is a once-a-second tick from a Timer started in onResume. The tick counts each
 * device's online counter down to offline. init_handler must run before initView, because
 * initView's readLocalData posts 0x57 to that handler.
 */
package com.fendeno.led;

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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.fendeno.aquarium.ColorWheelActivity;
import com.fendeno.entiny.Search_Device_Modle;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.adapter.LEDListAdapter;
import com.fendeno.led.entiny.ILed;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.entiny.LEDINTData;
import com.fendeno.led.entiny.LEDTarget;
import com.fendeno.led.entiny.LEDTimeChannelValues;
import com.fendeno.led.entiny.LedTypeA200;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.ItemTouchMoveListener;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.NewItemTouchHelper;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.CircularProgressBar.CustomProgressDialog;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static com.fendeno.utlis.BaseUntil.HomeToActivity;
import static com.fendeno.utlis.BaseUntil.LEDHoemList;
import static com.fendeno.utlis.BaseUntil.RecycleViewState;
import static com.fendeno.utlis.BaseUntil.RecycleViewTouchState;
import static com.fendeno.utlis.BaseUntil.SEARCH_DEVICES_LIST;
import static com.fendeno.utlis.MyApplication.getUserDeviceName;
import static com.fendeno.utlis.ToolUtli.Letter;
import static com.fendeno.utlis.ToolUtli.getDialog_List;
import static com.fendeno.utlis.ToolUtli.getStringTOSub;
import static com.fendeno.utlis.ToolUtli.isAbroadDialog;
import static com.fendeno.utlis.ToolUtli.isNetworkAvailable;

/**
 * Activity for the LED device list. It is also the network listener registered on
 * BaseUntil.reciver while the activity is resumed, so haveNetwork and noNetwork reach it only
 * between onResume and onPause.
 */
public class LEDListActivity extends Activity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {

    private RecyclerView hoemLEDListView;
    private LEDListAdapter LedListAdapter;
    /**
     * Public and static so that other classes can post search and tick messages here. It is
     * replaced by a new Handler on every onCreate, so messages always reach the newest instance.
     */
    public static Handler LEDListHandler;
    public static final int REQUEST_CODE = 1;
    private static final int COLORREQUEST_CODE = 2;
    /**
     * Value of the HomeToActivity extra, 0 when it is absent. It is passed on to the search,
     * detail and CF800 screens and to ToolUtli.getListToString when uploading.
     */
    private int WhichDevice;
    private SmartRefreshLayout mRefreshLayout;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private LEDListAdapter.onEditButtonClickListener editButtonClickListener;
    /**
     * Row index saved when the edit button is tapped. onActivityResult uses it to put the edited
     * LEDTarget back into the same slot of LEDHoemList.
     */
    private int position;
    private CustomProgressDialog progress;
    private BaseDialog syncDialog;
    /**
     * Mirrors the "LEDsync" preference. It picks the sync icon and the dialog wording, and it is
     * flipped only by the sync dialog's confirm button.
     */
    private boolean syncTag; //同步控制
    private ImageView syncIv;
    /**
     * The timer and its task exist only between onResume and onPause/onStop. Each teardown cancels
     * them and sets them to null, because a cancelled Timer cannot be scheduled again and onResume
     * builds a new pair.
     */
    private TimerTask sendtask;
    private Timer sendtimer;
    private NetworkToolsBroadCastReciver reciver;
    /**
     * Used as the log prefix, as the analytics page name and as the "activity"/"Activity" extra
     * that tells the next screen which list opened it.
     */
    private static String TAG = LEDListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the window
        // is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_led_list);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // initView reads the same extra again, so both reads give the same value.
        WhichDevice = getIntent().getIntExtra(HomeToActivity, 0);
        // The handler has to exist first: initView ends by calling readLocalData, and every path
        // through that method posts 0x57 to LEDListHandler.
        init_handler();
        initView();
        getDialog_List(this, WhichDevice);
    }

    @SuppressLint("HandlerLeak")
    private void init_handler() {
        // All branches run on the main thread, so they can touch views and the adapter. Only the
        // low byte of msg.what is compared, because of the & 0xFF mask.
        LEDListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                byte[] array = (byte[]) msg.obj;
                switch (msg.what & 0xFF) {
                    // Search result message. Only the presence of a byte array in msg.obj matters
                    // here; its contents are never read.
                    case 0x02:
                        if (array != null) {
                            //判断SDK是否有搜索到过设备
                            if (SEARCH_DEVICES_LIST != null && SEARCH_DEVICES_LIST.size() != 0 && LEDHoemList != null && LEDHoemList.size() != 0) {
                                // list is the same object as SEARCH_DEVICES_LIST, not a copy, so
                                // the two clear calls below empty one list. If LEDHoemList is
                                // empty the outer check fails and the search results are left
                                // uncleared for a later message.
                                List<Search_Device_Modle> list = SEARCH_DEVICES_LIST;
                                if (!LEDHoemList.isEmpty() && !list.isEmpty()) {
                                    for (int sdm = 0; sdm < list.size(); sdm++) {
                                        LogUtils.i("----------当前时间段有几个--------------->" + list.get(sdm).getDevice_type());
                                        Search_Device_Modle modle = list.get(sdm);
                                        // Search entries and saved devices are matched on the
                                        // names after both go through getStringTOSub(..., 1).
                                        // Every saved device with an equal result is updated, so
                                        // duplicates all match.
                                        String modleName = getStringTOSub(modle.getDevice_name(), 1);
                                        for (int hi = 0; hi < LEDHoemList.size(); hi++) {
                                            LEDTarget target = LEDHoemList.get(hi);
                                            String thinkName = getStringTOSub(target.getFacilityName(), 1);
                                            if (thinkName.equals(modleName)) {
                                                LogUtils.i(TAG + "产品编码和名称ID:" + modleName);
                                                LogUtils.i(TAG + "产品编码和名称ID:" + modle.getDevice_type());
                                                // The channel table is rebuilt from scratch and
                                                // replaces the saved one. Any channel values the
                                                // device had before are reset to progress 0 with an
                                                // empty colour.
                                                List<LEDTimeChannelValues> times = new ArrayList<>();
                                                List<LEDChannelValues> list_ChannelValues = new ArrayList<>();
                                                times.clear();
                                                list_ChannelValues.clear();
                                                // One LEDTimeChannelValues is made per time slot,
                                                // each holding one LEDChannelValues per channel. For
                                                // example, led_device_time 3 and passageway 4 give 3
                                                // slots with timeType "0", "1" and "2", each holding
                                                // channels Letter[0] to Letter[3]. Letter must have
                                                // at least passageway entries or the index goes out
                                                // of range.
                                                for (int ne = 0; ne < modle.getLed_device_time(); ne++) {
                                                    LEDTimeChannelValues vc = new LEDTimeChannelValues();
                                                    // A new list for each slot, so the slots do not
                                                    // share one channel list.
                                                    list_ChannelValues = new ArrayList<>();
                                                    for (int se = 0; se < modle.getLed_device_passageway(); se++) {
                                                        LEDChannelValues targer = new LEDChannelValues();
                                                        targer.setChannel(Letter[se]);
                                                        targer.setChannelColor(""); //通道颜色
                                                        targer.setSeekBerProgress(0);
                                                        targer.setTimeType(ne + "");
                                                        list_ChannelValues.add(targer);
                                                    }
                                                    vc.setTimeValues("" + 0);
                                                    vc.setTimeType(ne + "");
                                                    vc.setList(list_ChannelValues);
                                                    times.add(vc);
                                                }
                                                LogUtils.i("----------当前时间段有几个--------------->" + target.getChangeName());
                                                // After the table, the device's counts, version,
                                                // name, product code, IP and Wi-Fi state are all
                                                // overwritten with the values from the search
                                                // result.
                                                target.setLEDTCV(times);///通道
                                                target.setLed_device_time(modle.getLed_device_time());//时间
                                                target.setLed_device_passageway(modle.getLed_device_passageway());
                                                target.setSoftwareVersions(modle.getDevice_version());
                                                target.setFacilityName(modle.getDevice_name());
                                                target.setChanpingCode(modle.getDevice_type());
                                                target.setAddress(modle.getDevice_IP());
                                                target.setFacilityWifiState(modle.getDevice_status());
                                                // Marks the device online with 40 ticks of life.
                                                // With the 1-second 0x59 timer, the device shows as
                                                // offline about 40 seconds after its last matching
                                                // search result unless another match resets the
                                                // count.
                                                target.setCount(40L);
                                                target.setIsUpdate(true);
                                            }
                                        }
                                    }
                                }

                                // Consumes the search results so that the next 0x02 only matches
                                // fresh ones.
                                list.clear();
                                SEARCH_DEVICES_LIST.clear();
                                if (LedListAdapter != null) {
                                    adapterNotifyDataSetChanged();
                                }
                            }
                            break;
                        }
                        break;
                    case 0x10:
                        break;
                    case 0x57: //更新列表
                        // Sent at the end of every readLocalData path, so the pull-to-refresh
                        // spinner always stops, including after a failed or empty cloud query.
                        mRefreshLayout.finishRefresh();
                        adapterNotifyDataSetChanged();
                        break;

                    case 0x58: //读取本地数据
                        // Rereads storage and the cloud. readLocalData also marks every device
                        // offline, so rows stay offline until a later 0x02 match.
                        readLocalData();
                        break;

                    case 0x59: //每秒递减在线计数
                        // Countdown example: a device set to 40 falls by one each tick and reaches
                        // 0 on the 40th tick. Then it is flagged offline and set to -1. On the
                        // next tick -1 is still >= -1, so it drops to -2, and it stays at -2 after
                        // that.
                        if (LEDHoemList != null && LEDHoemList.size() > 0) {
                            for (int x = 0; x < LEDHoemList.size(); x++) {
                                LEDTarget iBe = LEDHoemList.get(x);
                                long recTime = iBe.getCount();
                                if (recTime >= -1) {
                                    recTime = recTime - 1;
                                    LogUtils.i(TAG + "一直在减名称=" + iBe.getFacilityName() + "次数=" + iBe.getCount());
                                }
                                iBe.setCount(recTime);
                                // Only the tick that reaches exactly 0 redraws the list, so
                                // devices that are already offline cause no redraws.
                                if (iBe.getCount() == 0) {
                                    iBe.setIsUpdate(false);
                                    iBe.setCount(-1L);
                                    if (LedListAdapter != null) {
                                        adapterNotifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        break;

                }
            }
        };
    }

    /**
     * Maps a channel index 0 to 7 to the matching seek bar text of a fresh ILed().change() result.
     * Any other index gives the literal string "null", not a null reference.
     */
    private String getLedTypeA200(int one) {
        ILed iLed = new ILed();
        LedTypeA200 led = iLed.change();
        if (one == 0) {
            return led.getaSeekbarText();
        } else if (one == 1) {
            return led.getbSeekbarText();
        } else if (one == 2) {
            return led.getcSeekbarText();
        } else if (one == 3) {
            return led.getdSeekbarText();
        } else if (one == 4) {
            return led.geteSeekbarText();
        } else if (one == 5) {
            return led.getfSeekbarText();
        } else if (one == 6) {
            return led.getgSeekbarText();
        } else if (one == 7) {
            return led.gethSeekbarText();
        }
        return "null";
    }

    @SuppressLint("NewApi")
    private void initView() {
        // Mode 0 is Context.MODE_PRIVATE. This one preferences file holds the device list JSON,
        // the sync switch and the UCF_600_type flag.
        sp = getSharedPreferences("name", 0);
        ed = sp.edit();
        WhichDevice = getIntent().getIntExtra(HomeToActivity, 0);
        hoemLEDListView = (RecyclerView) findViewById(R.id.hoemListView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Published through BaseUntil so that code outside this activity can reach the refresh
        // layout.
        BaseUntil.mRefreshLayout = mRefreshLayout;
        hoemLEDListView.setBackground(getResources().getDrawable(R.drawable.led_listbackground));
        ImageView Hoem = (ImageView) findViewById(R.id.Hoem);
        syncIv = (ImageView) findViewById(R.id.sync_iv);
        syncIv.setVisibility(View.VISIBLE);
        syncTag = sp.getBoolean("LEDsync", false);
        if (syncTag) {
            syncIv.setImageResource(R.drawable.ic_sync_angle_open);
            ToolUtli.setImageViewColor(syncIv, R.color.E8A94F);
        } else {
            syncIv.setImageResource(R.drawable.ic_sync_angle_close);
        }
        TextView Title = (TextView) findViewById(R.id.TitleText);
        Title.setText("LED");
        ImageView Image = (ImageView) findViewById(R.id.Image);
        Hoem.setOnClickListener(this);
        Image.setOnClickListener(this);
        syncIv.setOnClickListener(this);

        // The edit button opens ColorWheelActivity for a result. The row index is stored in
        // position and also sent as an extra, so the returned item can replace the right entry.
        editButtonClickListener = new LEDListAdapter.onEditButtonClickListener() {
            @Override
            public void EditButtonClick(LEDTarget target, int i) {
                //标识点击的位置，供Activity回来时判断防止数据刷新不上、、
                position = i;
                Intent Aquarium_EditActivity = new Intent(LEDListActivity.this, ColorWheelActivity.class);
                //标识当前页面
                Aquarium_EditActivity.putExtra("activity", TAG);
                Aquarium_EditActivity.putExtra("Items", target);
                Aquarium_EditActivity.putExtra("position", i);
                startActivityForResult(Aquarium_EditActivity, COLORREQUEST_CODE);
            }
        };
        syncTag = sp.getBoolean("LEDsync", false);
        if (syncTag) {
            //开关打开
            syncIv.setImageResource(R.drawable.ic_sync_angle_open);
            ToolUtli.setImageViewColor(syncIv, R.color.E8A94F);
        }
        // The adapter is built from the Activity alone. The rows it draws come from the shared
        // LEDHoemList, which is why every change to that list is followed by a notify call.
        LedListAdapter = new LEDListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        hoemLEDListView.setLayoutManager(manager);
        hoemLEDListView.setAdapter(LedListAdapter);
        LedListAdapter.setmListener(editButtonClickListener);


        // Drag reordering is set up only when BaseUntil.RecycleViewState is true at creation time.
        if (BaseUntil.RecycleViewState) {//可以拖动
            NewItemTouchHelper callback = new NewItemTouchHelper(this, LedListAdapter, LEDHoemList);
            callback.setItemTouchMoveListener(new ItemTouchMoveListener() {
                @Override
                public boolean onItemMove(int fromPosition, int toPosition) {
                    LogUtils.i("------------NewItemTouchHelper-------------------->完事");
                    // Each move writes the whole current LEDHoemList back under the same key that
                    // readLocalData reads, so the new order survives a reload. Returning false is
                    // the value handed back to NewItemTouchHelper.
                    Gson gson = new Gson();
                    //拖动后保存新的顺序
                    String Json = gson.toJson(LEDHoemList);
                    ed.putString(getUserDeviceName() + "LEDTarget", Json);
                    ed.commit();
                    return false;
                }
            });
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(hoemLEDListView);
        }

        // Initial load. It runs after the adapter is attached, so the 0x57 it posts redraws a list
        // that is already bound.
        readLocalData();

        // Pull-to-refresh uses the same two flags that decide, in readLocalData, whether the cloud
        // record is queried.
        if (BaseUntil.All_DEVICE && MyApplication.getFirstpws()) {//是否可以刷新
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

        LedListAdapter.setOnItemClickListener(new LEDListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the adapter index and is used directly as an index into LEDHoemList,
                // so the adapter rows must follow that list's order.
                LEDTarget ledTarget = LEDHoemList.get(position);
                LogUtils.i("--------Abroad_Popup------------>" + ToolUtli.isAbroad(ledTarget.getChanpingCode()));
                // Rows that are not online (isIsUpdate false) only show a toast. Online rows that
                // fail ToolUtli.isAbroad on the product code show a dialog and return before
                // stopSend runs.
                if (ledTarget.isIsUpdate()) {//这个设备在线
                    if (!ToolUtli.isAbroad(ledTarget.getChanpingCode())) {
                        isAbroadDialog(LEDListActivity.this);
                        return;
                    }
                    // Java precedence reads this as (code is neither "01029901" nor "01029902") ||
                    // isDeviceUCF(). Any other product code always opens LEDMainActivity, and the
                    // two listed codes do so only after the UCF_600_type flag has been set.
                    if (!ledTarget.getChanpingCode().equals("01029901") && !ledTarget.getChanpingCode().equals("01029902")
                            || isDeviceUCF()) {
                        Intent LEDintent = new Intent(LEDListActivity.this, LEDMainActivity.class);
                        LEDintent.putExtra(HomeToActivity, WhichDevice);
                        LEDintent.putExtra("Itme", ledTarget);
                        startActivity(LEDintent);
                    } else {
                        // The flag is set to true before the chooser is shown, so the chooser
                        // appears at most once per preferences file. Any earlier dialog held in
                        // syncDialog is dismissed first so that only one is open.
                        if (syncDialog != null) {
                            syncDialog.dismiss();
                            syncDialog = null;
                        }
                        //选择控制板类型的对话框只弹出一次
                        setUCF_600(true);
                        // The chooser has two buttons. kzb opens LEDMainActivity like the direct
                        // path, and zyb opens LEDCF800Activity with this activity's TAG.
                        syncDialog = new BaseDialog.Builder(LEDListActivity.this, R.layout.ledcf800_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
                            @Override
                            public void onShowDialog(View dialogView) {
                                Button kzb = (Button) dialogView.findViewById(R.id.led_kzb);
                                Button zyb = (Button) dialogView.findViewById(R.id.led_zyb);
                                kzb.setText(getResources().getString(R.string.led_list_jrsz));
                                zyb.setText(getResources().getString(R.string.led_list_znxd));
                                kzb.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        syncDialog.dismiss();
                                        Intent LEDintent = new Intent(LEDListActivity.this, LEDMainActivity.class);
                                        LEDintent.putExtra(HomeToActivity, WhichDevice);
                                        LEDintent.putExtra("Itme", ledTarget);
                                        startActivity(LEDintent);
                                    }
                                });
                                zyb.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        syncDialog.dismiss();
                                        Intent CF800intent = new Intent(LEDListActivity.this, LEDCF800Activity.class);
                                        CF800intent.putExtra(HomeToActivity, WhichDevice);
                                        CF800intent.putExtra("Itme", ledTarget);
                                        CF800intent.putExtra("Activity", "" + TAG);
                                        startActivity(CF800intent);
                                    }
                                });
                            }
                        }).create();
                        // Centres the dialog and clears its window background so that only the
                        // layout's own drawing shows.
                        Window window = syncDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        window.setGravity(Gravity.CENTER);
                        window.setAttributes(params);
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        syncDialog.show();
                    }
                    LogUtils.i("----------stopSend----------------------->" + BaseUntil.CURRENT_ACTIVITY);
                    // Runs on both online paths, whether a screen was started or the chooser was
                    // shown.
                    sendTimerUtils.stopSend();
                } else {
                    ToastUtils.showToastLong(LEDListActivity.this, getResources().getString(R.string.No_access_to_data));
                }
            }
        });
    }


    /**
     * Reads the flag written by setUCF_600. It is false until the first chooser dialog.
     */
    private boolean isDeviceUCF() {
        return sp.getBoolean("UCF_600_type", false);
    }


    /**
     * Writes the flag with commit(), so the write is done before the chooser builds its dialog.
     */
    private void setUCF_600(boolean typein) {//设置控制板类型 传true去屏蔽
        SharedPreferences.Editor sharedPreferences = sp.edit();
        sharedPreferences.putBoolean("UCF_600_type", typein);
        sharedPreferences.commit();
    }

    /**
     * Rebuilds LEDHoemList in three steps: load the saved JSON, mark every device offline, then,
     * only when cloud sync is enabled and the network is up, merge the cloud "led_data" list.
     * Every path ends by posting 0x57.
     */
    private void readLocalData() {
        String Json = sp.getString(getUserDeviceName() + "LEDTarget", null);
        Gson gson = new Gson();
        // With no saved JSON the list in memory is kept as it is instead of being emptied.
        if (Json != null) {
            Type listType = new TypeToken<List<LEDTarget>>() {
            }.getType();
            List<LEDTarget> targetListJson = gson.fromJson(Json, listType);
            if (!LEDHoemList.isEmpty()) {
                LEDHoemList.clear();
            }
            LEDHoemList.addAll(targetListJson); //读取本地数据
        }

        // Online state is never trusted from storage. Each device is reset to count -1 and offline
        // until a new search message matches it.
        if (!LEDHoemList.isEmpty()) {
            for (int l = 0; l < LEDHoemList.size(); l++) {
                LEDHoemList.get(l).setCount(-1);
                LEDHoemList.get(l).setIsUpdate(false);
            }
        }
        try {
            if (BaseUntil.All_DEVICE && MyApplication.getFirstpws()) {
                if (isNetworkAvailable(this)) {//有网
                    // Looks up the cloud user whose "username" equals MyApplication.getUser_2().
                    // Only the first result is read.
                    AVQuery<AVUser> avQuery = new AVQuery<>("_User");
                    avQuery.whereEqualTo("username", MyApplication.getUser_2());
                    avQuery.findInBackground(new FindCallback<AVUser>() {
                        @Override
                        public void done(List<AVUser> list, AVException e) {
                            if (e == null && list != null && !list.isEmpty()) {
                                String value = list.get(0).getString("led_data");
                                LogUtils.i("--------------readLocalData----------------->" + value);
                                // A missing or empty field becomes "", which skips the merge but
                                // still reaches the 0x57 post below.
                                if (TextUtils.isEmpty(value)) value = "";
                                if (!value.equals("")) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<LEDINTData>>() {
                                    }.getType();
                                    List<LEDINTData> targetListJson = gson.fromJson(value, listType);
                                    List<LEDINTData> dataList = targetListJson;
                                    // Loops from the end so that dataList.remove(i) never shifts
                                    // an index that has not been visited yet. When LEDHoemList is
                                    // empty nothing matches, so every cloud entry is kept and
                                    // added as a new device below.
                                    for (int i = dataList.size() - 1; i >= 0; i--) {
                                        if( LEDHoemList.size()==0) continue;
                                        String aa = getStringTOSub(dataList.get(i).getYBProductName_SaveKey(), 1);
                                        boolean matched = false;
                                        for (int j = 0; j < LEDHoemList.size(); j++) {
                                            String bb = getStringTOSub(LEDHoemList.get(j).getFacilityName(), 1);
                                            if (bb.equals(aa)) {
                                                LogUtils.i("--------readLocalData-------------->" + dataList.get(i).getYBControlColor_SaveKey());
                                                LEDHoemList.get(j).setChangeName(dataList.get(i).getYBProductName_SaveKey());
                                                // Colour rule: "0" or "" is stored as "0". Any other
                                                // value goes through Color.parseColor and is stored
                                                // as that int in text, for example "#FF0000" becomes
                                                // "-65536".
                                                if (dataList.get(i).getYBControlColor_SaveKey().equals("0") || dataList.get(i).getYBControlColor_SaveKey().equals("")) {
                                                    LEDHoemList.get(j).setColor("0");
                                                } else {
                                                    /**
                                                     * 有颜色
                                                     */
                                                    LEDHoemList.get(j).setColor("" + Color.parseColor(dataList.get(i).getYBControlColor_SaveKey()));
                                                }
                                                matched = true;
                                            }
                                        }
                                        // A cloud entry that matched at least one saved device is
                                        // removed. What is left are devices known only to the
                                        // cloud.
                                        if (matched) dataList.remove(i);
                                    }

                                    //判断线上是否有新产品
                                    for (int i = 0; i < dataList.size(); i++) {
                                        // Devices found only in the cloud are added at the end of
                                        // the list as offline rows, with FacilityName and
                                        // ChangeName both set to the saved product name.
                                        LEDTarget lt = new LEDTarget();
                                        lt.setFacilityName(dataList.get(i).getYBProductName_SaveKey());
                                        lt.setChangeName(dataList.get(i).getYBProductName_SaveKey());
                                        // A 7-character product type gets a leading "0", so
                                        // "1029901" becomes "01029901", the 8-character form that
                                        // the item click compares against. Other lengths are kept
                                        // as they are.
                                        String codeN = dataList.get(i).getYBProducrType_SaveKey().length() == 7 ? ("0" + dataList.get(i).getYBProducrType_SaveKey()) : (dataList.get(i).getYBProducrType_SaveKey());//如果只有7位数就添0
                                        lt.setChanpingCode("" + codeN);
                                        if (dataList.get(i).getYBControlColor_SaveKey().equals("0") || dataList.get(i).getYBControlColor_SaveKey().equals("")) {
                                            lt.setColor("0");
                                        } else {
                                            /**
                                             * 有颜色
                                             */
                                            lt.setColor("" + Color.parseColor(dataList.get(i).getYBControlColor_SaveKey()));
                                        }
                                        lt.setCount(-1);
                                        lt.setIsUpdate(false);
                                        LEDHoemList.add(lt);
                                    }
                                    // The merged list is saved before the redraw, so the next
                                    // readLocalData starts from the merged result.
                                    String jsonData = gson.toJson(LEDHoemList);
                                    ed.putString(getUserDeviceName() + "LEDTarget", jsonData);
                                    ed.commit();
                                    if(dataList!=null){
                                        dataList.clear();
                                    }
                                }
                            }
                            // This is outside the success check, so a failed or empty query still
                            // ends the refresh.
                            LEDListHandler.sendEmptyMessage(0x57);
                        }
                    });
                } else {
                    //没有网络
                    LEDListHandler.sendEmptyMessage(0x57);
                }
            } else {

                // Cloud sync is off, so only the local data is shown.
                LEDListHandler.sendEmptyMessage(0x57);
            }
        } catch (Exception e) {
            // If anything in the synchronous part throws, the spinner is still stopped and the
            // error is sent to MobclickAgent.
            LEDListHandler.sendEmptyMessage(0x57);
            MobclickAgent.reportError(this, e);
        }

    }


    /**
     * 刷新列表，适配器不存在时重新创建
     */
    private void adapterNotifyDataSetChanged() {
        LogUtils.i("------------NewItemTouchHelper-------------------->adapterNotifyDataSetChanged");
       // Returns at once while BaseUntil.RecycleViewTouchState is false. The list is not redrawn
       // then, even though its data may have changed.
       if(!RecycleViewTouchState) return;
            // Rebuilds the adapter, layout manager, edit listener and drag helper the same way
            // initView does, but only if the adapter reference was lost. Otherwise a plain
            // notifyDataSetChanged is enough.
            if( LedListAdapter == null) {
                LedListAdapter = new LEDListAdapter(LEDListActivity.this);
                LinearLayoutManager manager = new LinearLayoutManager(LEDListActivity.this, LinearLayoutManager.VERTICAL, false);
                hoemLEDListView.setLayoutManager(manager);
                hoemLEDListView.setAdapter(LedListAdapter);
                LedListAdapter.setmListener(editButtonClickListener);
                if (RecycleViewState) {//可以拖动
                    NewItemTouchHelper callback = new NewItemTouchHelper(LEDListActivity.this, LedListAdapter, LEDHoemList);
                    callback.setItemTouchMoveListener(new ItemTouchMoveListener() {
                        @Override
                        public boolean onItemMove(int fromPosition, int toPosition) {
                            LogUtils.i("------------NewItemTouchHelper-------------------->完事");
                            Gson gson = new Gson();
                            //拖动后保存新的顺序
                            String Json = gson.toJson(LEDHoemList);
                            ed.putString(getUserDeviceName() + "LEDTarget", Json);
                            ed.commit();
                            return false;
                        }
                    });
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                    itemTouchHelper.attachToRecyclerView(hoemLEDListView);
                }
            } else {
                LedListAdapter.notifyDataSetChanged();}
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem:
                finish();
                break;
            // The search screen is started for a result. onActivityResult adds the chosen device
            // under REQUEST_CODE.
            case R.id.Image:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra(HomeToActivity, WhichDevice);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.sync_iv:
                // Confirm dialog for the sync switch. Its message describes the change that will
                // happen, so it says close while the switch is on and open while it is off.
                syncDialog = new BaseDialog.Builder(LEDListActivity.this, R.layout.home_exit_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
                    @Override
                    public void onShowDialog(View dialogView) {
                        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
                        Button sure = (Button) dialogView.findViewById(R.id.sure);
                        TextView tips = (TextView) dialogView.findViewById(R.id.tips);
                        tips.setText(R.string.sync_control);
                        TextView message = (TextView) dialogView.findViewById(R.id.message);
                        if (syncTag) {
                            message.setText(R.string.sync_control_message_close);
                        } else {
                            message.setText(R.string.sync_control_message_open);
                        }
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                syncDialog.dismiss();
                            }
                        });
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                syncDialog.dismiss();
                                // The icon is changed from the old value first, and the flag is
                                // flipped afterwards. The preference is saved with commit() before
                                // the list is redrawn.
                                if (syncTag) {
                                    //状态改成关闭
                                    syncIv.setImageResource(R.drawable.ic_sync_angle_close);
                                } else {
                                    syncIv.setImageResource(R.drawable.ic_sync_angle_open);
                                    ToolUtli.setImageViewColor(syncIv, R.color.E8A94F);
                                }

                                syncTag = !syncTag;
                                ed.putBoolean("LEDsync", syncTag).commit();
                                adapterNotifyDataSetChanged();
                            }
                        });
                    }
                }).create();
                syncDialog.show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        // Stopping ends the countdown ticks and marks every device offline. After returning, rows
        // show offline until a search message matches them again.
        super.onStop();
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }

        if (!LEDHoemList.isEmpty()) {
            for (int l = 0; l < LEDHoemList.size(); l++) {
                LEDHoemList.get(l).setCount(-1);
                LEDHoemList.get(l).setIsUpdate(false);
            }
            if (LedListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 统计页面
        MobclickAgent.onPause(this);
        mRefreshLayout.finishRefresh();
        isResume = false;
        // Removes this activity as the network listener. onResume adds it again.
        BaseUntil.reciver.setmListener(null);
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
        LogUtils.i("----------stopSend----------------------->" + BaseUntil.CURRENT_ACTIVITY);
        // Stops sendTimerUtils' sending while the list is in the background.
        sendTimerUtils.stopSend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this);
        LogUtils.i(TAG + "-----onResume------1010101");
        // Marks this screen as current before sending the select command.
        BaseUntil.CURRENT_ACTIVITY = LEDListActivity.class.getSimpleName();
        SendLEDAndAlgaeXorByte.sendSelectDateCmd();
        isResume = true;
        // Ticks start 1500 ms after resume and then come every 1000 ms, each posting 0x59 to
        // decrement the online counters. A new Timer is needed because the one from onPause was
        // cancelled.
        sendtimer = new Timer();
        sendtask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0x59;
                LEDListHandler.sendMessage(msg);
            }
        };
        sendtimer.schedule(sendtask, 1500, 1000);

        // When the list is non-empty both checks pass, so the adapter is notified twice.
        if (!LEDHoemList.isEmpty() && LedListAdapter != null) {
            adapterNotifyDataSetChanged();
        }
        if (LedListAdapter != null) {
            adapterNotifyDataSetChanged();
        }

        BaseUntil.reciver.setmListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears online state on the shared static list, which outlives this activity, so the next
        // screen to show it does not read stale online flags.
        for (int l = 0; l < LEDHoemList.size(); l++) {
            LEDHoemList.get(l).setIsUpdate(false);
            LEDHoemList.get(l).setCount(-1);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from SearchActivity. Only SearchActivity.RESULT_CODE with non-null data adds a
        // device.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == SearchActivity.RESULT_CODE && requestCode == REQUEST_CODE) {
                if (data != null) {
                    try {
                        // A missing "Items" extra makes the getters below throw. The catch then
                        // logs the error and reports it to MobclickAgent, and nothing is added.
                        Search_Device_Modle Item = (Search_Device_Modle) data.getSerializableExtra("Items");
                        LEDTarget ledTarget = new LEDTarget();
                        ledTarget.setAddress(Item.getDevice_IP());
                        ledTarget.setFacilityName(Item.getDevice_name());
                        ledTarget.setSoftwareVersions(Item.getDevice_version());
                        ledTarget.setChanpingCode(Item.getDevice_type());
                        ledTarget.setFacilityWifiState(Item.getDevice_status());
                        LogUtils.i(TAG + "回调，带来的数据" + Item.toString());
                        String Json = sp.getString(getUserDeviceName() + "LEDTarget", null);
                        ArrayList<LEDTarget> targetList = new ArrayList<>();
                        if (Json != null) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<LEDTarget>>() {
                            }.getType();
                            targetList = gson.fromJson(Json, listType); //读取本地数据
                        }
                        // The new device is appended to the saved list, not to the list in memory,
                        // and LEDHoemList is refilled from that list. Saved order is kept and the
                        // new device goes last. The whole list is then uploaded as "led_data".
                        targetList.add(ledTarget);
                        // The refilled list comes only from storage plus the new device. Changes
                        // held only in memory, such as cloud names merged but not yet saved, are
                        // replaced.
                        LEDHoemList.clear();
                        LEDHoemList.addAll(targetList);
                        Gson gson = new Gson();
                        String jsonData = gson.toJson(targetList);
                        Log.e(TAG, "保存的json数据=" + jsonData);
                        ed.putString(getUserDeviceName() + "LEDTarget", jsonData);
                        ed.commit();
                        // The added device and all the others start offline until a search message
                        // matches them.
                        if (!LEDHoemList.isEmpty()) {
                            for (int x = 0; x < LEDHoemList.size(); x++) {
                                LEDHoemList.get(x).setCount(-1);
                                LEDHoemList.get(x).setIsUpdate(false);
                            }
                            adapterNotifyDataSetChanged();
                        }

                        // Updates the current user's cloud record by object id. The upload is
                        // built by ToolUtli.getListToString from WhichDevice, and the result is
                        // only logged.
                        AVObject todo = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                        todo.put("led_data", ToolUtli.getListToString(WhichDevice));
                        todo.saveInBackground(new SaveCallback() {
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
                        e.printStackTrace();
                        MobclickAgent.reportError(this, e);

                    }
                }
            }
        } else if (requestCode == COLORREQUEST_CODE) {
            // Result from ColorWheelActivity. The returned item sits under "LEDItems" in the
            // extras.
            if (resultCode == ColorWheelActivity.RESULT_CODE && requestCode == COLORREQUEST_CODE) { //如果回调的是这个请求码就列表刷新。
                if (data != null) {
                    Log.i(TAG, "yizhiqiang 结果返回");
                    //更换数据
                    LEDTarget ledTarget = (LEDTarget) data.getExtras().getSerializable("LEDItems");
                    if (ledTarget != null) {
                        // Replaces the entry at the index saved when editing began. This depends
                        // on the list keeping its order while the editor was open.
                        LEDHoemList.remove(position);
                        LEDHoemList.add(position, ledTarget);
                    }
                    adapterNotifyDataSetChanged();
                    // The cloud record is updated even when no item came back, using whatever the
                    // list holds now.
                    AVObject todo = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                    todo.put("led_data", ToolUtli.getListToString(WhichDevice));
                    todo.saveInBackground(new SaveCallback() {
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

    /**
     * Set true in onResume and false in onPause. Nothing else in this class reads it.
     */
    private boolean isResume;

    @Override
    public void haveNetwork(final int i, String netWorkName) {
        // netWorkName may be null. The toast only shows when a name is given, but the select
        // command below is always sent.
        if (netWorkName != null) {
            ToastUtils.showToast(this, getResources().getString(R.string.Connection_successful) + netWorkName, Toast.LENGTH_LONG);
        }

        // After a reconnect, this screen is marked current again and the select command is sent
        // again, as onResume does.
        BaseUntil.CURRENT_ACTIVITY = LEDListActivity.class.getSimpleName();
        SendLEDAndAlgaeXorByte.sendSelectDateCmd();
    }

    @Override
    public void noNetwork() {
        // Losing the network marks every device offline at once instead of waiting up to 40 ticks.
        if (!LEDHoemList.isEmpty()) {
            for (int l = 0; l < LEDHoemList.size(); l++) {
                LEDHoemList.get(l).setCount(-1);
                LEDHoemList.get(l).setIsUpdate(false);
            }
            if (LedListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
    }

    /**
     * When run, it repeats readLocalData, the full load, reset and cloud merge. It has to run on
     * the main thread because the method touches the adapter through the handler and reads views.
     */
    class SyncRunnable implements Runnable {
        @Override
        public void run() {
            readLocalData();
        }
    }

    /**
     * Counter field. Nothing in this class reads or changes it.
     */
    private int sum = 0;

    /**
     * Shows the connection-failed popup. Its OK button cancels the tick timer before finishing the
     * activity, so no 0x59 ticks are posted after it closes.
     */
    private void toFendenoMainActivity() {
        Error_Popup popup = new Error_Popup(this, R.layout.aq_error_dialog);
        popup.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
            @Override
            public void onShow(View v) {
                TextView textView = (TextView) v.findViewById(R.id.Aq_error_content);
                textView.setText(R.string.connection_failed);
                v.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendtimer != null) {
                            sendtimer.cancel();
                            sendtimer = null;
                        }
                        if (sendtask != null) {
                            sendtask.cancel();
                            sendtask = null;
                        }
                        finish();
                    }
                });
            }
        });
        popup.showDialogWindow();
    }

    /**
     * super.onBackPressed already finishes an Activity by default, and finish() is then called
     * again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
