/*
 * Shows a popup for assigning one of five device types to one or more of eight numbered control
 * slots, then writes the choice back into the given controlList. initView builds the slot grid
 * with initControl, preselects the type stored for slot pos, and builds the type row with initDDB.
 * Between clicks, the selection lives in ControlState and DDBState. The confirm button reads both
 * arrays, edits the list items in place, passes the same list to onControlListener and dismisses
 * the popup.
 */
package com.fendeno.aquarium.view.Popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.LxAQManyControlBean;
import com.fendeno.utlis.LogUtils;
import com.fendeno.view.LxAquariumView.WrapLayout;
import com.fendeno.view.Popup.view.BasePopupWindow;

import java.util.List;

public class DDBControl_Popup extends BasePopupWindow {
    private Button control_bt;
    private TextView control_title;
    private int pos = 0;
    private List<LxAQManyControlBean> controlList;
    private Context context;
    private onControlListener listener;
    /**
     * Indexed by slot 0–7, parallel to the first eight entries of controlList.
     */
    private int[] ControlState = new int[8];//记录选中状态 0表示未选中 1表示选中 2表示 已经启用
    /**
     * Holds exactly one 1 after initView: initView sets only the type of slot pos, and each type
     * click resets all entries but one.
     */
    private int[] DDBState = new int[5];//记录上水泵、滴定泵、蛋分、搅拌机、钙反 是否选中

    /**
     * pos must be a slot index 0–7, and controlList needs entries at the other indices up to 7
     * because initControl reads them.
     */
    public DDBControl_Popup(Activity context, int pos, List<LxAQManyControlBean> controlList, onControlListener mListener) {
        super(context);
        this.context = context;
        this.listener = mListener;
        this.pos = pos;
        this.controlList = controlList;
        initView();
    }

    private WrapLayout lx_aq_control_wl;
    private WrapLayout lx_aq_control_ddb;

