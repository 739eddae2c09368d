/*
 * Runs the screen for one device port: it reads the port's stored working data, shows it, lets the
 * user edit a set of work dates on a calendar and a list of timed entries, and sends each change
 * back. initValue reads the intent extras and parses an XML catalog into XLDList. initView then
 * builds the reply handler and sends the read command. Replies arrive as byte arrays on the static
 * SLKDDBHandle and are parsed into the shared BaseUntil.xldProtDDBClass, which every view and save
 * reads. Each save records a tag in mRecipient or mStartXLDPort so the matching reply code knows
 * what to refresh. Static flags (isAllCalendar, isEditMode, isPattern) carry calendar and mode
 * state for other classes.
 */
package com.fendeno.smartLink.OtherDevice_AI.DDB_AI;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.aquarium.LxAqQrcodeScanActivity;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.aquarium.tool.ComparatorUtlis;
import com.fendeno.aquarium.view.Popup.AddTime_Popup;
import com.fendeno.aquarium.view.Popup.Correcting_Pupop;
import com.fendeno.base.BaseActivity;
import com.fendeno.smartLink.CalendarView.BaseDateEntity;
import com.fendeno.smartLink.CalendarView.CalendarRecycleView;
import com.fendeno.smartLink.CalendarView.DateEntity;
import com.fendeno.smartLink.CalendarView.OnCalendarDateListener;
import com.fendeno.smartLink.CalendarView.SolarUtil;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter.SmartLinkDDBAdapter;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.entiny.XLDDeviceAddBean;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view.EditTextDialog;
import com.fendeno.smartLink.biz.SmartLink_ProcessingData;
import com.fendeno.smartLink.dialog.UniversalOptionsPopup;
import com.fendeno.smartLink.entiny.SmartLinkXLDPortClass;
import com.fendeno.smartLink.entiny.XKDProtYMDClass;
import com.fendeno.smartLink.entiny.XLDProtDDBClass;
import com.fendeno.smartLink.tool.SendSmartLinkXorByte;
import com.fendeno.smartLink.tool.XmlXLDPullParse;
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reacts to clicks on header, navigation, section and edit-bar views, and to network loss through
 * the MonitoringNetwork callbacks. The UI lifecycle hooks come from BaseActivity, and initView
 * relies on list and TimeList having been created by initValue first.
 */
