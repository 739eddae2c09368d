/*
 * Shows a feeder device's calendar of selected working days and its list of time entries, reading
 * them from the device and writing edits back to it. initValue takes the device's IP, code and
 * port from the launching Intent, then sends a read command under a progress dialog. The Handler
 * built in initHander, also published through the static SLKFreederHandle, turns each reply into
 * the shared BaseUntil.xldFeederClass and rebuilds the date list and TimeList from it. Calendar
 * edits (top bar) and time-entry edits (bottom bar) are copied into BaseUntil.xldFeederClass and
 * sent with sendSaveXLDProtWorkingFeederData; the 0x13 reply closes the progress dialog.
 */
package com.fendeno.smartLink.OtherDevice_AI.WSJ_AI;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.aquarium.tool.ComparatorUtlis;
import com.fendeno.aquarium.view.Popup.AddTime_Popup;
import com.fendeno.base.BaseActivity;
import com.fendeno.smartLink.CalendarView.BaseDateEntity;
import com.fendeno.smartLink.CalendarView.CalendarRecycleView;
import com.fendeno.smartLink.CalendarView.DateEntity;
import com.fendeno.smartLink.CalendarView.OnCalendarDateListener;
import com.fendeno.smartLink.CalendarView.SolarUtil;
import com.fendeno.smartLink.OtherDevice_AI.WSJ_AI.adapter.SmartLinkFeederAdapter;
import com.fendeno.smartLink.biz.SmartLink_ProcessingData;
import com.fendeno.smartLink.dialog.UniversalOptionsPopup;
import com.fendeno.smartLink.entiny.SmartLinkXLDPortClass;
import com.fendeno.smartLink.entiny.XKDProtYMDClass;
import com.fendeno.smartLink.tool.SendSmartLinkXorByte;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolDialog;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.LxAquariumView.VibrateHelp;
import com.fendeno.view.SizeText.VerticalAlignTextSpan;
import com.fendeno.view.titlePopup.ActionItem;
import com.fendeno.view.titlePopup.RightTitlePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 喂食器
 */

public class SmartLinkFeederActivity extends BaseActivity implements NetworkToolsBroadCastReciver.MonitoringNetwork, View.OnClickListener {
    /**
     * Month calendar widget; it is handed the same list object that every date helper below
     * mutates and returns.
     */
    private CalendarRecycleView recycle_view;
    private TextView title, smartlink_feeder_text, smartlink_feeder_today, smartlink_ddb_add_text, smart_edit,
            smart_delete;
    private BaseDialog syncDialog;
    private ImageView Image, back, smartlink_feeder_last, next, smartlink_feeder_next, smart_link_feeder_add,
            smart_feeder_bianji;
    private RightTitlePopup titlePopup;
    /**
     * Gate for the handler: only the first 0x12/0x16 reply after it is set to true reloads data.
     * It is cleared on that reply and set again only when a fast synchronization is confirmed.
     */
    private boolean isReturnDate = true;
    private RecyclerView feeder_recyview;
    private SmartLinkFeederAdapter adapter;

    /**
     * Port list from the Intent; passed to UniversalOptionsPopup as its options and logged when
     * the title is built.
     */
    private List<SmartLinkXLDPortClass> mDate;
    /**
     * Static, so it outlives an instance; initBindingID resets it to false. isAnimationTop sets
     * it, and onDateChange uses it to pick which all-days flag decides whether a newly shown month
     * is filled.
     */
    public static boolean isEditMode = false;                //是否为编辑模式
    /**
     * Local all-days selection flag; it is saved to the device by SmartOK and by the add-time
     * save, and is restored from the stored flag by the handler and SmartNO.
     */
    public static boolean isAllCalendar = false;             //是否为全部选中
    public static int isPattern;
    private LinearLayout mAnimationTop, mAnimationBottom;    //日历顶部，二级菜单动画
    /**
     * Static route to this screen's handler for code that posts device replies; onDestroy clears
     * it only while it still points at this instance's handler.
     */
    public static Handler SLKFreederHandle;
    private Handler mFeederHandler;
    /**
     * True while the bottom time-entry edit bar is open; copied into the adapter by
     * adapterNotifyDataSetChanged so rows can show check boxes.
     */
    public boolean isEditType = false;        //是否为编辑模式
    private UniversalOptionsPopup mUniversalOptionsPopup;    //弹出
    /**
     * Selected calendar dates. initAllList, initNO and initRecordList all change and return this
     * one instance, so the calendar always shows this object.
     */
    private ArrayList<BaseDateEntity> list = new ArrayList<>();
    /**
     * Time entries shown by the adapter; null until initValue creates it, so initValue must run
     * before initView builds the adapter.
     */
    private ArrayList<AqariumManualClass> TimeList = null;
    /**
     * Defaults that initValue overwrites with Intent extras; Port is later parsed with
     * Integer.valueOf, so it must hold digits.
     */
    private String Port = "0";
    private String ChanPinCode = "";
    private String Ip = "255.255.255.255";
    private String Device_name = "";
    private String DeviceType = "0";            //设备类型
    private String WorkingType = "0";           //设备工作模式


