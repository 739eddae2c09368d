/*
 * Lets the user choose the days of the month on which an aquarium device works, and sends that
 * choice to the device. The launching Intent supplies an AqariumClass. Its item list is cut or
 * padded to the length of the device's month and shown in a grid. Taps and the select-all button
 * toggle those same Item objects, which the OK button sends to the device address and returns
 * through setResult. A static handler lets other code deliver reply messages to this screen, and
 * each reply restarts a 30-second timer on connectHandler. On resume the screen registers as the
 * network listener, and it closes when the network is lost.
 */
package com.fendeno.aquarium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fendeno.R;
import com.fendeno.FendenoMainActivity;
import com.fendeno.adapter.MyAdapter;
import com.fendeno.aquarium.entiny.AqariumClass;
import com.fendeno.aquarium.entiny.Item;
import com.fendeno.aquarium.tool.SendAquariumXorByte;
import com.fendeno.home.WelcomFendenoMainActivity;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LanguageUtil;
import com.fendeno.utlis.netWork.NetworkToolsBroadCastReciver;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.view.Popup.Error_Popup;
import com.fendeno.view.Popup.view.BaseDialogWindow;

import java.util.ArrayList;
import java.util.Calendar;

public class LxAqCalendarActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        NetworkToolsBroadCastReciver.MonitoringNetwork {
    public static final int RESULT_CODE = 1;
    /**
     * Static so code outside this activity can post device replies here; set in initHandler and
     * cleared in onDestroy.
     */
    public static Handler CalendarHandler;
    private Handler mCalendarHandler;
    private String TAG = "CalendarActivity";
    private GridView grid;
    private ArrayList<Item> datas;
    private MyAdapter adapter;
    private AqariumClass ac;
    /**
     * True means the next press of SelectBt selects every day; false means it clears them,
     * matching the button's label.
     */
    private boolean isAll = true;
    private Button SelectBt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_calendar);
        LanguageUtil.isLanguageChanged(this, WelcomFendenoMainActivity.class);
        initHandler();
        initView();
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // The same handler is stored in both fields so onDestroy can tell whether the static one
        // still belongs to this instance.
        CalendarHandler = mCalendarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                byte[] result = (byte[]) msg.obj;
                if (result != null) {
                    // Each non-null reply cancels and re-queues message 1, so it only fires after
                    // 30 seconds without a reply; this handler's handleMessage does nothing with
                    // it.
                    connectHandler.removeCallbacksAndMessages(null);
                    connectHandler.sendEmptyMessageDelayed(1, 30*1000);
                }
                // Only the low byte of what is compared, so a what of 0x112 still matches case
                // 0x12; receiveMessage below gets the unmasked value.
                switch (msg.what & 0xff) {
                    case 0x12:
                    case 0x22:
                    case 0x42:
                    case 0x82:
                        sendTimerUtils.receiveMessage(msg.what);
                        if (result != null) {
                            try {
                                Log.e(TAG, "接收到设定每月工作日期的回复");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    //初始化界面
    private void initView() {
        // The launching Intent must carry an AqariumClass under "FullName"; without it ac is null
        // and the next line throws.
        ac = (AqariumClass) getIntent().getSerializableExtra("FullName");
        datas = ac.getItem();
        Calendar cal = Calendar.getInstance();//获取当前日期
        // Calendar months are zero-based, hence the minus one; every field is parsed from a string
        // and a non-numeric value throws NumberFormatException.
        cal.set(Integer.parseInt(ac.getYear()), Integer.parseInt(ac.getMonth()) - 1, Integer.parseInt(ac.getSun()), Integer.parseInt(ac.getHour()), Integer.parseInt(ac.getMinute()), Integer.parseInt(ac.getSec()));

        // The number of days in the device's month, for example 29 for February in a leap year, so
        // a 31-item list is cut to 29.
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (lastDay <= 30) {
            if (datas.size() == lastDay) {
            } else while (datas.size() > lastDay) {
                // Every trailing day past the month's last is removed.
                datas.remove(datas.size() - 1);
            }

        } else if (lastDay >= 31) {
            // A 31-day month appends one day-31 item when the list is shorter; a 30-item list
            // becomes 31.
            if (datas.size() == lastDay) {
            } else if (datas.size() < lastDay) {
                Item item = new Item();
                item.setId(31);
                item.setItemText("31");
                item.setSelect(false);
                datas.add(item);
            }
        }
        TextView name = (TextView) findViewById(R.id.TitleText);
        if (ac.getChangeName() == null) {
            name.setText(ac.getFacilityName());
        } else {
            name.setText(ac.getChangeName());
        }
        findViewById(R.id.Hoem).setOnClickListener(this);
        View image = findViewById(R.id.Image);
        image.setVisibility(View.GONE);
        findViewById(R.id.CalendarOKBt).setOnClickListener(this);
        SelectBt = (Button) findViewById(R.id.CalendarSelectBt);
        // If every day is already selected on entry, the button starts as cancel-all and the next
        // press clears them.
        if (getSelectAll()) {
            SelectBt.setText(getResources().getString(R.string.CANCEL_ALL));
            isAll = false;
        }
        SelectBt.setOnClickListener(this);
        grid = (GridView) findViewById(R.id.grid);
        grid.setOnItemClickListener(this);
        adapter = new MyAdapter(this, datas);
        grid.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Hoem:
                finish();
                break;
            case R.id.CalendarSelectBt:
                if (isAll) {
                    adapter.SetCheckAll();
                    SelectBt.setText(getResources().getString(R.string.CANCEL_ALL));
                    isAll = false;
                } else {
                    adapter.UnselectAll();
                    SelectBt.setText(getResources().getString(R.string.SELECT_ALL));
                    isAll = true;
                }
                break;
            case R.id.CalendarOKBt:
                // datas is the list the grid and taps have edited in place, so both the device
                // order and the returned result carry the current selection.
                SendAquariumXorByte.sendSetMonthlyWorkOrder(ac.getAddress(), datas);

                Intent intent = new Intent();
                intent.putExtra("Items", datas);
                // RESULT_CODE is 1, which the caller receives as the resultCode alongside the
                // "Items" extra.
                setResult(LxAqCalendarActivity.RESULT_CODE, intent);
                LxAqCalendarActivity.this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the grid position and indexes datas directly, because the adapter was built on
        // the same list.
        Item item = datas.get(arg2);
        boolean isSelect = !item.isSelect();
        item.setSelect(isSelect);
        adapter.notifyDataSetChanged();
        // The button label and isAll are re-derived from the whole list after each tap, so
        // selecting the last unselected day switches the button to cancel-all.
        if (getSelectAll()) {
            SelectBt.setText(getResources().getString(R.string.CANCEL_ALL));
            isAll = false;
        } else {
            SelectBt.setText(getResources().getString(R.string.SELECT_ALL));
            isAll = true;
        }
    }

    /**
     * 判断是否全选
     */
    private boolean getSelectAll() {
        // The method returns true only when no item is unselected; an empty list therefore counts
        // as all selected.
        boolean isAll = true;
        for (int i = 0; i < datas.size(); i++) {
            if (!datas.get(i).isSelect()) {
                isAll = false;
            }
        }
        return isAll;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        BaseUntil.CURRENT_ACTIVITY = LxAqCalendarActivity.class.getSimpleName();
        // Makes this activity the receiver's listener, so haveNetwork and noNetwork below are
        // called while it is in front.
        BaseUntil.reciver.setmListener(LxAqCalendarActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Drops the pending 30-second message so it cannot fire while the screen is paused.
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCalendarHandler != null) {
            mCalendarHandler.removeCallbacksAndMessages(null);
            // The static handler is cleared only if it still points to this instance's handler, so
            // a newer instance that replaced it keeps working.
            if (CalendarHandler == mCalendarHandler) {
                CalendarHandler = null;
            }
            mCalendarHandler = null;
        }
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
            connectHandler = null;
        }
    }

    /**
     * Created as a field initializer, so it already exists when replies arrive after onCreate.
     */
    private Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 连接失败时回到首页的提示框
     */
    private void toZetligthMainActivityDialog() {
        Error_Popup mShowHoemTip = new Error_Popup(LxAqCalendarActivity.this, R.layout.aq_error_dialog);
        mShowHoemTip.setmShowListener(new BaseDialogWindow.onShowDialogListener() {
            @Override
            public void onShow(View view) {
                TextView mTvContent = (TextView) view.findViewById(R.id.Aq_error_content);
                mTvContent.setText(R.string.connection_failed);
                view.findViewById(R.id.aq_error_ok).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击后跳转到首页
                                if(connectHandler != null){
                                    // The timer is stopped and released before the main screen is
                                    // started, so no delayed message remains queued on it.
                                    connectHandler.removeCallbacksAndMessages(null);
                                    connectHandler = null;
                                }
                                Intent i = new Intent(getApplicationContext(),
                                        FendenoMainActivity.class);
                                startActivity(i);
                            }

                        });

            }

        });
        mShowHoemTip.showDialogWindow();
    }

    /**
     * When the network comes back nothing is done; only its loss is handled.
     */
    @Override
    public void haveNetwork(int networkType, String networkName) {


    }

    @Override
    public void noNetwork() {
        // Loss of network closes this screen without sending or returning a result.
        LxAqCalendarActivity.this.finish();
    }
}