public class SmartLinkDDBActivity extends BaseActivity implements View.OnClickListener,
        NetworkToolsBroadCastReciver.MonitoringNetwork {

    /**
     * Sections shown or hidden as a whole by setDisplay, setNotifyData, setNotifyGZRQ and the
     * reply handler; LinearALL is hidden when the device reports no data, and the two animated
     * bars are the calendar edit bar (top) and the entry edit bar (bottom).
     */
    private LinearLayout LinearALL, LinearImage, linearPP, LinearName, LinearDate, LinearGZRQ, LinearGZRQ1, LinearGZCS,
            mAnimationTop, mAnimationBottom;
    private TextView tv_date, tv_GZCS_show;
    private RecyclerView recycler_time;
    private TextView smart_edit, smart_delete, smartlink_ddb_today;
    private CalendarRecycleView recycle_view;
    /**
     * Gate for 0x12/0x16 replies: only a reply that arrives while this is true is applied, after
     * which it turns false, so later duplicates are ignored until the sync confirmation sets it
     * true again before re-reading.
     */
    private boolean isReturnDate = true;
    /**
     * Whole-month selection flag, shared statically; the calendar checkbox writes it, setDisplay
     * and the reply handler reset it from the stored data, and smart_ok and NotifyUI read it when
     * saving or rebuilding dates.
     */
    public static boolean isAllCalendar;
    private SmartLinkDDBAdapter adapter;
    /**
     * Dates currently marked on the calendar, as BaseDateEntity objects; manual taps stop adding
     * at 31 entries, but initAllList may add a whole month's days regardless.
     */
    private ArrayList<BaseDateEntity> list = null;
    /**
     * Timed entries shown by the adapter; replaced wholesale by popup results and by each device
     * reply, and copied into the shared data object before every save.
     */
    private ArrayList<AqariumManualClass> TimeList = null;
    private ImageView sync_iv, Hoem, Image, ys_imageLeft, ys_imageRight, smartlin_ddb_last, smartlin_ddb_next;
    private TextView TitleText, tv_ygrl, tv_csz, tv_mbz, tv_sh, tv_jl, tv_pp, tv_name;
    /**
     * Initial values only; initValue replaces them with intent extras, and Port and WorkingType
     * are later parsed with Integer.valueOf, so they must hold integer text by then.
     */
    private String Port = "0", ChanPinCode = "", Ip = "255.255.255.255", Device_name = "", DeviceType = "0",
            WorkingType = "0";
    private RightTitlePopup titlePopup;
    private ImageView mImageDate, mImageGZRQ, mImageGZCS;
    private BaseDialog syncDialog;
    private boolean isDisplayDate = false, isDisplayGZRQ1 = false;
    private UniversalOptionsPopup mUniversalOptionsPopup;
    private Correcting_Pupop correcting_pupou;
    /**
     * True while the bottom entry edit bar is shown; the static isEditMode below is true while the
     * top calendar edit bar is shown, and back handling closes them in that order.
     */
    public boolean isEditType = false;
    public static boolean isEditMode;
    /**
     * 1 after setDisplay(true) (device has a catalog barcode), 0 after setDisplay(false); it picks
     * between toggling the date section and opening the calendar edit bar, and switches on even
     * splitting of the daily wastage value.
     */
    public static int isPattern;
    private DisplayImageOptions options;
    /**
     * mRecipient tags the last save for the 0x13 reply (0 reset, 1 dates, 2 entry edit or delete,
     * 3 entry add, -1 none); mStartXLDPort tags start/stop/edit commands for the 0x20 reply in the
     * same way.
     */
    private int mRecipient = -1, mStartXLDPort = -1;
    /**
     * Catalog groups parsed from XML; each group holds items searched by barcode to fill the brand
     * text, item name and two images.
     */
    private List<XLDDeviceAddBean> XLDList = null;
    private XmlXLDPullParse parser;
    private InputStream in;
    private List<SmartLinkXLDPortClass> mDate;
    /**
     * Request code for the scan screen; its result is handled in onActivityResult and leads on to
     * the add screen.
     */
    public static final int REQUEST_SCAN_CODE = 3;
    private String url = "";

    /**
     * Request code for the add screen; only result code 1 carries back an updated data object
     * under the "date" extra.
     */
    public static final int AddDevice_ID = 1;

    /**
     * Static entry point for device replies, pointing at the same Handler as mDDBHandler;
     * onDestroy clears it only when it still refers to this instance's handler.
     */
    public static Handler SLKDDBHandle;
    private Handler mDDBHandler;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_smart_link_ddb;
    }

    /**
     * Looks up every view once; all later methods use these fields, so this must run before
     * initValue and initView touch them.
     */
    @Override
    public void initBindingID() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_GZCS_show = (TextView) findViewById(R.id.xld_smartlink_gzsjdts);
        recycle_view = (CalendarRecycleView) findViewById(R.id.recycle_view);
        LinearALL = (LinearLayout) findViewById(R.id.smart_link_linear01);
        LinearImage = (LinearLayout) findViewById(R.id.smart_link_linear02);
        linearPP = (LinearLayout) findViewById(R.id.smart_link_linear03);
        LinearName = (LinearLayout) findViewById(R.id.smart_link_linear04);
        LinearDate = (LinearLayout) findViewById(R.id.smart_link_linear05);
        LinearGZRQ = (LinearLayout) findViewById(R.id.smart_link_linear06);
        LinearGZRQ1 = (LinearLayout) findViewById(R.id.smart_link_linear07);
        LinearGZCS = (LinearLayout) findViewById(R.id.smart_link_linear08);
        mImageDate = (ImageView) findViewById(R.id.linear_data_image);
        mImageGZRQ = (ImageView) findViewById(R.id.linear_gzrq_image);
        mImageGZCS = (ImageView) findViewById(R.id.linear_add_image);
        tv_ygrl = (TextView) findViewById(R.id.smartlink_tv_ygrl);
        tv_csz = (TextView) findViewById(R.id.smartlink_tv_csz);
        tv_mbz = (TextView) findViewById(R.id.smartlink_tv_mbz);
        tv_sh = (TextView) findViewById(R.id.smartlink_tv_sh);
        tv_jl = (TextView) findViewById(R.id.smartlink_tv_jl);
        tv_pp = (TextView) findViewById(R.id.smartlink_tv_pp);
        tv_name = (TextView) findViewById(R.id.smartlink_tv_name);
        ys_imageLeft = (ImageView) findViewById(R.id.smart_link_image1);
        ys_imageRight = (ImageView) findViewById(R.id.smart_link_image2);
        mAnimationTop = (LinearLayout) findViewById(R.id.linear_smartTitle);
        mAnimationBottom = (LinearLayout) findViewById(R.id.linearSmartLinkList);
        smart_edit = (TextView) findViewById(R.id.smart_edit);
        smart_delete = (TextView) findViewById(R.id.smart_delete);
        smartlink_ddb_today = (TextView) findViewById(R.id.smartlink_ddb_today);
        sync_iv = (ImageView) findViewById(R.id.sync_iv);
        Hoem = (ImageView) findViewById(R.id.Hoem);
        Image = (ImageView) findViewById(R.id.Image);
        TitleText = (TextView) findViewById(R.id.TitleText);
        recycler_time = (RecyclerView) findViewById(R.id.recycle_time);
        smartlin_ddb_last = (ImageView) findViewById(R.id.smartlin_ddb_last);
        smartlin_ddb_next = (ImageView) findViewById(R.id.smartlin_ddb_next);

        // The add icon stays hidden until a reply shows the port holds no device data, or a reset
        // succeeds.
        sync_iv.setVisibility(View.INVISIBLE);

        // This activity is the single click listener; onClick dispatches on view id.
        Hoem.setOnClickListener(this);
        sync_iv.setOnClickListener(this);
        Image.setOnClickListener(this);

        smartlin_ddb_last.setOnClickListener(this);
        smartlin_ddb_next.setOnClickListener(this);

        mImageDate.setOnClickListener(this);
        mImageGZRQ.setOnClickListener(this);
        mImageGZCS.setOnClickListener(this);
        smart_edit.setOnClickListener(this);
        smart_delete.setOnClickListener(this);
        smartlink_ddb_today.setOnClickListener(this);
    }

    /**
     * Prepares state before any view logic: a fresh shared data object, the parsed catalog, image
     * options and the intent extras. Any exception is sent to the analytics agent and swallowed,
     * so the fields after the failing step keep their earlier values.
     */
    @Override
    public void initValue() {
        try {
            // A new shared object is installed here and replaced again by the first parsed reply
            // or by an add-screen result.
            BaseUntil.xldProtDDBClass = new XLDProtDDBClass();
            // DeviceType still holds its initial field value at this point; the reply handler sets
            // the port type again from the extra once data arrives.
            BaseUntil.xldProtDDBClass.setDevicePortType(DeviceType);

            XLDList = new ArrayList<XLDDeviceAddBean>();
            parser = new XmlXLDPullParse(SmartLinkDDBActivity.this);
            in = parser.readXml2(url);
            XLDList = parser.pullParse(in);

            //配置常规参数
            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.watermark_image) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.watermark_image)  // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnLoading(R.drawable.watermark_image)
                    .build();
            // Extras are read after the catalog step, so an exception during parsing leaves these
            // at their field defaults.
            Port = getIntent().getStringExtra("Port");
            ChanPinCode = getIntent().getStringExtra("Code");
            Ip = getIntent().getStringExtra("IP");
            Device_name = getIntent().getStringExtra("name");
            DeviceType = getIntent().getStringExtra("DeviceType");
            WorkingType = getIntent().getStringExtra("WorkingType");
            // List of port entries handed to UniversalOptionsPopup when the user picks a port to
            // sync from.
            mDate = (List<SmartLinkXLDPortClass>) getIntent().getSerializableExtra("ItemDate");
            // CalendarMode is set to 0 here and again below; the add screen is launched with 1
            // (manual) or 2 (scan) set beforehand.
            BaseUntil.CalendarMode = 0;

            list = new ArrayList<>();
            TimeList = new ArrayList<AqariumManualClass>();

            Image.setImageDrawable(getResources().getDrawable(R.drawable.smart_drag));
            sync_iv.setImageDrawable(getResources().getDrawable(R.drawable.add));
            // Padding is added to the two header icons only on non-pad screens.
            if (!ToolUtli.isPad(this)) {
                Image.setPadding(10, 10, 10, 10);
                sync_iv.setPadding(10, 10, 10, 10);
            }
            // Needs WorkingType and Device_name, so it must follow the extra reads above.
            notifyTitleName();
            // Shows the current year and month separated by a dash with no zero padding, e.g.
            // month 5 appears as "-5"; the same pair seeds BaseUntil.year and BaseUntil.month,
            // which the calendar methods read.
            tv_date.setText(MyApplication.getYear() + "-" + MyApplication.getMonth());
            BaseUntil.year = MyApplication.getYear();
            BaseUntil.month = MyApplication.getMonth();
            BaseUntil.CalendarMode = 0;
        }
        catch (Exception e) {
            MobclickAgent.reportError(this, e);
        }
    }

    /**
     * Builds the title; WorkingType must parse as an integer. When it is 0 the device name is
     * followed by a bracketed suffix styled separately, otherwise the plain name is shown.
     */
    private void notifyTitleName() {
        if (Integer.valueOf(WorkingType) == 0) {
            String addStr = "(" + getResources().getString(R.string.smartlink_ddb_ygb) + ")";
            SpannableString spannableString = new SpannableString(Device_name + " " + addStr);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
            // The first span ends where the suffix starts, so it also covers the separating space;
            // for a 4-character name and a 5-character suffix the text is 10 characters, span one
            // covers 0 to 5 and span two 5 to 10.
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length() - addStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            VerticalAlignTextSpan span = null;
            // The suffix span uses 15 on pads and 30 on phones.
            if (ToolUtli.isPad(this)) {
                span = new VerticalAlignTextSpan(15);
            } else {
                span = new VerticalAlignTextSpan(30);
            }
            span.setTextColor(getResources().getColor(R.color.e8a94f));
            spannableString.setSpan(span, spannableString.length() - addStr.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Logs mDate, so a missing ItemDate extra throws here and lands in initValue's catch.
            LogUtils.i("----------------->ABCDEFG" + mDate.toString());

            TitleText.setText(spannableString);
        } else {
            TitleText.setText(Device_name);
        }
    }

    /**
     * Order matters: the handler exists before the read command goes out, and the adapter is
     * created by adapterNotifyDataSetChanged before its listener is attached.
     */
    @Override
    public void initView() {
        BaseUntil.CURRENT_ACTIVITY = SmartLinkDDBActivity.class.getSimpleName();
        // Builds the menu and assigns SLKDDBHandle, which must be in place before the read reply
        // can be routed here.
        init_handler();
        // First call creates the adapter; setOnItemClickListener below would fail on a null
        // adapter without it.
        adapterNotifyDataSetChanged();
        ToolDialog.startProgressDialog(this);
        // The progress dialog opened above is closed by the handler when the 0x12/0x16 reply
        // arrives.
        SendSmartLinkXorByte.sendReadXLDProtDDBCmd(Ip, ChanPinCode, Integer.valueOf(Port));       //读取主页面

        recycle_view.setOnCalendarDateListener(new OnCalendarDateListener() {
            @Override
            public void onDateChange(Point point, int date, int arrow, boolean today, boolean month) {
                BaseUntil.year = point.x;
                BaseUntil.month = point.y;
                tv_date.setText(point.x + "-" + point.y);
                if (isEditMode) {
                    if (isAllCalendar) {
                        LogUtils.i(TAG + "-----------initAllList----------->全选");
                        recycle_view.initRecordList(initAllList());
                    }
                } else {
                    if (BaseUntil.xldProtDDBClass.isCalendarAll()) {
                        LogUtils.i(TAG + "-----------initAllList----------->全选");
                        recycle_view.initRecordList(initAllList());
                    }
                }
            }

            @Override
            public void onDateItemClick(DateEntity date) {
                int isD = 1;
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getYear() == date.getYear()
                            && list.get(i).getMonth() == date.getMonth()
                            && list.get(i).getDay() == date.getDay()) {
                        isD = 0;
                        list.remove(i);
                    }
                }
                if (isD != 0) {
                    if (list.size() < 31) {
                        recycle_view.initRecordList(initRecordList(date.getYear(), date.getMonth(), date.getDay()));
                    } else {
                        Toast.makeText(SmartLinkDDBActivity.this, getResources().getString(R.string.smartlink_ddb_add_gzts), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    recycle_view.initRecordList(list);
                }
            }

            @Override
            public void OnDateItemChokeBox(boolean isChokeBox) {
                isAllCalendar = isChokeBox;
                if (isChokeBox) {
                    LogUtils.i(TAG + "-----------initAllList----------->全选");
                    recycle_view.initRecordList(initAllList());
                } else {
                    recycle_view.initRecordList(initNO());
                }
            }

        });
        adapter.setOnItemClickListener(new SmartLinkDDBAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the entry popup in mode 2 for the tapped entry, capped by getSRMax. On
                // confirm the whole list is replaced and saved with tag 2, so the 0x13 reply
                // refreshes the list through NotifyUI.
                AddTime_Popup popup = new AddTime_Popup(SmartLinkDDBActivity.this, 2, position, TimeList, getSRMax(), new AddTime_Popup.onAddTimeListener() {
                    @Override
                    public void addTime(ArrayList<AqariumManualClass> list) {
                        TimeList = list;
                        ToolDialog.startProgressDialog(SmartLinkDDBActivity.this);
                        mRecipient = 2;
                        BaseUntil.xldProtDDBClass.setTimeList(TimeList);
                        // The stored whole-calendar flag is sent unchanged because only entries
                        // were edited.
                        SendSmartLinkXorByte.sendSaveXLDProtWorkingData(Ip, ChanPinCode, BaseUntil.xldProtDDBClass, BaseUntil.xldProtDDBClass.isCalendarAll());
                    }
                });
                popup.isSDZD(isPattern == 1);
                popup.showPopupWindow();
            }

            @Override
            public void onClickDelect(int position, boolean isCheck) {
                TimeList.get(position).setCheck(isCheck);
                int p = 0;
                for (int i = 0; i < TimeList.size(); i++) {
                    if (TimeList.get(i).isCheck()) {
                        p++;
                    }
                }
                Drawable drawable = null;
                if (p == TimeList.size()) {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
                } else {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
                }
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first or the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                smart_edit.setCompoundDrawables(null, drawable, null, null);
            }

            @Override
            public void onLongClick() {
                VibrateHelp.vSimple(SmartLinkDDBActivity.this, 60);
                if (isEditType) {
                    isAnimationBottom(false);
                } else {
                    isAnimationBottom(true);
                }
            }
        });
    }

    //更新主页面数据，供电的源瓶牌子等等
    public void setNotifyData() {
        tv_ygrl.setText(BaseUntil.xldProtDDBClass.getVolume());
        tv_csz.setText("" + BaseUntil.xldProtDDBClass.getRealPotionvalue());
        tv_mbz.setText("" + BaseUntil.xldProtDDBClass.getExpectPotionvalue());
        tv_sh.setText("" + BaseUntil.xldProtDDBClass.getDailyWastage());
        double sh = ToolUtli.getStringToDouble(BaseUntil.xldProtDDBClass.getVolume()) / 5 / 10
                * (ToolUtli.getStringToDouble(BaseUntil.xldProtDDBClass.getExpectPotionvalue()) - ToolUtli.getStringToDouble(BaseUntil.xldProtDDBClass.getRealPotionvalue()));
        // This value is overwritten by NotifySYSJD, which divides it by the number of selected
        // dates.
        tv_jl.setText("" + ToolUtli.setStringToInt("" + sh));
        if (!isDisplayDate) {
            isDisplayDate = true;
            LinearDate.setVisibility(View.VISIBLE);
            mImageDate.setImageDrawable(getResources().getDrawable(R.drawable.smartlink_ddb_no));
        } else {
            isDisplayDate = false;
            mImageDate.setImageDrawable(getResources().getDrawable(R.drawable.smartlink_ddb_off));
            LinearDate.setVisibility(View.GONE);
        }
    }

    /**
     * 更新手动模式下的按钮样式
     */
    public void setNotifyGZRQ() {
        if (!isDisplayGZRQ1) {
            isDisplayGZRQ1 = true;
            LinearGZRQ1.setVisibility(View.VISIBLE);
            mImageGZRQ.setImageDrawable(getResources().getDrawable(R.drawable.smartlink_ddb_no));
        } else {
            isDisplayGZRQ1 = false;
            LinearGZRQ1.setVisibility(View.GONE);
            mImageGZRQ.setImageDrawable(getResources().getDrawable(R.drawable.smartlink_ddb_off));
        }
    }

    /**
     * 匹配图片
     */
    private void setImageBitMap(int position, int position1) {
        tv_pp.setText(XLDList.get(position).getYB_expert());
        tv_name.setText(XLDList.get(position).getDate().get(position1).getYB_name());
        ImageLoader.getInstance().displayImage(XLDList.get(position).getDate().get(position1).getYB_image(), ys_imageLeft, options);
        ImageLoader.getInstance().displayImage(XLDList.get(position).getDate().get(position1).getYB_brandImage(), ys_imageRight, options);
    }

    /**
     * Switches between the catalog layout (true) and the manual layout (false), sets isPattern to
     * match and resyncs isAllCalendar from the stored flag. Only the true branch resets the two
     * section flags, so the next toggle opens them.
     */
    public void setDisplay(boolean isDisplay) {
        isAllCalendar = BaseUntil.xldProtDDBClass.isCalendarAll();
        if (isDisplay) {
            isDisplayDate = false;
            isDisplayGZRQ1 = false;
            LinearImage.setVisibility(View.VISIBLE);
            linearPP.setVisibility(View.VISIBLE);
            LinearName.setVisibility(View.VISIBLE);
            LinearDate.setVisibility(View.GONE);
            LinearGZRQ.setVisibility(View.VISIBLE);
            LinearGZRQ1.setVisibility(View.GONE);
            LinearGZCS.setVisibility(View.VISIBLE);
            isPattern = 1;
            mImageGZRQ.setImageDrawable(getResources().getDrawable(R.drawable.smartlink_ddb_off));
            mImageDate.setImageDrawable(getResources().getDrawable(R.drawable.smartlink_ddb_off));
            tv_GZCS_show.setVisibility(View.VISIBLE);
        } else {
            LinearImage.setVisibility(View.GONE);
            linearPP.setVisibility(View.GONE);
            LinearName.setVisibility(View.GONE);
            LinearDate.setVisibility(View.GONE);
            LinearGZRQ.setVisibility(View.VISIBLE);
            LinearGZRQ1.setVisibility(View.VISIBLE);
            LinearGZCS.setVisibility(View.VISIBLE);
            isPattern = 0;
            mImageGZRQ.setImageDrawable(getResources().getDrawable(R.drawable.edit));
            tv_GZCS_show.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据源瓶容量、目标值和测试值计算所需加液量
     */
    public int getSYJL() {
        double sh = ToolUtli.getStringToDouble(BaseUntil.xldProtDDBClass.getVolume()) / 5 / 10
                * (ToolUtli.getStringToDouble(BaseUntil.xldProtDDBClass.getExpectPotionvalue()) - ToolUtli.getStringToDouble(BaseUntil.xldProtDDBClass.getRealPotionvalue()));
        if (sh != 0) {
            return Integer.valueOf(ToolUtli.setStringToInt("" + sh));
        }
        return 0;
    }

    /**
     * Cap passed to the entry popup: the per-date share of getSYJL minus the sum of existing
     * manual amounts, floored at 0. Example: getSYJL 100, 4 dates, entries of 10 and 5 gives 100 /
     * 4 − 15 = 10; with 3 dates integer division gives 33 − 15 = 18. No dates uses the whole
     * amount.
     */
    public int getSRMax() {
        int size = list.size();
        int sr = getSYJL();
        int max = 0;
        if (sr != 0) {
            int p = 0;
            for (int i = 0; i < TimeList.size(); i++) {
                // Each manual amount must be integer text, or Integer.valueOf throws.
                p += Integer.valueOf(TimeList.get(i).getManualAddAmount());
            }
            if (size == 0) {
                p = getSYJL() - p;
            } else {
                p = getSYJL() / size - p;
            }
            max = Integer.valueOf(ToolUtli.setStringToInt("" + p)) > 0 ? Integer.valueOf(ToolUtli.setStringToInt("" + p)) : 0;
            return max;
        }
        max = 0;
        return max;
    }

    /**
     * 计算剩余数量
     */
    private void NotifySYSJD() {
        int size = list.size();
        if (size != 0) {
            tv_jl.setText("" + getSYJL() / size);
        } else {
            tv_jl.setText("" + getSYJL());
        }
        if (getSYJL() != 0) {
            int p = 0;
            for (int i = 0; i < TimeList.size(); i++) {
                p += Integer.valueOf(TimeList.get(i).getManualAddAmount());
            }
            // Same subtraction as getSRMax, e.g. 100 over 4 dates with entries of 10 and 5 prints
            // 10 ml.
            p = (size == 0 ? getSYJL() : getSYJL() / size) - p;
            tv_GZCS_show.setText(getResources().getString(R.string.XLD_subDeviceParameters_RemainingAmount) + ":" + (p < 0 ? "0" : ToolUtli.setStringToInt("" + p)) + " ml");

        }
    }

    /**
     * Refreshes the remaining amount, then creates the adapter on first use or updates its edit
     * flag and type before redrawing.
     */
    private void adapterNotifyDataSetChanged() {
        NotifySYSJD();
        if (adapter == null) {
            adapter = new SmartLinkDDBAdapter(SmartLinkDDBActivity.this, TimeList);
            // The first build uses type "0"; later refreshes pass the stored daily wastage text
            // instead.
            adapter.setDDBTYPE("0");
            adapter.setEditType(isEditType);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recycler_time.setLayoutManager(layoutManager);
            recycler_time.setAdapter(adapter);
        } else {
            adapter.setEditType(isEditType);
            adapter.setDDBTYPE(BaseUntil.xldProtDDBClass.getDailyWastage());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the five-item header menu and the reply handler. Menu indexes are fixed: 0 is sync
     * and 3 is reset, and later code replaces those items in place with cleanAction plus addAction
     * at the same index. With WorkingType 0, items 1 and 4 get grey icons.
     */
    @SuppressLint("HandlerLeak")
    private void init_handler() {
        titlePopup = new RightTitlePopup(this, -2, -2);
        titlePopup.addAction(new ActionItem(this, getString(R.string.XLD_Fast_Synchronization), R.drawable.fast_synchronization, android.R.color.white));
        titlePopup.addAction(new ActionItem(this, getString(R.string.smartlink_ddb_sdtj), Integer.valueOf(WorkingType) == 0 ? R.mipmap.xld_ddb_item_false : R.mipmap.xld_ddb_item, Integer.valueOf(WorkingType) == 0 ? android.R.color.darker_gray : android.R.color.white));
        titlePopup.addAction(new ActionItem(this, getString(R.string.smartlink_ddb_tzgz), R.mipmap.smart_link_ddb_stop, android.R.color.white));
        titlePopup.addAction(new ActionItem(this, getString(R.string.smartlink_ddb_cs), R.mipmap.smart_smarklink_ddb_claer_false, android.R.color.darker_gray));
        titlePopup.addAction(new ActionItem(this, getString(R.string.Correcting), Integer.valueOf(WorkingType) == 0 ? R.mipmap.smart_correcting_false : R.drawable.smart_correcting, Integer.valueOf(WorkingType) == 0 ? android.R.color.darker_gray : android.R.color.white));
        // The static and instance references point to the same handler, so replies posted through
        // SLKDDBHandle reach this screen.
        SLKDDBHandle = mDDBHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message is expected to carry a byte array in obj; only the low byte of
                // what selects the case.
                byte[] dateByte = (byte[]) msg.obj;
                switch (msg.what & 0xff) {
                    // Both reply codes take the same path: stop the resend timer and progress
                    // dialog, then apply the data once if the isReturnDate gate is open.
                    case 0x12:
                    case 0x16:   //驱动泵

                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        if (!isReturnDate) {
                            return;
                        }
                        isReturnDate = false;
                        // The shared data object is replaced by the parsed reply, so edits held in
                        // the previous object are gone.
                        BaseUntil.xldProtDDBClass = SmartLink_ProcessingData.ReadXLDProtDDBDate(dateByte);
                        LogUtils.i("-------------0x12------------------>" + BaseUntil.xldProtDDBClass.getPort());
                        BaseUntil.xldProtDDBClass.setDevicePortType(DeviceType);
                        //校正结束
                        if (BaseUntil.xldProtDDBClass.getDeviceWorkingType().equals("4")) {
                            if (correcting_pupou == null) {
                                correcting_pupou = new Correcting_Pupop(SmartLinkDDBActivity.this, new Correcting_Pupop.onCorrectingValueListener() {
                                    @Override
                                    public void compeleteCorrecting(String value) {
                                        ToolDialog.startProgressDialog(SmartLinkDDBActivity.this);
                                        mStartXLDPort = 2;
                                        SendSmartLinkXorByte.sendStartXLDPortEdit(Ip, BaseUntil.xldProtDDBClass.getChanpinCode(), BaseUntil.xldProtDDBClass.getPort(), BaseUntil.xldProtDDBClass.getDevicePortType(), value, -1);
                                    }

                                    @Override
                                    public void cancelCorrecting(String value) {
                                        LogUtils.i("LxAqCorrectingHandler------------->设备端口号：" + BaseUntil.xldProtDDBClass.getPort());
                                        LogUtils.i("LxAqCorrectingHandler------------->设备类型：" + BaseUntil.xldProtDDBClass.getDevicePortType());
                                        mStartXLDPort = 3;
                                        SendSmartLinkXorByte.sendStartXLDPortStop(Ip, BaseUntil.xldProtDDBClass.getChanpinCode(), BaseUntil.xldProtDDBClass.getPort(), BaseUntil.xldProtDDBClass.getDevicePortType(), -1);
                                    }
                                });
                            }
                            if (!correcting_pupou.isShowing()) {
                                correcting_pupou.showDialogWindow();
                            }
                        }
                        LogUtils.i("LxAqCorrectingHandler------------->设备类型：" + BaseUntil.xldProtDDBClass.getDevicePortType());
                        // A blank barcode with no dates and no entries counts as an empty port:
                        // the reset item is greyed, content is hidden and the add icon appears.
                        if ((BaseUntil.xldProtDDBClass.getDDBbarcode()).trim().equals("")&&BaseUntil.xldProtDDBClass.getYMDList().size() == 0&& BaseUntil.xldProtDDBClass.getTimeList().size() == 0){
                            titlePopup.cleanAction(3);
                            titlePopup.addAction(new ActionItem(SmartLinkDDBActivity.this, getString(R.string.smartlink_ddb_cs), R.mipmap.smart_smarklink_ddb_claer_false, android.R.color.darker_gray), 3);
                            LinearALL.setVisibility(View.GONE);
                            sync_iv.setVisibility(View.VISIBLE);
                        }else {
                            //有设备
                            titlePopup.cleanAction(3);
                            titlePopup.addAction(new ActionItem(SmartLinkDDBActivity.this, getString(R.string.smartlink_ddb_cs), R.drawable.smart_smarklink_ddb_claer, android.R.color.white), 3);
                            LinearALL.setVisibility(View.VISIBLE);
                            sync_iv.setVisibility(View.INVISIBLE);
                            int position = 0, position1 = 0;
                            // Barcode "0" or blank means manual layout; otherwise the catalog is
                            // searched by comparing numeric barcodes through setStringToInt. The
                            // loop does not stop at a match, so the last match wins, and with no
                            // match the first item at 0,0 is shown.
                            if (BaseUntil.xldProtDDBClass.getDDBbarcode().equals("0")||BaseUntil.xldProtDDBClass.getDDBbarcode().equals("")) {
                                setDisplay(false);
                            } else {
                                for (int i = 0; i < XLDList.size(); i++) {
                                    for (int i1 = 0; i1 < XLDList.get(i).getDate().size(); i1++) {
                                        if (ToolUtli.isNnmber(XLDList.get(i).getDate().get(i1).getYB_barCode())) {
                                            if (ToolUtli.setStringToInt(XLDList.get(i).getDate().get(i1).getYB_barCode()).equals(ToolUtli.setStringToInt(BaseUntil.xldProtDDBClass.getDDBbarcode()))) {
                                                position = i;
                                                position1 = i1;
                                            }
                                        }
                                    }
                                }
                                setImageBitMap(position, position1);
                                setDisplay(true);
                                // In catalog mode the sync item is replaced by its grey version.
                                titlePopup.cleanAction(0);
                                titlePopup.addAction(new ActionItem(SmartLinkDDBActivity.this, getString(R.string.XLD_Fast_Synchronization), R.drawable.fast_synchronization_false, android.R.color.darker_gray), 0);
                            }
                            // Both lists are emptied before being refilled from the reply so stale
                            // entries don't remain.
                            TimeList.clear();
                            list.clear();
                            if (BaseUntil.xldProtDDBClass.isCalendarAll()) {
                                LogUtils.i(TAG + "-----------initAllList----------->全选");
                                recycle_view.initRecordList(initAllList());
                            } else {
                                // Only stored dates from today onwards are shown; each is compared
                                // via the int ToolUtli.getYearMonthDay builds for it against the
                                // one built for today.
                                for (int i = 0; i < BaseUntil.xldProtDDBClass.getYMDList().size(); i++) {
                                    XKDProtYMDClass xkdpymdc = BaseUntil.xldProtDDBClass.getYMDList().get(i);
                                    int ymd = ToolUtli.getYearMonthDay(xkdpymdc.getYear(), xkdpymdc.getMonth(), xkdpymdc.getDay());
                                    int nowYMD = ToolUtli.getYearMonthDay("" + MyApplication.getYear(), "" + MyApplication.getMonth(), "" + MyApplication.getDay());
                                    if (ymd >= nowYMD) {
                                        list.add(new BaseDateEntity(Integer.valueOf(xkdpymdc.getYear()), Integer.valueOf(xkdpymdc.getMonth()), Integer.valueOf(xkdpymdc.getDay())));
                                    }
                                }

                                recycle_view.initRecordList(list);
                            }
                            LogUtils.i("-------------0x12------------------>" + list.size());

                            isAllCalendar = BaseUntil.xldProtDDBClass.isCalendarAll();
                            // TimeList is refilled after the date list so the remaining-amount
                            // calculation in adapterNotifyDataSetChanged sees the new date count.
                            TimeList.addAll(BaseUntil.xldProtDDBClass.getTimeList());
                            adapterNotifyDataSetChanged();
                        }
                        LogUtils.i("---------0x12----------------------->" + BaseUntil.xldProtDDBClass.toString());
                        break;
                    // Save acknowledged: NotifyUI refreshes according to the mRecipient tag of the
                    // save that was sent.
                    case 0x13:    //保存正在工作参数
                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        NotifyUI();
                        break;
                    // Start/stop/edit acknowledged: NotifyCorrecting acts on the mStartXLDPort
                    // tag.
                    case 0x20://启动工作设备
                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        NotifyCorrecting();
                        break;
                    // Status report: byte 14 holds the port count and each port has a pair from
                    // byte 15 (type at 15 + 2j, state at 16 + 2j). Only this port's pair is read,
                    // and only when its type is non-zero and equals the stored type; e.g. port "2"
                    // reads bytes 19 and 20.
                    case 0x01:
                        LogUtils.i(TAG + "--------LxAqCorrectingHandler------->0x01:当前工作状态：" + BaseUntil.xldProtDDBClass.getPort());
                        LogUtils.i(TAG + "--------LxAqCorrectingHandler------->0x01:当前工作状态：" + BaseUntil.xldProtDDBClass.getDevicePortType());
                        LogUtils.i(TAG + "--------LxAqCorrectingHandler------->0x01:当前工作状态：" + StringUtil.byte2String(dateByte));
                        SmartLinkXLDPortClass xkdpc = new SmartLinkXLDPortClass();
                        for (int j = 0; j < dateByte[14]; j++) {
                            if (j == Integer.valueOf(BaseUntil.xldProtDDBClass.getPort())) {
                                if (dateByte[15 + 2 * j] != 0) {
                                    if (Integer.valueOf(BaseUntil.xldProtDDBClass.getDevicePortType()) == dateByte[15 + 2 * j]) {
                                        xkdpc.setXLDDeviceType("" + dateByte[15 + 2 * j]);
                                        xkdpc.setXLDWorkingType("" + dateByte[16 + 2 * j]);
                                    }
                                }
                            }
                        }
                        // State "1" closes an open correction popup and state "4" opens it; other
                        // states are only logged.
                        if (xkdpc.getXLDWorkingType().equals("0")) {
                            LogUtils.i(TAG + "--------LxAqCorrectingHandler------->0x01:当前工作状态：关机 0x00");
                        } else if (xkdpc.getXLDWorkingType().equals("1")) {
                            LogUtils.i(TAG + "--------LxAqCorrectingHandler----->0x01:当前工作状态：待机状态0x01");
                            if (correcting_pupou != null && correcting_pupou.isShowing()) {
                                correcting_pupou.dismiss();
                            }
                        } else if (xkdpc.getXLDWorkingType().equals("2")) {
                            LogUtils.i(TAG + "--------LxAqCorrectingHandler------->0x01:当前工作状态：工作中0x02");
                        } else if (xkdpc.getXLDWorkingType().equals("3")) {
                            LogUtils.i(TAG + "--------LxAqCorrectingHandler------->0x01:当前工作状态：校正0x03");
                        } else if (xkdpc.getXLDWorkingType().equals("4")) {
                            LogUtils.i(TAG + "--------LxAqCorrectingHandler------->0x01:当前工作状态：校正结束0x04");
                            if (correcting_pupou == null) {
                                correcting_pupou = new Correcting_Pupop(SmartLinkDDBActivity.this, new Correcting_Pupop.onCorrectingValueListener() {
                                    @Override
                                    public void compeleteCorrecting(String value) {
                                        ToolDialog.startProgressDialog(SmartLinkDDBActivity.this);
                                        mStartXLDPort = 2;
                                        SendSmartLinkXorByte.sendStartXLDPortEdit(Ip, BaseUntil.xldProtDDBClass.getChanpinCode(), BaseUntil.xldProtDDBClass.getPort(), BaseUntil.xldProtDDBClass.getDevicePortType(), value, -1);
                                    }

                                    @Override
                                    public void cancelCorrecting(String value) {
                                        ToolDialog.startProgressDialog(SmartLinkDDBActivity.this);
                                        mStartXLDPort = 3;
                                        SendSmartLinkXorByte.sendStartXLDPortStop(Ip, BaseUntil.xldProtDDBClass.getChanpinCode(), BaseUntil.xldProtDDBClass.getPort(), BaseUntil.xldProtDDBClass.getDevicePortType(), -1);
                                    }
                                });
                            }
                            if (!correcting_pupou.isShowing()) {
                                correcting_pupou.showDialogWindow();
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * 点击某一天时把该日期加入列表
     *
     * @param year
     * @param month
     * @param day
     */
    private ArrayList initRecordList(int year, int month, int day) {
        list.add(new BaseDateEntity(year, month, day));
        return list;
    }

    /**
     * Adds the displayed month's days to the list, skipping days already present. The list is
     * cleared first only when the stored flag is on, so in edit mode with it off the days merge
     * into existing picks. Months before the current one in the current year add nothing, while
     * later months or later years add every day. Example: on day 20 of a 30-day current month,
     * days 20 to 30 are added, 11 entries.
     */
    private ArrayList initAllList() {
        LogUtils.i(TAG + "initAllList----------------------->" + "全选");
        if (BaseUntil.xldProtDDBClass.isCalendarAll()) {
            list.clear();
        }
        // Years before the current one add nothing. In the current month only today and later days
        // are added. Days already in the list are skipped.
        for (int i = 0; i < SolarUtil.getMonthDays(BaseUntil.year, BaseUntil.month); i++) {
            if (BaseUntil.year >= MyApplication.getYear()) {
                if (BaseUntil.year == MyApplication.getYear() && BaseUntil.month >= MyApplication.getMonth()) {
                    //如果是当年当月
                    if (BaseUntil.month == MyApplication.getMonth()) {
                        //当前时间之前的不显示
                        if ((i + 1) >= MyApplication.getDay()) {
                            boolean isDD = false;
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getYear() == (MyApplication.getYear())) {
                                    if (list.get(j).getMonth() == (MyApplication.getMonth())) {
                                        if (list.get(j).getDay() == (i + 1)) {
                                            isDD = true;
                                        }
                                    }
                                }
                            }
                            if (!isDD) {
                                list.add(new BaseDateEntity(MyApplication.getYear(), MyApplication.getMonth(), i + 1));
                            }
                        }
                    } else {
                        boolean isDD = false;
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getYear() == BaseUntil.year) {
                                if (list.get(j).getMonth() == BaseUntil.month) {
                                    if (list.get(j).getDay() == (i + 1)) {
                                        isDD = true;
                                    }
                                }
                            }
                        }
                        if (!isDD) {
                            list.add(new BaseDateEntity(BaseUntil.year, BaseUntil.month, i + 1));
                        }
                    }
                } else if (BaseUntil.year > MyApplication.getYear()) {
                    LogUtils.i("--------------initAllList------------------------>" + BaseUntil.year + "-" + BaseUntil.month + "-" + (i + 1));
                    boolean isDD = false;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getYear() == BaseUntil.year && list.get(j).getMonth() == BaseUntil.month && list.get(j).getDay() == (i + 1)) {
                            isDD = true;
                        }
                    }
                    if (!isDD) {
                        list.add(new BaseDateEntity(BaseUntil.year, BaseUntil.month, i + 1));
                    }
                }
            }
        }
        LogUtils.i("------------------initAllList---------------------->" + list.toString());
        LogUtils.i("------------------initAllList---------------------->" + list.size());
        return list;
    }

    /**
     * Removes only dates in the displayed month, leaving selections in other months, and clears
     * the whole-month flag.
     */
    private ArrayList initNO() {
        LogUtils.i(TAG + "--------------删除所有的日期------------------->" + "");
        isAllCalendar = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseDateEntity entity = list.get(i);
            if (entity.getYear() == BaseUntil.year && entity.getMonth() == BaseUntil.month) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Shows or hides the calendar edit bar and sets isEditMode. Either way the picks in list are
     * discarded and rebuilt from the stored data, so opening starts from the device's dates and
     * closing drops unsaved taps.
     */
    private void isAnimationTop(boolean isShow) {
        isEditMode = isShow;
        LogUtils.i("------------isAnimationTop---------------------->" + list.size());
        if (isShow) {    //显示
            mAnimationTop.startAnimation(AnimationUtils.loadAnimation(SmartLinkDDBActivity.this, R.anim.tranlate_dialog_outtop));
            mAnimationTop.setVisibility(View.VISIBLE);
            mImageGZRQ.setVisibility(View.INVISIBLE);
        } else {
            mAnimationTop.startAnimation(AnimationUtils.loadAnimation(SmartLinkDDBActivity.this, R.anim.tranlate_dialog_intop));
            mAnimationTop.setVisibility(View.GONE);
            mImageGZRQ.setVisibility(View.VISIBLE);
        }
        // Rebuild mirrors the reply handler: whole month when the stored flag is on, otherwise
        // stored dates from today onwards.
        list.clear();
        if (BaseUntil.xldProtDDBClass.isCalendarAll()) {
            recycle_view.initRecordList(initAllList());
        } else {
            for (int i = 0; i < BaseUntil.xldProtDDBClass.getYMDList().size(); i++) {
                XKDProtYMDClass xkdpymdc = BaseUntil.xldProtDDBClass.getYMDList().get(i);
                int ymd = ToolUtli.getYearMonthDay(xkdpymdc.getYear(), xkdpymdc.getMonth(), xkdpymdc.getDay());
                int nowYMD = ToolUtli.getYearMonthDay("" + MyApplication.getYear(), "" + MyApplication.getMonth(), "" + MyApplication.getDay());
                if (ymd >= nowYMD) {
                    list.add(new BaseDateEntity(Integer.valueOf(xkdpymdc.getYear()), Integer.valueOf(xkdpymdc.getMonth()), Integer.valueOf(xkdpymdc.getDay())));
                }
            }

            recycle_view.initRecordList(list);
        }
    }

    /**
     * Cancel button of the calendar edit bar: restores the flag from stored data, then closes the
     * bar, which reloads the stored dates.
     */
    public void smart_No(View view) {
        isAllCalendar = BaseUntil.xldProtDDBClass.isCalendarAll();
        isAnimationTop(false);
        LogUtils.i("-----------smart_No------------------->" + BaseUntil.xldProtDDBClass.isCalendarAll());
        LogUtils.i("-----------smart_No------------------->" + BaseUntil.xldProtDDBClass.getYMDList());
        LogUtils.i("-----------smart_No------------------->" + list.toString());
    }

    /**
     * Confirm button: copies list into the stored date list before closing the bar, so the rebuild
     * done by isAnimationTop shows the new picks; the save then goes out with tag 1.
     */
    public void smart_ok(View view) {
        List<XKDProtYMDClass> ymdList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            XKDProtYMDClass xkdpymdc = new XKDProtYMDClass();
            xkdpymdc.setYear("" + list.get(i).getYear());
            xkdpymdc.setMonth("" + list.get(i).getMonth());
            xkdpymdc.setDay("" + list.get(i).getDay());
            ymdList.add(xkdpymdc);
        }
        LogUtils.i("------------smart_ok---------------------->" + ymdList.size());
        BaseUntil.xldProtDDBClass.setYMDList(ymdList);
        BaseUntil.xldProtDDBClass.setCalendarAll(isAllCalendar);
        isAnimationTop(false);
        ToolDialog.startProgressDialog(this);
        mRecipient = 1;
        SendSmartLinkXorByte.sendSaveXLDProtWorkingData(Ip, ChanPinCode, BaseUntil.xldProtDDBClass, isAllCalendar);
    }

    /**
     * 0x13修改设备信息时，刷新数据
     */
    private void NotifyUI() {
        switch (mRecipient) {
            // After a reset the local copy is zeroed to match the device: values set to "0", both
            // lists emptied, content hidden, add icon shown and the reset item greyed.
            case 0://刷新重启的后
                mRecipient = -1;
                LogUtils.i("-------------NotifyUI--------------------------->" + "重设");
                LinearALL.setVisibility(View.INVISIBLE);
                sync_iv.setVisibility(View.VISIBLE);
                titlePopup.cleanAction(3);
                titlePopup.addAction(new ActionItem(SmartLinkDDBActivity.this, getString(R.string.smartlink_ddb_cs), R.mipmap.smart_smarklink_ddb_claer_false, android.R.color.darker_gray), 3);

                BaseUntil.xldProtDDBClass.setVolume("0");
                BaseUntil.xldProtDDBClass.setDDBbarcode("0");
                BaseUntil.xldProtDDBClass.setRealPotionvalue("0");
                BaseUntil.xldProtDDBClass.setExpectPotionvalue("0");
                BaseUntil.xldProtDDBClass.setDailyWastage("0");
                BaseUntil.xldProtDDBClass.getYMDList().clear();
                BaseUntil.xldProtDDBClass.getTimeList().clear();
                for (int i = 0; i < BaseUntil.xldProtDDBClass.getYMDList().size(); i++) {
                    XKDProtYMDClass xkdpymdc = BaseUntil.xldProtDDBClass.getYMDList().get(i);
                    int ymd = ToolUtli.getYearMonthDay(xkdpymdc.getYear(), xkdpymdc.getMonth(), xkdpymdc.getDay());
                    int nowYMD = ToolUtli.getYearMonthDay("" + MyApplication.getYear(), "" + MyApplication.getMonth(), "" + MyApplication.getDay());
                    if (ymd >= nowYMD) {
                        list.add(new BaseDateEntity(Integer.valueOf(xkdpymdc.getYear()), Integer.valueOf(xkdpymdc.getMonth()), Integer.valueOf(xkdpymdc.getDay())));
                    }
                }
                adapterNotifyDataSetChanged();
                break;
            // Dates saved: store the flag and redraw the calendar from the stored data, keeping
            // only today onwards.
            case 1: //刷新列表
                BaseUntil.xldProtDDBClass.setCalendarAll(isAllCalendar);
                list.clear();
                if (isAllCalendar) {
                    LogUtils.i(TAG + "-----------initAllList----------->全选");
                    recycle_view.initRecordList(initAllList());
                } else {
                    for (int i = 0; i < BaseUntil.xldProtDDBClass.getYMDList().size(); i++) {
                        XKDProtYMDClass xkdpymdc = BaseUntil.xldProtDDBClass.getYMDList().get(i);
                        int ymd = ToolUtli.getYearMonthDay(xkdpymdc.getYear(), xkdpymdc.getMonth(), xkdpymdc.getDay());
                        int nowYMD = ToolUtli.getYearMonthDay("" + MyApplication.getYear(), "" + MyApplication.getMonth(), "" + MyApplication.getDay());
                        if (ymd >= nowYMD) {
                            list.add(new BaseDateEntity(Integer.valueOf(xkdpymdc.getYear()), Integer.valueOf(xkdpymdc.getMonth()), Integer.valueOf(xkdpymdc.getDay())));
                        }
                    }

                    recycle_view.initRecordList(list);
                }
                mRecipient = -1;
                break;
            // Entries saved after an edit or delete: store TimeList and redraw the list.
            case 2:
                BaseUntil.xldProtDDBClass.setTimeList(TimeList);
                adapterNotifyDataSetChanged();
                mRecipient = -1;
                break;
            case 3:
                mRecipient = -1;
                adapterNotifyDataSetChanged();
                break;
        }
    }

    /**
     * Runs on each 0x20 reply: clears the tag and, for edit (2) or stop (3), closes the correction
     * popup if one exists.
     */
    private void NotifyCorrecting() {
        switch (mStartXLDPort) {
            case 0:
                mStartXLDPort = -1;
                break;
            case 1:
                mStartXLDPort = -1;
                break;
            case 2:
                mStartXLDPort = -1;
                if (correcting_pupou != null) {
                    correcting_pupou.dismiss();
                }
                break;
            case 3:
                mStartXLDPort = -1;
                if (correcting_pupou != null) {
                    correcting_pupou.dismiss();
                }
                break;
        }
    }

    /**
     * Re-registers as the network listener so noNetwork can close this screen, and restores
     * CURRENT_ACTIVITY and CalendarMode 0 after returning from the add or scan screens, which
     * change them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = SmartLinkDDBActivity.class.getSimpleName();
        BaseUntil.CalendarMode = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * 手动状态设置编辑样式
     */
    private void isAnimationBottom(boolean isEditType) {
        this.isEditType = isEditType;
        if (isEditType) {    //显示
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(SmartLinkDDBActivity.this, R.anim.tranlate_dialog_out));
            mAnimationBottom.setVisibility(View.VISIBLE);
            mImageGZCS.setVisibility(View.INVISIBLE);
        } else {
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(SmartLinkDDBActivity.this, R.anim.tranlate_dialog_in));
            mAnimationBottom.setVisibility(View.GONE);
            mImageGZCS.setVisibility(View.VISIBLE);
        }
        adapterNotifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem://返回
                // Back closes the entry edit bar first, then the calendar edit bar, and only
                // finishes the screen when neither is open.
                if (isEditType) {
                    isAnimationBottom(false);
                } else if (isEditMode) {
                    isAnimationTop(false);
                } else {
                    finish();
                }
                break;
            case R.id.sync_iv://添加设备

                // Choice dialog for an empty port. The intent built here is used only by the first
                // button, which sets CalendarMode 1, Pattern 0 and passes the current data object;
                // the second button opens the scanner instead.
                syncDialog = new BaseDialog.Builder(SmartLinkDDBActivity.this, R.layout.ledcf800_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
                    @Override
                    public void onShowDialog(View view) {
                        final Intent it = new Intent(SmartLinkDDBActivity.this, SmartLinkDDBDeviceAddActivity.class);
                        it.putExtra("Port", BaseUntil.xldProtDDBClass.getPort());
                        it.putExtra("ChanPinCode", BaseUntil.xldProtDDBClass.getChanpinCode());
                        it.putExtra("Ip", Ip);

                        Button zdzbButton = (Button) view.findViewById(R.id.led_zyb);
                        Button sczbButton = (Button) view.findViewById(R.id.led_kzb);
                        zdzbButton.setText(getResources().getString(R.string.smartlink_ddb_sdms));
                        sczbButton.setText(getResources().getString(R.string.smartlink_ddb_zdms));
                        zdzbButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                syncDialog.dismiss();
                                //手动录入
                                BaseUntil.CalendarMode = 1;     //手动设备去添加
                                it.putExtra("Pattern", 0);
                                it.putExtra("date", BaseUntil.xldProtDDBClass);
                                startActivityForResult(it, AddDevice_ID);
                            }
                        });
                        sczbButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                syncDialog.dismiss();
                                //扫码
                                Intent intent = new Intent(SmartLinkDDBActivity.this, LxAqQrcodeScanActivity.class);
                                startActivityForResult(intent, REQUEST_SCAN_CODE);
                            }
                        });
                    }
                }).create();
                // The dialog window is centred with a transparent background before showing.
                Window dialogWindow1 = syncDialog.getWindow();  //得到Dialog的窗体并设置其属性等
                WindowManager.LayoutParams wl1 = dialogWindow1.getAttributes();
                dialogWindow1.setGravity(Gravity.CENTER); //居中显示
                dialogWindow1.setAttributes(wl1);   //设置属性
                dialogWindow1.setBackgroundDrawableResource(android.R.color.transparent);
                syncDialog.show();

                break;
            case R.id.Image:
                titlePopup.show(v);
                // A listener is attached after each show; items are told apart by their displayed
                // title, so menu titles must stay distinct, and every item is ignored while
                // isUPdate reports false.
                titlePopup.setItemOnClickListener(new RightTitlePopup.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final int position) {

                        String title = ((TextView) parent.getChildAt(position).findViewById(R.id.right_popup_text)).getText().toString();
                        if (!BaseUntil.xldProtDDBClass.isUPdate()) {
                            return;
                        }
                        if (title.equals(getString(R.string.XLD_Fast_Synchronization))) {   //同步参数

                            // Sync only applies in manual layout (barcode "0" or blank). The user
                            // picks a source port, confirms, and a read is sent with isReturnDate
                            // reopened so the reply is applied; cancelling the confirm dialog with
                            // back finishes the screen.
                            if (BaseUntil.xldProtDDBClass.getDDBbarcode().equals("0")||BaseUntil.xldProtDDBClass.getDDBbarcode().equals("")) {
                                mUniversalOptionsPopup = new UniversalOptionsPopup(SmartLinkDDBActivity.this, Port, mDate, new UniversalOptionsPopup.onOptionsListener() {
                                    @Override
                                    public void OptionDate(final int mPort) {
                                        //刷新数据
                                        syncDialog = new BaseDialog.Builder(SmartLinkDDBActivity.this, R.layout.home_exit_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {

                                            @Override
                                            public void onShowDialog(View mNews) {
                                                TextView mTips = (TextView) mNews.findViewById(R.id.tips);
                                                TextView mMessage = (TextView) mNews.findViewById(R.id.message);
                                                Button mCancel = (Button) mNews.findViewById(R.id.cancel);
                                                Button mSure = (Button) mNews.findViewById(R.id.sure);

                                                mTips.setText(getResources().getString(R.string.XLD_Fast_Synchronization));
                                                mTips.setTextColor(0xFFFFFFFF);
                                                mTips.setTextSize(18);
                                                mMessage.setText(getResources().getString(R.string.XLD_Fast_Synchronization_content));
                                                mCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        syncDialog.dismiss();
                                                    }
                                                });
                                                mSure.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        isReturnDate = true;
                                                        ToolDialog.startProgressDialog(SmartLinkDDBActivity.this);
                                                        SendSmartLinkXorByte.sendReadXLDProtUniversalOptionsCmd(Ip, ChanPinCode, mPort, Integer.valueOf(Port));
                                                        syncDialog.dismiss();
                                                    }
                                                });
                                            }
                                        }).create();
                                        syncDialog.setCanceledOnTouchOutside(false);
                                        syncDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                syncDialog.dismiss();
                                                finish();
                                            }
                                        });
                                        syncDialog.show();
                                        Window dialogWindow = syncDialog.getWindow();  //得到Dialog的窗体并设置其属性等
                                        dialogWindow.setGravity(Gravity.CENTER); //居中显示
                                        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //设置边缘不留一点空隙
                                        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获得Dialog的属性参数
                                        dialogWindow.setAttributes(lp);     //设置属性
                                    }
                                });
                                mUniversalOptionsPopup.showAtLocation((View) findViewById(R.id.activity_smart_link_ddb),
                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        } else if (title.equals(getString(R.string.Correcting))) {           //工作：校正
                            // Correction and set-days items do nothing when WorkingType is 0,
                            // matching their grey icons.
                            if (Integer.valueOf(WorkingType) == 0) {
                                return;
                            }
                            Intent it = new Intent(SmartLinkDDBActivity.this, SmartLinkCorrectingActivity.class);
                            it.putExtra("date", BaseUntil.xldProtDDBClass);
                            it.putExtra("ip", Ip);
                            startActivity(it);
                        } else if (title.equals(getString(R.string.smartlink_ddb_sdtj))) {    //设定天数
                            if (Integer.valueOf(WorkingType) == 0) {
                                return;
                            }
                            EditTextDialog editTextDialog = new EditTextDialog(SmartLinkDDBActivity.this, getString(R.string.smartlink_ddb_sdtj), getString(R.string.smartlink_ddb_sdtj_msg), "", 1, new EditTextDialog.EditTextOnClickListener() {
                                @Override
                                public void EditSure(String str) {
                                    // Tag 0 only clears itself on the 0x20 reply; the entered text
                                    // is sent trimmed along with the value 5.
                                    mStartXLDPort = 0;
                                    SendSmartLinkXorByte.sendStartWorkXLDPort(Ip, ChanPinCode, BaseUntil.xldProtDDBClass.getPort(), BaseUntil.xldProtDDBClass.getDevicePortType(), str.trim(), 5);
                                }

                                @Override
                                public void EditCancel() {
                                }
                            });
                            editTextDialog.showDialogWindow();
                        } else if (title.equals(getString(R.string.smartlink_ddb_tzgz))) {     //停止工作
                            // Tag 3 makes the 0x20 reply close the correction popup if it is open.
                            mStartXLDPort = 3;
                            SendSmartLinkXorByte.sendStartXLDPortStop(Ip, BaseUntil.xldProtDDBClass.getChanpinCode(), BaseUntil.xldProtDDBClass.getPort(), BaseUntil.xldProtDDBClass.getDevicePortType(), -1);
                        } else if (title.equals(getString(R.string.smartlink_ddb_cs))) {      //参数重设 点击事件

                            // Reset is ignored when the port is empty; here a "0" barcode also
                            // counts as blank.
                            if (((BaseUntil.xldProtDDBClass.getDDBbarcode()).trim().equals("")||BaseUntil.xldProtDDBClass.getDDBbarcode().trim().equals("0")) && BaseUntil.xldProtDDBClass.getYMDList().size() == 0 && BaseUntil.xldProtDDBClass.getTimeList().size() == 0) {
                                return;
                            }
                            ResetXLDDialog(getResources().getString(R.string.smartlink_ddb_cs), getResources().getString(R.string.smartlink_ddb_csnr));

                        }
                    }
                });
                break;
            case R.id.smartlink_ddb_today://今天
                // Today, previous and next buttons only move the calendar; the month change
                // callback then updates BaseUntil and the date text.
                recycle_view.setToday();
                break;
            case R.id.smartlin_ddb_last://左边的按钮
                recycle_view.setLeft();
                break;
            case R.id.smartlin_ddb_next://右边的按钮
                recycle_view.setRight();
                break;
            case R.id.linear_data_image:     //点击显示当前源瓶参数
                setNotifyData();
                break;
            case R.id.linear_gzrq_image:    //工作日期模式  1：自动 0：手动
                // In manual layout the date image opens the calendar edit bar; in catalog layout
                // it only toggles the date section.
                if (isPattern == 0) {
                    isAnimationTop(true);
                } else if (isPattern == 1) {
                    setNotifyGZRQ();
                }
                break;
            case R.id.linear_add_image:     //添加手动工作参数
                // Adding entries needs at least one selected date; in catalog layout a zero cap
                // blocks it with a toast. The popup runs in mode 4 starting at index 0.
                int lSize = list.size();
                if (lSize > 0) {
                    LogUtils.i("--------linear_add_image---------------->" + getSRMax());
                    if (getSRMax() == 0 && isPattern == 1) {
                        ToastUtils.showToast(SmartLinkDDBActivity.this, getResources().getString(R.string.XLD_YaoShuiShengYuLiangBuZu), 1000);
                    } else {
                        AddTime_Popup popup = new AddTime_Popup(SmartLinkDDBActivity.this, 4, 0, TimeList, getSRMax(), new AddTime_Popup.onAddTimeListener() {
                            @Override
                            public void addTime(ArrayList<AqariumManualClass> nList) {
                                TimeList = nList;
                                // Entries are sorted by ComparatorUtlis before the split and save.
                                TimeList = ComparatorUtlis.Comparator(TimeList);
                                ToolDialog.startProgressDialog(SmartLinkDDBActivity.this);
                                // Catalog layout splits the daily wastage evenly, giving the
                                // remainder to the last entry: 10 over 3 entries gives 3, 3 and 4.
                                // The wastage must be integer text.
                                if (isPattern == 1) {
                                    int nTime = TimeList.size();
                                    int nSR = Integer.valueOf(BaseUntil.xldProtDDBClass.getDailyWastage() + "");
                                    int yjSR = 0;
                                    for (int i = 0; i < TimeList.size(); i++) {
                                        if (nTime > 0) {
                                            if (nSR % nTime == 0) {
                                                yjSR = nSR / nTime;
                                            } else {
                                                yjSR = nSR / nTime;
                                            }
                                        }
                                        if (i == TimeList.size() - 1) {
                                            TimeList.get(i).setManualLoss("" + (nSR - (TimeList.size() - 1) * yjSR));
                                        } else {
                                            TimeList.get(i).setManualLoss("" + yjSR);
                                        }
                                    }
                                }
                                BaseUntil.xldProtDDBClass.setTimeList(TimeList);
                                // Tag 3 makes the 0x13 reply redraw the list.
                                mRecipient = 3;
                                SendSmartLinkXorByte.sendSaveXLDProtWorkingData(Ip, ChanPinCode, BaseUntil.xldProtDDBClass, isAllCalendar);
                            }
                        });
                        popup.setTitleText(getResources().getString(R.string.smartlink_ddb_add_device_szgzcs));
                        popup.isSDZD((isPattern == 1 ? true : false));
                        popup.showPopupWindow();
                    }
                } else {
                    ToastUtils.showToast(SmartLinkDDBActivity.this, getResources().getString(R.string.smartlink_ddb_qxzgzrq), 1000);
                }
                break;
            case R.id.smart_edit:   //全选
                // Select-all flips between its two labels and sets every entry to the new state.
                boolean isCheck = false;
                Drawable drawable = null;
                if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_Y))) {
                    isCheck = true;
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
                } else if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_N))) {
                    isCheck = false;
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                smart_edit.setCompoundDrawables(null, drawable, null, null);
                for (int i = 0; i < TimeList.size(); i++) {
                    TimeList.get(i).setCheck(isCheck);
                }
                adapterNotifyDataSetChanged();
                break;
            case R.id.smart_delete:       //删除
                LogUtils.i("---------------smart_delete----------------------->"
                        + "TimeList:" + TimeList.size());
                // Removes checked entries from the end backwards so indexes stay valid, then in
                // catalog layout re-splits the daily wastage over those left, e.g. 10 over 2 gives
                // 5 and 5.
                boolean ckType = false;
                for (int i = TimeList.size() - 1; i >= 0; i--) {
                    if (TimeList.get(i).isCheck()) {
                        ckType = true;
                        TimeList.remove(i);
                    }
                }
                if (isPattern == 1) {
                    int nTime = TimeList.size();
                    int nSR = Integer.valueOf(BaseUntil.xldProtDDBClass.getDailyWastage() + "");
                    int yjSR = 0;
                    for (int i = 0; i < TimeList.size(); i++) {
                        if (nTime > 0) {
                            if (nSR % nTime == 0) {
                                yjSR = nSR / nTime;
                            } else {
                                yjSR = nSR / nTime;
                            }
                        }
                        if (i == TimeList.size() - 1) {
                            TimeList.get(i).setManualLoss("" + (nSR - (TimeList.size() - 1) * yjSR));
                        } else {
                            TimeList.get(i).setManualLoss("" + yjSR);
                        }
                    }
                }
                BaseUntil.xldProtDDBClass.setTimeList(TimeList);

                // The edit bar closes even when nothing was checked; then no save is sent.
                isAnimationBottom(false);
                if (!ckType) {
                    return;
                }
                ToolDialog.startProgressDialog(SmartLinkDDBActivity.this);
                // Tag 2 makes the 0x13 reply store TimeList and redraw.
                mRecipient = 2;
                adapterNotifyDataSetChanged();
                SendSmartLinkXorByte.sendSaveXLDProtWorkingData(Ip, ChanPinCode, BaseUntil.xldProtDDBClass, BaseUntil.xldProtDDBClass.isCalendarAll());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AddDevice_ID) {
            LogUtils.i("------------onActivityResult----------------------->" + "接收到数据，进行更新" + resultCode);
            // Result 1 replaces the shared object with the returned one and rebuilds the layout,
            // catalog match, dates and entries the same way the read reply does.
            if (resultCode == 1) {
                BaseUntil.CalendarMode = 0;
                LinearALL.setVisibility(View.VISIBLE);
                sync_iv.setVisibility(View.INVISIBLE);
                titlePopup.cleanAction(3);
                titlePopup.addAction(new ActionItem(SmartLinkDDBActivity.this, getString(R.string.smartlink_ddb_cs), R.drawable.smart_smarklink_ddb_claer, android.R.color.white), 3);
                BaseUntil.xldProtDDBClass = (XLDProtDDBClass) data.getSerializableExtra("date");
                list.clear();
                LogUtils.i("------------onActivityResult----------------------->" + "接收到数据，进行更新" + BaseUntil.xldProtDDBClass.toString());
                int position = 0, position1 = 0;
                if (BaseUntil.xldProtDDBClass.getDDBbarcode().equals("0")||BaseUntil.xldProtDDBClass.getDDBbarcode().equals("")) {
                    setDisplay(false);
                } else {
                    // Here setDisplay runs before the catalog search; the search result only feeds
                    // setImageBitMap.
                    setDisplay(true);
                    for (int i = 0; i < XLDList.size(); i++) {
                        for (int i1 = 0; i1 < XLDList.get(i).getDate().size(); i1++) {
                            if (ToolUtli.isNnmber(XLDList.get(i).getDate().get(i1).getYB_barCode())) {
                                if (ToolUtli.setStringToInt(XLDList.get(i).getDate().get(i1).getYB_barCode()).equals(ToolUtli.setStringToInt(BaseUntil.xldProtDDBClass.getDDBbarcode()))) {
                                    position = i;
                                    position1 = i1;
                                }
                            }
                        }
                    }
                    setImageBitMap(position, position1);
                    titlePopup.cleanAction(0);
                    titlePopup.addAction(new ActionItem(SmartLinkDDBActivity.this, getString(R.string.XLD_Fast_Synchronization), R.drawable.fast_synchronization_false, android.R.color.darker_gray), 0);
                }

                if (BaseUntil.xldProtDDBClass.isCalendarAll()) {
                    LogUtils.i(TAG + "-----------initAllList----------->全选");
                    recycle_view.initRecordList(initAllList());
                } else {
                    if (list != null) {
                        list.clear();
                    }
                    for (int i = 0; i < BaseUntil.xldProtDDBClass.getYMDList().size(); i++) {
                        XKDProtYMDClass xkdpymdc = BaseUntil.xldProtDDBClass.getYMDList().get(i);
                        int ymd = ToolUtli.getYearMonthDay(xkdpymdc.getYear(), xkdpymdc.getMonth(), xkdpymdc.getDay());
                        int nowYMD = ToolUtli.getYearMonthDay("" + MyApplication.getYear(), "" + MyApplication.getMonth(), "" + MyApplication.getDay());
                        if (ymd >= nowYMD) {
                            list.add(new BaseDateEntity(Integer.valueOf(xkdpymdc.getYear()), Integer.valueOf(xkdpymdc.getMonth()), Integer.valueOf(xkdpymdc.getDay())));
                        }
                    }

                    recycle_view.initRecordList(list);
                }

                isAllCalendar = BaseUntil.xldProtDDBClass.isCalendarAll();
                TimeList.clear();
                TimeList.addAll(BaseUntil.xldProtDDBClass.getTimeList());
                // The list is pushed to the calendar again and the view jumps to today so the new
                // dates are in view.
                recycle_view.initRecordList(list);
                recycle_view.setToday();
                adapterNotifyDataSetChanged();
            }

        } else if (requestCode == REQUEST_SCAN_CODE) {
            // The scan screen must answer with its RESULT_SCAN_CODE and a "bar_code" extra. The
            // barcode then goes on to the add screen in scan mode, with Pattern set to 1.
            if (resultCode == LxAqQrcodeScanActivity.RESULT_SCAN_CODE && data != null) {
                // CalendarMode 2 is set before the add screen opens in scan mode; onResume
                // restores 0 on return.
                BaseUntil.CalendarMode = 2;
                String bar_code = data.getStringExtra("bar_code");
                LogUtils.i("----------bar_code------------------>" + bar_code);
                Intent it = new Intent(SmartLinkDDBActivity.this, SmartLinkDDBDeviceAddActivity.class);
                it.putExtra("Port", BaseUntil.xldProtDDBClass.getPort());
                it.putExtra("ChanPinCode", BaseUntil.xldProtDDBClass.getChanpinCode());
                it.putExtra("Ip", Ip);
                it.putExtra("bar_code", bar_code);
                it.putExtra("Pattern", 1);
                it.putExtra("date", BaseUntil.xldProtDDBClass);
                LogUtils.i("----------bar_code------------------>" + BaseUntil.xldProtDDBClass.toString());
                startActivityForResult(it, AddDevice_ID);
            }
        }
    }

    /**
     * 将设备参数重置
     */
    public void ResetXLDDialog(final String title, final String content) {
        if (syncDialog != null) {
            syncDialog.dismiss();
        }
        syncDialog = new BaseDialog.Builder(SmartLinkDDBActivity.this, R.layout.home_exit_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
            @Override
            public void onShowDialog(View view) {
                TextView mTips = (TextView) view.findViewById(R.id.tips);
                TextView mMessage = (TextView) view.findViewById(R.id.message);
                Button mCancel = (Button) view.findViewById(R.id.cancel);
                Button mSure = (Button) view.findViewById(R.id.sure);
                mTips.setText(title);
                mMessage.setText(content);
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncDialog.dismiss();
                    }
                });
                mSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        syncDialog.dismiss();
                        ToolDialog.startProgressDialog(SmartLinkDDBActivity.this);
                        mRecipient = 0;
                        SendSmartLinkXorByte.sendResetXLDProtWorkingData(Ip, ChanPinCode, BaseUntil.xldProtDDBClass);
                    }
                });
            }
        }).create();
        syncDialog.show();
        Window dialogWindow = syncDialog.getWindow();  //得到Dialog的窗体并设置其属性等
        dialogWindow.setGravity(Gravity.CENTER); //居中显示
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //设置边缘不留一点空隙
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获得Dialog的属性参数
        dialogWindow.setAttributes(lp);         //设置属性
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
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
    public void noNetwork() {
        finish();
    }

    @Override
    public void haveNetwork(int flags, String name) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDDBHandler != null) {
            mDDBHandler.removeCallbacksAndMessages(null);
        }
        if (SLKDDBHandle == mDDBHandler) {
            SLKDDBHandle = null;
        }
    }
}
