/*
 * Minimal dialog built through the base class's activity-and-id constructor; it supplies no popup
 * view, animation view or show animation, calls setabroadEnable(false), and returns false for
 * getCancelable.
 */
package com.fendeno.view.Popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.fendeno.view.Popup.view.BaseDialogWindow;

public class Error_Popup extends BaseDialogWindow{
    public Error_Popup(Activity activity,int id) {
        super(activity, id);
        setabroadEnable(false);
    }

    @Override
    public View getPopupView() {
        return null;
    }

    @Override
    public View getAnimaView() {
        return null;
    }

    @Override
    protected View getClickToDismissView() {
        return this.mDialogView;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    public boolean getCancelable() {
        return false;
    }
}
