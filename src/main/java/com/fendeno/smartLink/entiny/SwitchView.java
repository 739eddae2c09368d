/*
 * Custom toggle view drawn as a rounded bar in a closed or open color, with a circular knob at the
 * left or right end. onMeasure places the knob from the measured size and the current state, and
 * onDraw paints the bar and knob. A click, or setSwitchState with a different state, flips the
 * state, moves the knob, recolors the bar, notifies the listener and redraws.
 */
package com.fendeno.smartLink.entiny;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View implements View.OnClickListener {

    private Paint paintBack;// 背景画笔
    private Paint paintPrev;// 前景画笔
    private OnSwitchListener  listener;// 事件监听器

    private boolean isOpen=false;// 开关状态
    private int colorClose =  Color.parseColor("#888888");// 关闭颜色
    private int colorOpen = Color.parseColor("#e8a94f");// 打开颜色
    private int xPrev=0;// 前景图形坐标,代表圆心
    private int yPrev;// 前景图形坐标,代表圆心
    private int radiusPrev;// 前景圆形半径

    public interface OnSwitchListener {

        /**
         * 监听: 当开关状态切换时
         * @param isOpen 开关状态
         */
        void onSwitch(boolean isOpen);
    }


    /**
     * This is the only constructor and it takes an AttributeSet, so the view is created by layout
     * inflation.
     */
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        paintPrev = new Paint();
        paintBack = new Paint();
        paintPrev.setAntiAlias(true);
        paintBack.setAntiAlias(true);
        paintPrev.setColor(Color.parseColor("#ffffff"));
        paintBack.setColor(colorClose);
        setOnClickListener(this);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        if (isOpen) {
            // The knob center sits one radius in from the chosen end. With width 100 and height
            // 40, x is 80 when open and 20 when closed, and y is 20. Recomputing here also
            // corrects a position set by setDefaultSwitchState before the view was measured.
            xPrev = getMeasuredWidth() - getMeasuredHeight()/2;
        } else {
            xPrev = getMeasuredHeight()/2;
        }
        yPrev = getMeasuredHeight()/2;
        radiusPrev = getMeasuredHeight()/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景
        int radiusBack = getMeasuredHeight()/2;
        RectF r = new RectF(0, 0, getMeasuredWidth(),getMeasuredHeight());
        canvas.drawRoundRect(r, radiusBack, radiusBack, paintBack);
        // The knob is two pixels smaller than the bar's half height, leaving a margin: radius 18
        // for height 40.
        canvas.drawCircle(xPrev, yPrev, radiusPrev-2, paintPrev);
    }

    /**
     * 外部设置
     * */
    public void setDefaultSwitchState(boolean open){
        // Sets either state without calling the listener, and redraws with the knob at that end.
        isOpen=open;
        paintBack.setColor(open ? colorOpen : colorClose);
        xPrev = open ? getMeasuredWidth() - getMeasuredHeight()/2 : getMeasuredHeight()/2;
        invalidate();
    }

    /**
     * 外部设置
     * */
    public void setSwitchState(boolean open){
        // When the state already matches, this returns without notifying. Otherwise onClick does
        // the toggle, so the listener fires.
        if (open&&isOpen||(!open&&!isOpen)){
            return;
        }
        onClick(this);
    }

    /**
     * 1.切换状态
     * 2.信号通知
     */
    @Override
    public void onClick(View view) {
        // 切换背景色
        if (isOpen) {
            xPrev = getMeasuredHeight()/2;
            paintBack.setColor(colorClose);
        } else {
            // The closed knob sits at height/2, so width minus that mirrors it to the right end:
            // 100 - 20 = 80.
            xPrev = getMeasuredWidth()-xPrev;
            paintBack.setColor(colorOpen);
        }
        // 切换状态
        isOpen = !isOpen;
        // 发送信号
        listener.onSwitch(isOpen);
        // 重绘图形
        invalidate();
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * onClick calls the listener on every toggle without a null check, so it must be set before
     * the first click or setSwitchState change.
     */
    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

}
