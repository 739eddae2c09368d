/*
 * Draws a battery-style gauge whose sizes come from the canvas split into a Part-by-Part grid. The
 * layers are a gray body (circle, rectangle and oval cap), white stroked slot lines and an inner
 * oval, then a level bar and bottom arc colored by mCapacity, and finally a percentage label.
 * setPower stores the level and calls invalidate. onDraw makes a new Paint and recomputes all
 * geometry on every call, so the drawing follows the canvas size.
 */
package com.fendeno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CapacityView extends View {

    private Paint mPaint;
    private int mCapacity = 100;
    private float width = 0f;
    private float hight = 0f;
    private float Part_width = 0.0f;
    private float Part_hight = 0.0f;
    private int Part = 6;
    public CapacityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CapacityView(Context context) {
        this(context, null);
    }

    public CapacityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = canvas.getWidth();
        hight = canvas.getHeight();

        // Example: a 300x600 canvas gives Part_width 50 and Part_hight 100.
        Part_width = width / Part;
        Part_hight = hight / Part;

        //画圆
        mPaint = new Paint(); // 生成画笔
        mPaint.setAntiAlias(true); // 设置抗锯齿
        mPaint.setStyle(Paint.Style.FILL); // 样式为实心
        mPaint.setColor(Color.GRAY); // 颜色
        mPaint.setStrokeWidth(2);

        // With Part_width 50: radius ≈ 33.3, Radius_Small 25, center x 100, center_y 500 on a
        // 600-high canvas.
        float radius = Part_width / 1.5f;

        float Radius_Small = Part_width / 2f;

        float center = Part_width * 2;
        float center_y = hight - Part_hight;

        /**灰色 大小圆*/
        canvas.drawCircle(center, center_y, radius, mPaint);
        canvas.drawRect(new RectF(center - radius, Part_hight, center + radius, center_y), mPaint);

        canvas.drawOval(new RectF(center - radius * 1.5f, Part_hight / 2, center + radius * 1.5f, Part_hight + radius / 10), mPaint);

        //白色
        mPaint.setStyle(Paint.Style.FILL); // 样式为实心
        mPaint.setColor(Color.WHITE);
        // radius (width/1.5) is always larger than Radius_Small (width/2) for a positive width, so
        // Spacing is negative. In the example S_Bottom is about 508.3, below center_y.
        float Spacing = Radius_Small - radius;

        float S_left = center - radius + Spacing;
        float S_right = center + radius;

        float S_top = Part_hight;

        float S_Bottom = center_y - Spacing;

        //灰盖下面两个槽，电量超出盖子情况
        mPaint.setStyle(Paint.Style.STROKE);

        // start1 and start2 sit 2px inside the small radius. They bound both the slot lines and
        // the level bar drawn later.
        float start1 = center - Radius_Small + 2f;
        float end1 = S_top - radius / 15;
        float start2 = center + Radius_Small - 2f;
        float end2 = S_Bottom;
        canvas.drawLine(start1, end1, start1, end2, mPaint);
        canvas.drawLine(start2, end1, start2, end2, mPaint);

        //灰盖覆盖黑框,将底部周圆向上增大一些。将黑框卡在槽里
        float S_Low = Part_hight / 2 + radius / 5;//哪里开始
        float E_Low = Part_hight + radius / 10 - radius / 10;
        canvas.drawOval(new RectF(center - radius * 1.5f + radius / 5, S_Low, center + radius * 1.5f - radius / 4, E_Low), mPaint);


        // Part_Capacity is 5% of the slot height. P_Top and P_Bottom use it to build a box centred
        // on S_Bottom, and the rounded bottom of the level is drawn in that box.
        float Light_Capacity = S_Bottom - S_top;
        float Part_Capacity = Light_Capacity / 100 * 5;

        float P_Top = S_Bottom - Part_Capacity;
        float P_Bottom = S_Bottom + Part_Capacity;


        //画电量
        if (mCapacity > 0) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
        }

        // Levels above 20 are green, 1 to 20 red, and 0 white. With 0 the style was already set to
        // STROKE above, so only an outline is drawn.
        if (mCapacity > 20) {
            mPaint.setColor(Color.GREEN);
        } else {
            if (mCapacity <= 20 && mCapacity != 0) {
                mPaint.setColor(Color.RED);
            } else {
                if (mCapacity == 0) {
                    mPaint.setColor(Color.WHITE);
                }
            }
        }

        // (P_Bottom - P_Top) / 2 equals Part_Capacity, and light_per is one percent of the slot
        // plus that margin. The bar height uses mCapacity - 5 because the arc shows the lowest 5%;
        // at 100 the bar rises 95 * light_per above S_Bottom.
        float light = Light_Capacity + (P_Bottom - P_Top) / 2;
        float light_per = light / 100;

        if (mCapacity > 5) {
            canvas.drawRect(new RectF(start1, S_Bottom - ((mCapacity - 5) * light_per), start2, S_Bottom), mPaint);
        } else {
            // At 5 or less the rectangle has zero height, so only the arc shows the level.
            canvas.drawRect(new RectF(start1, S_Bottom, start2, S_Bottom), mPaint);
        }

        RectF rectF1 = new RectF(start1, P_Top, start2, P_Bottom);
        //下半部圆
        canvas.drawArc(rectF1, 0, 180, false, mPaint);


        // The text size scales with the width: 320px gives (320/320*8)*7 = 56.
        mPaint.setTextSize((width / 320 * 8) * 7);
        // The label is drawn at the height of the 50% level, to the right of the body.
        canvas.drawText(mCapacity + "%", S_right + radius, (S_Bottom - (light_per * 50)), mPaint);


        // The lower arc is outlined again in white on top of the fill.
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        canvas.drawArc(rectF1, 0, 180, false, mPaint);

    }

    public void setPower(int s) {
        this.mCapacity = s;
        // Negative input becomes 100; any other value, including values above 100, is stored
        // unchanged.
        if (mCapacity < 0) {//容错率，如果获取不到电量，就给满电显示
            mCapacity = 100;
        }
        /**
         * 刷新控件
         */
        invalidate();
    }

    public int getPower() {
        return mCapacity;
    }
}