    private void initView() {
        control_title = (TextView) findViewById(R.id.control_title);
        control_bt = (Button) findViewById(R.id.control_bt);
        control_title.setText("做个样子");
        lx_aq_control_wl = (WrapLayout) findViewById(R.id.lx_aq_control_wl);
        lx_aq_control_ddb = (WrapLayout) findViewById(R.id.lx_aq_control_ddb);
        inflater = LayoutInflater.from(context);
        initControl();
        // The stored type of slot pos seeds the type row, so it must lie in 0–4 or this indexing
        // throws ArrayIndexOutOfBoundsException.
        DDBState[this.controlList.get(pos).getControlType()] = 1;
        initDDB();
        control_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no slot selected, the click is ignored and the popup stays open.
                int selectNum = 0;
                for (int i = 0; i < ControlState.length; i++) {
                    if (ControlState[i] == 1) {//选中
                        selectNum++;
                    }
                }
                if (selectNum == 0) {
                    return;
                }
                // Slots in state 2 match neither branch, so slots already in use keep their list
                // values untouched.
                for (int i = 0; i < ControlState.length; i++) {
                    if (ControlState[i] == 1) {//选中
                        // Since DDBState has a single 1, this loop writes one type label and its
                        // index as controlType.
                        for (int j = 0; j < DDBState.length; j++) {
                            if (DDBState[j] == 1) {//选中
                                if (j == 0) {
                                    controlList.get(i).setControlName("上水泵");
                                } else if (j == 1) {
                                    controlList.get(i).setControlName("滴定泵");
                                } else if (j == 2) {
                                    controlList.get(i).setControlName("蛋分");
                                } else if (j == 3) {
                                    controlList.get(i).setControlName("搅拌机");
                                } else if (j == 4) {
                                    controlList.get(i).setControlName("钙反");
                                }
                                controlList.get(i).setControlType(j);

                            }
                        }
                        // The hole is the 1-based slot number: index 2 chosen with type index 2
                        // ends as controlType 2 and controlHole 3.
                        if (i == pos) {
                            controlList.get(pos).setControlHole(i + 1);
                        } else {
                            controlList.get(i).setControlHole(i + 1);
                        }
                    } else if (ControlState[i] == 0) {//未选中
                        controlList.get(i).setControlName("-- --");
                        controlList.get(i).setControlType(0);
                        controlList.get(i).setControlHole(0);
                    }

                }
                LogUtils.i("--------------control_bt-------------->" + controlList.toString());
                LogUtils.i("--------------control_bt-------------->" + controlList.size());
                // The listener receives the same list object that was passed in, now edited in
                // place.
                listener.onShowControl(controlList);

                dismiss();
            }
        });
    }

    private LayoutInflater inflater;

    @SuppressLint("NewApi")
    public void initControl() {

        // Builds exactly eight slot views, labelled with the control_num string followed by 1 to
        // 8.
        for (int i = 0; i < 8; i++) {
            LinearLayout inflate = (LinearLayout) inflater.inflate(R.layout.lx_aq_control_item_taobao_dialog, lx_aq_control_wl, false);
            final TextView tValue = (TextView) inflate.findViewById(R.id.taobao_item_tv);
            tValue.setText(context.getResources().getString(R.string.control_num) + (i + 1));

            // Slot pos always starts selected regardless of its stored values. Any other slot
            // counts as in use (2) when its type is >= 0 and its hole is > 0, so type 0 with hole
            // 3 is greyed out while hole 0 leaves the slot free.
            if (i == pos) {
                ControlState[pos] = 1;
            } else {
                if (controlList.get(i).getControlType() >= 0 && controlList.get(i).getControlHole() > 0) {
                    ControlState[i] = 2;
                } else {
                    ControlState[i] = 0;
                }
            }

            if (ControlState[i] == 0) {
                tValue.setBackground(context.getDrawable(R.drawable.textview_padding_wihte));
                tValue.setTextColor(context.getColor(R.color.withe));
            } else if (ControlState[i] == 1) {
                tValue.setBackground(context.getDrawable(R.drawable.textview_padding_orange));
                tValue.setTextColor(context.getColor(R.color.withe));
            } else if (ControlState[i] == 2) {
                tValue.setBackground(context.getDrawable(R.drawable.textview_padding_hui));
                tValue.setTextColor(context.getColor(R.color.hint_text_colorCC));
            }

            final int finalI = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    // Taps on in-use slots are ignored. Other slots toggle between 0 and 1, and
                    // only the background changes while the text colour stays white.
                    if (ControlState[finalI] == 2) {
                        return;
                    }
                    if (ControlState[finalI] == 1) {
                        ControlState[finalI] = 0;
                        tValue.setBackground(context.getDrawable(R.drawable.textview_padding_wihte));
                    } else {
                        ControlState[finalI] = 1;
                        tValue.setBackground(context.getDrawable(R.drawable.textview_padding_orange));
                    }
                }
            });
            lx_aq_control_wl.addView(inflate);
        }
    }

    @SuppressLint("NewApi")
    private void initDDB() {
        // Each call clears and recreates all five views, so a click redraws the row by calling
        // this method again.
        lx_aq_control_ddb.removeAllViews();
        for (int i = 0; i < 5; i++) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.lx_aq_control_item_taobao_dialog, lx_aq_control_ddb, false);
            TextView tv = (TextView) view.findViewById(R.id.taobao_item_tv);
            if (i == 0) {
                tv.setText("上水泵");
            } else if (i == 1) {
                tv.setText("滴定泵");
            } else if (i == 2) {
                tv.setText("蛋分");
            } else if (i == 3) {
                tv.setText("搅拌机");
            } else if (i == 4) {
                tv.setText("钙反");
            }

            if (DDBState[i] == 1) {//选中
                tv.setBackground(context.getDrawable(R.drawable.textview_padding_orange));
            } else {//未选中
                tv.setBackground(context.getDrawable(R.drawable.textview_padding_wihte));
            }

            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("------------------initDDB------------------------>" + finalI);
                    // A tap makes the tapped type the only selected one, then rebuilds the row to
                    // show it.
                    for (int i = 0; i < DDBState.length; i++) {
                        if (i == finalI) {
                            DDBState[i] = 1;
                        } else {
                            DDBState[i] = 0;
                        }
                    }
                    initDDB();
                }
            });
            lx_aq_control_ddb.addView(view);
        }
    }

    @Override
    protected View getClickToDismissView() {
        // Returns the whole popup view as the click-to-dismiss target.
        return this.mPopupView;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.lx_aq_control_dialog);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.control_linear);
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    public interface onControlListener {
        void onShowControl(List<LxAQManyControlBean> controlList);
    }
}
