/*
 * Shows a full-width bottom popup that lists SmartLinkXLDPortClass entries in a vertical
 * RecyclerView through UniversalOptionAdapter, which also receives the prot string. Tapping a row
 * closes the popup and reports that row's XLD port as an int to OptionDate. The clean button, or a
 * release above pop_layout, only closes it. The listener is read at click time, so setListener
 * after construction replaces the one given to the constructor.
 */
package com.fendeno.smartLink.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fendeno.R;
import com.fendeno.smartLink.dialog.adapter.UniversalOptionAdapter;
import com.fendeno.smartLink.entiny.SmartLinkXLDPortClass;

import java.util.List;

/**
 * 功能选择弹出框
 */

public class UniversalOptionsPopup extends PopupWindow {

    private View mMenuView;
    private Button clean;
    private RecyclerView recyclerView;
    private UniversalOptionAdapter adapter;
    public onOptionsListener mListener;
    /**
     * Holds the prot value from the constructor; the adapter is given the argument directly, and
     * nothing else in this class reads this field.
     */
    private String mProt ="0";


    public UniversalOptionsPopup(Context context, String prot, List<SmartLinkXLDPortClass> date, onOptionsListener listener) {
        super(context);
        mListener = listener;
        mProt = prot;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.universal_options_popup, null);
        recyclerView = (RecyclerView) mMenuView.findViewById(R.id.universal_options_popup_recycler);
        clean = (Button) mMenuView.findViewById(R.id.universal_options_popup_clean);

        // The adapter and the item-click handler below read the same date list, so a row position
        // reported by the adapter indexes straight into it.
        adapter = new UniversalOptionAdapter(context, prot, date);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(adapter);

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
                // A release with y above this top edge lies outside the options panel and closes
                // the popup.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        adapter.setOnItemClickListener(new UniversalOptionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dismiss();
                // The row's port is turned into an int through Integer.valueOf before being passed
                // on, and the popup is already dismissing when the callback runs.
                mListener.OptionDate(Integer.valueOf(date.get(position).getXLDPort()));
            }
        });


    }

    //选中回调
    public interface onOptionsListener {
        public void OptionDate(int port);
    }


    public void setListener(onOptionsListener mListener) {
        this.mListener = mListener;
    }
}
