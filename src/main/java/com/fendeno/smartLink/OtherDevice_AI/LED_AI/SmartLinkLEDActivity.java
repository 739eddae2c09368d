/*
 * Shows and edits the timed brightness points of an LED device as a chart and a list. On start it
 * reads the device address and type from the intent, sends a read command and waits for the reply
 * on a static handler. Reply code 0x12 parses the payload into the shared BaseUntil.xldLEDClass
 * and fills mLEDDateTime. Each add, edit or delete writes the list back into that shared object,
 * redraws the chart and list, and sends a save command whose 0x13 reply closes the progress
 * dialog. A long press toggles an edit mode with a bottom bar for select-all and delete, and both
 * back paths leave that mode before closing the screen.
 */
package com.fendeno.smartLink.OtherDevice_AI.LED_AI;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.aquarium.tool.ComparatorUtlis;
import com.fendeno.base.BaseActivity;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.adapter.SmartLinkLEDAdapter;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataTimeClass;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.view.AddXLDLEDTime_Popup;
import com.fendeno.smartLink.biz.SmartLink_ProcessingData;
import com.fendeno.smartLink.tool.SendSmartLinkXorByte;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.ToolDialog;
import com.fendeno.utlis.ToolUtli;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.LxAquariumView.VibrateHelp;
import com.fendeno.view.SizeText.VerticalAlignTextSpan;
import com.fendeno.view.SmarLinkView.SmartLinkLEDCanvasView;

import java.util.ArrayList;

public class SmartLinkLEDActivity extends BaseActivity implements NetworkToolsBroadCastReciver.MonitoringNetwork, View.OnClickListener {

    /**
     * Public static reference to this screen's reply handler. It is set in initHander and cleared
     * in onDestroy only while it still points to this instance's handler, so a handler installed
     * by a newer instance is left in place.
     */
    public static Handler SLKLEDHandle;
    private Handler mLEDHandler;
    private ImageView back;
    private RecyclerView led_recyview;
    private TextView led_title;
    private SmartLinkLEDCanvasView led_canvasview;
    private ImageView smart_link_led_add;
    private SmartLinkLEDAdapter adapter;
    /**
     * Guards the 0x12 reply so only the first one is parsed into the list. Later 0x12 replies only
     * stop the progress dialog.
     */
    private boolean isReturnDate = true;
    /**
     * These defaults are replaced in initValue. A missing extra comes back from getStringExtra as
     * null, and Integer.valueOf on a null Port or WorkingType then throws NumberFormatException.
     */
    private String Port = "0";
    private String ChanPinCode = "";
    private String Ip = "255.255.255.255";
    private String Device_name = "";
    private String DeviceType = "0";
    private String WorkingType = "0";
    /**
     * Working copy of the time points, shared by the adapter and the chart. Add and edit results
     * are sorted before they replace it.
     */
    private ArrayList<SmartLinkLEDDataTimeClass> mLEDDateTime = new ArrayList<>();
    private LinearLayout mAnimationBottom;
    private TextView smart_edit;//全选
    private TextView smart_delete;//删除
    /**
     * True while the bottom edit bar is shown; it is pushed to the adapter on every refresh.
     */
    public boolean isEditType = false;//编辑状态

    @Override
    public int getLayoutResId() {
        return R.layout.activity_smart_link_led;
    }

    @Override
    public void initBindingID() {
        back = (ImageView) findViewById(R.id.back);
        led_title = (TextView) findViewById(R.id.led_title);
        led_canvasview = (SmartLinkLEDCanvasView) findViewById(R.id.led_canvasview_view);
        led_recyview = (RecyclerView) findViewById(R.id.led_recyview);
        smart_link_led_add = findViewById(R.id.smart_link_led_add);
        mAnimationBottom = findViewById(R.id.linearSmartLinkList);
        smart_edit = findViewById(R.id.smart_edit);//全选
        smart_delete = findViewById(R.id.smart_delete);
        smart_link_led_add.setOnClickListener(this);
        back.setOnClickListener(this);
        smart_edit.setOnClickListener(this);//全选
        smart_delete.setOnClickListener(this);

    }

