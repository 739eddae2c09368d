/*
 * Shows a full-width bottom popup that asks whether to run an update. It has a text slot that
 * setDevice_update_content fills and two buttons. Each button closes the popup first and then
 * calls onSure or onClean on mListener. The listener is read only when a button is clicked, so
 * setListener can replace it at any time. A tap released above the inner layout also closes the
 * popup, but without calling the listener.
 */
package com.fendeno.smartLink.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendeno.R;

/**
 * 升级提示提示框
 */

public class DeviceUpdatePopup extends PopupWindow {
    private View mMenuView;
    public onUpdateListener mListener;
    public TextView device_update_content;

    public DeviceUpdatePopup(Context context, onUpdateListener listener) {
        super(context);
        mListener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are not applied; the size comes
        // from the setWidth and setHeight calls below.
        mMenuView = inflater.inflate(R.layout.device_update_popup, null);
        device_update_content = (TextView) mMenuView.findViewById(R.id.device_update_content);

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
                // The top edge of the inner layout, in root-view coordinates, marks where the
                // visible panel starts; a release above it counts as a tap on the dimmed area.
                int height = mMenuView.findViewById(R.id.device_update_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including presses that do
                // not dismiss.
                return true;
            }
        });

        // dismiss runs before the callback, so the popup is already closing when onSure or onClean
        // starts.
        mMenuView.findViewById(R.id.update_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onSure();
            }
        });

        mMenuView.findViewById(R.id.update_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onClean();
            }
        });

    }


    public interface onUpdateListener {
        //确认升级
        void onSure();

        //取消升级
        void onClean();

    }

    public void setDevice_update_content(String content) {
        device_update_content.setText(content);
    }

    public void setListener(onUpdateListener mListener) {
        this.mListener = mListener;
    }
}