    @Override
    public int getLayoutResId() {
        return R.layout.activity_smart_link_feeder;
    }

    @Override
    public void initBindingID() {
        // Starts the calendar state at today's year and month, which initAllList reads as the
        // shown month.
        BaseUntil.year = MyApplication.getYear();
        BaseUntil.month = MyApplication.getMonth();
        BaseUntil.CalendarMode = 3;
        // Clears a true value that a previous instance may have left in the static field.
        isEditMode = false;
        back = (ImageView) findViewById(R.id.Hoem);
        title = (TextView) findViewById(R.id.TitleText);
        Image = (ImageView) findViewById(R.id.Image);
        Image.setImageDrawable(getResources().getDrawable(R.drawable.smart_drag));
        recycle_view = (CalendarRecycleView) findViewById(R.id.recycle_view);
        feeder_recyview = (RecyclerView) findViewById(R.id.feeder_recyview);
        smart_feeder_bianji = (ImageView) findViewById(R.id.smart_feeder_bianji);
        smart_link_feeder_add = (ImageView) findViewById(R.id.smart_link_feeder_add);
        smartlink_feeder_today = (TextView) findViewById(R.id.smartlink_feeder_today);
        mAnimationTop = (LinearLayout) findViewById(R.id.linear_smartTitle);
        mAnimationBottom = (LinearLayout) findViewById(R.id.linearSmartLinkList);
        smart_edit = (TextView) findViewById(R.id.smart_edit);
        smart_delete = (TextView) findViewById(R.id.smart_delete);
        smartlink_feeder_last = (ImageView) findViewById(R.id.smartlink_feeder_last);
        smartlink_feeder_next = (ImageView) findViewById(R.id.smartlink_feeder_next);
        smartlink_feeder_text = (TextView) findViewById(R.id.smartlink_feeder_text);
        back.setOnClickListener(this);
        Image.setOnClickListener(this);
        smart_edit.setOnClickListener(this);
        smart_delete.setOnClickListener(this);
        smart_feeder_bianji.setOnClickListener(this);
        smartlink_feeder_last.setOnClickListener(this);
        smartlink_feeder_next.setOnClickListener(this);
        smart_link_feeder_add.setOnClickListener(this);
        smartlink_feeder_today.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Must exist before initView, because adapterNotifyDataSetChanged builds the adapter over
        // this list.
        TimeList = new ArrayList<>();
        Port = getIntent().getStringExtra("Port");
        ChanPinCode = getIntent().getStringExtra("Code");
        Ip = getIntent().getStringExtra("IP");
        Device_name = getIntent().getStringExtra("name");
        DeviceType = getIntent().getStringExtra("DeviceType");
        WorkingType = getIntent().getStringExtra("WorkingType");
        // Unchecked cast of the serialized extra; it is null when the Intent lacks "ItemDate".
        mDate = (List<SmartLinkXLDPortClass>) getIntent().getSerializableExtra("ItemDate");
        notifyTitleName();
        // The progress dialog stays up until the handler receives the 0x12 or 0x16 reply to this
        // read, which stops it.
        ToolDialog.startProgressDialog(this);
        SendSmartLinkXorByte.sendReadXLDProtDDBCmd(Ip, ChanPinCode, Integer.valueOf(Port));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // The handler must exist before replies to the read command are delivered, since they
        // arrive through SLKFreederHandle.
        initHander();
        adapterNotifyDataSetChanged();
        smartlink_feeder_text.setText(MyApplication.getYear() + "-" + MyApplication.getMonth());
        // Passes list itself, so later in-place changes to list are what the calendar redraws
        // from.
        recycle_view.initRecordList(list);
        /**
         * 月历头部控件监听
         */
        recycle_view.setOnCalendarDateListener(new OnCalendarDateListener() {
            @Override
            public void onDateChange(Point point, int madeMonth, int current_day, boolean setupshow, boolean today_int) {
                BaseUntil.year = point.x;
                BaseUntil.month = point.y;
                smartlink_feeder_text.setText(point.x + "-" + point.y);
                if (isEditMode) {
                    if (isAllCalendar) {
                        recycle_view.initRecordList(initAllList());
                    }
                } else {
                    LogUtils.i("initAllList-----------------》" + BaseUntil.xldFeederClass.isCalendarAll());
                    if (BaseUntil.xldFeederClass.isCalendarAll()) {
                        recycle_view.initRecordList(initAllList());
                    }
                }
            }

            /**
             *用户点击了某天的日历数据接口
             */
            @Override
            public void onDateItemClick(DateEntity dateEntity) {
                LogUtils.i("--------------------------------->onDateItemClick:" + dateEntity.toString());
                //list 标记，用于标记是否向list 中添加日期
                boolean mark = true;
                // Walks backward so removing by index does not skip the next element; every entry
                // matching the clicked day is removed, which makes a click on a selected day a
                // deselect.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getYear() == dateEntity.getYear() && list.get(i).getMonth() == dateEntity.getMonth() && list
                            .get(i).getDay() == dateEntity.getDay()) {
                        list.remove(i);
                        mark = false;
                    }
                }
                //如果 mark == true 则新增数据到list
                if (mark) {
                    // Caps the selection at 31 dates: with 30 selected, a new day is added; with
                    // 31, a toast is shown and nothing changes.
                    if (list.size() < 31) {
                        recycle_view.initRecordList(initRecordList(dateEntity.getYear(), dateEntity.getMonth(), dateEntity.getDay()));
                    } else {
                        Toast.makeText(SmartLinkFeederActivity.this, getResources().getString(R.string.smartlink_ddb_add_gzts), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Deselect path: list was already changed in place above, so it only needs
                    // redrawing.
                    recycle_view.initRecordList(list);
                }
                LogUtils.i("---------------------->onDateItemClick:" + list.toString());
            }

            @Override
            public void OnDateItemChokeBox(boolean isClick) {
                // The calendar's all-days check box fills every eligible day of the shown month or
                // removes that month's days, and records the choice for SmartOK.
                isAllCalendar = isClick;
                if (isClick) {
                    recycle_view.initRecordList(initAllList());
                } else {
                    recycle_view.initRecordList(initNO());
                }
            }
        });

        adapter.setOnItemClickListener(new SmartLinkFeederAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a row opens AddTime_Popup with 2 and the row position over TimeList. Its
                // result replaces TimeList, is stored in BaseUntil.xldFeederClass and is sent at
                // once with the stored all-days flag, not the local one.
                AddTime_Popup addTime_popup = new AddTime_Popup(SmartLinkFeederActivity.this, 2, position, TimeList, 0, new AddTime_Popup
                        .onAddTimeListener() {
                    @Override
                    public void addTime(ArrayList<AqariumManualClass> mList) {
                        TimeList = mList;
                        ToolDialog.startProgressDialog(SmartLinkFeederActivity.this);
                        BaseUntil.xldFeederClass.setTimeList(TimeList);
                        SendSmartLinkXorByte.sendSaveXLDProtWorkingFeederData(Ip, ChanPinCode, BaseUntil.xldFeederClass, BaseUntil.xldFeederClass
                                .isCalendarAll());
                    }
                });
                addTime_popup.setTitleText(getResources().getString(R.string.smartlink_ddb_add_device_szgzcs));
                addTime_popup.setmSecond(getResources().getString(R.string.XLD_feeder_second));
                addTime_popup.showPopupWindow();
            }

            @Override
            public void onClickDelect(int position, boolean isClickCheckBox) {
                // Updates one row's check, then counts checked rows to set smart_edit: if all rows
                // are checked (for example 3 of 3), the label becomes feeder_Select_N with the
                // checked icon, so the next smart_edit click clears them; otherwise it becomes
                // feeder_Select_Y.
                TimeList.get(position).setCheck(isClickCheckBox);
                int SelectTotal = 0;
                for (int i = 0; i < TimeList.size(); i++) {
                    if (TimeList.get(i).isCheck()) {
                        SelectTotal = SelectTotal + 1;
                    }
                }
                Drawable drawable;
                if (SelectTotal == TimeList.size()) {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
                } else {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
                }
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                smart_edit.setCompoundDrawables(null, drawable, null, null);
            }

            @Override
            public void onLongClick() {
                // A long press vibrates for 60 ms and toggles the bottom edit bar: open if closed,
                // closed if open.
                VibrateHelp.vSimple(SmartLinkFeederActivity.this, 60);
                if (isEditType)
                    isAnimationBottom(false);
                else
                    isAnimationBottom(true);
            }
        });

    }


    private void notifyTitleName() {
        // WorkingType "0" gets a colored suffix after the device name; any other value shows the
        // bare name. Integer.valueOf throws if the extra is null or not numeric.
        if (Integer.valueOf(WorkingType) == 0) {
            String i = "(" + getResources().getString(R.string.smartlink_ddb_ygb) + ")";
            // The name and space take the first ss.length() - i.length() characters and get an
            // absolute size of 18 dp; the suffix i gets the remaining characters.
            SpannableString ss = new SpannableString(Device_name + " " + i);
            //字体大小 Textsize
            ss.setSpan(new AbsoluteSizeSpan(18, true), 0, ss.length() - i.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //字体颜色
            VerticalAlignTextSpan color;
            // The suffix span is built with 15 on tablets and 30 otherwise, then colored below.
            if (ToolUtli.isPad(this)) {
                color = new VerticalAlignTextSpan(15);
            } else {
                color = new VerticalAlignTextSpan(30);
            }
            color.setTextColor(getResources().getColor(R.color.e8a94f));
            //字体大小 Textsize
            ss.setSpan(color, ss.length() - i.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            LogUtils.i("----------------->ABCDEFG" + mDate.toString());
            title.setText(ss);
        } else {
            title.setText(Device_name);
        }
    }

    /**
     * 刷新适配器
     */
    private void adapterNotifyDataSetChanged() {
        // Creates the adapter only once, over the TimeList object that exists then; later calls
        // only push the current edit flag and refresh the rows.
        if (adapter == null) {
            adapter = new SmartLinkFeederAdapter(this, TimeList);
            adapter.setEditType(isEditType);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            feeder_recyview.setLayoutManager(layoutManager);
            feeder_recyview.setAdapter(adapter);
        } else {
            adapter.setEditType(isEditType);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化handler,接收发送信息
     */
    @SuppressLint("HandlerLeak")
    private void initHander() {
        // Title-bar menu with one action, fast synchronization, shown by the Image button in
        // onClick.
        titlePopup = new RightTitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new ActionItem(this, getString(R.string.XLD_Fast_Synchronization), R.drawable.fast_synchronization, android.R
                .color.white));
        // Stored in both fields so onDestroy can clear pending messages and tell whether the
        // static handler is still this one.
        SLKFreederHandle = mFeederHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message carries the raw reply bytes in obj and the reply code in what.
                byte[] b = (byte[]) msg.obj;
                // Only the low 8 bits of what select the case, so a code with higher bits set
                // still matches its low byte.
                int ProtType = msg.what & 0xFF;    // 标记为什么包
                switch (ProtType) {
                    // 0x12 and 0x16 share this path, which replaces the local calendar and time
                    // state with the parsed device data.
                    case 0x12:
                    case 0x16:
                        // Reports the reply code to sendTimerUtils before any other handling, even
                        // when the isReturnDate gate then skips the reload.
                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        // Later replies only close the progress dialog; data is reloaded once per
                        // read or per confirmed sync.
                        if (!isReturnDate)
                            return;
                        isReturnDate = false;
                        LogUtils.i("-------------0x12------------------>" + StringUtil.byte2String(b));
                        // The parsed object replaces the shared BaseUntil.xldFeederClass that
                        // SmartOK, SmartNO, isAnimationTop and the save calls all read.
                        BaseUntil.xldFeederClass = SmartLink_ProcessingData.ReadXLDProtFdderDate(b);
                        LogUtils.i("-------------0x12------------------>" + BaseUntil.xldFeederClass.toString());
                        // When the device is in all-days mode, the shown month is filled from
                        // today onward instead of copying the stored dates.
                        if (BaseUntil.xldFeederClass.isCalendarAll()) {
                            recycle_view.initRecordList(initAllList());
                        } else {
                            // Stored dates replace list, and only dates on or after today
                            // are kept, so past days never appear selected in the calendar.
                            list.clear();
                            for (int i = 0; i < BaseUntil.xldFeederClass.getYMDList().size(); i++) {
                                XKDProtYMDClass data = BaseUntil.xldFeederClass.getYMDList().get(i);
                                if (ToolUtli.getYearMonthDay(data.getYear(), data.getMonth(), data.getDay()) >= ToolUtli.getYearMonthDay(MyApplication
                                        .getYear() + "", MyApplication.getMonth() + "", MyApplication.getDay() + "")) {
                                    list.add(new BaseDateEntity(Integer.valueOf(data.getYear()), Integer.valueOf(data.getMonth()), Integer.valueOf
                                            (data.getDay())));
                                }
                            }
                            recycle_view.initRecordList(list);
                        }
                        LogUtils.i("-------------0x12------------------>" + list.size());
                        // Brings the local all-days flag in line with the device so the next save
                        // sends the same mode.
                        isAllCalendar = BaseUntil.xldFeederClass.isCalendarAll();
                        // Cleared and refilled in place so the adapter, which holds the current
                        // TimeList, shows the new entries.
                        TimeList.clear();
                        TimeList.addAll(BaseUntil.xldFeederClass.getTimeList());
                        adapterNotifyDataSetChanged();
                        break;
                    // Reply to a save: only closes the progress dialog and refreshes rows; the
                    // locally edited state stays as it is.
                    case 0x13:
                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        adapterNotifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page and session tracking for this screen.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Registers this screen for network callbacks; noNetwork then closes it.
        BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = SmartLinkFeederActivity.class.getSimpleName();
    }

    /**
     * 全选
     */
    private ArrayList initAllList() {
        // In all-days mode the selection restarts from empty; otherwise the shown month's days are
        // added to the dates already selected.
        if (BaseUntil.xldFeederClass.isCalendarAll()) {
            list.clear();
        }
        LogUtils.i("----------当前时间--------------->BaseUntil.year:" + BaseUntil.year);
        LogUtils.i("----------当前时间--------------->MyApplication.getYear():" + MyApplication.getYear());
        // i runs from 0 to the month's day count minus 1, and the day number is i + 1.
        for (int i = 0; i < SolarUtil.getMonthDays(BaseUntil.year, BaseUntil.month); i++) {
            // Only days on or after today are added: an earlier year or an earlier month of the
            // current year adds nothing. In the current month, on day 15 of a 30-day month, days
            // 15 to 30 are added (16 dates); a later month of the current year adds all its days.
            if (BaseUntil.year >= MyApplication.getYear()) {
                if (BaseUntil.year == MyApplication.getYear() && BaseUntil.month >= MyApplication.getMonth()) {
                    if (BaseUntil.month == MyApplication.getMonth()) {
                        // Each branch scans list first and adds the day only if that exact year,
                        // month and day is absent, so calling this again for the same month adds
                        // no duplicates.
                        if (i + 1 >= MyApplication.getDay()) {
                            boolean mark = true;
                            for (int i2 = 0; i2 < list.size(); i2++) {
                                if (list.get(i2).getYear() == MyApplication.getYear() && list.get(i2).getMonth() == MyApplication.getMonth() &&
                                        list.get(i2).getDay() == i + 1) {
                                    mark = false;
                                }
                            }
                            if (mark)
                                list.add(new BaseDateEntity(MyApplication.getYear(), MyApplication.getMonth(), i + 1));
                        }
                    } else {
                        boolean mark = true;
                        for (int i2 = 0; i2 < list.size(); i2++) {
                            if (list.get(i2).getYear() == BaseUntil.year && list.get(i2).getMonth() == BaseUntil.month && list.get(i2)
                                    .getDay() == i + 1) {
                                mark = false;
                            }
                        }
                        if (mark)
                            list.add(new BaseDateEntity(BaseUntil.year, BaseUntil.month, i + 1));
                    }
                } else if (BaseUntil.year > MyApplication.getYear()) {
                    // A later year adds every day of the shown month, whatever the month number.
                    LogUtils.i("--------------initAllList------------------------>" + BaseUntil.year + "-" + BaseUntil.month + "-" + (i + 1));
                    boolean mark = true;
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        if (list.get(i2).getYear() == BaseUntil.year && list.get(i2).getMonth() == BaseUntil.month && list.get(i2)
                                .getDay() == i + 1) {
                            mark = false;
                        }
                    }
                    if (mark)
                        list.add(new BaseDateEntity(BaseUntil.year, BaseUntil.month, i + 1));
                }
            }
        }
        LogUtils.i("------------------initAllList---------------------->" + list.toString());
        return list;
    }

    /**
     * 不全选
     */
    private ArrayList initNO() {
        // Removes only dates in the shown month, keeping other months' selections, and records
        // that all-days is off.
        LogUtils.i(TAG + "--------------删除所有的日期------------------->");
        isAllCalendar = false;
        // Walks backward so removing by index does not skip elements.
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseDateEntity data = list.get(i);
            if (data.getYear() == BaseUntil.year && data.getMonth() == BaseUntil.month)
                list.remove(i);
        }
        return list;
    }

    /**
     * 向集合中添加一个数值
     */
    private ArrayList initRecordList(int year, int month, int day) {
        // Adds without a duplicate check; onDateItemClick reaches this only after finding no match
        // for the day.
        list.add(new BaseDateEntity(year, month, day));
        return list;
    }

    public void SmartNO(View v) {
        // Cancel: drops the local all-days choice and restores the device's flag.
        isAllCalendar = BaseUntil.xldFeederClass.isCalendarAll();
        // Closing the top bar also rebuilds list from the stored device dates, which discards any
        // unsaved date changes.
        isAnimationTop(false);
        LogUtils.i("-----------smart_No------------------->" + BaseUntil.xldFeederClass.isCalendarAll());
        // Logs the reloaded dates in list.
        LogUtils.i("-----------smart_No------------------->" + BaseUntil.xldFeederClass.getYMDList());
        LogUtils.i("-----------smart_No------------------->" + list.toString());
    }

    public void SmartOK(View v) {
        // Converts each selected date to a year, month and day string entry, stores them with the
        // all-days flag in the shared object, closes the bar and sends the save.
        List<XKDProtYMDClass> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            XKDProtYMDClass data2 = new XKDProtYMDClass();
            data2.setYear(list.get(i).getYear() + "");
            data2.setMonth(list.get(i).getMonth() + "");
            data2.setDay(list.get(i).getDay() + "");
            data.add(data2);
        }
        LogUtils.i("------------smart_ok---------------------->" + data.size());
        LogUtils.i("------------smart_ok---------------------->" + data.toString());
        BaseUntil.xldFeederClass.setYMDList(data);
        BaseUntil.xldFeederClass.setCalendarAll(isAllCalendar);
        isAnimationTop(false);
        ToolDialog.startProgressDialog(this);
        // The progress dialog opened here is closed by the handler's 0x13 case.
        SendSmartLinkXorByte.sendSaveXLDProtWorkingFeederData(Ip, ChanPinCode, BaseUntil.xldFeederClass, isAllCalendar);
    }

    /**
     * 顶部编辑动画
     */
    private void isAnimationTop(boolean type) {
        // Sets the static edit flag; the edit icon is hidden while the top bar is shown and shown
        // again when the bar is closed.
        isEditMode = type;
        LogUtils.i("------------isAnimationTop---------------------->" + list.size());
        if (type) {
            mAnimationTop.startAnimation(AnimationUtils.loadAnimation(SmartLinkFeederActivity.this,
                    R.anim.tranlate_dialog_outtop));
            mAnimationTop.setVisibility(View.VISIBLE);
            smart_feeder_bianji.setVisibility(View.INVISIBLE);
        } else {
            mAnimationTop.startAnimation(AnimationUtils.loadAnimation(SmartLinkFeederActivity.this,
                    R.anim.tranlate_dialog_intop));
            mAnimationTop.setVisibility(View.GONE);
            smart_feeder_bianji.setVisibility(View.VISIBLE);
        }
        // Whether opening or closing, the selection is reloaded from BaseUntil.xldFeederClass, so
        // editing always starts from the stored data.
        list.clear();
        if (BaseUntil.xldFeederClass.isCalendarAll()) {
            recycle_view.initRecordList(initAllList());
        } else {
            for (int i = 0; i < BaseUntil.xldFeederClass.getYMDList().size(); i++) {
                XKDProtYMDClass data = BaseUntil.xldFeederClass.getYMDList().get(i);
                // Same today-or-later filter the handler uses, comparing the values returned by
                // ToolUtli.getYearMonthDay.
                if (ToolUtli.getYearMonthDay(data.getYear(), data.getMonth(), data.getDay()) >= ToolUtli.getYearMonthDay(MyApplication.getYear()
                        + "", MyApplication.getMonth() + "", MyApplication.getDay() + "")) {
                    list.add(new BaseDateEntity(Integer.valueOf(data.getYear()), Integer.valueOf(data.getMonth()), Integer.valueOf(data.getDay()
                    )));
                }
            }
            recycle_view.initRecordList(list);
        }
    }

    /**
     * 底部编辑动画
     */
    private void isAnimationBottom(boolean type) {
        // Sets the bottom edit flag before the refresh so the adapter receives the new mode.
        isEditType = type;
        if (type) {
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(SmartLinkFeederActivity.this, R.anim.tranlate_dialog_out));
            mAnimationBottom.setVisibility(View.VISIBLE);
        } else {
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(SmartLinkFeederActivity.this, R.anim.tranlate_dialog_in));
            mAnimationBottom.setVisibility(View.GONE);
        }
        adapterNotifyDataSetChanged();
    }

    /**
     * 返回按键监听
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes whichever edit bars are open (both in one press if both are
                // open) and consumes the key; the screen closes only when neither is open.
                if (isEditType || isEditMode) {
                    if (isEditType)
                        isAnimationBottom(false);
                    if (isEditMode)
                        isAnimationTop(false);
                    return false;
                }
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none reach this handler after the activity is gone.
        if (mFeederHandler != null) {
            mFeederHandler.removeCallbacksAndMessages(null);
        }
        // Clears the static reference only when it still points at this handler, so a newer
        // instance's handler is left in place.
        if (SLKFreederHandle == mFeederHandler) {
            SLKFreederHandle = null;
        }
    }

    @Override
    public void haveNetwork(int type, String name) {

    }

    @Override
    public void noNetwork() {
        // Losing the network closes the screen; haveNetwork does nothing.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem:
                finish();
                break;
            case R.id.Image:
                // The item listener is set again on each show, replacing the previous one.
                titlePopup.show(v);
                titlePopup.setItemOnClickListener(new RightTitlePopup.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, int position) {
                        // Picks the action by comparing the tapped row's label text with the
                        // fast-synchronization string.
                        String msg = ((TextView) parent.getChildAt(position).findViewById(R.id.right_popup_text)).getText().toString();
                        // Does nothing unless the stored device data reports isUPdate() as true.
                        if (!BaseUntil.xldFeederClass.isUPdate())
                            return;
                        if (msg.equals(getString(R.string.XLD_Fast_Synchronization))) {
                            // The popup offers ports from mDate; the chosen port is passed to
                            // OptionDate, which asks for confirmation before syncing.
                            mUniversalOptionsPopup = new UniversalOptionsPopup(SmartLinkFeederActivity.this, Port, mDate, new UniversalOptionsPopup
                                    .onOptionsListener() {
                                @Override
                                public void OptionDate(final int mPort) {
                                    syncDialog = new BaseDialog.Builder(SmartLinkFeederActivity.this, R.layout.home_exit_dialog, true, new
                                            BaseDialog
                                            .Builder.OnShowDialogListener() {
                                        @Override
                                        public void onShowDialog(View root) {
                                            TextView tips = (TextView) root.findViewById(R.id.tips);
                                            TextView message = (TextView) root.findViewById(R.id.message);
                                            Button cancle = (Button) root.findViewById(R.id.cancel);
                                            Button sure = (Button) root.findViewById(R.id.sure);
                                            tips.setText(getResources().getString(R.string.XLD_Fast_Synchronization));
                                            tips.setTextColor(-1);
                                            tips.setTextSize(18);
                                            message.setText(getResources().getString(R.string.XLD_Fast_Synchronization_content));
                                            cancle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    syncDialog.dismiss();
                                                }
                                            });
                                            sure.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Re-opens the isReturnDate gate so the read reply
                                                    // that follows reloads the calendar and time list.
                                                    isReturnDate = true;
                                                    ToolDialog.startProgressDialog(SmartLinkFeederActivity.this);
                                                    // Sends a universal-options read using the chosen
                                                    // port mPort and this screen's own port.
                                                    SendSmartLinkXorByte.sendReadXLDProtUniversalOptionsCmd(Ip, ChanPinCode, mPort, Integer.valueOf(Port));
                                                    syncDialog.dismiss();
                                                }
                                            });
                                        }
                                    }).create();
                                    // Touching outside does not cancel, so only a cancel such as
                                    // the back key reaches the listener below.
                                    syncDialog.setCanceledOnTouchOutside(false);
                                    // Cancelling this dialog closes the whole screen, not just the
                                    // dialog; the cancel button only dismisses it.
                                    syncDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            syncDialog.dismiss();
                                            finish();
                                        }
                                    });
                                    syncDialog.show();
                                    // Centers the window and removes the decor padding; this runs
                                    // after show().
                                    Window window = syncDialog.getWindow();
                                    window.setGravity(Gravity.CENTER);
                                    window.getDecorView().setPadding(0, 0, 0, 0);
                                    WindowManager.LayoutParams lp = window.getAttributes();
                                    window.setAttributes(lp);
                                }
                            });
                            mUniversalOptionsPopup.showAtLocation((View) findViewById(R.id.smart_link_feeder_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
                break;

            case R.id.smartlink_feeder_last:
                // Moves the calendar by one month; onDateChange then updates the header text and
                // BaseUntil.
                recycle_view.setLeft();
                break;
            case R.id.smartlink_feeder_next:
                recycle_view.setRight();
                break;
            case R.id.smartlink_feeder_today:
                recycle_view.setToday();
                break;
            case R.id.smart_link_feeder_add:
                // Adding times needs at least one selected date; with an empty list a toast is
                // shown for 1000 ms.
                if (list.size() <= 0) {
                    ToastUtils.showToast(SmartLinkFeederActivity.this, getResources().getString(R.string.smartlink_ddb_qxzgzrq), 1000);
                    return;
                }
                // AddTime_Popup is built with 4 and position 0 over TimeList to add entries.
                AddTime_Popup addTime_popup1 = new AddTime_Popup(SmartLinkFeederActivity.this, 4, 0, TimeList, 0, new
                        AddTime_Popup
                                .onAddTimeListener() {
                            @Override
                            public void addTime(ArrayList<AqariumManualClass> mList) {
                                SmartLinkFeederActivity.this.TimeList = mList;
                                // The returned entries are sorted with ComparatorUtlis before
                                // being stored and sent with the local all-days flag.
                                SmartLinkFeederActivity.this.TimeList = ComparatorUtlis.Comparator(SmartLinkFeederActivity.this.TimeList);
                                ToolDialog.startProgressDialog(SmartLinkFeederActivity.this);
                                BaseUntil.xldFeederClass.setTimeList(SmartLinkFeederActivity.this.TimeList);
                                SendSmartLinkXorByte.sendSaveXLDProtWorkingFeederData(Ip, ChanPinCode, BaseUntil.xldFeederClass, isAllCalendar);
                            }
                        });
                addTime_popup1.setTitleText(getResources().getString(R.string.smartlink_ddb_add_device_szgzcs));
                addTime_popup1.setmSecond(getResources().getString(R.string.XLD_feeder_second));
                addTime_popup1.showPopupWindow();
                break;
            case R.id.smart_feeder_bianji:
                isAnimationTop(true);
                break;
            case R.id.smart_edit:
                boolean Check = false;
                Drawable drawable;
                // The label itself holds the toggle state: feeder_Select_Y checks every row and
                // switches to feeder_Select_N; feeder_Select_N unchecks every row and switches
                // back.
                if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_Y))) {
                    Check = true;
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
                } else if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_N))) {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
                } else
                    drawable = null;
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                smart_edit.setCompoundDrawables(null, drawable, null, null);
                // Applies the chosen check to every entry, then refreshes so the rows redraw.
                for (int i = 0; i < TimeList.size(); i++) {
                    TimeList.get(i).setCheck(Check);
                }
                adapterNotifyDataSetChanged();
                break;
            case R.id.smart_delete:
                LogUtils.i("---------------smart_delete----------------------->TimeList:" + TimeList.size());
                boolean mark = false;
                // Walks backward so removal by index does not skip rows; mark records whether
                // anything was removed.
                for (int i = TimeList.size() - 1; i >= 0; i--) {
                    if (TimeList.get(i).isCheck()) {
                        TimeList.remove(i);
                        mark = true;
                    }
                }
                // The stored list is updated and the bottom bar closed even when nothing was
                // checked.
                BaseUntil.xldFeederClass.setTimeList(TimeList);
                isAnimationBottom(false);
                // The device is written only when at least one entry was removed, using the stored
                // all-days flag.
                if (mark) {
                    ToolDialog.startProgressDialog(this);
                    adapterNotifyDataSetChanged();
                    SendSmartLinkXorByte.sendSaveXLDProtWorkingFeederData(Ip, ChanPinCode, BaseUntil.xldFeederClass, BaseUntil.xldFeederClass
                            .isCalendarAll());
                }

                break;
        }
    }
}
