/*
 * Shows a popup listing the control entries in a two-column RecyclerView driven by
 * DDBControlAdapter, with an OK button that closes the popup and returns the list. The constructor
 * stores the list and listener, and initView wires the grid and the button. The same list object
 * goes to the adapter and later to onShowControl, so any changes the adapter makes to its items
 * reach the listener.
 */
package com.fendeno.aquarium.view.Popup;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.fendeno.R;
import com.fendeno.aquarium.entiny.LxAQManyControlBean;
import com.fendeno.smartLink.adapter.DDBControlAdapter;
import com.fendeno.utlis.LogUtils;
import com.fendeno.view.Popup.view.BasePopupWindow;

import java.util.List;

public class DDBControl_Popup01 extends BasePopupWindow {
    private RecyclerView lx_aq_control_recyView;
    private Button lx_aq_control_OK;
    private Context context;
    private onControlListener listener;
    private DDBControlAdapter ddbControlAdapter;
    private List<LxAQManyControlBean> controlList;

    public DDBControl_Popup01(Activity context, List<LxAQManyControlBean> controlList, onControlListener mListener) {
        super(context);
        this.context = context;
        this.listener = mListener;
        this.controlList = controlList;
        // Logs the incoming list; the list is expected to be non-null here since toString is
        // called on it.
        LogUtils.i("----------ddbControl_popup01--------------2---------->" + controlList.toString());
        initView();
    }

    private void initView() {
        lx_aq_control_recyView = (RecyclerView) findViewById(R.id.lx_aq_control_recyView);
        lx_aq_control_OK = (Button) findViewById(R.id.lx_aq_control_OK);
        // 生成一个两列的GridLayoutManager
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        lx_aq_control_recyView.setLayoutManager(linearLayoutManager);
        // The adapter gets the list reference itself rather than a copy made here.
        ddbControlAdapter = new DDBControlAdapter(context, controlList);
        lx_aq_control_recyView.setAdapter(ddbControlAdapter);
        lx_aq_control_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the listener, so the callback is invoked after the popup has
                // been asked to close.
                dismiss();
                listener.onShowControl(controlList);
            }
        });
    }

    @Override
    protected View getClickToDismissView() {
        // Returns the whole popup view as the click-to-dismiss target.
        return this.mPopupView;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.lx_aq_control_dialog01);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.lx_aq_control_linear);
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    protected Animation getShowAnimation() {
        // No view Animation is supplied for the entrance.
        return null;
    }

    public interface onControlListener {
        void onShowControl(List<LxAQManyControlBean> controlList);
    }
}
