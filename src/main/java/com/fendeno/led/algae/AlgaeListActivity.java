/*
 * Shows the list of algae-tank lights kept in the shared list BaseUntil.AlgaeHoemList and keeps
 * each light's online state current from search results. readLocalData fills the list from
 * SharedPreferences and, when cloud sync applies, merges in the cloud user's "zgd_data" field
 * before posting message 87. A Handler created on the main thread is the hub: message 2 matches
 * search results to stored lights and gives each match a 40-tick lifetime, 89 arrives every second
 * from a timer started in onResume to count those lifetimes down and update the sync icon, 87 ends
 * a refresh and redraws, and 88 reloads stored data. Adds, edits and drags write the list back as
 * JSON or upload it, and onPause, onStop and noNetwork stop the timer or mark lights offline.
 */
package com.fendeno.led.algae;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.Button;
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
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.led.algae.adapter.AlgaeListAdapter;
import com.fendeno.led.algae.entiny.AlgaeTarget;
import com.fendeno.led.entiny.LEDINTData;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.ItemTouchMoveListener;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.NewItemTouchHelper;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseDialog;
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
 * Description : 藻缸灯页面
 */
@SuppressLint("HandlerLeak")
public class AlgaeListActivity extends Activity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {

    /**
     * TAG is also the analytics page name and the "activity" extra sent to ColorWheelActivity, so
     * changing it changes both.
     */
    private static String TAG = "AlgaeListActivity";
    /**
     * Request code for SearchActivity; onActivityResult acts on it only together with
     * SearchActivity.RESULT_CODE and non-null data.
     */
    public static final int REQUEST_CODE = 1;//添加设备返回
    private static final int COLORREQUEST_CODE = 3;//编辑按钮返回数据
    private RecyclerView hoemLEDListView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Static so the adapter, which receives it at construction, and the timer task can post to it;
     * it is replaced on each onCreate, so posts through the field reach the most recently created
     * handler.
     */
    public static Handler LEDListHandler;
    private AlgaeListAdapter LedListAdapter;
    private boolean isResume;
    private TimerTask sendtask;
    private Timer sendtimer;
    /**
     * Row index whose edit button was pressed; onActivityResult replaces the list entry at this
     * index when the color editor returns.
     */
    private int position;
    private AlgaeListAdapter.onEditButtonClickListener editbuttonclick;
    /**
     * Device-type value from the launching intent, forwarded to the search screen, the detail
     * screen, the adapter and the cloud upload.
     */
    private int WhichDevice;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private BaseDialog syncDialog;
    /**
     * In-memory copy of the "sync" preference; the sync dialog and the detail screen read it, and
     * message 89 forces it to false when the lights cannot be synced.
     */
    private boolean syncTag;
    private ImageView syncIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.algae_list_activity);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        // initView reads the same extra again with default 5 and overwrites this value, so this
        // default of 0 only lasts until then.
        WhichDevice = getIntent().getIntExtra(BaseUntil.HomeToActivity, 0);
        // sp and ed hold the "sync" flag and the JSON light list stored under the user device name
        // plus "AlgaeTarget".
        sp = getSharedPreferences("name", Context.MODE_PRIVATE);
        ed = sp.edit();
        syncTag = sp.getBoolean("sync", false);
        // The handler must exist before initView, because initView calls readLocalData, which
        // posts message 87, and the adapter is built with the handler.
        init_handler();
        initView();
        ToolUtli.getDialog_List(this, WhichDevice);
    }


    private void init_handler() {
        // Made with the default constructor on the main thread, so handleMessage runs on the main
        // looper even when the timer thread posts message 89.
        LEDListHandler = new Handler() {@SuppressLint("Assert")
        @Override
        public void handleMessage(Message msg) {
            //获取收到的数据
            byte[] val = (byte[]) msg.obj;
            LogUtils.i(TAG + "------获取数据-------------->" + (msg.what & 0xFF));
            // Only the low byte of what selects the case; for example a what of 0x157 is handled
            // as 0x57, which is 87.
            switch (msg.what & 0xFF) {
                case 2:
                     // Runs only when the message carries a byte payload and both the search
                     // results and the stored list are non-empty; the payload itself is not read.
                     if (val != null) {
                         /*搜到设备组包处理*/
                         LogUtils.i(TAG + "----校验澡缸灯----" + BaseUntil.SEARCH_DEVICES_LIST.size());
                         if (BaseUntil.SEARCH_DEVICES_LIST != null && BaseUntil.SEARCH_DEVICES_LIST.size() != 0 && BaseUntil.AlgaeHoemList != null && BaseUntil.AlgaeHoemList.size() != 0) {
                             List<Search_Device_Modle> sc_Device_modleList = BaseUntil.SEARCH_DEVICES_LIST;
                             if (!BaseUntil.AlgaeHoemList.isEmpty() && !sc_Device_modleList.isEmpty()) {
                                 for (int i = 0; i < sc_Device_modleList.size(); i++) {
                                     Search_Device_Modle model = sc_Device_modleList.get(i);
                                     String name = model.getDevice_name();
                                     // Both names are reduced with ToolUtli.getStringTOSub(…, 1)
                                     // before comparing, and every stored entry whose reduced name
                                     // matches is updated, not just the first.
                                     String deviceName = ToolUtli.getStringTOSub(name, 1);
                                     for (int j = 0; j < BaseUntil.AlgaeHoemList.size(); j++) {
                                         AlgaeTarget items = BaseUntil.AlgaeHoemList.get(j);
                                         String aStringTOSub = ToolUtli.getStringTOSub(items.getFacilityName(), 1);
                                         if (aStringTOSub.equals(deviceName)) {
                                             items.setSoftwareVersions(model.getDevice_version());
                                             items.setFacilityName(model.getDevice_name());
                                             items.setChanpingCode(model.getDevice_type());
                                             items.setAddress(model.getDevice_IP());
                                             items.setFacilityWifiState(model.getDevice_status());
                                             // A count of 40 keeps the light online for about 40
                                             // ticks of message 89, one per second, unless another
                                             // search reply resets it to 40 first.
                                             items.setCount(40L);
                                             items.setIsUpdate(true);
                                         }
                                     }
                                 }
                             }
                             // Clearing consumes the search results so the same replies are not
                             // matched again by the next message 2.
                             BaseUntil.SEARCH_DEVICES_LIST.clear();
                             if (LedListAdapter != null) {
                                 adapterNotifyDataSetChanged();
                             }
                         }
                     }
                     break;
                case 87:
                    // readLocalData posts 87 whether the cloud step worked or not, so the
                    // pull-to-refresh spinner always stops here.
                    mRefreshLayout.finishRefresh();
                    adapterNotifyDataSetChanged();
                    break;
                case 88:
                    readLocalData();
                    break;
                case 89:
                    if (BaseUntil.AlgaeHoemList != null && BaseUntil.AlgaeHoemList.size() > 0) {
                        /**同步控制,对比所有添加到列表内的灯的产品码是否一致*/
                        long firstcode = BCDDecode.StringToLong(BaseUntil.AlgaeHoemList.get(0).getChanpingCode());
                        int code = 0;
                        for (int i = 0; i < BaseUntil.AlgaeHoemList.size(); i++) {
                            long anotherCode = BCDDecode.StringToLong(BaseUntil.AlgaeHoemList.get(i).getChanpingCode());/*拿出其余的产品码*/
                            if (firstcode == anotherCode) {
                                code++;
                            }
                        }
                        if (code == BaseUntil.AlgaeHoemList.size() && BaseUntil.AlgaeHoemList.size() >= 2) {
                            LogUtils.i(TAG + "---------结果------> 同步");
                            syncIv.setVisibility(View.VISIBLE);
                            syncTag = sp.getBoolean("sync", false);
                            if (syncTag) {
                                syncIv.setImageResource(R.drawable.ic_sync_angle_open);
                                ToolUtli.setImageViewColor(syncIv, R.color.E8A94F);
                            } else {
                                syncIv.setImageResource(R.drawable.ic_sync_angle_close);
                            }
                        } else {
                            LogUtils.i(TAG + "---------结果------> 不同步");
                            syncIv.setVisibility(View.INVISIBLE);
                            // When sync is not possible the flag is cleared and saved, so the next
                            // visit does not start with sync on.
                            syncTag = false;
                            ed.putBoolean("sync", syncTag).commit();
                        }
                        for (int i = 0; i < BaseUntil.AlgaeHoemList.size(); i++) {
                            AlgaeTarget items = BaseUntil.AlgaeHoemList.get(i);
                            LogUtils.i("------------校验澡缸灯----------------->" + items.getFacilityName() + "---count->" + items.getCount());
                            long count = items.getCount();
                            // Each tick counts a light down: 40 reaches 0 after 40 ticks, which
                            // marks it offline and resets it to -1; the next tick turns -1 into
                            // -2, and from -2 on nothing changes, so the zero check fires once per
                            // online period.
                            if (count >= -1) {/**校验澡缸灯*/
                                count = count - 1;
                                LogUtils.i(TAG + "校验澡缸灯    一直在减名称=" + items.getFacilityName() + "次数=" + items.getCount());
                            }
                            items.setCount(count);
                            if (items.getCount() == 0) {
                                items.setIsUpdate(false);
                                items.setCount(-1);
                                if (LedListAdapter != null) {
                                    adapterNotifyDataSetChanged();
                                }
                            }
                        }
                    }
                default:
                    break;
            }
        }
        };
    }

    private void initView() {
        WhichDevice = getIntent().
                getIntExtra(BaseUntil.HomeToActivity, 5);
        hoemLEDListView = (RecyclerView) findViewById(R.id.hoemListView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // Published through the static BaseUntil field so code outside this activity can reach the
        // layout.
        BaseUntil.mRefreshLayout = mRefreshLayout;

        hoemLEDListView.setBackground(getResources().getDrawable(R.drawable.zgd_listbackground));
        ImageView Hoem = (ImageView) findViewById(R.id.Hoem);

        TextView TitleText = (TextView) findViewById(R.id.TitleText);
        TitleText.setText(getString(R.string.Alage_Cylinder_lamp));
        ImageView Image = (ImageView) findViewById(R.id.Image);
        syncIv = (ImageView) findViewById(R.id.sync_iv);
        // The sync icon starts hidden; message 89 shows it once the list qualifies for sync.
        syncIv.setVisibility(View.INVISIBLE);
        if (syncTag) {
            syncIv.setImageResource(R.drawable.ic_sync_angle_open);
            ToolUtli.setImageViewColor(syncIv,R.color.E8A94F);
        } else {
            syncIv.setImageResource(R.drawable.ic_sync_angle_close);
        }

        Hoem.setOnClickListener(this);
        syncIv.setOnClickListener(this);
        Image.setOnClickListener(this);

        // The listener saves the row index in position before starting ColorWheelActivity, so its
        // result can be written back into the same row.
        editbuttonclick = new AlgaeListAdapter.onEditButtonClickListener() {
            @Override
            public void EditButtonClick(AlgaeTarget Items, int position) {
                AlgaeListActivity.this.position = position;
                Intent intent = new Intent(AlgaeListActivity.this, ColorWheelActivity.class);
                intent.putExtra("activity", TAG);
                intent.putExtra("Items", Items);
                intent.putExtra("position", position);
                startActivityForResult(intent, COLORREQUEST_CODE);
            }
        };


        // This first call creates LedListAdapter, provided BaseUntil.RecycleViewTouchState is
        // true, and the adapter must exist before its item click listener is set below.
        adapterNotifyDataSetChanged();
        readLocalData();
        // Pull-to-refresh is enabled under the same condition, BaseUntil.All_DEVICE and
        // MyApplication.getFirstpws(), under which readLocalData queries the cloud.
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

        LedListAdapter.setOnItemClickListener(new AlgaeListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AlgaeTarget Aitems = BaseUntil.AlgaeHoemList.get(position);
                // Only a light marked online by a recent search reply opens the detail screen;
                // others get a no-data toast, and a light failing ToolUtli.isAbroad on its product
                // code gets a dialog instead.
                if (Aitems.isIsUpdate()) {
                    /*如果是设备处于联网在这里才走*/
                    if (!ToolUtli.isAbroad(Aitems.getChanpingCode())) {
                        ToolUtli.isAbroadDialog(AlgaeListActivity.this);
                        return;
                    }
                    Intent intent = new Intent(AlgaeListActivity.this, AlgaeMainActivity.class);
                    // The current sync flag is copied onto the item so the detail screen receives
                    // it together with the light.
                    Aitems.setSyncTag(syncTag);
                    intent.putExtra("Itme", Aitems);
                    intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                    startActivity(intent);
                } else {
                    ToastUtils.showToastLong(AlgaeListActivity.this, getResources().getString(R.string.No_access_to_data));
                }
            }
        });
    }

    /**
     * 读取本地存储数据
     */
    private void readLocalData() {
        //gson在转换时需要用到泛型，通过TypeToken来获取一个泛型对应的Type：
        String userinfo = sp.getString(MyApplication.getUserDeviceName() + "AlgaeTarget", null);
        Gson gson = new Gson();

        if (userinfo != null) {
            List<AlgaeTarget> ledTargetsList = gson.fromJson(userinfo, new TypeToken<List<AlgaeTarget>>() {}.getType());
            if (!BaseUntil.AlgaeHoemList.isEmpty()) {
                BaseUntil.AlgaeHoemList.clear();
            }
            BaseUntil.AlgaeHoemList.addAll(ledTargetsList);
        }

        // Every loaded light starts offline, with count -1 and not updatable, until message 2
        // matches it to a search reply.
        if (!BaseUntil.AlgaeHoemList.isEmpty()) {
            for (int i = 0; i < BaseUntil.AlgaeHoemList.size(); i++) {
                BaseUntil.AlgaeHoemList.get(i).setCount(-1);
                BaseUntil.AlgaeHoemList.get(i).setIsUpdate(false);
            }
        }

        try {
            if (BaseUntil.All_DEVICE && MyApplication.getFirstpws()) {
                // The cloud user is found by username; its "zgd_data" field holds a JSON list of
                // LEDINTData that is merged into the local list.
                AVQuery<AVUser> userQuery = new AVQuery<>("_User");
                userQuery.whereEqualTo("username", MyApplication.getUser_2());
                userQuery.findInBackground(new FindCallback<AVUser>() {
                    @Override
                    public void done(List<AVUser> userList, AVException e) {
                        if (e == null && userList != null && !userList.isEmpty()) {
                            //gson在转换时需要用到泛型，通过TypeToken来获取一个泛型对应的Type：
                            String userinfo = sp.getString(MyApplication.getUserDeviceName() + "AlgaeTarget", null);
                            if (userinfo != null) {
                                Type type = new TypeToken<List<AlgaeTarget>>() {
                                }.getType();
                                // Refills the shared list object in place, so holders of the list
                                // reference see the new contents.
                                List<AlgaeTarget> storedList = gson.fromJson(userinfo, type);
                                BaseUntil.AlgaeHoemList.clear();
                                BaseUntil.AlgaeHoemList.addAll(storedList);
                            }

                            String sourceStrArray = userList.get(0).getString("zgd_data");
                            // A null or empty cloud value becomes "", which skips the merge, and
                            // only message 87 follows.
                            if (TextUtils.isEmpty(sourceStrArray)) {
                                sourceStrArray = "";
                            }
                            if (!sourceStrArray.equals("")) {
                                Gson gsona = new Gson();
                                List<LEDINTData> ledListCloud = gsona.fromJson(sourceStrArray, new TypeToken<List<LEDINTData>>() {}.getType());
                                // The cloud list is walked from the end so removing a matched
                                // entry at ii does not shift entries not yet visited; matching
                                // uses the same getStringTOSub(…, 1) reduction as message 2, and a
                                // match takes the cloud name as display name plus its color.
                                for (int ii = ledListCloud.size() - 1; ii >= 0; ii--) {  //先遍历已经添加的，找到相同的就替换，不同就新增。
                                    if (BaseUntil.AlgaeHoemList.size() != 0) {
                                        String stringTOSub = ToolUtli.getStringTOSub(ledListCloud.get(ii).getYBProductName_SaveKey(), 1);
                                        boolean matched = false;
                                        for (int iii = 0; iii < BaseUntil.AlgaeHoemList.size(); iii++) {
                                            String stringdTOSub = ToolUtli.getStringTOSub(BaseUntil.AlgaeHoemList.get(iii).getFacilityName(), 1);
                                            if (stringdTOSub.equals(stringTOSub)) {
                                                BaseUntil.AlgaeHoemList.get(iii).setChangeName(ledListCloud.get(ii).getYBProductName_SaveKey());
                                                // A color of "0" or "" is stored as "0"; any other
                                                // value goes through Color.parseColor and is stored
                                                // as the decimal ARGB int, so "#FF0000" becomes
                                                // "-65536".
                                                if (!ledListCloud.get(ii).getYBControlColor_SaveKey().equals("0") && !ledListCloud.get(ii).getYBControlColor_SaveKey().equals("")) {
                                                    BaseUntil.AlgaeHoemList.get(iii).setColor(Color.parseColor(ledListCloud.get(ii).getYBControlColor_SaveKey()) + "");
                                                } else {
                                                    BaseUntil.AlgaeHoemList.get(iii).setColor("0");
                                                }
                                                matched = true;
                                            }

                                        }
                                        if (matched) {
                                            ledListCloud.remove(ii);
                                        }
                                    }
                                }

                                // Cloud entries still left after matching have no local
                                // counterpart and are appended as new offline lights.
                                for (int iii = 0; iii < ledListCloud.size(); iii++) {//遍历完成后多余的内容全新增
                                    AlgaeTarget items = new AlgaeTarget();
                                    items.setFacilityName(ledListCloud.get(iii).getYBProductName_SaveKey());
                                    items.setChangeName(ledListCloud.get(iii).getYBProductName_SaveKey());
                                    // A 7-character product type gets a leading "0", so "1234567"
                                    // becomes "01234567"; other lengths are kept as they are.
                                    items.setChanpingCode(ledListCloud.get(iii).getYBProducrType_SaveKey().length() == 7 ? "0" + ledListCloud.get(iii).getYBProducrType_SaveKey() : ledListCloud.get(iii).getYBProducrType_SaveKey());
                                    if (!ledListCloud.get(iii).getYBControlColor_SaveKey().equals("0") && !ledListCloud.get(iii).getYBControlColor_SaveKey().equals("")) {
                                        items.setColor(Color.parseColor(ledListCloud.get(iii).getYBControlColor_SaveKey()) + "");
                                    } else {
                                        items.setColor("0");
                                    }
                                    items.setCount(-1);
                                    items.setIsUpdate(false);
                                    BaseUntil.AlgaeHoemList.add(items);
                                }

                                // The merged list is written back under the same key, so the first
                                // step of a later readLocalData already includes the cloud
                                // changes.
                                String userbankinfo = gsona.toJson(BaseUntil.AlgaeHoemList);
                                ed.putString(MyApplication.getUserDeviceName() + "AlgaeTarget", userbankinfo);
                                ed.commit();
                                if (ledListCloud != null) {
                                    ledListCloud.clear();
                                }
                            }
                        }
                        // Posted whether or not the query succeeded, so the refresh always ends
                        // and the list redraws.
                        LEDListHandler.sendEmptyMessage(87);
                    }
                });
            } else {
                LEDListHandler.sendEmptyMessage(87);
            }
        } catch (Exception e) {
            // An exception while starting the query still ends the refresh through message 87, and
            // it is reported to analytics.
            LEDListHandler.sendEmptyMessage(87);
            MobclickAgent.reportError(this,e);
        }
    }

    private void adapterNotifyDataSetChanged() {
        // While BaseUntil.RecycleViewTouchState is false nothing is created or redrawn, so list
        // changes show only on a later call.
        if (!BaseUntil.RecycleViewTouchState) {
            return;
        }
        // The first call builds the adapter with the shared handler and WhichDevice, a vertical
        // layout and the edit listener; later calls only notify.
        if (LedListAdapter == null) {
            LedListAdapter = new AlgaeListAdapter(this, LEDListHandler, WhichDevice);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            hoemLEDListView.setLayoutManager(linearLayoutManager);
            hoemLEDListView.setAdapter(LedListAdapter);
            LedListAdapter.setmListener(editbuttonclick);
            // Drag reordering is attached only if BaseUntil.RecycleViewState holds when the
            // adapter is first built, since this branch runs once per activity.
            if (BaseUntil.RecycleViewState) {
                NewItemTouchHelper itemTouchHelper = new NewItemTouchHelper(this, LedListAdapter, BaseUntil.AlgaeHoemList);
                ItemTouchHelper itemTouchHelper1 = new ItemTouchHelper(itemTouchHelper);
                itemTouchHelper.setItemTouchMoveListener(new ItemTouchMoveListener() {
                    @Override
                    public boolean onItemMove(int fromPosition, int toPosition) {
                        // After a drag the reordered shared list is saved, so the stored order
                        // matches what is shown.
                        String userbankinfo = new Gson().toJson(BaseUntil.AlgaeHoemList);
                        ed.putString(MyApplication.getUserDeviceName() + "AlgaeTarget", userbankinfo);
                        ed.commit();
                        return false;
                    }
                });
                itemTouchHelper1.attachToRecyclerView(hoemLEDListView);
            }
        } else {
            LedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search screen returns the chosen light as "Items", handled in onActivityResult
            // under REQUEST_CODE.
            case R.id.Image://打开添加灯页面
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra(BaseUntil.HomeToActivity, WhichDevice);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.Hoem:
                finish();
                break;

            case R.id.sync_iv:
                // The dialog text follows the current syncTag: with sync on it offers to turn it
                // off, and with sync off it offers to turn it on.
                syncDialog = new BaseDialog.Builder(this, R.layout.home_exit_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
                    @Override
                    public void onShowDialog(View view) {
                        Button cancel = (Button) view.findViewById(R.id.cancel);
                        Button sure = (Button) view.findViewById(R.id.sure);
                        TextView tips = (TextView) view.findViewById(R.id.tips);
                        tips.setText(R.string.sync_control);
                        TextView message = (TextView) view.findViewById(R.id.message);
                        if (syncTag) {
                            message.setText(R.string.sync_control_message_close);
                        } else {
                            message.setText(R.string.sync_control_message_open);
                        }
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                syncDialog.dismiss();
                            }
                        });

                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                syncDialog.dismiss();
                                // Only the confirm button flips syncTag; the icon is set to the
                                // new state first, then the new value is saved under "sync".
                                if (syncTag) {
                                    syncIv.setImageResource(R.drawable.ic_sync_angle_close);
                                } else {
                                    syncIv.setImageResource(R.drawable.ic_sync_angle_open);
                                    ToolUtli.setImageViewColor(syncIv, R.color.E8A94F);
                                }
                                syncTag = !syncTag;
                                ed.putBoolean("sync", syncTag).commit();
                            }
                        });
                    }
                }).create();

                syncDialog.show();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling the timer here and in onPause stops message 89; onResume creates a new one,
        // so counts move only while the screen is in the foreground.
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }

        // All lights are marked offline when the screen stops, so on return each needs a new
        // search reply before it can be opened.
        if (!BaseUntil.AlgaeHoemList.isEmpty()) {
            for (int i = 0; i < BaseUntil.AlgaeHoemList.size(); i++) {
                AlgaeTarget items = BaseUntil.AlgaeHoemList.get(i);
                items.setCount(-1);
                items.setIsUpdate(false);
            }
            if (LedListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume started and stops any refresh spinner still
        // running.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        mRefreshLayout.finishRefresh();
        isResume = false;
        if (sendtimer != null) {
            sendtimer.cancel();
            sendtimer = null;
        }
        if (sendtask != null) {
            sendtask.cancel();
            sendtask = null;
        }
        sendTimerUtils.stopSend();
        // Detaches this activity from network callbacks while it is not in the foreground.
        BaseUntil.reciver.setmListener(new NetworkToolsBroadCastReciver.MonitoringNetwork() {
            @Override
            public void haveNetwork(int wifiConnect, String ssid) {
            }

            @Override
            public void noNetwork() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        isResume = true;
        BaseUntil.AlgaeCompareList.clear();/*对比列表*/
        // Records this screen as the current one in shared state.
        BaseUntil.CURRENT_ACTIVITY = AlgaeListActivity.class.getSimpleName();
        //创建定时器
        sendtimer = new Timer();
        sendtask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 89;
                LEDListHandler.sendMessage(msg);
            }
        };
        sendtimer.schedule(sendtask, 1500, 1000);
        // Restores this activity as the network listener that onPause replaced with an empty one.
        BaseUntil.reciver.setmListener(this);
        /**发送搜灯*/
        BaseMethods.sendsocketdata("EE00060104010002CC", 0, "255.255.255.255");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*                     添加和编辑返回                       */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (requestCode == REQUEST_CODE) {//添加设备返回到首页
            if (resultCode == SearchActivity.RESULT_CODE && data != null) {
                // items_state true means the returned light is already listed or has just been
                // added; with a non-empty list it starts false and turns true on any equal
                // facility name, so duplicates are not added.
                boolean items_state = true;
                try {
                    AlgaeTarget items = (AlgaeTarget) data.getSerializableExtra("Items");
                    if (!BaseUntil.AlgaeHoemList.isEmpty()) {
                        items_state = false;
                        for (int i = 0; i < BaseUntil.AlgaeHoemList.size(); i++) {
                            AlgaeTarget Aitems = BaseUntil.AlgaeHoemList.get(i);
                            if (items.getFacilityName().equals(Aitems.getFacilityName())) {
                                items_state = true;
                            }
                        }
                    } else if (items != null) {
                        // With an empty list the light is added directly and items_state stays
                        // true, so the block below does not add it a second time; a new
                        // AlgaeTarget is built from five of its fields.
                        BaseUntil.AlgaeHoemList.add(new AlgaeTarget(items.getSoftwareVersions(), items.getFacilityName(), items.getChanpingCode(), items.getAddress(), items.getFacilityWifiState()));
                        adapterNotifyDataSetChanged();
                        Gson gson = new Gson();
                        String userbankinfo = gson.toJson(BaseUntil.AlgaeHoemList);
                        Log.e(TAG, "保存的json数据=" + userbankinfo);
                        ed.putString(MyApplication.getUserDeviceName() + "AlgaeTarget", userbankinfo);
                        ed.commit();
                        /**发送搜灯*/
                        BaseMethods.sendsocketdata("EE00060104010002CC", 0, "255.255.255.255");
                    } else {
                        items_state = false;
                    }

                    if (!items_state) {
                        BaseUntil.AlgaeHoemList.add(new AlgaeTarget(items.getSoftwareVersions(), items.getFacilityName(), items.getChanpingCode(), items.getAddress(), items.getFacilityWifiState()));
                        adapterNotifyDataSetChanged();
                        Gson gson = new Gson();
                        String userbankinfo = gson.toJson(BaseUntil.AlgaeHoemList);
                        Log.e(TAG, "保存的json数据=" + userbankinfo);
                        ed.putString(MyApplication.getUserDeviceName() + "AlgaeTarget", userbankinfo);
                        ed.commit();
                        /**发送搜灯*/
                        BaseMethods.sendsocketdata("EE00060104010002CC", 0, "255.255.255.255");
                    }

                    // After an add the whole list, as produced by ToolUtli.getListToString, is
                    // uploaded to the cloud user's "zgd_data"; the outcome is only logged.
                    AVObject user = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                    user.put("zgd_data", ToolUtli.getListToString(WhichDevice));
                    user.saveInBackground(new SaveCallback() {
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
                    // Any exception is printed and reported to analytics; by then the list may
                    // already have been changed and saved.
                    e.printStackTrace();
                    MobclickAgent.reportError(this,e);
                }

            }
        } else if (requestCode == COLORREQUEST_CODE) {//编辑按钮返回刷新并保存
            if (resultCode == ColorWheelActivity.RESULT_CODE && data != null) {
                // The color editor returns the edited light as "LTItems"; it replaces the entry at
                // the saved row index, keeping its place in the list.
                AlgaeTarget items = (AlgaeTarget) data.getSerializableExtra("LTItems");
                if (items != null) {
                    BaseUntil.AlgaeHoemList.remove(position);
                    BaseUntil.AlgaeHoemList.add(position, items);
                }
                adapterNotifyDataSetChanged();

                // The edited list is uploaded to the cloud here but not written to preferences in
                // this branch.
                AVObject user = AVObject.createWithoutData("_User", MyApplication.getObjectId());
                user.put("zgd_data", ToolUtli.getListToString(WhichDevice));
                user.saveInBackground(new SaveCallback() {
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

    /**网络连接*/
    @Override
    public void haveNetwork(int wifiConnect, String ssid) {
        // A null SSID skips the toast, while the search broadcast is sent on every network
        // callback.
        if (ssid != null) {
            ToastUtils.showToast(this, getResources().getString(R.string.Connection_successful) + ssid, 1);
        }
        /**发送搜灯*/
        BaseMethods.sendsocketdata("EE00060104010002CC", 0, "255.255.255.255");
    }

    /**没有网络*/
    @Override
    public void noNetwork() {
        // Losing the network marks every light offline, the same reset that onStop applies.
        if (!BaseUntil.AlgaeHoemList.isEmpty()) {
            for (int i = 0; i < BaseUntil.AlgaeHoemList.size(); i++) {
                AlgaeTarget items = BaseUntil.AlgaeHoemList.get(i);
                items.setCount(-1);
                items.setIsUpdate(false);
            }
            if (LedListAdapter != null) {
                adapterNotifyDataSetChanged();
            }
        }
    }

    /**
     * 弹窗提示连接错误
     */
    private void toZetligthMainActivityDialog() {
        // Shows a connection-error popup whose OK button opens FendenoMainActivity.
        Error_Popup error_popup = new Error_Popup(this, R.layout.aq_error_dialog);
        error_popup.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
            @Override
            public void onShow(View view) {
                TextView tv = (TextView) view.findViewById(R.id.Aq_error_content);
                tv.setText(R.string.connection_failed);
                view.findViewById(R.id.aq_error_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), FendenoMainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        error_popup.showDialogWindow();
    }
}
