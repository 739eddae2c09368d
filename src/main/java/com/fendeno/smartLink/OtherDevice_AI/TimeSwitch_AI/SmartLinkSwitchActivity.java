/*
 * Shows and edits one device port's timed switch schedule, with a calendar of working days on top
 * and a list of on/off timers below. At start it sends a read command for the port, and the reply
 * comes back as a Message to the handler built in initHander. That reply is parsed into the shared
 * record BaseUntil.xldSwitchClass, which then fills both the calendar's date list and TimeList.
 * Each confirmed change is written back into that shared record and the whole record is sent with
 * sendSaveXLDProtWorkingSwitchData, under a progress dialog that the 0x13 reply closes; this
 * covers dates confirmed in SmartOK and timers added, edited, toggled or deleted. The static flags
 * isEditMode and isAllCalendar and the shown month in BaseUntil.year and BaseUntil.month are
 * shared state read by the calendar callbacks and the date helper methods.
 */
package com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.fendeno.aquarium.tool.ComparatorUtlis;
import com.fendeno.base.BaseActivity;
import com.fendeno.smartLink.CalendarView.BaseDateEntity;
import com.fendeno.smartLink.CalendarView.CalendarRecycleView;
import com.fendeno.smartLink.CalendarView.DateEntity;
import com.fendeno.smartLink.CalendarView.OnCalendarDateListener;
import com.fendeno.smartLink.CalendarView.SolarUtil;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.adapter.SmartLinkSwitchAdapter;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.entiny.SwitchTimeClass;
import com.fendeno.smartLink.biz.SmartLink_ProcessingData;
import com.fendeno.smartLink.dialog.SwitchPopup;
import com.fendeno.smartLink.dialog.TimeOFFAndNoPopup;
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
 * 开关
 */

public class SmartLinkSwitchActivity extends BaseActivity implements NetworkToolsBroadCastReciver.MonitoringNetwork, View.OnClickListener {

    private ImageView back, Image;
    private TextView title;
    private RecyclerView feeder_recyview;//开关列表
    private TextView smart_edit, smart_delete; //底部编辑和删除
    /**
     * Static reference to the same Handler as mSwitchHandler, assigned in initHander and cleared
     * in onDestroy only while it still points at this instance's handler. Messages handled by it
     * carry the command code in what and the raw reply bytes in obj.
     */
    public static Handler SLKSwitchHandle;
    private Handler mSwitchHandler;
    private CalendarRecycleView recycle_view;
    private ImageView smart_feeder_bianji, smart_link_feeder_add;
    private TextView smartlink_switch_today;
    private int TIME_OFF_AND_NO = 1;
    private ImageView smartlink_feeder_last, smartlink_feeder_next;
    private TextView smartlink_feeder_text, smartlink_ddb_add_text;
    /**
     * Gates read replies. It starts true so the first 0x12 or 0x16 reply is parsed, then is set
     * false so later read replies only close the progress dialog. Confirming a fast
     * synchronization sets it back to true.
     */
    private boolean isReturnDate = true;
    /**
     * Set by isAnimationBottom and passed to the adapter on each refresh; when true the bottom bar
     * with select-all and delete is shown.
     */
    public boolean isEditType = false;//当前是否是编辑状态
    public static int isPattern = 0;
    /**
     * Top calendar edit mode, set by isAnimationTop. Because it is static, initBindingID resets it
     * for each new screen; the calendar listener reads it to decide whether isAllCalendar or the
     * device record controls filling a newly shown month.
     */
    public static boolean isEditMode = false; //是否是编辑模式
    /**
     * True when every day from today on is selected. A read reply loads it from the device record,
     * the select-all checkbox changes it, and it is sent with each save.
     */
    public static boolean isAllCalendar = false;//日历选择
    /**
     * Port list from the "ItemDate" extra, handed to UniversalOptionsPopup so a source port can be
     * picked for fast synchronization.
     */
    private List<SmartLinkXLDPortClass> mDate;
    /**
     * Dates currently marked in the calendar. The same instance is passed to recycle_view and
     * returned by initAllList, initNO and initRecordList, so all of them change it in place;
     * SmartOK converts it into the record's date list. Taps are refused once it holds 31 entries.
     */
    private ArrayList<BaseDateEntity> list = new ArrayList<>();
    /**
     * 定时开关列表
     */
    private ArrayList<SwitchTimeClass> TimeList = null;
    private BaseDialog mTBdialog;
    private RightTitlePopup titlePopup;
    /**
     * 编辑时弹出的顶部和底部栏
     */
    private LinearLayout mAnimationTop, mAnimationBottom;
    /**
     * Port number kept as a string from the intent and parsed with Integer.valueOf when the read
     * and fast-sync commands are built.
     */
    private String Port = "0";
    private UniversalOptionsPopup mUniversalOptionsPopup;
    private String ChanPinCode = "";
    private String Ip = "255.255.255.255";
    private String Device_name = "";
    private String DeviceType = "0";
    private String WorkingType = "0";
    private SwitchPopup mSwitchPopup;
    private TimeOFFAndNoPopup mTimeOFFAndNoPopup;
    /**
     * Created on the first adapterNotifyDataSetChanged call over TimeList; later calls only pass
     * in the flags and refresh it.
     */
    private SmartLinkSwitchAdapter adapter;

