package com.fendeno.view.titlePopup;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu entry of a TitlePopup: text, icon and text colour (given as a colour resource).
 */
public class ActionItem {
    public CharSequence mTitle;
    public Drawable mDrawable;
    public int mColor;

    public ActionItem(Context context, int titleId, int drawableId, int colorId) {
        this(context, context.getResources().getText(titleId), drawableId, colorId);
    }

    public ActionItem(Context context, CharSequence title, int drawableId, int colorId) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
        this.mColor = context.getResources().getColor(colorId);
    }
}
