/*
 * Guides the user through setting up a dosing schedule for a device, in manual mode (isPattern 0)
 * or automatic mode (isPattern 1). In automatic mode a parameters page comes first: two spinners
 * pick a brand and an item from the parsed XLDList, and four fields feed getCalculation, which
 * writes a dose into PotionJL. The schedule page then collects dates into the static list through
 * CalendarRecycleView, and dose times into the static TimeList through AddTime_Popup, showing the
 * remaining amount per day. Completing copies the dates into YMDList, fills xldProtDDBClass and
 * sends it. When reply code 0x13 arrives on DdbAddHandler, the activity returns that object as its
 * result and finishes. initValue must run before initView, which reads isPattern, XLDList and the
 * spinner positions it sets.
 */
package com.fendeno.smartLink.OtherDevice_AI.DDB_AI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.aquarium.entiny.AqariumManualClass;
import com.fendeno.aquarium.mInterface.mTextWatcher;
import com.fendeno.aquarium.tool.ComparatorUtlis;
import com.fendeno.aquarium.view.Popup.AddTime_Popup;
import com.fendeno.base.BaseActivity;
import com.fendeno.smartLink.CalendarView.BaseDateEntity;
import com.fendeno.smartLink.CalendarView.CalendarRecycleView;
import com.fendeno.smartLink.CalendarView.DateEntity;
import com.fendeno.smartLink.CalendarView.OnCalendarDateListener;
import com.fendeno.smartLink.CalendarView.SolarUtil;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter.ParameterAdapter;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter.ParameterClassAdapter;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.adapter.SmartLinkDDBAddapter;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.entiny.XLDDeviceAddBean;
import com.fendeno.smartLink.entiny.XKDProtYMDClass;
import com.fendeno.smartLink.entiny.XLDProtDDBClass;
import com.fendeno.smartLink.tool.SendSmartLinkXorByte;
import com.fendeno.smartLink.tool.XmlXLDPullParse;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.MyApplication;
import com.fendeno.utlis.ToastUtils;
import com.fendeno.utlis.ToolDialog;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.LxAquariumView.VibrateHelp;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Besides the click handling, it acts as the network listener registered in onResume, so losing
 * the network closes this screen.
 */
public class SmartLinkDDBDeviceAddActivity extends BaseActivity implements View.OnClickListener, NetworkToolsBroadCastReciver.MonitoringNetwork {

    private View view;
    private ImageView Hoem;
    private ImageView Image;
    /**
     * Static so that code outside the activity can post device replies here; init_handler points
     * it at mAddHandler, and onDestroy clears it only while it still refers to this instance's
     * handler.
     */
    public static Handler DdbAddHandler;
    private Handler mAddHandler;
    private TextView TitleText;
    private LinearLayout sdmsLinear;
    private LinearLayout zdmsLinear;
    private ImageView PotionImage0;
    private ImageView PotionImage1;

    private Spinner PotionPinPai0;
    private Spinner PotionPinPai1;

    private EditText PotionRL;
    private EditText PotionCS;
    private EditText PotionMB;
    private EditText PotionSH;

    private TextView PotionJL;

    private TextView PotionShow;

    private CalendarRecycleView CalendarRecyView;
    private RecyclerView TimeRecyView;
    private TextView textTime;
    private ImageView last;
    private ImageView next;

    private Button cancel;
    private Button complete;

    /**
     * Read from the "Pattern" extra, which defaults to 1 (automatic) when absent. Being static, it
     * is also visible to other classes while this screen is open.
     */
    public static int isPattern;//0 为手动模式 1为自动模式

    /**
     * These defaults are overwritten in initValue by the intent extras. Ip and ChanPinCode are
     * later passed to the send call.
     */
    private String Port = "0";
    private String ChanPinCode = "";
    private String Ip = "255.255.255.255";

    /**
     * The data object passed in as the "date" extra. It must be present: initAllList, initNO and
     * the complete button call methods on it, and the reply handler returns it as the activity
     * result.
     */
    private XLDProtDDBClass xldProtDDBClass;

    private ParameterClassAdapter mSpinnerClassadapter;
    /**
     * The items of the currently selected brand. It is the backing list of the second spinner's
     * adapter, so it is refilled in place with clear and addAll rather than replaced.
     */
    private List<XLDDeviceAddBean.XLDDeviceAddClass> mSpinnerClassList = new ArrayList<>();

    private InputStream in;
    private XmlXLDPullParse parser;
    /**
     * Brands parsed from XML. Each entry's getDate() list holds that brand's items, indexed by
     * ys_position.
     */
    private List<XLDDeviceAddBean> XLDList = new ArrayList<>();
    private ParameterAdapter mSpinneradapter;
    /**
     * pp_position indexes XLDList and ys_position indexes the chosen brand's item list. Both start
     * at 0 and may be preset from the incoming barcode.
     */
    private int pp_position = 0, ys_position = 0;


    /**
     * The selected working dates. The list is static and the calendar receives this same list
     * object, so it outlives the activity until Dateempty clears it. onDateItemClick caps new
     * single selections at 31.
     */
    public static ArrayList<BaseDateEntity> list = new ArrayList<>();

    private String url = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private SmartLinkDDBAddapter adapter;
    /**
     * Select-all flag for the displayed month. It is reset in onResume and sent along with the
     * data on completion.
     */
    public static boolean isAllCalendar = false;
    /**
     * The barcode of the chosen item. "0" means nothing chosen, and isEditDate rejects it.
     */
    private String barcode = "0";

    //时间列表
    private LinearLayout smartlink_liner_device;
    /**
     * The dose times. The popups replace this static list with the list they hand back.
     */
    public static ArrayList<AqariumManualClass> TimeList = new ArrayList<>();
    private ImageView addTime;

    private BaseDialog syncDialog;

