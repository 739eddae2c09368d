/*
 * Shows the ports of one smart-link controller as a list, and lets the user switch, open, rename,
 * reorder, delete and add them, set the controller's clock, and be offered a firmware update.
 * initValue seeds the list from the SmartLinkClass passed in the intent, and initView asks the
 * controller for its current port table. Every reply and a 100 ms clock tick come back through one
 * Handler, which is also published in the static SKLHandle field. The handler rewrites mDate and
 * the shared BaseUntil.smartLinkClass, then redraws the adapter. onResume starts the clock timer
 * and binds the service that triggers the firmware version check; onPause stops and unbinds both.
 */
package com.fendeno.smartLink;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.GetDataCallback;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.base.BaseActivity;
import com.fendeno.led.tool.SendLEDAndAlgaeXorByte;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.EditTextDialog;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.ItemTouchMoveListener;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.NewItemTouchHelper;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.SmartLinkLEDActivity;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.SmartLinkSwitchActivity;
import com.fendeno.smartLink.OtherDevice_AI.UpdateDevice_AI.DeviceUpdateActivity;
import com.fendeno.smartLink.OtherDevice_AI.WSJ_AI.SmartLinkFeederActivity;
import com.fendeno.smartLink.adapter.SmartLinkListMainAdapter;
import com.fendeno.smartLink.dialog.DeviceUpdatePopup;
import com.fendeno.smartLink.entiny.SmartLinkClass;
import com.fendeno.smartLink.entiny.SmartLinkXLDPortClass;
import com.fendeno.smartLink.tool.SendSmartLinkXorByte;
import com.fendeno.utlis.BCDDecode;
import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyMainService;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolDialog;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.LxAquariumView.VibrateHelp;
import com.fendeno.view.Popup.DateTime_Popup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the network monitor so that losing the network closes the screen, and
 * View.OnClickListener for the toolbar and edit-bar buttons.
 */
public class SmartLinkListMainActivity extends BaseActivity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {
    /**
     * Static copy of the reply handler, so the timer thread and other code can post messages to
     * this screen without holding a reference to it.
     */
    public static Handler SKLHandle;
    /**
     * Instance copy of the same handler, kept so onDestroy can tell whether the static field still
     * belongs to this instance.
     */
    private Handler mSKLHandler;
    private ImageView SmartLink_back, add_Device;
    private LinearLayout linear_smartlink, linear_smartTitle, lxaquariua_list8_linear, smart_link_list_main_time;
    private TextView smart_all, smart_title, smart_ok, smart_edit, smart_Correcting, smart_delete, lxaquarium8_text, mYMD;
    private TextView mHour, mFh, mMin, mMs, lxaquariua_Administration;
    private RecyclerView recyclerView;
    private SmartLinkListMainAdapter adapter = null;
    /**
     * Request code shared by the search screen and the management screen; onActivityResult only
     * reacts when this code comes back together with result code 2.
     */
    private int LABEL_ID = 1;
    /**
     * Rows shown by the adapter. The adapter and the drag helper receive this same list instance,
     * so it is only ever changed in place (clear, addAll, add, remove) and never reassigned.
     */
    private List<SmartLinkXLDPortClass> mDate = new ArrayList<>();
    /**
     * True while edit mode is active, meaning the selection bars are visible and rows show
     * checkboxes; isAnimation is the only place that changes it.
     */
    private boolean isChoice = false;
    /**
     * Index of the row being renamed. It stays -1 until the edit button scans the checked rows.
     */
    private int EditNamePos = -1;
    private SmartLinkXLDPortClass xldPortClass;
    private ItemTouchHelper itemTouchHelper;
    private String FacilityID = "";

    DeviceUpdatePopup popup;

    /**
     * Milliseconds by which the phone's clock runs ahead of the controller's clock. The tick
     * handler subtracts it from the current time to display controller time.
     */
    private long spaceTime;
    private Timer timer;
    private TimerTask timerTask;
    private String year, month, day;
    private String hour, minute;

