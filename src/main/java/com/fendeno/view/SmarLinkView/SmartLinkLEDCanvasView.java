/*
 * Draws a 24-hour LED brightness chart: horizontal percentage grid lines, hour labels every three
 * hours along the bottom, and a smoothed line through time/progress points, with an optional dot
 * at each point. Callers pass points to setDate and switch dots on with isDiagram. onSizeChanged
 * records the view size, and every onDraw resets the axis settings with initDate(100, 20) before
 * drawing the grid and then the curve. getPoints maps each entry's hour and minute to x across a
 * 1440-minute axis and its progress to y on a 0 to mXMax scale; drawScrollLine keeps the result in
 * mPointList for the dot pass that follows. Coordinates are rounded by formatting them with
 * DecimalFormat and parsing the text back, after replacNumToStr turns any comma into a dot.
 */
package com.fendeno.view.SmarLinkView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.LED_AI.entiny.SmartLinkLEDDataTimeClass;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmartLinkLEDCanvasView extends View {
    private Context mContext;

    private Paint mPaint;
    private Paint mLinePaint;

    private DisplayMetrics dm;
    private Resources res;
    private DecimalFormat df0 = null;
    private DecimalFormat df2 = null;

    private int mXlength = 0;       //多少条
    private ArrayList<String> xRawDatas;   // X轴刻度
    /**
     * Top of the progress scale: a progress equal to mXMax maps to the top grid line, and 0 maps
     * to the bottom one.
     */
    private int mXMax = 100;
    /**
     * Number of horizontal bands, set to mXMax / averageValue; the grid draws one more line than
     * this.
     */
    private int mXinterval = 20;
    private int averageValue = 0;           //显示刻度
    private int mHeight = 0;
    private int mWidth = 0;
    /**
     * Pixel margins around the plot: mBheight is used as both the top and the bottom margin,
     * mLwidth and mRwidth bound the x axis, and mLheight positions the percentage labels.
     */
    private int mRheight = 30;
    private int mLheight = 30;
    private int mRwidth = 60;
    private int mLwidth = 60;
    private int mBheight = 50;

    private boolean isMeasure = true;
    private boolean isDiagram = false;
    /**
     * Starts empty; setDate fills it, and drawing the curve is skipped while it stays empty.
     */
    private List<SmartLinkLEDDataTimeClass> mTime;
    /**
     * Rebuilt by drawScrollLine on each draw and then read by the dot loop in onDraw.
     */
    private List<Point> mPointList;

    public SmartLinkLEDCanvasView(Context context) {
        this(context, null);
    }

    public SmartLinkLEDCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();

    }

    /**
     * Pattern "0" rounds to an integer and "0.000" to three decimals; the display metrics supply
     * the density that dip2px uses.
     */
    private void initView() {
        mTime = new ArrayList();

        //整数格式与三位小数格式
        df0 = (DecimalFormat) NumberFormat.getInstance(Locale.CHINESE);
        df2 = (DecimalFormat) NumberFormat.getInstance(Locale.CHINESE);
        df0.applyPattern("0");
        df2.applyPattern("0.000");
        //画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        res = mContext.getResources();
        dm = new DisplayMetrics();
        WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        systemService.getDefaultDisplay().getMetrics(dm);
    }

    /**
     * Fixes nine hour labels (0 to 24 in steps of 3), so mXlength is 9 and the axis has 8 gaps.
     * With (100, 20) mXinterval is 5; an averageValue of 0 throws ArithmeticException.
     */
    public void initDate(int mXMax, int averageValue) {
        //初始化x的刻度
        ArrayList<String> xRawDatas = new ArrayList<>();
        xRawDatas.add("0");
        xRawDatas.add("3");
        xRawDatas.add("6");
        xRawDatas.add("9");
        xRawDatas.add("12");
        xRawDatas.add("15");
        xRawDatas.add("18");
        xRawDatas.add("21");
        xRawDatas.add("24");

        this.xRawDatas = xRawDatas;
        mXlength = xRawDatas.size();

        mRheight = 30;
        mLheight = 30;
        mRwidth = 60;
        mLwidth = 85;
        mBheight = 50;

        this.mXMax = mXMax;
        this.averageValue = averageValue;
        mXinterval = this.mXMax / this.averageValue;
    }

    /**
     * An empty list leaves existing data in place; if there is none yet, it seeds two points, 0:00
     * and 23:59, both at progress 0. A non-empty list replaces the contents of mTime, and mTime
     * stays a separate list from the argument.
     */
    public void setDate(List<SmartLinkLEDDataTimeClass> time) {
        if (time.size() == 0) {
            if (mTime.size() == 0) {
                SmartLinkLEDDataTimeClass smartLinkLEDDataTimeClassStart = new SmartLinkLEDDataTimeClass();
                SmartLinkLEDDataTimeClass smartLinkLEDDataTimeClassEnd = new SmartLinkLEDDataTimeClass();
                smartLinkLEDDataTimeClassStart.setmLEDHour("0");
                smartLinkLEDDataTimeClassStart.setmLEDMin("0");
                smartLinkLEDDataTimeClassStart.setmLEDProgress("0");
                smartLinkLEDDataTimeClassEnd.setmLEDHour("23");
                smartLinkLEDDataTimeClassEnd.setmLEDMin("59");
                smartLinkLEDDataTimeClassEnd.setmLEDProgress("0");
                mTime.add(smartLinkLEDDataTimeClassStart);
                mTime.add(smartLinkLEDDataTimeClassEnd);
            }
        } else {
            mTime.clear();
            mTime.addAll(time);
        }
    }

    public void isDiagram(boolean isDiagram) {
        this.isDiagram = isDiagram;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.i("------------onDraw---------------->绘制成功onSizeChanged");
        // Every size change updates mWidth and mHeight, which stay 0 until the first call.
        if (isMeasure || w != oldw || h != oldh) {
            mHeight = getHeight();
            mWidth = getWidth();
            isMeasure = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw, so values passed to initDate elsewhere are overwritten here.
        initDate(100, 20);
        LogUtils.i("------------onDraw---------------->绘制成功onDraw");
        mPaint.setColor(res.getColor(R.color.White));
        drawAllXLine(canvas);
        drawAllYLine(canvas);

        // getPoints reads mTime.get(0), so it must not run on an empty list.
        if (mTime.size() == 0) {
           return;
        }

        drawScrollLine(canvas);
        if (isDiagram) {
            // mPaint was left in STROKE style by drawScrollLine; the dots need FILL.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(res.getColor(ToolUtli.PaintColor[2]));
            for (int i = 0; i < mPointList.size(); i++) {
                Log.i("Canvas", "------Canvas------->" + mPointList.get(i).y);
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, 5, mPaint);
            }
        }
    }

    /**
     * Grid lines are spaced by integer division. For example, with mHeight 500 and mBheight 50 the
     * step is 400 / 5 = 80, giving lines at y = 50, 130, …, 450. Labels count upward from the
     * bottom, so "0%" sits near y 450 and "100%" near y 50.
     */
    private void drawAllXLine(Canvas canvas) {
        mLinePaint.setColor(res.getColor(R.color.White));
        for (int i = 0; i < mXinterval + 1; i++) {
            canvas.drawLine(mLwidth, (mHeight - mBheight * 2) / mXinterval * i + mBheight, mWidth - mRwidth, (mHeight - mBheight * 2) / mXinterval * i + mBheight, mLinePaint);
            drawText(String.valueOf((averageValue) * i) + "%", mLheight / 2 - dip2px(String.valueOf((averageValue) * i).length()) * 2, mHeight - ((mHeight - mBheight * 2) / mXinterval) * i - mBheight + dip2px(String.valueOf((averageValue) * i).length()), canvas);
        }
    }


    /**
     * Draws the hour labels under the bottom grid line. With mWidth 1000 the gap is (1000 - 85 -
     * 60) / 8 = 106.875. Label j = 2 lands at 85 + 214 and is shifted left by dip2px(length × 3)
     * so it sits roughly centred on its tick.
     */
    private void drawAllYLine(Canvas canvas) {
        for (int j = 0; j < mXlength; j++) {
            double v = doubleToFloat((float) (mWidth - mLwidth - mRwidth) / (float) (mXlength - 1));
            int highS = Integer.valueOf(replacNumToStr(df0.format(v * (double) j)));
            drawText(xRawDatas.get(j), mLwidth + highS - dip2px((xRawDatas.get(j).length() * 3)), (mHeight - mBheight * 2) / mXinterval * (mXinterval) + mBheight + mBheight - 10, canvas);
        }
    }

    /*
    * 计算点的x，y轴坐标画曲线图
    *
    * */
    private void drawScrollLine(Canvas canvas) {
        if (mTime == null) {
            return;
        }

        mPointList = getPoints();
        //计算控制点
        Point c0 = new Point();
        Point c1 = new Point();
        //画笔
        mPaint.setColor(res.getColor(ToolUtli.PaintColor[4]));
        mPaint.setStrokeWidth(dip2px(0.5f));
        mPaint.setStyle(Paint.Style.STROKE);

        // Both control points sit at the horizontal midpoint, each at its own end's height. The
        // curve therefore leaves and enters flat and forms an S-shaped step between levels.
        for (int i = 0; i < mPointList.size() - 1; i++) {
            Point p1 = mPointList.get(i);
            Point p2 = mPointList.get(i + 1);
            //中间点
            int cX = (p1.x + p2.x) / 2;
            c0 = new Point();
            c1 = new Point();
            c0.y = p1.y;
            c1.y = p2.y;
            c0.x = cX;
            c1.x = cX;

            Log.i("drawScrollLine", "----drawScrollLine------>" + cX);
            Log.i("drawScrollLine", "----drawScrollLine------>" + cX);

            Path path = new Path();
            path.moveTo(p1.x, p1.y);
            path.cubicTo(c0.x, c0.y, c1.x, c1.y, p2.x, p2.y);
            canvas.drawPath(path, mPaint);

        }


    }

    private List<Point> getPoints() {
        // Pixels per minute: 8 gaps × 3 hours × 60 = 1440 minutes. With 855 usable pixels, 855 /
        // 1440 = 0.59375, which rounds to 0.594, so 6:00 (360 minutes) gives x = round(85 +
        // 213.84) = 299.
        double v = doubleToFloat((float) (mWidth - mLwidth - mRwidth) / (float) ((mXlength - 1) * 3 * 60));
        LogUtils.i("----------getPoints---------------------->整宽：" + mWidth);
        LogUtils.i("----------getPoints---------------------->左边宽：" + mLwidth);
        LogUtils.i("----------getPoints---------------------->右边k宽：" + mRwidth);
        LogUtils.i("----------getPoints---------------------->总个数：" + (mXlength));
        LogUtils.i("----------getPoints---------------------->需要的长度：" + ((mXlength) * 60));

        LogUtils.i("----------getPoints---------------------->需要的长度：" + mHeight);

        List<Point> mPointList = new ArrayList<>();
        // Produces mTime.size() + 2 points: the first entry appears twice at the start and the
        // last twice at the end, so a single entry yields three identical points.
        for (int i = 0; i < mTime.size() + 2; i++) {
            if (i == 0) {
                SmartLinkLEDDataTimeClass smartLinkLEDDataTimeClass = mTime.get(0);
                Point point = new Point();
                int values = Integer.valueOf(replacNumToStr(df0.format(mLwidth + v * (((Float.valueOf(smartLinkLEDDataTimeClass.getmLEDHour())) * 60) + (Float.valueOf(smartLinkLEDDataTimeClass.getmLEDMin()))))));
                // With mHeight 500, mBheight 50 and progress "50", this gives 500 - (int)(400 × 50
                // / 100) - 50 = 250. A non-numeric string throws NumberFormatException.
                int ph = mHeight - (int) ((mHeight - mBheight * 2) * (Float.valueOf(smartLinkLEDDataTimeClass.getmLEDProgress())) / mXMax) - mBheight;
                point.x = values;
                point.y = ph;
                mPointList.add(point);
            } else if (i == mTime.size() + 2 - 1) {
                SmartLinkLEDDataTimeClass smartLinkLEDDataTimeClass = mTime.get(mTime.size() - 1);
                Point point = new Point();
                int values = Integer.valueOf(replacNumToStr(df0.format(mLwidth + v * (((Float.valueOf(smartLinkLEDDataTimeClass.getmLEDHour())) * 60) + (Float.valueOf(smartLinkLEDDataTimeClass.getmLEDMin()))))));
                int ph = mHeight - (int) ((mHeight - mBheight * 2) * (Float.valueOf(smartLinkLEDDataTimeClass.getmLEDProgress())) / mXMax) - mBheight;
                point.x = values;
                point.y = ph;
                mPointList.add(point);
            } else {
                SmartLinkLEDDataTimeClass smartLinkLEDDataTimeClass = mTime.get(i - 1);
                Point point = new Point();
                int values = Integer.valueOf(replacNumToStr(df0.format(mLwidth + v * (((Float.valueOf(smartLinkLEDDataTimeClass.getmLEDHour())) * 60) + (Float.valueOf(smartLinkLEDDataTimeClass.getmLEDMin()))))));
                int ph = mHeight - (int) ((mHeight - mBheight * 2) * (Float.valueOf(smartLinkLEDDataTimeClass.getmLEDProgress())) / mXMax) - mBheight;
                point.x = values;
                point.y = ph;
                LogUtils.i("----------getPoints---------------------->values=" + values);
                LogUtils.i("----------getPoints---------------------->ph=" + ph);
                mPointList.add(point);
            }
        }


        return mPointList;
    }

    /**
     * Rounds to three decimals by formatting with df2 and parsing the text back.
     */
    public double doubleToFloat(double num) {
        return Double.valueOf(replacNumToStr(df2.format(num)));
    }

    /**
     * Creates a new 10 dp Paint on each call; (x, y) is the left end of the text baseline.
     */
    private void drawText(String text, int x, int y, Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dip2px(10));
        paint.setColor(res.getColor(R.color.colorPrimary));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Adding 0.5 before truncating rounds positive values, for example 0.5 dp at density 3 gives
     * (int) 2.0 = 2.
     */
    private int dip2px(float dpValue) {
        return (int) (dpValue * dm.density + 0.5f);
    }

    /**
     * Double.valueOf and Integer.valueOf accept only a dot as the decimal separator, so any comma
     * is turned into a dot first.
     */
    private String replacNumToStr(String replacStr) {
        String resStr = replacStr;
        if (String.valueOf(replacStr).contains(",")) {
            resStr = String.valueOf(replacStr).replaceAll(",", ".");
        }
        return resStr;
    }

}