    @Override
    public void initValue() {
        Port = getIntent().getStringExtra("Port");
        ChanPinCode = getIntent().getStringExtra("Code");
        Ip = getIntent().getStringExtra("IP");
        Device_name = getIntent().getStringExtra("name");
        DeviceType = getIntent().getStringExtra("DeviceType");
        WorkingType = getIntent().getStringExtra("WorkingType");

        notifyTitleName();
    }

    /**
     * For WorkingType 0, shows the name followed by a bracketed status string styled differently;
     * otherwise it shows the plain name.
     */
    private void notifyTitleName() {
        if (Integer.valueOf(WorkingType) == 0) {
            String greyText = "(" + getResources().getString(R.string.smartlink_ddb_ygb) + ")";
            String orangeText = Device_name + " " + greyText;
            SpannableString ss = new SpannableString(orangeText);//设定不同文字大小。
            AbsoluteSizeSpan sp = new AbsoluteSizeSpan(18, true);
            // Both spans are measured from the end, so any name length works. For example, with
            // name "Lamp" and a 3-char suffix "(X)", the text "Lamp (X)" has length 8: the 18dp
            // size span covers 0..5 and the coloured align span covers 5..8.
            ss.setSpan(sp, 0, ss.length() - greyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            VerticalAlignTextSpan align;
            //判断是大尺寸平板还是手机采用不同的尺寸
            if (ToolUtli.isPad(this))
                align = new VerticalAlignTextSpan(15);
            else
                align = new VerticalAlignTextSpan(30);
            align.setTextColor(getResources().getColor(R.color.e8a94f));
            ss.setSpan(align, ss.length() - greyText.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            led_title.setText(ss);
        } else {
            led_title.setText(Device_name);
        }
    }

    /**
     * The order matters. The adapter is created first so the listener below has an object to
     * attach to, and the handler is installed before the read command so its reply can be
     * delivered.
     */
    @Override
    public void initView() {
        adapterNotifyDataSetChanged();
        initHander();
        ToolDialog.startProgressDialog(this);
        //查询XLD_LED数据
        SendSmartLinkXorByte.sendReadXLDProtDDBCmd(Ip, ChanPinCode, Integer.valueOf(Port));
        adapter.setOnItemClickListener(new SmartLinkLEDAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Mode 1 with a position edits the existing point at that index; the callback
                // returns the whole updated list.
                AddXLDLEDTime_Popup popup = new AddXLDLEDTime_Popup(SmartLinkLEDActivity.this, 1, position, mLEDDateTime, new AddXLDLEDTime_Popup.onAddTimeListener() {
                    @Override
                    public void addTime(ArrayList<SmartLinkLEDDataTimeClass> mFormatSmartLinkDataTimeClass) {
                        mLEDDateTime = mFormatSmartLinkDataTimeClass;
                        //排序
                        mLEDDateTime = ComparatorUtlis.ComparatorSmartLinkLED(mLEDDateTime);
                        initDraw();
                        adapterNotifyDataSetChanged();
                        ToolDialog.startProgressDialog(SmartLinkLEDActivity.this);
                        // BaseUntil.xldLEDClass is filled by the 0x12 reply. Its point list is
                        // replaced before the save so the command carries the new points.
                        BaseUntil.xldLEDClass.setHMSList(mLEDDateTime);
                        SendSmartLinkXorByte.sendSaveXLDProtWorkingLEDData(Ip, ChanPinCode, BaseUntil.xldLEDClass);//设置写灯各个时间点数据
                    }
                });
                popup.setTitleText(getResources().getString(R.string.smartlink_ddb_add_device_szgzcs));
                popup.showPopupWindow();
            }

            @Override
            public void onLongClickDelect(int currentPos, boolean isDelect) {
                // Marks or unmarks one item, then isAllUI keeps the select-all label in step with
                // the checks.
                mLEDDateTime.get(currentPos).setCheck(isDelect);
                isAllUI();
            }

            @Override
            public void onLongClick() {
                // Vibrates for 60 ms and flips edit mode on or off.
                VibrateHelp.vSimple(SmartLinkLEDActivity.this, 60);
                if (isEditType) {
                    isAnimationBottom(false);
                } else {
                    isAnimationBottom(true);
                }
            }
        });
    }