    /**
     * Rebuilt from list each time the complete button is pressed.
     */
    public static List<XKDProtYMDClass> YMDList = new ArrayList<>();
    /**
     * The sum of getManualAddAmount over TimeList. It is recomputed by NotifySYSJD and
     * adapterNotifyDataSetChanged, and isItemEnabled reads whatever value they left.
     */
    private int itmeAmout = 0;
    /**
     * True while the time list is in edit mode, with the bottom bar shown and check boxes active.
     */
    private boolean isEditType = false;
    private LinearLayout mAnimationBottom;
    private TextView smart_edit, smart_delete;
    private TextView smartlink_ddb_today;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_smart_link_ddbdevice_add;
    }

    @Override
    public void initBindingID() {
        view = findViewById(R.id.smartlink_ddb_sy);
        Hoem = (ImageView) findViewById(R.id.Hoem);
        Image = (ImageView) findViewById(R.id.Image);
        TitleText = (TextView) findViewById(R.id.TitleText);

        sdmsLinear = (LinearLayout) findViewById(R.id.layout_smartlin_linear0);
        zdmsLinear = (LinearLayout) findViewById(R.id.layout_smartlin_linear1);

        mAnimationBottom = (LinearLayout) findViewById(R.id.linearSmartLinkList);
        smart_edit = (TextView) findViewById(R.id.smart_edit);
        smart_delete = (TextView) findViewById(R.id.smart_delete);

        PotionImage0 = (ImageView) findViewById(R.id.smartlink_ddb_add_image1);
        PotionImage1 = (ImageView) findViewById(R.id.smartlink_ddb_add_image2);

        PotionPinPai0 = (Spinner) findViewById(R.id.smartlink_ddb_add_spinner1);
        PotionPinPai1 = (Spinner) findViewById(R.id.smartlink_ddb_add_spinner2);

        PotionRL = (EditText) findViewById(R.id.smartlink_ddb_add_edit1);
        PotionCS = (EditText) findViewById(R.id.smartlink_ddb_add_edit2);
        PotionMB = (EditText) findViewById(R.id.smartlink_ddb_add_edit3);
        PotionSH = (EditText) findViewById(R.id.smartlink_ddb_add_edit4);

        PotionJL = (TextView) findViewById(R.id.smartlink_ddb_add_text);

        PotionShow = (TextView) findViewById(R.id.smartlink_ddb_add_text2);

        CalendarRecyView = (CalendarRecycleView) findViewById(R.id.smartlink_ddb_add_recycle_view);
        TimeRecyView = (RecyclerView) findViewById(R.id.smartlink_ddb_add_recycle_time);
        textTime = (TextView) findViewById(R.id.smartlink_ddb_add_text1);
        addTime = (ImageView) findViewById(R.id.smartlink_ddb_add_add);
        last = (ImageView) findViewById(R.id.smartlink_ddb_add_last);
        next = (ImageView) findViewById(R.id.smartlink_ddb_add_next);

        cancel = (Button) findViewById(R.id.smartlink_ddb_add_bt1);
        complete = (Button) findViewById(R.id.smartlink_ddb_add_bt2);

        smartlink_liner_device = (LinearLayout) findViewById(R.id.smartlink_liner_device);
        smartlink_ddb_today = (TextView) findViewById(R.id.smartlink_ddb_today);

        Hoem.setOnClickListener(this);
        addTime.setOnClickListener(this);
        last.setOnClickListener(this);
        next.setOnClickListener(this);
        cancel.setOnClickListener(this);
        complete.setOnClickListener(this);
        addTime.setOnClickListener(this);
        smart_edit.setOnClickListener(this);
        smart_delete.setOnClickListener(this);
        smartlink_ddb_today.setOnClickListener(this);
    }

    /**
     * Loads the product list and the intent extras. All failures land in the single catch, so an
     * exception stops every later step in the block.
     */
    @Override
    public void initValue() {
        try {
            // The static lists survive from earlier instances, so they are cleared first. This
            // must precede the parse, which assigns a new XLDList that clearing would otherwise
            // empty.
            Dateempty();
            // The parser reads the XML source named by url and pull-parses it into brand entries
            // with their item lists.
            parser = new XmlXLDPullParse(this);
            in = parser.readXml2(url);
            XLDList = parser.pullParse(in);
            // All three image placeholder cases use the same watermark drawable, and images are
            // cached in memory and on disk.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.watermark_image)
                    .showImageOnFail(R.drawable.watermark_image)
                    .showImageOnLoading(R.drawable.watermark_image)
                    .build();

            Port = getIntent().getStringExtra("Port");
            ChanPinCode = getIntent().getStringExtra("ChanPinCode");
            Ip = getIntent().getStringExtra("Ip");
            isPattern = getIntent().getIntExtra("Pattern", 1);
            xldProtDDBClass = (XLDProtDDBClass) getIntent().getSerializableExtra("date");

            // In automatic mode, finds the spinner positions whose item barcode equals the
            // bar_code extra. Both values are rounded to integer strings through BigDecimal, so
            // leading zeros do not matter: "00123" and "123" both become "123". Items whose
            // barcode is not all digits are skipped, and when several items match, the last one
            // wins.
            if (isPattern != 0) {
                Pattern p = Pattern.compile("[0-9]+");
                barcode = getIntent().getStringExtra("bar_code");
                for (int i = 0; i < XLDList.size(); i++) {
                    for (int i1 = 0; i1 < XLDList.get(i).getDate().size(); i1++) {
                        boolean isBar = p.matcher(XLDList.get(i).getDate().get(i1).getYB_barCode()).matches();
                        if (isBar && barcode != null && barcode.length() > 0) {
                            // A bar_code extra that BigDecimal cannot parse throws here, which
                            // skips the year and month setup below.
                            String bbar_code = new BigDecimal("" + XLDList.get(i).getDate().get(i1).getYB_barCode()).setScale(0, BigDecimal.ROUND_HALF_UP) + "";
                            String bar = new BigDecimal("" + barcode).setScale(0, BigDecimal.ROUND_HALF_UP) + "";
                            if (bbar_code.equals(bar)) {
                                pp_position = i;
                                ys_position = i1;
                            }
                        }
                    }
                }
            }

            // BaseUntil.year and month track the month the calendar shows. They start at the
            // current month and are updated by onDateChange.
            BaseUntil.year = MyApplication.getYear();
            BaseUntil.month = MyApplication.getMonth();
            textTime.setText(MyApplication.getYear() + "-" + MyApplication.getMonth());

        } catch (Exception e) {
            // Errors are reported through the analytics agent, and the activity carries on with
            // whatever fields were already set.
            MobclickAgent.reportError(this, e);
        }

    }

    /**
     * Sets up the page for the mode, creates the adapters and wires every listener. init_handler
     * runs first so that a reply is never posted to a handler that does not exist yet.
     */
    @Override
    public void initView() {
        init_handler();
        Image.setVisibility(View.INVISIBLE);
        // Manual mode opens directly on the schedule page with only the complete button. Automatic
        // mode opens on the parameters page, where cancel closes the screen and the next button
        // validates before switching.
        if (isPattern == 0) {
            BaseUntil.CalendarMode = 1;
            sdmsLinear.setVisibility(View.VISIBLE);
            zdmsLinear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            complete.setText(getResources().getString(R.string.smartlink_complete));
            TitleText.setText(getResources().getString(R.string.smartlink_ddb_sdms));
        } else {
            BaseUntil.CalendarMode = 2;
            sdmsLinear.setVisibility(View.GONE);
            zdmsLinear.setVisibility(View.VISIBLE);
            TitleText.setText(getResources().getString(R.string.smartlink_ddb_zdms));
            cancel.setVisibility(View.VISIBLE);
            complete.setVisibility(View.VISIBLE);
            cancel.setText(getResources().getString(R.string.feeder_Select_N));
            complete.setText(getResources().getString(R.string.smartlink_ddb_add_device_next));
        }
        // Creates the time list adapter. This must happen before adapter.setOnItemClickListener
        // below, because adapter is null until this call.
        adapterNotifyDataSetChanged();
        adapterNotifyDataSpinner0();
        // Needs XLDList to be non-empty and both positions to be valid: it indexes
        // XLDList.get(pp_position) and the item at ys_position.
        adapterNotifyDataSpinner1();
        PotionPinPai0.setSelection(pp_position, true);
        PotionPinPai1.setSelection(ys_position, true);


        CalendarRecyView.setNestedScrollingEnabled(false);
        CalendarRecyView.setOnCalendarDateListener(new OnCalendarDateListener() {
            @Override
            public void onDateChange(Point point, int killDayOfNextMonth, int killDayOfLastMonth, boolean isFirstPage, boolean isEndPage) {
                BaseUntil.year = point.x;
                BaseUntil.month = point.y;
                textTime.setText(point.x + "-" + point.y);
                if (isAllCalendar) {
                    CalendarRecyView.initRecordList(initAllList());
                }
            }

            @Override
            public void onDateItemClick(DateEntity dateEntity) {
                LogUtils.i(TAG + "-=----------------SmartLinkDDBDeviceAddActivity-------------------->" + (dateEntity.getYear() + "").substring(2, 4));

                boolean isTrue = true;
                // Iterates from the end so that removing an entry does not shift the entries still
                // to be visited.
                for (int i = list.size() - 1; i >= 0; i--) {
                    BaseDateEntity dateEntit = list.get(i);
                    if (dateEntit.getYear() == dateEntity.getYear() && dateEntit.getMonth() == dateEntity.getMonth() && dateEntit.getDay() == dateEntity.getDay()) {
                        if (list.size() != 1) {
                            list.remove(i);
                        }
                        isTrue = false;
                    }
                }

                if (isTrue) {
                    boolean isOK = isItemEnabled();
                    if (isOK) {
                        if (list.size() < 31) {
                            CalendarRecyView.initRecordList(initRecordList(dateEntity.getYear(), dateEntity.getMonth(), dateEntity.getDay()));
                        } else {
                            Toast.makeText(SmartLinkDDBDeviceAddActivity.this, getResources().getString(R.string.smartlink_ddb_add_gzts), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // When the dose check fails, the date is not added and no refresh is done.
                        return;
                    }

                } else {
                    CalendarRecyView.initRecordList(list);
                }
                // In automatic mode the remaining amount per day depends on the number of dates,
                // so it is recomputed. Manual mode just clears the label.
                if (isPattern == 1) {
                    adapterNotifyDataSetChanged();
                } else {
                    PotionShow.setText("");
                }
            }

            @Override
            public void OnDateItemChokeBox(boolean isCheck) {
                LogUtils.i(TAG + "-----------OnDateItemChokeBox------------------->" + isCheck);
                isAllCalendar = isCheck;
                if (isCheck) {
                    CalendarRecyView.initRecordList(initAllList());
                } else {
                    CalendarRecyView.initRecordList(initNO());
                }
            }
        });

        adapter.setOnItemClickListener(new SmartLinkDDBAddapter.ItemClickListener() {
            @Override
            public void onItemClick(final int postion) {
                AddTime_Popup addTime_popup = new AddTime_Popup(SmartLinkDDBDeviceAddActivity.this, 2, postion, TimeList, Integer.valueOf(NotifySYSJD()),
                        new AddTime_Popup.onAddTimeListener() {
                            @Override
                            public void addTime(ArrayList<AqariumManualClass> list) {
                                LogUtils.i("--------------AddTime_Popup------------------------->" + list.toString());
                                TimeList = list;
                                adapterNotifyDataSetChanged();
                            }
                        });
                if (isPattern == 1) {
                    addTime_popup.isSDZD(true);
                } else {
                    addTime_popup.isSDZD(false);
                }
                addTime_popup.showPopupWindow();
            }

            @Override
            public void onClickDelect(int position, boolean isChoked) {
                TimeList.get(position).setCheck(isChoked);
                int check = 0;
                for (int i = 0; i < TimeList.size(); i++) {
                    if (TimeList.get(i).isCheck()) {
                        check++;
                    }
                }
                Drawable drawable;
                if (check == TimeList.size()) {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
                } else {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
                }
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                smart_edit.setCompoundDrawables(null, drawable, null, null);
            }

            @Override
            public void onLongClick() {
                VibrateHelp.vSimple(SmartLinkDDBDeviceAddActivity.this, 60);
                if (isEditType) {
                    isAnimationBottom(false);
                } else {
                    isAnimationBottom(true);
                }
            }
        });

        PotionPinPai0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                // arg0为spinner，i就是选中的各个项的角标
                pp_position = i;
                ys_position = 0;
                mSpinnerClassList.clear();
                mSpinnerClassList.addAll(XLDList.get(i).getDate());
                adapterNotifyDataSpinner1();
                PotionPinPai1.setSelection(ys_position, true);
                PotionJL.setText(getCalculation());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        PotionPinPai1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int i, long arg3) {
                // arg0为spinner，i就是选中的各个项的角标
                ys_position = i;
                barcode = XLDList.get(pp_position).getDate().get(ys_position).getYB_barCode();
                PotionJL.setText(getCalculation());
                ImageLoader.getInstance().displayImage(mSpinnerClassList.get(ys_position).getYB_image(), PotionImage0, options);
                ImageLoader.getInstance().displayImage(mSpinnerClassList.get(ys_position).getYB_brandImage(), PotionImage1, options);


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        PotionRL.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." becomes "0.". setText runs this watcher again, but "0." has length 2
                // and one dot, so it stops there. A second dot is removed: the dot just typed
                // before the cursor, or else the last character.
                String temp = s.toString();
                // 只输入一个点时补成"0."
                if (temp.length() == 1 && temp.contains(".")) {
                    // Double.valueOf throws on "." alone but parses "0." as 0.0, so this rewrite
                    // keeps getEditVlaue from failing when the dose is recomputed.
                    PotionRL.setText("0.");
                    PotionRL.setSelection(2);
                } else if ((temp.indexOf(".") >= 0) && (temp.indexOf(".", temp.indexOf(".") + 1) > 0)) {
                    //只允许一个小数点
                    int cursor = PotionRL.getSelectionStart();
                    if (cursor > 0 && cursor <= temp.length() && temp.charAt(cursor - 1) == '.') {
                        s.delete(cursor - 1, cursor);
                    } else {
                        s.delete(temp.length() - 1, temp.length());
                    }
                }
                // Every edit of the volume field recomputes the dose shown in PotionJL.
                PotionJL.setText(getCalculation());
            }
        });

        PotionCS.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same single-dot rule as the volume field, applied to the second input field.
                String temp = s.toString();
                // 只输入一个点时补成"0."
                if (temp.length() == 1 && temp.contains(".")) {
                    PotionCS.setText("0.");
                    PotionCS.setSelection(2);
                } else if ((temp.indexOf(".") >= 0) && (temp.indexOf(".", temp.indexOf(".") + 1) > 0)) {
                    //只允许一个小数点
                    int cursor = PotionCS.getSelectionStart();
                    if (cursor > 0 && cursor <= temp.length() && temp.charAt(cursor - 1) == '.') {
                        s.delete(cursor - 1, cursor);
                    } else {
                        s.delete(temp.length() - 1, temp.length());
                    }
                }
                PotionJL.setText(getCalculation());
            }
        });

        PotionMB.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same single-dot rule, applied to the target field.
                String temp = s.toString();
                // 只输入一个点时补成"0."
                if (temp.length() == 1 && temp.contains(".")) {
                    PotionMB.setText("0.");
                    PotionMB.setSelection(2);
                } else if ((temp.indexOf(".") >= 0) && (temp.indexOf(".", temp.indexOf(".") + 1) > 0)) {
                    //只允许一个小数点
                    int cursor = PotionMB.getSelectionStart();
                    if (cursor > 0 && cursor <= temp.length() && temp.charAt(cursor - 1) == '.') {
                        s.delete(cursor - 1, cursor);
                    } else {
                        s.delete(temp.length() - 1, temp.length());
                    }
                }
                PotionJL.setText(getCalculation());
            }
        });
        PotionSH.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same single-dot rule, applied to the daily loss field. This field has a second
                // watcher, added below.
                String temp = s.toString();
                // 只输入一个点时补成"0."
                if (temp.length() == 1 && temp.contains(".")) {
                    PotionSH.setText("0.");
                    PotionSH.setSelection(2);
                } else if ((temp.indexOf(".") >= 0) && (temp.indexOf(".", temp.indexOf(".") + 1) > 0)) {
                    //只允许一个小数点
                    int cursor = PotionSH.getSelectionStart();
                    if (cursor > 0 && cursor <= temp.length() && temp.charAt(cursor - 1) == '.') {
                        s.delete(cursor - 1, cursor);
                    } else {
                        s.delete(temp.length() - 1, temp.length());
                    }
                }
                PotionJL.setText(getCalculation());
            }
        });

        // Registered after the dot-handling watcher, so on each edit that watcher runs first. The
        // hint shows 1 to 240 ml, the same bound that is passed as 240.0F.
        mTextWatcher textWatcher = new mTextWatcher(240.0F, false, 3, PotionSH, new mTextWatcher.onafterTextChangedListener() {
            @Override
            public void onafterTextChanged(EditText editText) {

            }
        });
        PotionSH.addTextChangedListener(textWatcher);
        PotionSH.setHint("1~240ml");

    }


    /**
     * Switches edit mode. Entering shows the bottom bar and hides the device row. Leaving hides
     * the bar and unchecks every entry, so no stale selection carries into the next edit. The
     * adapter is refreshed either way so that it picks up the edit flag.
     */
    private void isAnimationBottom(boolean isVertical) {
        isEditType = isVertical;
        if (isVertical) {
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(SmartLinkDDBDeviceAddActivity.this, R.anim.tranlate_dialog_out));
            mAnimationBottom.setVisibility(View.VISIBLE);
            smartlink_liner_device.setVisibility(View.GONE);
        } else {
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(SmartLinkDDBDeviceAddActivity.this, R.anim.tranlate_dialog_in));
            mAnimationBottom.setVisibility(View.GONE);
            smartlink_liner_device.setVisibility(View.VISIBLE);
            for (int i = 0; i < TimeList.size(); i++) {
                TimeList.get(i).setCheck(false);
            }
        }
        adapterNotifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    private void init_handler() {
        DdbAddHandler = mAddHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                byte[] data = (byte[]) msg.obj;
                // 0x13: reply to saving the working data
                if ((msg.what & 0xFF) == 19) {
                    sendTimerUtils.receiveMessage(msg.what);
                    ToolDialog.stopProgressDialog();
                    // Returns the sent data object to the caller with result code 1 and closes the
                    // screen. The progress dialog started by the complete button is stopped first.
                    Intent intent = new Intent(SmartLinkDDBDeviceAddActivity.this, SmartLinkDDBActivity.class);
                    intent.putExtra("date", xldProtDDBClass);
                    setResult(1, intent);
                    finish();
                }
            }
        };
    }

    /**
     * Clears all five lists. Three of them are static and would otherwise keep the previous
     * screen's dates, times and converted dates.
     */
    private void Dateempty() {
        list.clear();
        TimeList.clear();
        YMDList.clear();
        XLDList.clear();
        mSpinnerClassList.clear();
    }

    /**
     * Creates the brand adapter on the first call; later calls only notify it of changes.
     */
    private void adapterNotifyDataSpinner0() {
        if (mSpinneradapter == null) {
            mSpinneradapter = new ParameterAdapter(this, XLDList);
            PotionPinPai0.setAdapter(mSpinneradapter);
        } else {
            mSpinneradapter.notifyDataSetChanged();
        }
    }


    /**
     * In automatic mode, decides whether one more date still leaves enough dose per date. z is the
     * dose divided by (dates + 1) in integer math, and the date is refused when z is at most
     * itmeAmout. Example: a dose of 100 with 3 dates and times totalling 20 gives 100/4 = 25, so
     * the date is allowed. With 4 dates, 100/5 = 20, so it is refused. A dose of 0 leaves z at 0,
     * which any non-negative total blocks. Manual mode always allows the date.
     */
    public boolean isItemEnabled() {
        if (isPattern == 1) {
            int z = 0;
            if (getSYJL() != 0) {
                z = getSYJL() / (list.size() + 1);
            }


            if (z <= itmeAmout) {

                LogUtils.i(TAG + "-----------------isItemEnabled-------------------->剂量：" + (list.size() + 1));
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the dose shown in PotionJL, with empty text treated as 0. getCalculation writes a
     * scale-0 integer string there, so the text parses as an int.
     */
    public int getSYJL() {
        int syjl = 0;
        if (PotionJL.getText().toString().trim().length() != 0) {
            syjl = Integer.valueOf(PotionJL.getText().toString().trim());
        }
        return syjl;
    }

    /**
     * The remaining amount per date: the dose divided by the number of dates (or the whole dose
     * when there are none), minus each time's amount, with negative results clamped to 0. Example:
     * a dose of 90 over 3 dates gives 30, and times of 10 and 5 leave "15", with itmeAmout set to
     * 15. With a dose of 0 it returns "0" and leaves itmeAmout unchanged.
     */
    public String NotifySYSJD() {
        if (getSYJL() != 0) {
            int syjl = getSYJL();
            if (list.size() != 0) {
                syjl = getSYJL() / list.size();
            }
            LogUtils.i(TAG + "------------------------------------->剂量：" + syjl);
            LogUtils.i(TAG + "------------------------------------->剂量：" + itmeAmout);
            itmeAmout = 0;
            for (int i = 0; i < TimeList.size(); i++) {
                syjl = syjl - Integer.valueOf(TimeList.get(i).getManualAddAmount());
                itmeAmout = itmeAmout + Integer.valueOf(TimeList.get(i).getManualAddAmount());
            }
            return syjl < 0 ? "0" : (syjl + "");
        }
        return "0";
    }


    /**
     * The first call fills mSpinnerClassList from the selected brand. Later calls rely on the
     * caller having refilled the list already. Both paths then take the barcode and images from
     * the item at ys_position, which must be valid for that brand.
     */
    private void adapterNotifyDataSpinner1() {

        if (mSpinnerClassadapter == null) {

            mSpinnerClassList.addAll(XLDList.get(pp_position).getDate());
            mSpinnerClassadapter = new ParameterClassAdapter(this, mSpinnerClassList);
            PotionPinPai1.setAdapter(mSpinnerClassadapter);

        } else {
            mSpinnerClassadapter.notifyDataSetChanged();
        }
        barcode = XLDList.get(pp_position).getDate().get(ys_position).getYB_barCode();
        ImageLoader.getInstance().displayImage(mSpinnerClassList.get(ys_position).getYB_image(), PotionImage0, options);
        ImageLoader.getInstance().displayImage(mSpinnerClassList.get(ys_position).getYB_brandImage(), PotionImage1, options);
    }


    /**
     * Computes the dose as volume/5/10 × (MB − SH). SH holds the value of field index 1
     * (PotionCS), and the result is rounded half up to a whole number. Example: volume 200, field
     * 1 at 8 and target 10 give 4 × 2 = 8, so "8". If any of the three values is 0 the result is
     * "0", and negative results are clamped to "0". The field 3 value is read and discarded.
     */
    private String getCalculation() {
        double RL = getEditVlaue(0);
        double SH = getEditVlaue(1);
        double MB = getEditVlaue(2);
        getEditVlaue(3);
        if (RL != 0 && SH != 0 && MB != 0) {
            LogUtils.i("----------getCalculation----------------->鱼缸容量：" + RL);
            LogUtils.i("----------getCalculation----------------->目标值：" + MB);
            LogUtils.i("----------getCalculation----------------->损耗值：" + SH);

            double value = ((RL / 5.) / 10.) * (MB - SH);
            if (value <= 0) {
                value = 0;
                return "" + new BigDecimal("" + value).setScale(0, BigDecimal.ROUND_HALF_UP);
            } else {
                return "" + new BigDecimal("" + value).setScale(0, BigDecimal.ROUND_HALF_UP);
            }
        } else {
            return "" + new BigDecimal(0 + "").setScale(0, BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * Chooses one of several scalings of (MB − SH) by matching the item's barcode string exactly;
     * unmatched codes use volume/5/10. Example: for a case using volume/100, a volume of 200 and a
     * difference of 2 give 4.
     */
    private double getCalculationValue(double RL, double MB, double SH, String barCode) {
        double value;

        switch (barCode) {
            case "8715897258992":
                value = ((RL / 5.) / 10.) * (MB - SH);
                break;
            case "8715897259005":
                value = ((RL / 5.) / 10.) * (MB - SH);
                break;
            case "8715897259012":
                value = (RL / 10.) * (MB - SH);
                break;
            case "8715897259029":
                value = (RL / 10.) * (MB - SH);
                break;
            case "8715897259043":
                value = ((RL / 5.) / 35.) * (MB - SH);
                break;
            case "8715897259050":
                value = ((RL / 5.) / 35.) * (MB - SH);
                break;
            case "8715897259074":
                value = ((RL / 5.) / 10.) * (MB - SH);
                break;
            case "8715897259081":
                value = ((RL / 5.) / 10.) * (MB - SH);
                break;
            case "8715897259104":
                value = ((RL / 5.) / 10.) * (MB - SH);
                break;
            case "8715897259111":
                value = ((RL / 5.) / 10.) * (MB - SH);
                break;
            case "8715897273568":
                value = (RL / 100.) * (MB - SH);
                break;
            case "8715897273575":
                value = (RL / 100.) * (MB - SH);
                break;
            case "8715897259128":
                value = (MB - SH) * (RL / 50.) * 10;
                break;
            case "8715897259135":
                value = (MB - SH) * (RL / 50.) * 10;
                break;
            case "8715897273582":
                value = (RL / 100.) * (MB - SH);
                break;
            case "8715897273599":
                value = (RL / 100.) * (MB - SH);
                break;
            case "8715897259142":
                value = ((RL / 100.) / 0.03) * (MB - SH);
                break;
            case "8715897259159":
                value = ((RL / 100.) / 2.) * (MB - SH);
                break;
            case "8715897259166":
                value = ((RL / 100.) / 0.02) * (MB - SH);
                break;
            case "8715897259173":
                value = ((RL / 5.) / 10.) * (MB - SH);
                break;
            case "8715897259180":
                value = ((RL / 5.) / 10.) * (MB - SH);
                break;

            default:
                value = ((RL / 5.) / 10.) * (MB - SH);
                break;
        }
        return value;
    }

    /**
     * Maps an index to a field: 0 volume, 1 PotionCS, 2 target, 3 daily loss. Trimmed empty text,
     * and any other index, yield 0.
     */
    private double getEditVlaue(int Type) {
        String Value = "0";
        if (Type == 0) {
            Value = PotionRL.getText().toString().trim();
        } else if (Type == 1) {
            Value = PotionCS.getText().toString().trim();
        } else if (Type == 2) {
            Value = PotionMB.getText().toString().trim();
        } else if (Type == 3) {
            Value = PotionSH.getText().toString().trim();
        }
        return Value.equals("") ? 0 : Double.valueOf(Value);
    }

    /**
     * In automatic mode with a dose present, recomputes the remaining amount per date and
     * itmeAmout the same way NotifySYSJD does, and shows it as "label:N ml". Without a dose,
     * itmeAmout stays at the 0 it was just reset to. The time adapter is created once with a
     * vertical layout; later calls pass the edit flag and notify.
     */
    private void adapterNotifyDataSetChanged() {
        if (isPattern == 1) {
            itmeAmout = 0;
            if (PotionJL.getText().toString().trim().length() != 0) {
                int syjl = getSYJL();
                if (list.size() != 0) {
                    syjl = getSYJL() / list.size();
                }
                for (int i = 0; i < TimeList.size(); i++) {
                    syjl = syjl - Integer.valueOf(TimeList.get(i).getManualAddAmount());
                    itmeAmout = itmeAmout + Integer.valueOf(TimeList.get(i).getManualAddAmount());
                }
                LogUtils.i("---------------------->" + syjl);
                PotionShow.setText(getResources().getString(R.string.XLD_subDeviceParameters_RemainingAmount) + ":" + (syjl < 0 ? "0" : (syjl + "")) + " ml");
            }
        }

        if (adapter == null) {
            adapter = new SmartLinkDDBAddapter(this, TimeList);
            adapter.setEditType(isEditType);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            TimeRecyView.setLayoutManager(layoutManager);
            TimeRecyView.setAdapter(adapter);
        } else {
            adapter.setEditType(isEditType);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the date and returns the shared static list itself, so the calendar and this
     * activity hold the same list object.
     */
    private ArrayList initRecordList(int year, int month, int day) {
        list.add(new BaseDateEntity(year, month, day));
        return list;
    }

    /**
     * Fills every day of the displayed month into the shared date list. When select-all is on, the
     * list is cleared first, so paging to another month replaces the earlier selection. In the
     * current month it starts at today and skips dates already present. Months of later years are
     * added day by day without a duplicate check. Years before the current one, and earlier months
     * of the current year, add nothing.
     */
    private ArrayList initAllList() {

        if (isAllCalendar) {
            list.clear();
        }
        xldProtDDBClass.setCalendarAll(isAllCalendar);
        for (int i = 0; i < SolarUtil.getMonthDays(BaseUntil.year, BaseUntil.month); i++) {
            if (BaseUntil.year >= MyApplication.getYear()) {
                if (BaseUntil.year == MyApplication.getYear() && BaseUntil.month >= MyApplication.getMonth()) {
                    if (BaseUntil.month == MyApplication.getMonth()) {
                        int day = i + 1;
                        if (day >= MyApplication.getDay()) {
                            boolean isTrue = true;
                            for (int i1 = 0; i1 < list.size(); i1++) {
                                if (list.get(i1).getYear() == MyApplication.getYear() && list.get(i1).getMonth() == MyApplication.getMonth() && list.get(i1).getDay() == day) {
                                    isTrue = false;
                                }
                            }
                            if (isTrue) {
                                list.add(new BaseDateEntity(MyApplication.getYear(), MyApplication.getMonth(), (i + 1)));
                            }
                        }
                    } else {
                        boolean isTrue = true;
                        for (int i1 = 0; i1 < list.size(); i1++) {
                            if (list.get(i1).getYear() == BaseUntil.year && list.get(i1).getMonth() == BaseUntil.month && list.get(i1).getDay() == (i + 1)) {
                                isTrue = false;
                            }
                        }
                        if (isTrue) {
                            list.add(new BaseDateEntity(BaseUntil.year, BaseUntil.month, (i + 1)));
                        }
                    }

                } else if (BaseUntil.year > MyApplication.getYear()) {
                    LogUtils.i("--------------initAllList------------------------>" + BaseUntil.year + "-" + BaseUntil.month + "-" + (i + 1));
                    list.add(new BaseDateEntity(BaseUntil.year, BaseUntil.month, (i + 1)));
                }
            }
        }
        LogUtils.i("------------------initAllList---------------------->" + list.toString());
        return list;
    }

    /**
     * Removes only the dates of the displayed year and month, and clears the select-all flag on
     * the data object.
     */
    private ArrayList initNO() {
        LogUtils.i(TAG + "--------------删除所有的日期------------------->");
        xldProtDDBClass.setCalendarAll(false);
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseDateEntity dateEntity = list.get(i);
            if (dateEntity.getYear() == BaseUntil.year && dateEntity.getMonth() == BaseUntil.month) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Resets select-all whenever the screen returns and registers this activity as the network
     * listener, so noNetwork can close it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BaseUntil.CURRENT_ACTIVITY = SmartLinkDDBDeviceAddActivity.class.getSimpleName();
        isAllCalendar = false;
        BaseUntil.reciver.setmListener(this);
    }

    /**
     * Drops pending messages so that no reply is handled after destruction. The static handler is
     * cleared only while it is still this instance's, so a newer instance's handler is not wiped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddHandler != null) {
            mAddHandler.removeCallbacksAndMessages(null);
        }
        if (DdbAddHandler == mAddHandler) {
            DdbAddHandler = null;
        }
    }

    /**
     * Rounds a decimal string half up to a whole-number string. Example: "12.5" becomes "13",
     * "12.4" becomes "12", and "240.0" (a double turned into a string) becomes "240".
     */
    public String setStringToInt(String s) {
        String ss = new BigDecimal("" + s).setScale(0, BigDecimal.ROUND_HALF_UP) + "";
        new BigDecimal("" + s).setScale(0, BigDecimal.ROUND_HALF_UP);
        return ss;
    }

    @Override
    public void onClick(View view) {
        Drawable drawable;
        switch (view.getId()) {
            // The back arrow leaves edit mode if it is active. Otherwise it closes at once when no
            // dates and no times have been entered, and asks for confirmation when any have.
            case R.id.Hoem:
                if (isEditType) {
                    isAnimationBottom(false);
                } else {
                    if (list.size() == 0 && TimeList.size() == 0) {
                        finish();
                    } else {
                        showTitle();
                    }
                }
                break;

            // Adding a time needs at least one date. In automatic mode it also needs a remaining
            // amount above 0. The popup opens in mode 4, and its returned list is passed through
            // ComparatorUtlis.Comparator before it replaces TimeList.
            case R.id.smartlink_ddb_add_add:
                if (list.size() > 0) {

                    if (Integer.valueOf(NotifySYSJD()) != 0 || isPattern != 1) {
                        LogUtils.i("-------------addTime_popup-------------------->" + getCalculation());
                        AddTime_Popup addTime_popup = new AddTime_Popup(this, 4, 0, TimeList, Integer.valueOf(NotifySYSJD()), new AddTime_Popup.onAddTimeListener() {
                            @Override
                            public void addTime(ArrayList<AqariumManualClass> list) {
                                TimeList = list;
                                TimeList = ComparatorUtlis.Comparator(TimeList);
                                // Splits the rounded daily loss over the entries: each gets
                                // ys/size and the last gets the remainder. Example: a loss of 10
                                // over 3 entries gives 3, 3 and 4.
                                if (isPattern == 1) {
                                    int size = TimeList.size();
                                    int ys = Integer.valueOf(setStringToInt(getEditVlaue(3) + ""));
                                    int vae = 0;
                                    for (int i = 0; i < TimeList.size(); i++) {
                                        if (size > 0) {
                                            if (ys % size == 0) {
                                                vae = ys / size;
                                            } else {
                                                vae = ys / size;
                                            }
                                        }
                                        if (i == TimeList.size() - 1) {
                                            TimeList.get(i).setManualLoss((ys - (TimeList.size() - 1) * vae) + "");
                                        } else {
                                            TimeList.get(i).setManualLoss(vae + "");
                                        }
                                    }
                                }
                                adapterNotifyDataSetChanged();
                            }
                        });
                        addTime_popup.setTitleText(getResources().getString(R.string.smartlink_ddb_add_device_szgzcs));
                        if (isPattern == 1) {
                            addTime_popup.isSDZD(true);
                        } else {
                            addTime_popup.isSDZD(false);
                        }
                        addTime_popup.showPopupWindow();
                    } else {
                        ToastUtils.showToast(this, getResources().getString(R.string.XLD_YaoShuiShengYuLiangBuZu), 1000);
                    }
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.smartlink_ddb_qxzgzrq), 1000);
                }
                break;
            case R.id.smartlink_ddb_add_last:
                CalendarRecyView.setLeft();
                LogUtils.i("--------------CalendarRecyView----------------------->" + list.toString());
                break;
            case R.id.smartlink_ddb_add_next:
                CalendarRecyView.setRight();
                LogUtils.i("--------------CalendarRecyView----------------------->" + list.toString());
                break;

            // The cancel button's text also records which page is shown. The "feeder_Select_N"
            // text on the parameters page closes the screen, and the "last" text on the schedule
            // page goes back to the parameters.
            case R.id.smartlink_ddb_add_bt1:
                if (cancel.getText().equals(getString(R.string.feeder_Select_N))) {
                    SmartLinkDDBDeviceAddActivity.this.finish();
                } else if (cancel.getText().equals(getString(R.string.smartlink_ddb_add_device_last))) {
                    cancel.setText(getString(R.string.feeder_Select_N));
                    complete.setText(getString(R.string.smartlink_ddb_add_device_next));
                    sdmsLinear.setVisibility(View.GONE);
                    zdmsLinear.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.smartlink_ddb_add_bt2:
                // The next step runs only if isEditDate accepts the product and inputs. It then
                // relabels both buttons and switches to the schedule page.
                if (complete.getText().equals(getString(R.string.smartlink_ddb_add_device_next))) {
                    if (isEditDate()) {
                        cancel.setText(getString(R.string.smartlink_ddb_add_device_last));
                        complete.setText(getString(R.string.smartlink_complete));
                        sdmsLinear.setVisibility(View.VISIBLE);
                        zdmsLinear.setVisibility(View.GONE);
                        adapterNotifyDataSetChanged();
                    }

                } else if (complete.getText().equals(getString(R.string.smartlink_complete))) {
                    // Converts the chosen dates into YMDList.
                    YMDList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        XKDProtYMDClass xkdProtYMDClass = new XKDProtYMDClass();
                        xkdProtYMDClass.setYear(list.get(i).getYear() + "");
                        xkdProtYMDClass.setMonth(list.get(i).getMonth() + "");
                        xkdProtYMDClass.setDay(list.get(i).getDay() + "");
                        YMDList.add(xkdProtYMDClass);
                    }
                    // Completion needs at least one date and at least one time.
                    if (YMDList.size() == 0) {
                        ToastUtils.showToastShort(this, getString(R.string.smartlink_ddb_qxzgzrq));
                        return;
                    }
                    if (TimeList.size() == 0) {
                        ToastUtils.showToastShort(this, getString(R.string.smartlink_ddb_add_device_szgzcs));
                        return;
                    }
                    // Manual mode sends "0" for every product field. Automatic mode sends the
                    // barcode and each field rounded to a whole number, so a volume of 150.6 is
                    // sent as "151".
                    if (isPattern == 0) {
                        xldProtDDBClass.setDDBbarcode("0");
                        xldProtDDBClass.setVolume("0");
                        xldProtDDBClass.setRealPotionvalue("0");
                        xldProtDDBClass.setExpectPotionvalue("0");
                        xldProtDDBClass.setDailyWastage("0");
                    } else if (isPattern == 1) {
                        LogUtils.i("-------barcode------------------------------>" + barcode);
                        xldProtDDBClass.setDDBbarcode(barcode + "");
                        xldProtDDBClass.setVolume(setStringToInt(getEditVlaue(0) + ""));
                        xldProtDDBClass.setRealPotionvalue(setStringToInt(getEditVlaue(1) + ""));
                        xldProtDDBClass.setExpectPotionvalue(setStringToInt(getEditVlaue(2) + ""));
                        xldProtDDBClass.setDailyWastage(setStringToInt(getEditVlaue(3) + ""));
                    }
                    xldProtDDBClass.setYMDList(YMDList);
                    xldProtDDBClass.setTimeList(TimeList);
                    // The progress dialog stays open until the 0x13 reply reaches the handler,
                    // which stops it.
                    ToolDialog.startProgressDialog(this);
                    SendSmartLinkXorByte.sendSaveXLDProtWorkingData(Ip, ChanPinCode, xldProtDDBClass, isAllCalendar);
                }
                break;
            // The button's text records whether it offers select-all or deselect-all. Pressing it
            // sets every entry's check to match and flips the text and icon.
            case R.id.smart_edit:
                if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_Y))) {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
                    for (int i = 0; i < TimeList.size(); i++) {
                        TimeList.get(i).setCheck(true);
                    }
                } else if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_N))) {
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
                    for (int i = 0; i < TimeList.size(); i++) {
                        TimeList.get(i).setCheck(false);
                    }
                } else {
                    drawable = null;
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                smart_edit.setCompoundDrawables(null, drawable, null, null);
                adapterNotifyDataSetChanged();
                break;
            // Deletes checked entries from the end so that indices stay valid. In automatic mode
            // it then re-splits the daily loss over the remaining entries as in the add flow,
            // stores the list on the shared BaseUntil.xldProtDDBClass and leaves edit mode.
            case R.id.smart_delete:
                LogUtils.i("---------------smart_delete----------------------->TimeList:" + TimeList.size());
                for (int i = TimeList.size() - 1; i >= 0; i--) {
                    if (TimeList.get(i).isCheck()) {
                        TimeList.remove(i);
                    }
                }
                if (isPattern == 1) {
                    int size = TimeList.size();
                    int ys = Integer.valueOf(setStringToInt(getEditVlaue(3) + ""));
                    int vae = 0;
                    for (int i = 0; i < TimeList.size(); i++) {
                        if (size > 0) {
                            if (ys % size == 0) {
                                vae = ys / size;
                            } else {
                                vae = ys / size;
                            }
                        }
                        if (i == TimeList.size() - 1) {
                            TimeList.get(i).setManualLoss((ys -   (TimeList.size() - 1) * vae) + "");
                        } else {
                            TimeList.get(i).setManualLoss(vae + "");
                        }
                    }
                }
                BaseUntil.xldProtDDBClass.setTimeList(TimeList);
                isAnimationBottom(false);
                break;
            case R.id.smartlink_ddb_today:
                CalendarRecyView.setToday();
                break;
        }
    }

    /**
     * Accepts the parameters page only when the barcode is all digits and not "0", the volume,
     * field 1 and target values are above 0, and the target exceeds field 1. Example: field 1 at 8
     * with a target of 8 is refused. Each failure shows its own toast.
     */
    private boolean isEditDate() {
        Pattern p = Pattern.compile("[0-9]*");
        boolean isBar = p.matcher(barcode).matches();
        if (isBar) {
            if (barcode.equals("0")) {
                ToastUtils.showToast(this, getString(R.string.XLD_ShuRuYaoShuiMingCheng), 1000);
                return false;
            }
            LogUtils.i("----------isEditDate--------------->" + barcode);
            if (getEditVlaue(0) <= 0) {
                ToastUtils.showToast(this, getResources().getString(R.string.pleaseinput) + getResources().getString(R.string.XLD_ShuRuYuGangRongLiang), 1000);
                return false;
            } else if (getEditVlaue(1) <= 0) {
                ToastUtils.showToast(this, getResources().getString(R.string.pleaseinput) + getResources().getString(R.string.XLD_ShuCeShiZhi), 1000);
                return false;
            } else if (getEditVlaue(2) <= 0) {
                ToastUtils.showToast(this, getResources().getString(R.string.pleaseinput) + getResources().getString(R.string.XLD_ShuMuBiaoiZhi), 1000);
                return false;
            } else if (getEditVlaue(2) <= getEditVlaue(1)) {
                ToastUtils.showToast(this, getResources().getString(R.string.smartlink_ddb_mbzbnxycsz), 1000);
                return false;
            }
        } else {

            ToastUtils.showToast(this, getString(R.string.XLD_ShuRuYaoShuiMingCheng), 1000);
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key follows the same rules as the back arrow: leave edit mode, close when
            // nothing has been entered, or ask for confirmation.
            case KeyEvent.KEYCODE_BACK:
                if (isEditType) {
                    isAnimationBottom(false);
                } else {
                    if (list.size() == 0 && TimeList.size() == 0) {
                        finish();
                    } else {
                        showTitle();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Static so that the dialog's button listeners can reach and dismiss it.
     */
    private static BaseDialog exitdialog;

    /**
     * Asks before discarding entered settings. Confirming dismisses the dialog and finishes the
     * activity; cancelling only dismisses it. The window is centred with zero decor padding.
     */
    private void showTitle() {
        exitdialog = new BaseDialog.Builder(this, R.layout.home_exit_dialog, true, new BaseDialog.Builder.OnShowDialogListener() {
            @Override
            public void onShowDialog(View dialog) {

                TextView Tips = (TextView) dialog.findViewById(R.id.tips);
                TextView Message = (TextView) dialog.findViewById(R.id.message);
                Button Cancel = (Button) dialog.findViewById(R.id.cancel);
                Button Sure = (Button) dialog.findViewById(R.id.sure);

                Tips.setText(getResources().getString(R.string.addcameratitle));
                Message.setText(getResources().getString(R.string.smartlink_ddb_add_szcs_no));

                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitdialog.dismiss();
                    }
                });
                Sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitdialog.dismiss();
                        exitdialog = null;
                        finish();
                    }
                });
            }
        }).create();
        exitdialog.show();
        Window window = exitdialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(window.getAttributes());
    }

    @Override
    public void noNetwork() {
        // Losing the network closes this screen.
        finish();
    }

    @Override
    public void haveNetwork(int Type, String name) {

    }
}