    /**
     * Tick counter for the blinking separator of the clock display. It counts 1 to 10 and then
     * wraps back to 0.
     */
    private int Timei = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lxaquarium_list8;
    }

    @Override
    public void initBindingID() {
        linear_smartlink = findViewById(R.id.linearSmartLinkList);
        linear_smartTitle = findViewById(R.id.linear_smartTitle);
        lxaquariua_list8_linear = findViewById(R.id.lxaquariua_list8_linear);
        smart_link_list_main_time = findViewById(R.id.smart_link_list_main_time);

        smart_all = findViewById(R.id.smart_all);
        smart_title = findViewById(R.id.smart_title);
        smart_ok = findViewById(R.id.smart_ok);
        smart_edit = findViewById(R.id.smart_edit);
        smart_Correcting = findViewById(R.id.smart_Correcting);
        smart_delete = findViewById(R.id.smart_delete);

        SmartLink_back = findViewById(R.id.SmartLink_back);
        add_Device = findViewById(R.id.lxaquariua_list_add);
        recyclerView = findViewById(R.id.lxaquarium_list8);
        lxaquarium8_text = findViewById(R.id.lxaquarium8_text);
        lxaquariua_Administration = findViewById(R.id.lxaquariua_Administration);

        mYMD = findViewById(R.id.smartlin_list_main_YMD);
        mHour = findViewById(R.id.smartlin_list_main_hour);
        mMin = findViewById(R.id.smartlin_list_main_min);
        mMs = findViewById(R.id.smartlin_list_main_ms);
        mFh = findViewById(R.id.smartlin_list_main_fh2);

        SmartLink_back.setOnClickListener(this);
        add_Device.setOnClickListener(this);
        smart_all.setOnClickListener(this);
        smart_ok.setOnClickListener(this);
        smart_edit.setOnClickListener(this);
        smart_Correcting.setOnClickListener(this);
        smart_delete.setOnClickListener(this);
        lxaquariua_Administration.setOnClickListener(this);
        smart_link_list_main_time.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // The launching intent must carry the controller under the key "Itme", and it becomes the
        // shared current controller read by the rest of this screen.
        BaseUntil.smartLinkClass = (SmartLinkClass) getIntent().getSerializableExtra("Itme");
        FacilityID = ToolUtli.getStringTOSub(BaseUntil.smartLinkClass.getFacilityName(), 1);

        // Fills the list from the cached controller data, so rows can appear before the device
        // answers the read command sent in initView.
        mDate.addAll(BaseUntil.smartLinkClass.getList());
    }

    @Override
    public void initView() {
        // Records this screen as the current one before the reply handler is installed.
        BaseUntil.CURRENT_ACTIVITY = SmartLinkListMainActivity.class.getSimpleName();
        init_handler();
        // This call must come before setOnItemClickListener below, because it is the call that
        // creates the adapter on first use.
        adapterNotifyDataSetChanged();

        // Shows a progress dialog and requests the controller's port table; the 0x10 reply closes
        // the dialog and replaces the list.
        ToolDialog.startProgressDialog(this);
        SendSmartLinkXorByte.sendReadSmartLinkReactorCmd(BaseUntil.smartLinkClass.getAddress(), BaseUntil.smartLinkClass.getChanpingCode());

        adapter.setOnItemClickListener(new SmartLinkListMainAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.i("------------onItemSwitchView-------------->" + mDate.get(position).getXLDWorkingType());
                LogUtils.i("------------onItemSwitchView-------------->" + position);
                LogUtils.i("------------onItemSwitchView-------------->" + mDate.get(position).toString());

                // Every detail screen receives the same extras: port, product code, IP, name,
                // device type, working type, and the whole row list as a Serializable.
                Intent intent = new Intent();
                intent.putExtra("Port", mDate.get(position).getXLDPort());
                intent.putExtra("Code", BaseUntil.smartLinkClass.getChanpingCode());
                intent.putExtra("IP", BaseUntil.smartLinkClass.getAddress());
                intent.putExtra("name", mDate.get(position).getXLDDeviceName());
                intent.putExtra("DeviceType", mDate.get(position).getXLDDeviceType());
                intent.putExtra("WorkingType", "" + mDate.get(position).getXLDWorkingType());
                intent.putExtra("ItemDate", (Serializable) mDate);

                // The device type string is parsed as a decimal integer to choose the screen.
                // Types 1, 4, 5 and 6 each open a screen; any other value does nothing.
                if (Integer.valueOf(mDate.get(position).getXLDDeviceType()) == 1) {
                    intent.setClass(SmartLinkListMainActivity.this, SmartLinkDDBActivity.class);
                    startActivity(intent);
                } else if (Integer.valueOf(mDate.get(position).getXLDDeviceType()) == 2 || Integer.valueOf(mDate.get(position).getXLDDeviceType()) == 3) {
                    // Types 2 and 3 open no detail screen
                } else if (Integer.valueOf(mDate.get(position).getXLDDeviceType()) == 4) {
                    intent.setClass(SmartLinkListMainActivity.this, SmartLinkFeederActivity.class);
                    startActivity(intent);
                } else if (Integer.valueOf(mDate.get(position).getXLDDeviceType()) == 5) {
                    intent.setClass(SmartLinkListMainActivity.this, SmartLinkLEDActivity.class);
                    startActivity(intent);
                } else if (Integer.valueOf(mDate.get(position).getXLDDeviceType()) == 6){
                    intent.setClass(SmartLinkListMainActivity.this, SmartLinkSwitchActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongItemClick(int position) {
                // A long press only enters edit mode, with a 60 ms vibration. While edit mode is
                // already on, it is ignored.
                if (!isChoice) {
                    VibrateHelp.vSimple(SmartLinkListMainActivity.this, 60);
                    isAnimation(true);
                }
            }

            @Override
            public void onItemSwitchView(int position, boolean isOn) {
                // The switch is stored as "01" for on and "00" for off in the row's working type
                // before the row is sent to the controller.
                if (isOn) {
                    mDate.get(position).setXLDWorkingType("01");
                } else {
                    mDate.get(position).setXLDWorkingType("00");
                }

                LogUtils.i("------------onItemSwitchView-------------->" + mDate.get(position).getXLDWorkingType());
                SmartLinkXLDPortClass slxldpc = mDate.get(position);
                // Writes the edited list back to the shared controller before sending. The 0x11
                // reply only closes the dialog, because edit mode is off here.
                BaseUntil.smartLinkClass.setList(mDate);
                ToolDialog.startProgressDialog(SmartLinkListMainActivity.this);
                SendSmartLinkXorByte.sendReadSmartLinkPutPortCmd(BaseUntil.smartLinkClass.getAddress(), BaseUntil.smartLinkClass.getChanpingCode(), slxldpc);
            }

            @Override
            public void onTouchHelper(int position) {
                LogUtils.i("------------onTouchHelper------------------>" + mDate.toString());
                adapterNotifyDataSetChanged();
            }

            @Override
            public void onItemDelete(int position, boolean ischeck) {
                mDate.get(position).setCheckBox(ischeck);
                // Counts the checked rows after each toggle; the count drives the title and which
                // edit-bar buttons are enabled.
                int isTrue = 0;
                for (int i = 0; i < mDate.size(); i++) {
                    if (mDate.get(i).isCheckBox()) {
                        isTrue++;
                    }
                }
                smart_title.setText(getResources().getString(R.string.smartlink_Selected_item) + isTrue);

                // With nothing checked, both rename and delete are greyed out and disabled.
                if (isTrue == 0) {
                    smart_edit.setTextColor(getResources().getColor(R.color.A_999999));
                    smart_edit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.smart_edit_false), null, null);
                    smart_edit.setEnabled(false);

                    smart_delete.setTextColor(getResources().getColor(R.color.A_999999));
                    smart_delete.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.smart_delet_false), null, null);
                    smart_delete.setEnabled(false);
                } else if (isTrue == 1) {
                    smart_edit.setTextColor(getResources().getColor(R.color.White));
                    smart_edit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.smart_edit), null, null);
                    smart_edit.setEnabled(true);

                    smart_delete.setTextColor(getResources().getColor(R.color.White));
                    smart_delete.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.smart_delet), null, null);
                    smart_delete.setEnabled(true);
                } else if (isTrue > 1) {
                    smart_edit.setTextColor(getResources().getColor(R.color.A_999999));
                    smart_edit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.smart_edit_false), null, null);
                    smart_edit.setEnabled(false);

                    smart_delete.setTextColor(getResources().getColor(R.color.White));
                    smart_delete.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.smart_delet), null, null);
                    smart_delete.setEnabled(true);

                    // The select-all label is only updated in this branch: it offers to deselect
                    // when every row is checked, and to select otherwise.
                    if (isTrue == mDate.size()) {
                        smart_all.setText(getResources().getString(R.string.feeder_Select_N));
                    } else {
                        smart_all.setText(getResources().getString(R.string.feeder_Select_Y));
                    }
                }
            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });

        // Drag support wraps the adapter and the same mDate list. Its move callback returns false,
        // and long-press dragging is off, so drags only start through onStartDrag.
        NewItemTouchHelper<SmartLinkXLDPortClass> itemTouchHelper2 = new NewItemTouchHelper<>(this, adapter, mDate);
        itemTouchHelper2.setItemTouchMoveListener(new ItemTouchMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                return false;
            }
        });
        itemTouchHelper2.setLongPressDragEnabled(false);
        itemTouchHelper = new ItemTouchHelper(itemTouchHelper2);
    }

    /**
     * Turns edit mode on or off. It shows or hides the top and bottom bars with slide animations,
     * and attaches or detaches the drag helper so rows can only be reordered in edit mode.
     */
    private void isAnimation(boolean ischoice) {
        isChoice = ischoice;
        adapter.setIsEdit(isChoice);

        LogUtils.i("--------isAnimation------------------------->" + BaseUntil.smartLinkClass.getList().toString());
        LogUtils.i("--------isAnimation------------------------->" + mDate.toString());
        // Entering edit mode resets the selected-count title to 0 and attaches dragging to the
        // list.
        if (isChoice) {
            smart_title.setText(getResources().getString(R.string.smartlink_Selected_item) + "0");
            linear_smartlink.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tranlate_dialog_out));
            linear_smartlink.setVisibility(View.VISIBLE);
            linear_smartTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tranlate_dialog_outtop));
            linear_smartTitle.setVisibility(View.VISIBLE);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            // Leaving edit mode clears every checkbox, so the next time edit mode is entered it
            // starts with nothing selected.
            for (int i = 0; i < mDate.size(); i++) {
                mDate.get(i).setCheckBox(false);
            }

            linear_smartlink.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tranlate_dialog_in));
            linear_smartlink.setVisibility(View.GONE);

            linear_smartTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tranlate_dialog_intop));
            linear_smartTitle.setVisibility(View.GONE);

            itemTouchHelper.attachToRecyclerView(null);
        }

        adapterNotifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    private void init_handler() {
        // The Handler is created without a Looper argument, so it runs on the thread that called
        // init_handler. Replies are dispatched on the low byte of msg.what, and msg.obj is
        // expected to be the raw reply bytes, or null.
        SKLHandle = mSKLHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                byte[] mbuffer = (byte[]) msg.obj;
                switch (msg.what & 0xff) {
                    // 0x10 carries the controller's port table. Bytes 1-2 hold a length, bytes 3-6
                    // a product code, 8-13 a name, 14-16 a BCD date, 17-19 a BCD time, and port
                    // records start at byte 20.
                    case 0x10:
                        if (mbuffer != null) {
                            try {
                                ToolDialog.stopProgressDialog();
                                sendTimerUtils.receiveMessage(msg.what);

                                int len = BCDDecode.byteToInt(mbuffer[1], mbuffer[2]);
                                byte[] ControllerBytes = new byte[4];
                                System.arraycopy(mbuffer, 3, ControllerBytes, 0, ControllerBytes.length);
                                String com = BCDDecode.Bytes2HexString(ControllerBytes);
                                LogUtils.i(TAG + "   LED---产品编码->" + com);

                                byte[] NameBytes = new byte[6];
                                System.arraycopy(mbuffer, 8, NameBytes, 0, NameBytes.length);
                                String name = new String(NameBytes, "UTF-8");

                                // The date and the time are three bytes each, read in year, month,
                                // day and hour, minute, second order.
                                byte[] YMDBytes = new byte[3];
                                byte[] HmsBytes = new byte[3];
                                System.arraycopy(mbuffer, 14, YMDBytes, 0, YMDBytes.length);
                                System.arraycopy(mbuffer, 17, HmsBytes, 0, HmsBytes.length);

                                LogUtils.i(TAG + "   LED---16进制编码->" + StringUtil.byte2String(mbuffer));
                                // A negative byte, meaning its top bit is set, makes the whole
                                // timestamp fall back to 2000-01-01 00:00:00 instead of being
                                // converted from BCD.
                                if (YMDBytes[0] >= 0 && YMDBytes[1] >= 0 && YMDBytes[2] >= 0 && HmsBytes[0] >= 0 && HmsBytes[1] >= 0 && HmsBytes[2] >= 0) {
                                    byte cey = BCDDecode.BCD2Hex(YMDBytes[0]);
                                    byte cemo = BCDDecode.BCD2Hex(YMDBytes[1]);
                                    byte ced = BCDDecode.BCD2Hex(YMDBytes[2]);

                                    // Only the last two digits of the year are on the wire. A
                                    // converted value below 10 is padded, so 5 becomes "2005" and
                                    // 24 becomes "2024".
                                    BaseUntil.smartLinkClass.setYear("20" + String.valueOf(cey < 10 ? "0" + cey : cey));
                                    BaseUntil.smartLinkClass.setMonth(String.valueOf(cemo));
                                    BaseUntil.smartLinkClass.setSun(String.valueOf(ced));

                                    byte ceh = BCDDecode.BCD2Hex(HmsBytes[0]);
                                    byte cem = BCDDecode.BCD2Hex(HmsBytes[1]);
                                    byte ces = BCDDecode.BCD2Hex(HmsBytes[2]);

                                    BaseUntil.smartLinkClass.setHour(String.valueOf(ceh));
                                    BaseUntil.smartLinkClass.setMinute(String.valueOf(cem));
                                    BaseUntil.smartLinkClass.setSec(String.valueOf(ces));
                                } else {
                                    BaseUntil.smartLinkClass.setYear("2000");
                                    BaseUntil.smartLinkClass.setMonth("01");
                                    BaseUntil.smartLinkClass.setSun("01");

                                    BaseUntil.smartLinkClass.setHour("00");
                                    BaseUntil.smartLinkClass.setMinute("00");
                                    BaseUntil.smartLinkClass.setSec("00");
                                }

                                mYMD.setText(BaseUntil.smartLinkClass.getYear() + "-" + BaseUntil.smartLinkClass.getMonth() + "-" + BaseUntil.smartLinkClass.getSun());

                                // Port data length is len minus 18, capped by the bytes actually
                                // present after offset 20 and floored at 0. For example, len 138
                                // with a 160-byte buffer gives min(120, 140) = 120 bytes, which is
                                // six 20-byte records.
                                int portLen = Math.max(0, Math.min(len - 18, mbuffer.length - 20));
                                byte[] SKLPortByte = new byte[portLen];//端口数据
                                System.arraycopy(mbuffer, 20, SKLPortByte, 0, SKLPortByte.length);
                                List<SmartLinkXLDPortClass> slxldcpc = new ArrayList<>();

                                LogUtils.i("----------SKLPortByte.length------------->" + SKLPortByte.length);
                                LogUtils.i("----------SKLPortByte.length------------->" + len);
                                // Each 20-byte record holds the port in byte 0, the device type in
                                // byte 1, the working type in byte 2, and a 17-byte name. Records
                                // whose device type reads as 0 are skipped as empty ports.
                                for (int i = 0; i < SKLPortByte.length / 20; i++) {
                                    // The type byte is turned into a hex string and then parsed as
                                    // decimal, so 0x04 gives 4. A byte with hex letters throws,
                                    // and the catch below then closes the screen.
                                    if (Integer.valueOf(BCDDecode.Bytes2HexString(SKLPortByte[i * 20 + 1])) > 0) {
                                        SmartLinkXLDPortClass mXLDPortClass = new SmartLinkXLDPortClass();
                                        mXLDPortClass.setXLDPort(String.valueOf(BCDDecode.Bytes2HexString(SKLPortByte[i * 20 + 0])));
                                        mXLDPortClass.setXLDDeviceType(String.valueOf(BCDDecode.Bytes2HexString(SKLPortByte[i * 20 + 1])));
                                        mXLDPortClass.setXLDWorkingType(String.valueOf(BCDDecode.Bytes2HexString(SKLPortByte[i * 20 + 2])));

                                        // The name is read from the full buffer at 23 + i*20,
                                        // which is offset 3 of record i inside the port data.
                                        byte[] NAME_BYTE = new byte[17];
                                        System.arraycopy(mbuffer, 23 + i * 20, NAME_BYTE, 0, NAME_BYTE.length);
                                        String UTF8 = new String(NAME_BYTE, "UTF-8");

                                        // Drops the last decoded character and trims padding
                                        // spaces before storing the name.
                                        String UTF8_TRIM = UTF8.substring(0, UTF8.length() - 1).trim();
                                        mXLDPortClass.setXLDDeviceName(UTF8_TRIM);
                                        slxldcpc.add(mXLDPortClass);
                                    }
                                }

                                // The new list replaces both the shared controller list and the
                                // adapter's list, the latter in place so the adapter keeps the
                                // same instance.
                                BaseUntil.smartLinkClass.setList(slxldcpc);
                                mDate.clear();
                                mDate.addAll(slxldcpc);
                                LogUtils.i("--------SmartLinkXLDPortClass---------->" + BaseUntil.smartLinkClass.getList().size());
                                LogUtils.i("--------SmartLinkXLDPortClass---------->" + slxldcpc.toString());
                                adapterNotifyDataSetChanged();

                                // Calendar months are zero-based, hence the minus one. The device
                                // time is then compared with the phone clock to set the offset.
                                BaseUntil.timeNow.set(Integer.parseInt(BaseUntil.smartLinkClass.getYear()), Integer.parseInt(BaseUntil.smartLinkClass.getMonth()) - 1, Integer.parseInt(BaseUntil.smartLinkClass.getSun()),
                                        Integer.parseInt(BaseUntil.smartLinkClass.getHour()), Integer.parseInt(BaseUntil.smartLinkClass.getMinute()), Integer.parseInt(BaseUntil.smartLinkClass.getSec()));
                                // For example, if the device reports 12:00:00 while the phone
                                // reads 12:00:30, spaceTime is 30000 and the displayed clock runs
                                // 30 s behind the phone.
                                spaceTime = System.currentTimeMillis() - BaseUntil.timeNow.getTimeInMillis();
                            } catch (Exception e) {
                                // Any failure while parsing this reply is reported to analytics,
                                // and the screen closes.
                                MobclickAgent.reportError(SmartLinkListMainActivity.this, e);
                                finish();
                            }
                        }
                        break;
                    // 0x11 follows a port write, from either a switch toggle or a rename. It only
                    // changes the UI while edit mode is on.
                    case 0x11:
                        if (mbuffer != null) {
                            try {
                                sendTimerUtils.receiveMessage(msg.what);
                                ToolDialog.stopProgressDialog();

                                if (isChoice) {
                                    isAnimation(false);
                                    for (int i = 0; i < mDate.size(); i++) {
                                        // Copies the renamed value into the row chosen by the edit
                                        // button while all checkboxes are cleared.
                                        if (i == EditNamePos) {
                                            mDate.get(i).setXLDDeviceName(xldPortClass.getXLDDeviceName());
                                        }
                                        mDate.get(i).setCheckBox(false);
                                    }
                                    adapterNotifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                MobclickAgent.reportError(SmartLinkListMainActivity.this, e);
                                LogUtils.i("--------receiveMessage--------------------->异常：" + e.getMessage());
                            }
                        }
                        break;
                    // 0x14 follows the delete command. Only at this point are the checked rows
                    // removed locally, so a delete the device never confirms leaves the list as it
                    // was.
                    case 0x14:
                        if (mbuffer != null) {
                            sendTimerUtils.receiveMessage(msg.what);
                            ToolDialog.stopProgressDialog();

                            // Iterates from the end, so removing a row does not shift the indexes
                            // of rows not yet visited.
                            for (int i = mDate.size() - 1; i >= 0; i--) {
                                if (mDate.get(i).isCheckBox()) {
                                    mDate.remove(i);
                                }
                            }

                            BaseUntil.smartLinkClass.setList(mDate);
                            adapterNotifyDataSetChanged();
                            // Leaving edit mode afterwards hides the bars and detaches dragging.
                            isAnimation(false);
                        }
                        break;
                    // On 0x15 the dialog is closed and edit mode is left; the rows keep the order
                    // they had on screen.
                    case 0x15:
                        if (mbuffer != null) {
                            sendTimerUtils.receiveMessage(msg.what);
                            ToolDialog.stopProgressDialog();
                            isAnimation(false);
                        }
                        break;
                    // 0x03 confirms the clock was set. It applies the values the date picker
                    // stored in the year to minute fields, with seconds set to 0, and it does not
                    // look at msg.obj.
                    case 0x03:
                        sendTimerUtils.receiveMessage(msg.what);

                        try {
                            ToolDialog.stopProgressDialog();
                            BaseUntil.smartLinkClass.setYear(year);
                            BaseUntil.smartLinkClass.setMonth(month);
                            BaseUntil.smartLinkClass.setSun(day);

                            BaseUntil.smartLinkClass.setHour(hour);
                            BaseUntil.smartLinkClass.setMinute(minute);
                            BaseUntil.smartLinkClass.setSec("0");

                            LogUtils.i("---------0x03-------------" + "成功->");
                            mYMD.setText(BaseUntil.smartLinkClass.getYear() + "-" + BaseUntil.smartLinkClass.getMonth() + "-" + BaseUntil.smartLinkClass.getSun());
                            BaseUntil.timeNow.set(Integer.parseInt(BaseUntil.smartLinkClass.getYear()), Integer.parseInt(BaseUntil.smartLinkClass.getMonth()) - 1, Integer.parseInt(BaseUntil.smartLinkClass.getSun()),
                                    Integer.parseInt(BaseUntil.smartLinkClass.getHour()), Integer.parseInt(BaseUntil.smartLinkClass.getMinute()), Integer.parseInt(BaseUntil.smartLinkClass.getSec()));

                            // Recomputes the offset from the newly set time, so the running clock
                            // jumps to the value the user picked.
                            spaceTime = System.currentTimeMillis() - BaseUntil.timeNow.getTimeInMillis();
                        } catch (Exception e) {
                            MobclickAgent.reportError(SmartLinkListMainActivity.this, e);
                        }
                        break;
                    // 0x64 is the local 100 ms tick posted by init_time. It redraws the clock only
                    // while the controller's isUpdate flag is set.
                    case 0x64:
                        if (BaseUntil.smartLinkClass.isUpdate()) {
                            Timei += 1;
                            Calendar ca = Calendar.getInstance();
                            // Controller time is the phone time minus the stored offset.
                            ca.setTime(new Date(System.currentTimeMillis() - spaceTime));

                            // Ticks 1 to 5 show a blank separator and ticks 6 to 10 show a colon,
                            // so at 100 ms per tick the colon blinks with a period of about one
                            // second.
                            if (Timei <= 5) {
                                mHour.setText(String.format("%02d", ca.get(Calendar.HOUR_OF_DAY)));
                                mFh.setText(" ");
                                mMin.setText(String.format("%02d", ca.get(Calendar.MINUTE)));
                                mMs.setText(String.format("%02d", ca.get(Calendar.SECOND)));
                            } else {
                                // At tick 10 the counter wraps to 0, so the next tick is 1 and the
                                // separator goes blank again.
                                if (Timei >= 10) {
                                    Timei = 0;
                                }

                                mHour.setText(String.format("%02d", ca.get(Calendar.HOUR_OF_DAY)));
                                mFh.setText(":");
                                mMin.setText(String.format("%02d", ca.get(Calendar.MINUTE)));
                                mMs.setText(String.format("%02d", ca.get(Calendar.SECOND)));

                                // In the colon phase the running time is also written back into
                                // the shared controller, with month plus one and hours, minutes
                                // and seconds padded to two digits.
                                BaseUntil.smartLinkClass.setYear(String.valueOf(ca.get(Calendar.YEAR)));
                                BaseUntil.smartLinkClass.setMonth(String.valueOf(ca.get(Calendar.MONTH) + 1));
                                BaseUntil.smartLinkClass.setSun(String.valueOf(ca.get(Calendar.DAY_OF_MONTH)));

                                BaseUntil.smartLinkClass.setHour(String.format("%02d", ca.get(Calendar.HOUR_OF_DAY)));
                                BaseUntil.smartLinkClass.setMinute(String.format("%02d", ca.get(Calendar.MINUTE)));
                                BaseUntil.smartLinkClass.setSec(String.format("%02d", ca.get(Calendar.SECOND)));
                            }
                        }

                        LogUtils.i("-------------0x64--------------->" + Timei);
                        break;
                }
            }
        };
    }

    /**
     * Starts the clock tick: every 100 ms, after a first 100 ms delay, a 0x64 message is posted
     * from the Timer thread to the handler.
     */
    private void init_time() {
        // Cancels any running timer first, so repeated onResume calls never leave two timers
        // ticking.
        stopTime();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0x64;
                // Posts through the static field, so this relies on init_handler having already
                // run.
                SKLHandle.sendMessage(msg);
            }
        };

        timer.schedule(timerTask, 100, 100);
    }

    /**
     * Cancels and drops the timer; a later init_time creates a fresh one.
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Updates the empty-state views, then either creates the adapter with a vertical
     * LinearLayoutManager on the first call, or refreshes the existing adapter.
     */
    private void adapterNotifyDataSetChanged() {
        ListNotify();
        if (adapter == null) {
            adapter = new SmartLinkListMainAdapter(this, mDate);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Registers this screen as the receiver's network listener each time it comes to the
        // front.
        BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = SmartLinkListMainActivity.class.getSimpleName();
        init_time();

        Intent AIntent = new Intent(SmartLinkListMainActivity.this, MyMainService.class);
        // Binding the service triggers the firmware version check in
        // FileService.onServiceConnected.
        bindService(AIntent, FileService, Service.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Stops pending sends and timers while hidden, and unbinds the service bound in onResume.
        BaseMethods.removetimer();
        sendTimerUtils.stopSend();

        stopTime();
        unbindService(FileService);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTime();
        // Drops queued ticks and replies, and clears the static handler only if it is still this
        // instance's, so a newer instance's handler is left in place.
        if (mSKLHandler != null) {
            mSKLHandler.removeCallbacksAndMessages(null);
        }
        if (SKLHandle == mSKLHandler) {
            SKLHandle = null;
        }
    }

    /**
     * When the list is empty, the list view is hidden and the empty-state text is shown instead.
     */
    private void ListNotify() {
        if (mDate.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            lxaquarium8_text.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lxaquarium8_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.SmartLink_back:
                finish();
                break;
            // Opens the device search with the current controller; a result of code 2 is added to
            // the list in onActivityResult.
            case R.id.lxaquariua_list_add:
                intent.setClass(SmartLinkListMainActivity.this, SmartLinkSearchActivity.class);
                intent.putExtra("Data", BaseUntil.smartLinkClass);
                startActivityForResult(intent, LABEL_ID);
                break;
            // Opens the management screen with "isYes" false, the pump title and "6" as the option
            // count.
            case R.id.lxaquariua_Administration:
                intent.setClass(this, SmartLinkMainActivity.class);
                intent.putExtra("isYes", false);
                intent.putExtra("Name", "" + getResources().getString(R.string.TitrationPump));
                intent.putExtra("Size", "6");//选项数量
                startActivityForResult(intent, LABEL_ID);
                break;
            // Select-all toggles on the button's current label: the "select" label checks every
            // row, and the "deselect" label unchecks them.
            case R.id.smart_all:
                if (smart_all.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_Y))) {
                    smart_all.setText(getResources().getString(R.string.feeder_Select_N));
                    for (int i = 0; i < mDate.size(); i++) {
                        mDate.get(i).setCheckBox(true);
                    }
                } else if (smart_all.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_N))) {
                    smart_all.setText(getResources().getString(R.string.feeder_Select_Y));
                    for (int i = 0; i < mDate.size(); i++) {
                        mDate.get(i).setCheckBox(false);
                    }
                }
                adapterNotifyDataSetChanged();
                break;
            // Sends the current order of mDate together with the controller's port count; the 0x15
            // reply leaves edit mode.
            case R.id.smart_ok:
                ToolDialog.startProgressDialog(SmartLinkListMainActivity.this);
                SendSmartLinkXorByte.sendSaveSmartLinkPutDragCmd(BaseUntil.smartLinkClass.getAddress(), BaseUntil.smartLinkClass.getChanpingCode(), BaseUntil.smartLinkClass.getPortNumber(), mDate);
                break;
            case R.id.smart_edit:
                // Keeps the last checked index. Rename is only enabled with exactly one row
                // checked, so this is that row.
                for (int i = 0; i < mDate.size(); i++) {
                    if (mDate.get(i).isCheckBox()) {
                        EditNamePos = i;
                    }
                }
                // The dialog is prefilled with the current name. On confirm, the row is renamed
                // and sent, and the 0x11 reply finishes edit mode.
                new EditTextDialog(this, getResources().getString(R.string.XLD_ListHomePopModifyName), "", "", mDate.get(EditNamePos).getXLDDeviceName(), new EditTextDialog.EditTextOnClickListener() {
                    @Override
                    public void EditCancel() {

                    }

                    @Override
                    public void EditSure(String editText) {
                        xldPortClass = mDate.get(EditNamePos);
                        xldPortClass.setXLDDeviceName("" + editText);
                        ToolDialog.startProgressDialog(SmartLinkListMainActivity.this);
                        SendSmartLinkXorByte.sendReadSmartLinkPutPortCmd(BaseUntil.smartLinkClass.getAddress(), BaseUntil.smartLinkClass.getChanpingCode(), xldPortClass);
                    }
                }).showDialogWindow();
                break;
            // Sends per-port delete flags from RefreshEdit; rows are removed locally only when
            // 0x14 arrives.
            case R.id.smart_delete:
                ToolDialog.startProgressDialog(SmartLinkListMainActivity.this);
                SendSmartLinkXorByte.sendDeleteSmartLinkPutPortCmd(BaseUntil.smartLinkClass.getAddress(), BaseUntil.smartLinkClass.getChanpingCode(), RefreshEdit());
                break;
            case R.id.smart_link_list_main_time:
                new DateTime_Popup(SmartLinkListMainActivity.this, false, false, new DateTime_Popup.OnDatePickedListener() {
                    @Override
                    public void onSyncTime() {

                    }

                    @Override
                    public void onDatePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                        // The picker's description is split on its first and last '-', its last
                        // ',' and its last ':', so a text of the form year-month-day,hour:minute
                        // yields the five strings applied by the 0x03 reply.
                        SmartLinkListMainActivity.this.year = dateDesc.substring(0, dateDesc.indexOf("-"));
                        SmartLinkListMainActivity.this.month = dateDesc.substring(dateDesc.indexOf("-") + 1, dateDesc.lastIndexOf("-"));
                        SmartLinkListMainActivity.this.day = dateDesc.substring(dateDesc.lastIndexOf("-") + 1, dateDesc.lastIndexOf(","));

                        SmartLinkListMainActivity.this.hour = dateDesc.substring(dateDesc.lastIndexOf(",") + 1, dateDesc.lastIndexOf(":"));
                        SmartLinkListMainActivity.this.minute = dateDesc.substring(dateDesc.lastIndexOf(":") + 1, dateDesc.length());

                        ToolDialog.startProgressDialog(SmartLinkListMainActivity.this);
                        BaseUntil.APPOINTTYPE = BaseUntil.smartLinkClass.getChanpingCode();
                        // The year is sent as an offset from 2000, so a year of 2000+n sends n,
                        // with seconds fixed at 0, addressed to the controller with 0x07 as the
                        // final argument.
                        SendLEDAndAlgaeXorByte.sendCurrentTimeAndDateCmd(Byte.parseByte(String.valueOf(year - 2000)), Byte.parseByte(String.valueOf(month)),
                                Byte.parseByte(String.valueOf(day)), Byte.parseByte(String.valueOf(hour)), Byte.parseByte(String.valueOf(minute)), Byte.parseByte("00"),
                                BaseUntil.smartLinkClass.getAddress(), 0x07);
                        sendTimerUtils.setPeriod(100);
                    }
                }).showDialogWindow();
                break;
        }
    }

    /**
     * Builds six 0/1 flags indexed by port number, marking the checked rows. For example, checked
     * ports "02" and "04" give [0,0,1,0,1,0]; a port outside 0 to 5 sets no flag.
     */
    private List<Integer> RefreshEdit() {
        List<Integer> mIntegerList = new ArrayList<>();

        for (int j = 0; j < 6; j++) {
            mIntegerList.add(0);
        }

        for (int i = 0; i < mDate.size(); i++) {
            // The port string, such as "03", is parsed as decimal to pick its slot.
            int Port = Integer.valueOf(mDate.get(i).getXLDPort());

            if (mDate.get(i).isCheckBox()) {
                for (int j = 0; j < mIntegerList.size(); j++) {
                    if (j == Port) {
                        mIntegerList.set(j, 1);
                    }
                }
            }
        }
        return mIntegerList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of code 2 carrying "DeviceDate" adds a row, and it is appended at the end
        // of the list.
        if (requestCode == LABEL_ID && resultCode == 2) {
            SmartLinkXLDPortClass mSKLDevice = (SmartLinkXLDPortClass) data.getSerializableExtra("DeviceDate");
            mDate.add(mSKLDevice);
            BaseUntil.smartLinkClass.setList(mDate);
            ListNotify();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in edit mode leaves edit mode instead of closing the screen; otherwise it
            // closes the screen.
            if (isChoice) {
                isAnimation(false);
                return false;
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Losing the network closes this screen.
     */
    @Override
    public void noNetwork() {
        finish();
    }

    @Override
    public void haveNetwork(int type, String name) {
    }

    /**
     * When the service connects, fetches the published firmware record in the background, compares
     * its version with the controller's, and if it is newer downloads the file and offers the
     * update in a popup.
     */
    public ServiceConnection FileService = new ServiceConnection() {
        public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
            LogUtils.i("linkagezuixin11------------------>" + "A");
            MyMainService.MyBinder binder = (MyMainService.MyBinder) service;

            try {
                AVQuery<AVObject> query = new AVQuery<>("UpData_WIFI");
                query.getInBackground("5da6cd02553c9e0008c61122", new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject avObject, AVException e) {
                        if (e == null) {
                            boolean isNeedFile = false;
                            LogUtils.i("linkagezuixin11------------------>版本号：" + BaseUntil.smartLinkClass.getSoftwareVersions());
                            LogUtils.i("linkagezuixin11------------------>版本号：" + avObject.getString("programVersion"));
                            // Both versions are parsed as floats, so "1.2" against "1.3" is
                            // treated as outdated; a non-numeric version throws inside the
                            // callback.
                            float version_old = Float.valueOf(BaseUntil.smartLinkClass.getSoftwareVersions());
                            float version_new = Float.valueOf(avObject.getString("programVersion"));

                            if (version_old < version_new) {
                                isNeedFile = true;
                            }

                            if (isNeedFile) {
                                // Downloads the file from the URL of the record's "programFile"
                                // attachment.
                                AVFile file = new AVFile("linkagezuixin11.bin", avObject.getAVFile("programFile").getUrl(), new HashMap());
                                file.getDataInBackground(new GetDataCallback() {
                                    @Override
                                    public void done(byte[] bytes, AVException e) {
                                        if (e == null) {
                                            if (bytes != null) {
                                                LogUtils.i("linkagezuixin11------------------>" + StringUtil.byte2String(bytes));

                                                // Dismisses any popup that is already showing, so at
                                                // most one update offer is visible.
                                                if (popup != null) {
                                                    popup.dismiss();
                                                    popup = null;
                                                }

                                                popup = new DeviceUpdatePopup(SmartLinkListMainActivity.this, new DeviceUpdatePopup.onUpdateListener() {
                                                    @Override
                                                    public void onSure() {
                                                        // Accepting the offer passes the controller's code
                                                        // and IP, both versions, the downloaded bytes and
                                                        // FacilityID to the update screen.
                                                        Intent intent = new Intent();
                                                        intent.setClass(SmartLinkListMainActivity.this, DeviceUpdateActivity.class);

                                                        intent.putExtra("item_code", BaseUntil.smartLinkClass.getChanpingCode());
                                                        intent.putExtra("item_ip", BaseUntil.smartLinkClass.getAddress());

                                                        intent.putExtra("version_old", "" + version_old);
                                                        intent.putExtra("version_new", "" + version_new);
                                                        intent.putExtra("version_data", bytes);
                                                        intent.putExtra("FacilityID", FacilityID);
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void onClean() {

                                                    }
                                                });
                                                // The text shows the new version between two
                                                // localized strings, and the popup is anchored 50 px
                                                // above the bottom, centred horizontally.
                                                popup.setDevice_update_content(getResources().getString(R.string.XLD_device_update_content1) + " V" + version_new + " " + getResources().getString(R.string.XLD_device_update_content2));
                                                popup.showAtLocation(lxaquariua_list8_linear, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.i("异常" + e.getMessage());
                MobclickAgent.reportError(SmartLinkListMainActivity.this, e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

}
