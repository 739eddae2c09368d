package com.fendeno.view.MyImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose bitmap may be recycled by its owner (a pager page being destroyed) while the
 * view is still on screen: a recycled bitmap is skipped instead of drawn.
 */
@SuppressLint("AppCompatCustomView")
public class NotRecycledImageView extends ImageView {

    public NotRecycledImageView(Context context) {
        super(context);
    }

    public NotRecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotRecycledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
