/*
 * Shows a full-width bottom popup with three buttons and hands every button click to the single
 * View.OnClickListener passed to the constructor. The popup does not close itself on a button
 * click; it closes only on a release above pop_layout or when the caller dismisses it from its
 * listener.
 */
package com.fendeno.smartLink.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fendeno.R;

/**
 * 具有选择功能的pop窗口
 */

public class SwitchPopup extends PopupWindow {
    private View mMenuView;
    private Button Switch0;
    private Button Switch1;
    private Button Switch2;

    public SwitchPopup(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.switch_time_dialog, null);
        Switch0 = (Button) mMenuView.findViewById(R.id.switch_time01);
        Switch1 = (Button) mMenuView.findViewById(R.id.switch_time02);
        Switch2 = (Button) mMenuView.findViewById(R.id.switch_time03);
        //设置pop样式
        setContentView(mMenuView);// 设置弹出窗体的View
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        setFocusable(true);// 设置弹出窗体可点击
        setAnimationStyle(R.style.AnimBottom);// 设置弹出窗体动画效果
        ColorDrawable dw = new ColorDrawable(0xb0000000);// 实例化一个ColorDrawable颜色为半透明
        setBackgroundDrawable(dw);// 设置弹出窗体的背景
        mMenuView.setOnTouchListener(new View.OnTouchListener() {// 点击弹出窗体上方区域时关闭

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The release position is compared with this top edge: a y above the panel means
                // the tap landed on the dimmed area outside the buttons.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // 设置按钮监听
        Switch0.setOnClickListener(itemsOnClick);
        // All three buttons share the caller's listener, which must compare v.getId() with
        // switch_time01 to switch_time03 to know which one was pressed.
        Switch1.setOnClickListener(itemsOnClick);
        Switch2.setOnClickListener(itemsOnClick);
    }

}