    /**
     * Passes the current list to the chart in non-diagram mode and forces a redraw.
     */
    private void initDraw() {
        if (led_canvasview == null) {
            return;
        }
        led_canvasview.setDate(mLEDDateTime);
        led_canvasview.isDiagram(false);
        led_canvasview.invalidate();
    }

    /**
     * Counts checked items and sets the select-all button to match. When every item is checked, it
     * shows the Select_N text and a ticked box, so the next tap clears all. Example: with 3 items
     * and 2 checked, it shows Select_Y. An empty list counts as all checked, since 0 equals 0.
     */
    private void isAllUI() {
        int num = 0;
        for (int i = 0; i < mLEDDateTime.size(); i++) {
            if (mLEDDateTime.get(i).isCheck()) {
                num = num + 1;
            }
        }
        Drawable drawable = null;
        if (num == mLEDDateTime.size()) {
            smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
            drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
        } else {
            smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
            drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        smart_edit.setCompoundDrawables(null, drawable, null, null);

    }


    /**
     * Entering or leaving edit mode clears every check, so selections never carry over between
     * sessions. It then resyncs the select-all button and the adapter's edit flag.
     */
    private void isAnimationBottom(boolean isEdit) {
        isEditType = isEdit;
        if (isEdit) {
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(SmartLinkLEDActivity.this, R.anim.tranlate_dialog_out));
            mAnimationBottom.setVisibility(View.VISIBLE);
        } else {
            mAnimationBottom.startAnimation(AnimationUtils.loadAnimation(SmartLinkLEDActivity.this, R.anim.tranlate_dialog_in));
            mAnimationBottom.setVisibility(View.GONE);
        }
        for (int i = 0; i < mLEDDateTime.size(); i++) {
            mLEDDateTime.get(i).setCheck(false);
        }
        isAllUI();
        adapterNotifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    private void initHander() {
        // The low byte of msg.what picks the reply type. msg.obj is cast to byte[] before the
        // switch, so a message of any code with a non-byte[] obj throws ClassCastException.
        SLKLEDHandle = mLEDHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                byte[] result = (byte[]) msg.obj;
                switch (msg.what & 0xFF) {
                    case 0x12:
                        // Passes the unmasked msg.what to sendTimerUtils before the progress
                        // dialog closes.
                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        if (!isReturnDate) {
                            return;
                        }
                        isReturnDate = false;
                        LogUtils.i("-------------0x12------------------>" + StringUtil.byte2String(result));
                        //解析灯的数据
                        BaseUntil.xldLEDClass = SmartLink_ProcessingData.ReadXLDProtLEDDate(result);
                        LogUtils.i("-------------0x12------------------>" + BaseUntil.xldLEDClass.toString());
                        mLEDDateTime.clear();
                        mLEDDateTime.addAll(BaseUntil.xldLEDClass.getHMSList());
                        initDraw();//画灯的页面
                        adapterNotifyDataSetChanged();
                        break;
                    // Reply to a save: the local list was already updated before sending, so only
                    // the dialog closes and the list refreshes.
                    case 0x13:
                        sendTimerUtils.receiveMessage(msg.what);
                        ToolDialog.stopProgressDialog();
                        adapterNotifyDataSetChanged();
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registers this screen for network callbacks so noNetwork can close it, and records the
        // screen name in CURRENT_ACTIVITY.
        BaseUntil.reciver.setmListener(this);
        BaseUntil.CURRENT_ACTIVITY = SmartLinkLEDActivity.class.getSimpleName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The first call creates the adapter bound to the list mLEDDateTime refers to at that moment.
     * Later calls only push the edit flag and notify.
     */
    private void adapterNotifyDataSetChanged() {
        if (adapter == null) {
            adapter = new SmartLinkLEDAdapter(this, mLEDDateTime);
            LinearLayoutManager m = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            adapter.setEditType(isEditType);
            led_recyview.setLayoutManager(m);
            led_recyview.setAdapter(adapter);
        } else {
            adapter.setEditType(isEditType);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smart_link_led_add:
                // Mode 0 at position 0 opens the popup to add a new point.
                AddXLDLEDTime_Popup popup = new AddXLDLEDTime_Popup(SmartLinkLEDActivity.this, 0, 0, mLEDDateTime, new AddXLDLEDTime_Popup.onAddTimeListener() {
                    @Override
                    public void addTime(ArrayList<SmartLinkLEDDataTimeClass> mFormatSmartLinkDataTimeClass) {
                        mLEDDateTime = mFormatSmartLinkDataTimeClass;
                        LogUtils.i("---------AddXLDLEDTime_Popup------------------->" + mFormatSmartLinkDataTimeClass.toString());
                        //排序
                        mLEDDateTime = ComparatorUtlis.ComparatorSmartLinkLED(mLEDDateTime);
                        LogUtils.i("---------AddXLDLEDTime_Popup------------------->" + mFormatSmartLinkDataTimeClass.toString());
                        BaseUntil.xldLEDClass.setHMSList(mLEDDateTime);
                        initDraw();
                        adapterNotifyDataSetChanged();
                        ToolDialog.startProgressDialog(SmartLinkLEDActivity.this);
                        SendSmartLinkXorByte.sendSaveXLDProtWorkingLEDData(Ip, ChanPinCode, BaseUntil.xldLEDClass);//设置写灯各个时间点数据
                    }
                });
                popup.setTitleText(getResources().getString(R.string.smartlink_ddb_add_device_szgzcs));
                popup.showPopupWindow();
                break;
            case R.id.back:
                // In edit mode, the first back press only closes the bar.
                if (isEditType) {
                    isAnimationBottom(false);
                } else {
                    finish();
                }
                break;
            case R.id.smart_delete:
                // The loop runs from the end so remove(i) never shifts items not yet visited. The
                // first and last points are kept and only set to 0 brightness. Example: with 5
                // points all checked, i=4 is set to "0", i=3, 2 and 1 are removed, and i=0 is set
                // to "0", leaving two points at 0.
                boolean isCheck = false;
                //删除；首尾时间点不删除，只把亮度置0
                for (int i = mLEDDateTime.size() - 1; i >= 0; i--) {
                    if (mLEDDateTime.get(i).isCheck()) {
                        if (i == 0 || i == mLEDDateTime.size() - 1) {
                            mLEDDateTime.get(i).setmLEDProgress("0");
                        } else {
                            mLEDDateTime.remove(i);
                        }
                        isCheck = true;
                    }
                }
                // Edit mode closes even when nothing was checked. In that case nothing is redrawn
                // or sent.
                BaseUntil.xldLEDClass.setHMSList(mLEDDateTime);
                isAnimationBottom(false);
                if (!isCheck) {
                    return;
                }
                initDraw();//画灯的页面
                adapterNotifyDataSetChanged();
                ToolDialog.startProgressDialog(this);
                SendSmartLinkXorByte.sendSaveXLDProtWorkingLEDData(Ip, ChanPinCode, BaseUntil.xldLEDClass);//设置写灯各个时间点数据
                break;
            case R.id.smart_edit:
                //全选
                Drawable drawable = null;
                boolean isAll = false;
                // The current label decides the direction: Select_Y means check all, and Select_N
                // means clear all.
                if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_Y))) {
                    isAll = true;
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_N));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_true);
                } else if (smart_edit.getText().toString().trim().equals(getResources().getString(R.string.feeder_Select_N))) {
                    isAll = false;
                    smart_edit.setText(getResources().getString(R.string.feeder_Select_Y));
                    drawable = getResources().getDrawable(R.mipmap.smartlink_checkbox_falst);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                smart_edit.setCompoundDrawables(null, drawable, null, null);
                // Applies the chosen state to every item, then refreshes the list.
                for (int i = 0; i < mLEDDateTime.size(); i++) {
                    mLEDDateTime.get(i).setCheck(isAll);
                }
                adapterNotifyDataSetChanged();
                break;
        }
    }


    @Override
    public void haveNetwork(int netTyp, String netWorkName) {

    }

    @Override
    public void noNetwork() {
        // Losing the network closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending replies so none are handled after the activity is gone.
        if (mLEDHandler != null) {
            mLEDHandler.removeCallbacksAndMessages(null);
        }
        if (SLKLEDHandle == mLEDHandler) {
            SLKLEDHandle = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back in edit mode only closes the bar; otherwise it finishes. Either way, false is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEditType) {
                isAnimationBottom(false);
                return false;
            } else {
                finish();
            }
        }
        return false;
    }
}
