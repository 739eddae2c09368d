/*
 * Draws a thermometer in three layers: an outer shell with liquidPaint, an inner tube with
 * crustPaint, and a mercury column with internalPaint whose height is proportional to
 * mInitTemperature / mMaxTemper. Two tick marks are drawn last. The colors and starting
 * temperature are read from the MyThermometer styled attributes by array index. setInitTemperature
 * parses a new value and calls invalidate. All sizes are recomputed from the view width on each
 * onDraw.
 */
package com.fendeno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.fendeno.R;

public class MyThermometer extends View {
    /**
     * 当前温度
     */
    private float mInitTemperature;
    /**
     * 最大温度
     */
    private float mMaxTemper = 50;
    private int mCrustColor;
    private int mLiquidColor;
    private int mInternalColor;
    //画笔
    Paint liquidPaint;
    Paint crustPaint;
    Paint internalPaint;
    //外壳的尺寸
    private float mCrustWidth;
    private float mCrustHeight;
    float circleX, circleY;
    Paint lp;

    public MyThermometer(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        // 从attrs文件中获得属性值
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MyThermometer, defStyle, 0);

        // Indices 0, 3, 4 and 5 are positions in the R.styleable.MyThermometer array, so their
        // meaning depends on the attribute order there. Float.valueOf throws if the temperature
        // string is not a number.
        if (a.getString(3) != null) mInitTemperature = Float.valueOf(a.getString(3));
        // These ARGB defaults apply when the attribute is not set.
        mCrustColor = a.getColor(0, 0xFF0000FF);
        mLiquidColor = a.getColor(5, 0xFFFFFFFF);
        mInternalColor = a.getColor(4, 0xFFFF0000);
        Log.i("MyThermometer", mInitTemperature + "");
        a.recycle();
    }

    public MyThermometer(Context context) {
        this(context, null);
    }

    public MyThermometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getWidth() / 6 is integer division before the float store. Example: a width of 300 gives
        // 50, and the height becomes 150.
        mCrustWidth = getWidth() / 6;
        //温度计高度 为宽度的三倍
        mCrustHeight = mCrustWidth * 3f;
        // The clamp writes back into the field, so a value set outside 10 to 50 is replaced on the
        // next draw.
        if (mInitTemperature > mMaxTemper) {
            mInitTemperature = mMaxTemper;
        } else if (mInitTemperature < 10f) {
            mInitTemperature = 10f;
        }
        liquidPaint = new Paint();
        crustPaint = new Paint();
        internalPaint = new Paint();
        liquidPaint.setStyle(Paint.Style.FILL);
        crustPaint.setStyle(Paint.Style.FILL);
        internalPaint.setStyle(Paint.Style.FILL);
        liquidPaint.setColor(mLiquidColor);//温度计最外层颜色
        crustPaint.setColor(mCrustColor);//温度计装水银位置颜色
        internalPaint.setColor(mInternalColor);//水银
        //设置抗锯齿
        liquidPaint.setAntiAlias(true);
        crustPaint.setAntiAlias(true);
        internalPaint.setAntiAlias(true);
        //设置画笔粗细
        liquidPaint.setStrokeWidth(5);
        crustPaint.setStrokeWidth(5);
        internalPaint.setStrokeWidth(5);
        //原点坐标
        circleX = canvas.getWidth() / 2;//原点X坐标点
        // The bulb centre sits three quarters of the way down the canvas.
        circleY = canvas.getHeight() - canvas.getHeight() / 4;//原点Y坐标点
        canvas.drawCircle(circleX, circleY, mCrustWidth, liquidPaint);//最外面
        canvas.drawRect(circleX - mCrustWidth / 2, circleY - mCrustWidth - mCrustHeight, circleX + mCrustWidth / 2, circleY - mCrustWidth / 2, liquidPaint);//头部
        // The radius expression reduces to mCrustWidth / 2, and the centre to circleY -
        // mCrustWidth - mCrustHeight, which is the top edge of the rectangle above, giving it a
        // rounded tip.
        canvas.drawCircle(circleX, circleY - 1.5f * mCrustWidth - mCrustHeight + (circleX + mCrustWidth / 2 - (circleX - mCrustWidth / 2)) / 2, (circleX + mCrustWidth / 2 - (circleX - mCrustWidth / 2)) / 2, liquidPaint);//最顶端半圆形
        /*-----------------------------------装水银的温度计------------------------------------*/
        canvas.drawCircle(circleX, circleY, mCrustWidth - mCrustWidth / 6, crustPaint);
        canvas.drawRect(circleX - 0.4f * (mCrustWidth - mCrustWidth / 6), circleY - mCrustWidth - mCrustHeight, circleX + 0.4f * (mCrustWidth - mCrustWidth / 6), circleY - mCrustWidth / 2, crustPaint);
        canvas.drawCircle(circleX, circleY - mCrustWidth - mCrustHeight, (circleX + 0.4f * (mCrustWidth - mCrustWidth / 6) - (circleX - 0.4f * (mCrustWidth - mCrustWidth / 6))) / 2, crustPaint);//最顶端半圆形
        /*-----------------------------------水银------------------------------------*/
        float radius = (mCrustWidth - mCrustWidth / 6) - (mCrustWidth - mCrustWidth / 6) / 3;
        float height_max = mCrustHeight + radius;
        // pixle is the pixels per degree. Example: (150 + 27.8) / 50 ≈ 3.56, so 25 degrees gives a
        // column of about 89px.
        float pixle = height_max / mMaxTemper;
        //绘制底部液体的圆
        canvas.drawCircle(circleX, circleY, radius, internalPaint);
        // (right - left) / 2 reduces to 0.2 * radius, the half-width of the column. The top edge
        // lies radius + T * pixle - 0.2 * radius above circleY, so the round cap drawn next sits
        // exactly on it.
        canvas.drawRect(circleX - 0.2f * radius, circleY - radius - mInitTemperature * pixle + (circleX + 0.2f * radius - (circleX - 0.2f * radius)) / 2, circleX + 0.2f * radius, circleY - mCrustWidth / 2, internalPaint);
        /**液体***/
        canvas.drawCircle(circleX, circleY - (pixle * mInitTemperature) - radius + (circleX + 0.2f * radius - (circleX - 0.2f * radius)) / 2, (circleX + 0.2f * radius - (circleX - 0.2f * radius)) / 2, internalPaint);//最顶端半圆形
        /************************刻度线****************************/
        canvas.drawRect(circleX - 0.4f * mCrustWidth, circleY - mCrustWidth - mCrustHeight * 0.44f, circleX, circleY - mCrustWidth - mCrustHeight * 0.36f, liquidPaint);
        canvas.drawRect(circleX - 0.4f * mCrustWidth, circleY - mCrustWidth - mCrustHeight * 0.84f, circleX, circleY - mCrustWidth - mCrustHeight * 0.76f, liquidPaint);
    }

    public void setInitTemperature(String s) {
        // Throws on null or non-numeric text. Out-of-range values are stored and only clamped
        // during the next draw.
        this.mInitTemperature = Float.valueOf(s);
        invalidate();
    }
}