    @Override
    public void initBindingID() {
        // Points the calendar's shown month at today and resets the static edit flag, since static
        // fields outlive an earlier instance of this screen.
        BaseUntil.year = MyApplication.getYear();
        BaseUntil.month = MyApplication.getMonth();
        BaseUntil.CalendarMode = 4;
        isEditMode = false;
        //头部控件
        back = (ImageView) findViewById(R.id.Hoem);
        title = (TextView) findViewById(R.id.TitleText);
        Image = (ImageView) findViewById(R.id.Image);
        Image.setImageDrawable(getResources().getDrawable(R.drawable.smart_drag));
        //底部控件
        recycle_view = (CalendarRecycleView) findViewById(R.id.recycle_view);
        feeder_recyview = (RecyclerView) findViewById(R.id.feeder_recyview);
        smart_feeder_bianji = (ImageView) findViewById(R.id.smart_feeder_bianji);
        smart_link_feeder_add = (ImageView) findViewById(R.id.smart_link_feeder_add);
        smartlink_switch_today = (TextView) findViewById(R.id.smartlink_feeder_today);
        //底部编辑时候动画
        mAnimationTop = (LinearLayout) findViewById(R.id.linear_smartTitle);
        mAnimationBottom = (LinearLayout) findViewById(R.id.linearSmartLinkList);
        smart_edit = (TextView) findViewById(R.id.smart_edit);//底部编辑
        smart_delete = (TextView) findViewById(R.id.smart_delete);//底部删除
        smartlink_feeder_last = (ImageView) findViewById(R.id.smartlink_feeder_last);
        smartlink_feeder_next = (ImageView) findViewById(R.id.smartlink_feeder_next);
        smartlink_feeder_text = (TextView) findViewById(R.id.smartlink_feeder_text);
        //添加监听
        back.setOnClickListener(this);
        Image.setOnClickListener(this);
        smart_edit.setOnClickListener(this);
        smart_delete.setOnClickListener(this);
        smart_feeder_bianji.setOnClickListener(this);
        smartlink_feeder_last.setOnClickListener(this);
        smartlink_feeder_next.setOnClickListener(this);
        smart_link_feeder_add.setOnClickListener(this);
        smartlink_switch_today.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        TimeList = new ArrayList<>();
        Intent intent = getIntent();
        Port = intent.getStringExtra("Port");
        ChanPinCode = intent.getStringExtra("Code");
        Ip = intent.getStringExtra("IP");
        Device_name = intent.getStringExtra("name");
        DeviceType = intent.getStringExtra("DeviceType");
        WorkingType = intent.getStringExtra("WorkingType");
        // The extras name the device to talk to: IP, product code and port are used by every
        // command sent from this screen.
        mDate = (List<SmartLinkXLDPortClass>) intent.getSerializableExtra("ItemDate");
        notifyTitleName();
        // The progress dialog stays open until the handler receives a read reply, which then fills
        // the calendar and the timer list.
        ToolDialog.startProgressDialog(this);
        SendSmartLinkXorByte.sendReadXLDProtDDBCmd(Ip, ChanPinCode, Integer.valueOf(Port));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // The handler is set up first, and the adapter must be created here before the item
        // listener is attached below; otherwise adapter would still be null at that call.
        initHander();
        adapterNotifyDataSetChanged();
        smartlink_feeder_text.setText(MyApplication.getYear() + "-" + MyApplication.getMonth());
        //初始化日历
        recycle_view.initRecordList(list);
        recycle_view.setOnCalendarDateListener(new OnCalendarDateListener() {
            @Override
            public void onDateChange(Point point, int CalendarLastDays, int CalendarCurrentDays, boolean isEdit, boolean isInitList) {

                // The shown month changed. It is stored in BaseUntil so initAllList and initNO
                // work on it. While editing with select-all on, the new month's remaining days are
                // added; outside editing the device record's all-days flag decides instead.
                BaseUntil.year = point.x;
                BaseUntil.month = point.y;
                smartlink_feeder_text.setText(point.x + "-" + point.y);
                if (isEditMode) {
                    if (isAllCalendar) {
                        recycle_view.initRecordList(initAllList());
                    }
                } else {
                    LogUtils.i("initAllList-----------------》" + BaseUntil.xldSwitchClass.isCalendarAll());
                    if (BaseUntil.xldSwitchClass.isCalendarAll()) {
                        recycle_view.initRecordList(initAllList());
                    }
                }
            }

            @Override
            public void onDateItemClick(DateEntity entity) {
                LogUtils.i("--------------------------------->onDateItemClick:" + entity.toString());
                // Toggles the tapped day. The loop removes each matching entry, walking backwards
                // so removals do not shift indices not yet visited. isClick 0 means the day was
                // selected and is now cleared. Otherwise the day is added, unless 31 dates are
                // already selected, in which case only a toast is shown.
                int isClick = 1;
                //显示之前先遍历，是否存在集合的日期
                for (int i = list.size() - 1; i >= 0; i--) {
                    BaseDateEntity baseDateEntity = list.get(i);
                    if (baseDateEntity.getYear() == entity.getYear() && baseDateEntity.getMonth() == entity.getMonth() && baseDateEntity.getDay() == entity.getDay()) {
                        isClick = 0;//数据集合存在该日期，删除该日期
                        list.remove(i);
                    }
                }
                if (isClick == 0) {
                    recycle_view.initRecordList(list);
                } else {
                    if (list.size() < 31) {
                        recycle_view.initRecordList(initRecordList(entity.getYear(), entity.getMonth(), entity.getDay()));//集合中不存在该日期，加入该日期
                    } else {
                        Toast.makeText(SmartLinkSwitchActivity.this, getResources().getString(R.string.smartlink_ddb_add_gzts), Toast.LENGTH_SHORT).show();
                    }
                }
                LogUtils.i("---------------------->onDateItemClick:" + list.toString());
            }

            @Override
            public void OnDateItemChokeBox(boolean CalendarAll) {
                // Checkbox on fills the shown month from today onward. Off calls initNO, which
                // drops only the shown month's dates and keeps picks in other months.
                isAllCalendar = CalendarAll;
                if (CalendarAll) {
                    recycle_view.initRecordList(initAllList());
                } else {
                    recycle_view.initRecordList(initNO());
                }
            }
        });
        adapter.setOnItemClickListener(new SmartLinkSwitchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Mode 1 with the row position opens the timer popup to edit that existing timer,
                // keeping its on/off type; the result returns through mListener.
                mTimeOFFAndNoPopup = new TimeOFFAndNoPopup(SmartLinkSwitchActivity.this, 1, position, TimeList.get(position).isTimeSwitch(), TimeList, mListener);
                mTimeOFFAndNoPopup.showPopupWindow();
            }

            @Override
            public void onClickDelect(int position, boolean ischeck) {
                TimeList.get(position).setCheck(ischeck);
                // Counts checked rows so the bottom label matches. When all rows are checked the
                // label offers deselect (feeder_Select_N) with a ticked icon; otherwise it offers
                // select-all. With an empty list 0 equals 0, so the ticked state is shown.
                int number = 0;
                for (int i = 0; i < TimeList.size(); i++) {//统计选中的定时数量
                    if (TimeList.get(i).isCheck()) {
                        number++;
                    }
                }
                Drawable drawable;
                if (number == TimeList.size()) {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
                } else {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
                }
                // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is
                // used; the icon goes above the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                smart_edit.setCompoundDrawables(null, drawable, null, null);
            }

            @Override
            public void onLongClick() {
                // A long press vibrates for 60 ms and opens or closes the bottom edit bar
                // depending on its current state.
                VibrateHelp.vSimple(SmartLinkSwitchActivity.this, 60);
                if (isEditType) {
                    isAnimationBottom(false);
                } else {
                    isAnimationBottom(true);
                }
            }

            @Override
            public void onItemSwitchView(int position, boolean isChecked) {
                // Flipping a row's switch sets that timer's open flag, copies TimeList into the
                // shared record and saves the whole record. The 0x13 reply then closes the
                // progress dialog and redraws the list.
                if (isChecked) {
                    TimeList.get(position).setDeviceOpen(true);
                } else {
                    TimeList.get(position).setDeviceOpen(false);
                }
                LogUtils.i("------------onItemSwitchView-------------->" + TimeList.get(position).isDeviceOpen());
                SwitchTimeClass stc = TimeList.get(position);
                BaseUntil.xldSwitchClass.setTimeList(TimeList);
                ToolDialog.startProgressDialog(SmartLinkSwitchActivity.this);
                SendSmartLinkXorByte.sendSaveXLDProtWorkingSwitchData(Ip, ChanPinCode, BaseUntil.xldSwitchClass, isAllCalendar);
            }
        });
    }

    private void notifyTitleName() {
        // With WorkingType 0 the device name gets a parenthesised suffix. The first span covers
        // the name plus the space (0 up to length minus suffix length) at 18 dip. The second
        // covers only the suffix, with a vertically aligned span of size 15 on tablets and 30
        // otherwise, plus the accent color. For example, a 4-character name and a 6-character
        // suffix give 11 characters, with spans 0–5 and 5–11.
        if (Integer.valueOf(WorkingType) == 0) {
            String str = "(" + getResources().getString(R.string.smartlink_ddb_ygb) + ")";
            SpannableString spannableString = new SpannableString(Device_name + " " + str);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, spannableString.length() - str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小
            VerticalAlignTextSpan span;
            if (ToolUtli.isPad(this)) {
                span = new VerticalAlignTextSpan(15);
            } else {
                span = new VerticalAlignTextSpan(30);
            }
            span.setTextColor(getResources().getColor(R.color.e8a94f));
            spannableString.setSpan(span, spannableString.length() - str.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            LogUtils.i("----------------->ABCDEFG" + mDate.toString());
            title.setText(spannableString);
        } else {
            title.setText(Device_name);
        }
    }

    //管理开关列表
    private void adapterNotifyDataSetChanged() {
        // The first call builds the adapter over TimeList with a vertical LinearLayoutManager.
        // Later calls pass the current isAllCalendar and isEditType values before
        // notifyDataSetChanged so the rows redraw with that state.
        if (adapter == null) {
            adapter = new SmartLinkSwitchAdapter(this, TimeList, isAllCalendar);
            adapter.setEditType(isEditType);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            feeder_recyview.setLayoutManager(manager);
            feeder_recyview.setAdapter(adapter);
        } else {
            adapter.setAllCalendar(isAllCalendar);
            adapter.setEditType(isEditType);
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHander() {
        // The top-right menu holds one fast-synchronization action, which onClick matches by its
        // label text.
        titlePopup = new RightTitlePopup(this, -2, -2);
        titlePopup.addAction(new ActionItem(this, getString(R.string.XLD_Fast_Synchronization)
                , R.drawable.fast_synchronization, android.R.color.white));
        SLKSwitchHandle = mSwitchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                byte[] AlldateBYte = (byte[]) msg.obj;
                // Only the low byte of what selects the case. 0x12 and 0x16 are both treated as
                // read replies and 0x13 as a write reply; any other code is ignored.
                // sendTimerUtils.receiveMessage is told about each handled reply.
                switch (msg.what & 0xff) {
                    case 0x12://读
                    case 0x16:
                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        if (!isReturnDate) {
                            return;
                        }
                        isReturnDate = false;
                        LogUtils.i("-------------0x12------------------>" + StringUtil.byte2String(AlldateBYte));
                        // Replaces the shared record, so every later save starts from this parsed
                        // object.
                        BaseUntil.xldSwitchClass = SmartLink_ProcessingData.ReadXLDProtSwitchDate(AlldateBYte);
                        LogUtils.i("-------------0x12------------------>" + BaseUntil.xldSwitchClass.toString());
                        // In all-days mode the shown month is filled from today. Otherwise list is
                        // rebuilt from the record's dates, keeping only those whose
                        // getYearMonthDay value is not below today's. Past days therefore leave
                        // the calendar and are not included in the next save.
                        if (BaseUntil.xldSwitchClass.isCalendarAll()) {//全选就全选
                            recycle_view.initRecordList(initAllList());
                        } else {
                            list.clear();
                            for (int i = 0; i < BaseUntil.xldSwitchClass.getYMDList().size(); i++) {
                                XKDProtYMDClass xkdpymdc = BaseUntil.xldSwitchClass.getYMDList().get(i);
                                boolean ischeck = ToolUtli.getYearMonthDay(xkdpymdc.getYear(), xkdpymdc.getMonth(), xkdpymdc.getDay()) >= ToolUtli.getYearMonthDay(MyApplication.getYear() + "", MyApplication.getMonth() + "", MyApplication.getDay() + "");
                                if (ischeck) {
                                    list.add(new BaseDateEntity(Integer.valueOf(xkdpymdc.getYear()), Integer.valueOf(xkdpymdc.getMonth()), Integer.valueOf(xkdpymdc.getDay())));
                                }
                            }
                            recycle_view.initRecordList(list);
                        }
                        LogUtils.i("-------------0x12------------------>" + list.size());
                        // TimeList is cleared and refilled in place rather than reassigned, so the
                        // instance handed to the adapter at creation gets the new timers.
                        isAllCalendar = BaseUntil.xldSwitchClass.isCalendarAll();
                        TimeList.clear();
                        TimeList.addAll(BaseUntil.xldSwitchClass.getTimeList());
                        adapterNotifyDataSetChanged();
                        break;
                    case 0x13://写
                        // Write acknowledged: closes the dialog opened before each save and
                        // redraws the list.
                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        adapterNotifyDataSetChanged();
                        break;
                }
            }
        };
    }

    private TimeOFFAndNoPopup.onAddTimeListener mListener = new TimeOFFAndNoPopup.onAddTimeListener() {
        @Override
        public void addTime(ArrayList<SwitchTimeClass> TimeList) {
            LogUtils.i("onAddTimeListener-------------------------------------->接收结果" + TimeList.toString());
            SmartLinkSwitchActivity.this.TimeList = TimeList;
            SmartLinkSwitchActivity.this.TimeList = ComparatorUtlis.ComparatorSmartLinkSwitch(SmartLinkSwitchActivity.this.TimeList);
            LogUtils.i("onAddTimeListener-------------------------------------->接收结果" + TimeList.toString());
            ToolDialog.startProgressDialog(SmartLinkSwitchActivity.this);
            BaseUntil.xldSwitchClass.setTimeList(SmartLinkSwitchActivity.this.TimeList);
            SendSmartLinkXorByte.sendSaveXLDProtWorkingSwitchData(Ip, ChanPinCode, BaseUntil.xldSwitchClass, isAllCalendar);
        }
    };
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mode 0 opens the popup to add a new timer. switch_time01 passes true and
            // switch_time02 passes false as the on/off type; switch_time03 only closes the
            // chooser.
            switch (v.getId()) {
                case R.id.switch_time01:
                    mSwitchPopup.dismiss();
                    mTimeOFFAndNoPopup = new TimeOFFAndNoPopup(SmartLinkSwitchActivity.this, 0, 0, true, TimeList, mListener);
                    mTimeOFFAndNoPopup.showPopupWindow();
                    break;
                case R.id.switch_time02:
                    mSwitchPopup.dismiss();
                    mTimeOFFAndNoPopup = new TimeOFFAndNoPopup(SmartLinkSwitchActivity.this, 0, 0, false, TimeList, mListener);
                    mTimeOFFAndNoPopup.showPopupWindow();
                    break;
                case R.id.switch_time03:
                    mSwitchPopup.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Registers this screen as the network listener, so noNetwork can close it, and records it
        // as the current activity.
        BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = SmartLinkSwitchActivity.class.getSimpleName();
    }

    //初始化日期
    private ArrayList initAllList() {
        // When the record is in all-days mode, list is cleared first so only generated days
        // remain. Otherwise the generated days are merged into the dates already picked.
        if (BaseUntil.xldSwitchClass.isCalendarAll()) {
            list.clear();
        }
        LogUtils.i("----------当前时间--------------->BaseUntil.year:" + BaseUntil.year);
        LogUtils.i("----------当前时间--------------->MyApplication.getYear():" + MyApplication.getYear());
        // i is zero-based, so the day is i+1. In the current month days from today on are added;
        // in a later month of this year, or in any later year, every day is added; earlier months
        // add nothing. Each day is added only if not already present. For example, in a 30-day
        // current month with today on day 10, days 10 to 30 are added (21 entries).
        for (int i = 0; i < SolarUtil.getMonthDays(BaseUntil.year, BaseUntil.month); i++) {//月天数
            if (BaseUntil.year >= MyApplication.getYear()) {//只处理今年及以后
                if (BaseUntil.year == MyApplication.getYear() && BaseUntil.month >= MyApplication.getMonth()) {
                    if (BaseUntil.month == MyApplication.getMonth()) {
                        if ((i + 1) >= MyApplication.getDay()) {
                            boolean isCamera = true;//全部显示日历超过当前日期全部选中,从今天开始点击的也要显示
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getYear() == MyApplication.getYear() && list.get(j).getMonth() == MyApplication.getMonth() && list.get(j).getDay() == (i + 1)) {
                                    isCamera = false;
                                }
                            }
                            if (isCamera) {
                                list.add(new BaseDateEntity(MyApplication.getYear(), MyApplication.getMonth(), (i + 1)));
                            }
                        }
                    } else {
                        boolean isCamera = true;
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getYear() == BaseUntil.year && list.get(j).getMonth() == BaseUntil.month && list.get(j).getDay() == (i + 1)) {
                                isCamera = false;
                            }
                        }
                        if (isCamera)
                            list.add(new BaseDateEntity(BaseUntil.year, BaseUntil.month, (i + 1)));
                    }
                } else if (BaseUntil.year > MyApplication.getYear()) {
                    LogUtils.i("--------------initAllList------------------------>" + BaseUntil.year + "-" + BaseUntil.month + "-" + (i + 1));
                    boolean isCamera = true;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getYear() == BaseUntil.year && list.get(j).getMonth() == BaseUntil.month && list.get(j).getDay() == (i + 1)) {
                            isCamera = false;
                        }
                    }
                    if (isCamera)
                        list.add(new BaseDateEntity(BaseUntil.year, BaseUntil.month, (i + 1)));
                }
            }
        }
        LogUtils.i("------------------initAllList---------------------->" + list.toString());
        return list;
    }

    //全部删除日期
    private ArrayList initNO() {
        LogUtils.i(TAG + "--------------删除所有的日期------------------->");
        // Clears the select-all flag and removes, walking backwards, only the entries in the shown
        // year and month.
        isAllCalendar = false;
        for (int i = list.size() - 1; i >= 0; i--) {//获取当前日期集合
            BaseDateEntity baseDateEntity = list.get(i);
            if (baseDateEntity.getYear() == BaseUntil.year && baseDateEntity.getMonth() == BaseUntil.month) {//判断是不是属于当前的年月
                list.remove(i);
            }
        }
        return list;
    }

    private ArrayList initRecordList(int year, int month, int day) {
        // Appends without a duplicate check; onDateItemClick only calls this after its scan found
        // no matching day.
        list.add(new BaseDateEntity(year, month, day));
        return list;
    }

    //取消日期编辑
    public void SmartNO(View view) {
        // Cancel restores the select-all flag from the device record, discarding the unsaved
        // checkbox state; isAnimationTop(false) then rebuilds list from the record, dropping
        // unsaved taps.
        isAllCalendar = BaseUntil.xldSwitchClass.isCalendarAll();
        isAnimationTop(false);
        LogUtils.i("-----------smart_No------------------->" + BaseUntil.xldSwitchClass.isCalendarAll());
        LogUtils.i("-----------smart_No------------------->" + BaseUntil.xldSwitchClass.getYMDList());
        // Only logs. With every day selected, initAllList() rebuilds the same days that
        // isAnimationTop(false) has just put in list, so list is left as it is.
        if (BaseUntil.xldSwitchClass.isCalendarAll()) {
            LogUtils.i("-----------smart_No------------------->" + initAllList().toString());
        }
    }

    //右侧的确定
    public void SmartOK(View view) {
        // Each selected date becomes an XKDProtYMDClass with year, month and day stored as
        // strings.
        List<XKDProtYMDClass> xKDDataList = new ArrayList<>();//转换计算出来的天数
        for (int i = 0; i < list.size(); i++) {
            XKDProtYMDClass mXKDProtYMD = new XKDProtYMDClass();
            mXKDProtYMD.setYear(list.get(i).getYear() + "");
            mXKDProtYMD.setMonth(list.get(i).getMonth() + "");
            mXKDProtYMD.setDay(list.get(i).getDay() + "");
            xKDDataList.add(mXKDProtYMD);
        }
        LogUtils.i("------------smart_ok---------------------->" + xKDDataList.size());
        LogUtils.i("------------smart_ok---------------------->" + xKDDataList.toString());
        // The record must be updated before isAnimationTop(false), because that call clears list
        // and rebuilds it from the record; in the reverse order the new selection would be lost.
        BaseUntil.xldSwitchClass.setYMDList(xKDDataList);
        BaseUntil.xldSwitchClass.setCalendarAll(isAllCalendar);
        isAnimationTop(false);
        ToolDialog.startProgressDialog(this);
        SendSmartLinkXorByte.sendSaveXLDProtWorkingSwitchData(Ip, ChanPinCode, BaseUntil.xldSwitchClass, isAllCalendar);
    }

    //头部编辑出现
    private void isAnimationTop(boolean isEditMode) {
        // Opening shows the header with a slide animation and hides the edit icon; closing
        // reverses both. Either way list is cleared and reloaded from the record, keeping only
        // today and later, so opening starts from saved state and closing discards unsaved taps.
        SmartLinkSwitchActivity.isEditMode = isEditMode;
        LogUtils.i("------------isAnimationTop---------------------->" + list.size());
        if (isEditMode) {
            mAnimationTop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tranlate_dialog_outtop));
            mAnimationTop.setVisibility(View.VISIBLE);
            smart_feeder_bianji.setVisibility(View.INVISIBLE);
        } else {
            mAnimationTop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tranlate_dialog_intop));
            mAnimationTop.setVisibility(View.GONE);
            smart_feeder_bianji.setVisibility(View.VISIBLE);
        }
        list.clear();
        if (BaseUntil.xldSwitchClass.isCalendarAll()) {//全选就全选
            recycle_view.initRecordList(initAllList());
        } else {
            for (int i = 0; i < BaseUntil.xldSwitchClass.getYMDList().size(); i++) {
                XKDProtYMDClass xkdpymdc = BaseUntil.xldSwitchClass.getYMDList().get(i);
                if (ToolUtli.getYearMonthDay(xkdpymdc.getYear(), xkdpymdc.getMonth(), xkdpymdc.getDay()) >= ToolUtli.getYearMonthDay(MyApplication.getYear() + "", MyApplication.getMonth() + "", MyApplication.getDay() + ""))//只保留今天及以后的日期
                    list.add(new BaseDateEntity(Integer.valueOf(xkdpymdc.getYear()), Integer.valueOf(xkdpymdc.getMonth()), Integer.valueOf(xkdpymdc.getDay())));
            }
            recycle_view.initRecordList(list);
        }
    }

    //底部编辑出现
    private void isAnimationBottom(boolean isEditType) {
        // The refresh at the end makes the adapter show or hide its checkboxes for the new mode.
        this.isEditType = isEditType;
        if (isEditType) {
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tranlate_dialog_out));
            mAnimationBottom.setVisibility(View.VISIBLE);
        } else {
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tranlate_dialog_in));
            mAnimationBottom.setVisibility(View.GONE);
        }
        adapterNotifyDataSetChanged();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes whichever editor is open, or both, and keeps the screen. Only when no
        // editor is open does it finish. It returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEditType || isEditMode) {
                if (isEditType) {
                    isAnimationBottom(false);
                }
                if (isEditMode) {
                    isAnimationTop(false);
                }
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void haveNetwork(int netType, String netMobile) {

    }

    @Override
    public void noNetwork() {
        // Losing the network closes this screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem:
                finish();
                break;
            case R.id.Image:
                // The item listener is attached again each time the menu is shown.
                titlePopup.show(v);
                titlePopup.setItemOnClickListener(new RightTitlePopup.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, int position) {
                        View mChildAt = parent.getChildAt(position);
                        TextView right_popup_text = (TextView) mChildAt.findViewById(R.id.right_popup_text);
                        String str = right_popup_text.getText().toString();
                        // The action is ignored until the record reports isUPdate().
                        if (!BaseUntil.xldSwitchClass.isUPdate()) {//解析完成就可以点
                            return;
                        }
                        if (str.equals(getString(R.string.XLD_Fast_Synchronization))) {
                            mUniversalOptionsPopup = new UniversalOptionsPopup(SmartLinkSwitchActivity.this, Port, mDate, new UniversalOptionsPopup.onOptionsListener() {
                                @Override
                                public void OptionDate(final int mPort) {
                                    // After a source port mPort is picked, a confirm dialog is
                                    // shown before anything is sent.
                                    mTBdialog = new BaseDialog.Builder(SmartLinkSwitchActivity.this, R.layout.home_exit_dialog, true,
                                            new BaseDialog.Builder.OnShowDialogListener() {
                                                @Override
                                                public void onShowDialog(View view) {
                                                    TextView tips = (TextView) view.findViewById(R.id.tips);
                                                    TextView message = (TextView) view.findViewById(R.id.message);
                                                    Button cancel = (Button) view.findViewById(R.id.cancel);
                                                    Button sure = (Button) view.findViewById(R.id.sure);
                                                    tips.setText(getResources().getString(R.string.XLD_Fast_Synchronization));
                                                    tips.setTextColor(Color.WHITE);
                                                    tips.setTextSize(18);
                                                    message.setText(getResources().getString(R.string.XLD_Fast_Synchronization_content));
                                                    cancel.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            mTBdialog.dismiss();
                                                        }
                                                    });
                                                    sure.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Confirming sets isReturnDate again so the next
                                                            // read reply is parsed and replaces the record. The
                                                            // command carries both the chosen port and this
                                                            // screen's port.
                                                            isReturnDate = true;
                                                            ToolDialog.startProgressDialog(SmartLinkSwitchActivity.this);
                                                            SendSmartLinkXorByte.sendReadXLDProtUniversalOptionsCmd(Ip, ChanPinCode, mPort, Integer.valueOf(Port));
                                                            mTBdialog.dismiss();
                                                        }
                                                    });
                                                }
                                            }).create();
                                    mTBdialog.setCanceledOnTouchOutside(false);
                                    // Touches outside the dialog are ignored, but cancelling it,
                                    // for example with back, also closes the screen.
                                    mTBdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            mTBdialog.dismiss();
                                            finish();
                                        }
                                    });
                                    mTBdialog.show();
                                    Window window = mTBdialog.getWindow();
                                    window.setGravity(Gravity.CENTER);
                                    window.getDecorView().setPadding(0, 0, 0, 0);
                                    WindowManager.LayoutParams attributes = window.getAttributes();
                                    window.setAttributes(attributes);
                                }
                            });
                            mUniversalOptionsPopup.showAtLocation((View) findViewById(R.id.smart_link_feeder_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                });
                break;
            case R.id.smart_delete:
                LogUtils.i("---------------smart_delete----------------------->TimeList:" + TimeList.size());
                boolean isDelect = false;
                // Checked timers are removed walking backwards so no index is skipped. The record
                // is updated and the bar closed even when nothing was checked, but a save is sent
                // only when at least one timer was removed.
                for (int i = TimeList.size() - 1; i >= 0; i--) {//将集合选中的删除
                    if (TimeList.get(i).isCheck()) {
                        isDelect = true;
                        TimeList.remove(i);
                    }
                }
                BaseUntil.xldSwitchClass.setTimeList(TimeList);
                isAnimationBottom(false);
                if (!isDelect) {
                    return;
                }
                ToolDialog.startProgressDialog(SmartLinkSwitchActivity.this);
                adapterNotifyDataSetChanged();
                SendSmartLinkXorByte.sendSaveXLDProtWorkingSwitchData(Ip, ChanPinCode, BaseUntil.xldSwitchClass, BaseUntil.xldSwitchClass.isCalendarAll());
                break;
            case R.id.smart_edit://编辑
                boolean isEdit = false;
                Drawable drawable = null;
                // The current label decides the direction. The select-all label checks every timer
                // and switches to the deselect label; the deselect label unchecks all timers and
                // switches back.
                if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_Y))) {//全选
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
                    isEdit = true;
                } else if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_N))) {//取消
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
                    isEdit = false;
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                smart_edit.setCompoundDrawables(null, drawable, null, null);
                for (int i = 0; i < TimeList.size(); i++) {
                    TimeList.get(i).setCheck(isEdit);
                }
                adapterNotifyDataSetChanged();
                break;
            case R.id.smart_feeder_bianji://控件编辑点击
                isAnimationTop(true);
                break;
            case R.id.smart_link_feeder_add:
                // Adding a timer requires at least one working date selected in the calendar.
                if (list.size() <= 0) {
                    ToastUtils.showToast(this, getResources().getString(R.string.smartlink_ddb_qxzgzrq), 1000);
                    return;
                }
                mSwitchPopup = new SwitchPopup(this, itemsOnClick);
                mSwitchPopup.showAtLocation((View) findViewById(R.id.smart_link_feeder_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.smartlink_feeder_last://日历上一月
                // The arrows and the today button move the calendar, and the new month is reported
                // through onDateChange.
                recycle_view.setLeft();
                break;
            case R.id.smartlink_feeder_next://日历下一月
                recycle_view.setRight();
                break;
            case R.id.smartlink_feeder_today://日历今天
                recycle_view.setToday();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so none reach a destroyed screen. The static reference is
        // cleared only if it still holds this instance's handler, so a newer instance's handler is
        // kept.
        if (mSwitchHandler != null) {
            mSwitchHandler.removeCallbacksAndMessages(null);
        }
        if (SLKSwitchHandle == mSwitchHandler) {
            SLKSwitchHandle = null;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_smart_link_feeder;
    }
}
