/*
 * Draws a 24-hour chart of LED channel levels. setData stores the time slots, axis limits and
 * channel count, and onSizeChanged records the view size. Each onDraw rebuilds the per-channel
 * point lists from the stored slots (setDate), draws horizontal grid lines with level labels and
 * hour labels along the bottom, then maps every channel's (hour, level) pairs to pixels and joins
 * them with cubic curves in that channel's color. Finally it either marks each point with a dot or
 * draws a color legend on the right. setData must run before the first draw, since drawing reads
 * the slot list and divides by the stored values.
 */
package com.fendeno.view.LedView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.fendeno.R;
import com.fendeno.led.entiny.LEDChannelValues;
import com.fendeno.led.entiny.LEDListValues;
import com.fendeno.led.entiny.LEDTimeChannelValues;
import com.fendeno.led.entiny.TimeValues;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.ToolUtli;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CanvasView extends View {

    private int mHeight = 0;
    private int mWidth = 0;
    private boolean isMeasure = true;
    /**
     * LEDPgy is the number of channels, giving one curve and one legend row per channel.
     */
    private int LEDTime = 0;
    private int LEDPgy = 0;
    /**
     * Pixel margins set by setData: mLwidth and mRwidth inset the plot area from the left and
     * right, and mBheight from the top and bottom; the 120 px right inset leaves room for the
     * legend.
     */
    private int mRheight = 0;
    private int mLheight = 0;
    private int mRwidth = 0;
    private int mLwidth = 0;
    private int mBheight = 0;
    private int PagePos = 0;
    private Context mContext;
    private Paint mPaint;
    private Paint mLinePaint;
    private Resources res;
    private ArrayList<String> xRawDatas;
    /**
     * mXlength is the number of hour labels, mXMax the level mapped to the top grid line,
     * averageValue the level step between grid lines and mXinterval the number of grid bands.
     */
    private int mXlength = 0, mXMax = 0, mXinterval = 0, averageValue = 0;
    private DisplayMetrics dm;
    private DecimalFormat df0 = null;
    private DecimalFormat df2 = null;
    private List<LEDTimeChannelValues> mTimeList;
    private List<Point[]> mPoints;
    /**
     * Rebuilt by setDate on every draw: one entry per channel, each holding nine time points
     * sorted by minute of day.
     */
    private List<LEDListValues> LEDdata;
    /**
     * When true, onDraw marks each data point with a dot; otherwise it draws the color legend.
     */
    private boolean isDiagram = false;

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Both formatters use a fixed locale so their output does not follow the device locale;
        // the formatted strings are parsed back to numbers elsewhere.
        df0 = (DecimalFormat) NumberFormat.getInstance(Locale.CHINESE);
        df2 = (DecimalFormat) NumberFormat.getInstance(Locale.CHINESE);
        df0.applyPattern("0");
        df2.applyPattern("0.00");

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // init Paint.
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // init Paint.
        res = mContext.getResources();

        dm = new DisplayMetrics();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The display density read here is what dip2px scales by.
        wm.getDefaultDisplay().getMetrics(dm);

    }

    public void setData(List<LEDTimeChannelValues> timeList, int Xmax, int averageValue, int LEDTime, int LEDPgy, int Pagepos) {
        LogUtils.i("-------getPoints------------->" + timeList.size());
        LogUtils.i("-------getPoints------------->" + timeList.toString());
        // Nine labels, three hours apart from 0 to 24, give eight equal intervals across the plot
        // width; getPoints relies on that count when converting hours to pixels.
        ArrayList<String> mrawDatax = new ArrayList<>();
        mrawDatax.add("0");
        mrawDatax.add("3");
        mrawDatax.add("6");
        mrawDatax.add("9");
        mrawDatax.add("12");
        mrawDatax.add("15");
        mrawDatax.add("18");
        mrawDatax.add("21");
        mrawDatax.add("24");
        mRheight = 30;
        mLheight = 30;
        mRwidth = 120;
        mLwidth = 60;
        mBheight = 50;

        this.xRawDatas = mrawDatax;
        this.mTimeList = timeList;
        this.mXlength = mrawDatax.size();
        this.mXMax = Xmax;
        // Integer division, so an averageValue of 0 throws. Example: Xmax 100 and averageValue 25
        // give 4 bands, drawn as five grid lines labelled 0 to 100.
        this.mXinterval = mXMax / averageValue;
        this.averageValue = averageValue;
        this.LEDTime = LEDTime;
        this.LEDPgy = LEDPgy;
        this.PagePos = Pagepos;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change updates the width and height.
        if (isMeasure || w != oldw || h != oldh) {
            mHeight = getHeight();
            mWidth = getWidth();
            isMeasure = false;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reads the first channel of the first slot, so mTimeList must be set and its first entry
        // non-empty before the view draws.
        LogUtils.i("------------onDraw---------------->绘制成功" + (mTimeList.get(0).getList().get(0)).getSeekBerProgress());

        // The curve points are rebuilt from the slots here, before getPoints reads LEDdata.
        setDate(mTimeList, PagePos);
        mPaint.setColor(res.getColor(R.color.White));
        //绘制横轴
        drawAllXLine(canvas);

        //绘制纵轴
        drawAllYLine(canvas);

        mPoints = getPoints();

        // Stroke style is set before the curves are drawn; the dot branch below switches to fill
        // afterwards.
        mPaint.setStrokeWidth(dip2px(0.5f));
        mPaint.setStyle(Paint.Style.STROKE);

        LogUtils.i("------------onDraw---------------->绘制成功" + mPoints.toString());
        drawScrollLine(canvas);


        if (isDiagram) {
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < mPoints.size(); i++) {
                mPaint.setColor(res.getColor(ToolUtli.PaintColor[i]));
                for (int n = 0; n < mPoints.get(i).length; n++) {
                    Log.i("Canvas", "------Canvas------->" + mPoints.get(i)[n].y);
                    canvas.drawCircle(mPoints.get(i)[n].x, mPoints.get(i)[n].y, 5, mPaint);
                }
            }

        } else {
            drawTitleColor(canvas);
        }


    }

    /**
     * Draws the horizontal grid lines top-down and their level labels bottom-up. Example: height
     * 600 gives a plot height of 500; with 4 bands the step is 125, so lines sit at y 50, 175,
     * 300, 425 and 550, and label 0 is placed at 550 (plus a small offset), i.e. on the bottom
     * line.
     */
    private void drawAllXLine(Canvas canvas) {
        mLinePaint.setColor(res.getColor(R.color.White));
        for (int i = 0; i < mXinterval + 1; i++) {
            canvas.drawLine(mLwidth, (mHeight - mBheight * 2) / mXinterval * i + mBheight, mWidth - mRwidth, (mHeight - mBheight * 2) / mXinterval * i + mBheight, mLinePaint);
            drawText(String.valueOf(averageValue * i), mLheight / 2 - dip2px(String.valueOf(averageValue * i).length()) * 2,
                    mHeight - (mHeight - mBheight * 2) / mXinterval * i - mBheight + dip2px(String.valueOf(averageValue * i).length()), canvas);
        }
    }

    /**
     * Draws only the hour labels under the plot; no vertical lines are drawn.
     */
    private void drawAllYLine(Canvas canvas) {
        for (int n = 0; n < mXlength; n++) {
            // Pixels per label interval, rounded to two decimals. Example: width 1080 leaves a 900
            // px plot; 900 / 8 = 112.5, so label n = 2 sits at offset 225.
            double d = doubleToFloat((float) (mWidth - mLwidth - mRwidth) / (mXlength - 1));
            int t = Integer.valueOf(replacNumToStr(df0.format(d * n)));
            // The y position is the bottom grid line plus one more mBheight, placing the labels in
            // the bottom margin; the x position is shifted left by roughly the text width.
            drawText(xRawDatas.get(n),
                    mLwidth + t - dip2px(xRawDatas.get(n).length() * 3),
                    (mHeight - mBheight * 2) / mXinterval * mXinterval + mBheight + mBheight, canvas);
        }
    }


    /**
     * Draws the legend in the right margin: the plot height is split into one band per channel,
     * with a short colored line and the channel's letter centered in each band.
     */
    private void drawTitleColor(Canvas canvas) {
        // The division is integer before formatting, so the band height is whole pixels, and a
        // channel count of 0 throws. Example: 500 / 3 gives 166.
        float intervalsHeight = replacNum(df2.format((mHeight - mBheight * 2) / LEDPgy));
        for (int i = 0; i < LEDPgy; i++) {
            // PaintColor and Letter are indexed by channel, so they need at least LEDPgy entries.
            mPaint.setColor(res.getColor(ToolUtli.PaintColor[i]));
            canvas.drawLine(mWidth - 120 + 50, (int) (mBheight + intervalsHeight * i + intervalsHeight / 2), mWidth - 120 + 80, (int) (mBheight + intervalsHeight * i + intervalsHeight / 2), mPaint);
            drawText(ToolUtli.Letter[i], mWidth - 120 + 20, (int) (mBheight + intervalsHeight * i + intervalsHeight / 1.625f), canvas);
        }
    }


    /**
     * Converts each channel's time points to pixel coordinates: x grows with the hour across the
     * plot width, and y runs from the bottom margin at level 0 to the top margin at mXMax.
     */
    private List<Point[]> getPoints() {

        // Pixels per hour: each of the eight label intervals covers three hours. Example: a 900 px
        // plot gives 900 / 8 / 3 = 37.5, so hour 6 maps to 60 + 225 = 285.
        double d = doubleToFloat(((float) (mWidth - mLwidth - mRwidth)) / (mXlength - 1) / 3);

        List<Point[]> points = new ArrayList<>();

        Log.i("getPoints", "----getPoints------>" + LEDdata.size());
        Log.i("getPoints", "----getPoints------>" + LEDdata.toString());
        for (int p = 0; p < LEDdata.size(); p++) {
            LEDListValues temp = LEDdata.get(p);
            Point[] point = new Point[temp.getList().size()];
            for (int i = 0; i < temp.getList().size(); i++) {
                TimeValues timeValues = temp.getList().get(i);
                int x = Integer.valueOf(replacNumToStr(df0.format(mLwidth + d * Float.valueOf(timeValues.getHour()))));
                // Integer arithmetic that multiplies before dividing. Example: height 600, mXMax
                // 100 and level 50 give 600 − 500·50/100 − 50 = 300, the vertical middle.
                int y = mHeight - (mHeight - mBheight * 2) * (temp.getList().get(i)).getPgy() / mXMax - mBheight;
                point[i] = new Point(x, y);
            }
            points.add(point);
        }
        return points;
    }

    /**
     * Joins consecutive points of each channel with cubic Bézier segments, one Path per segment,
     * using the paint style already set by onDraw.
     */
    private void drawScrollLine(Canvas canvas) {
        Log.i("drawScrollLine", "----drawScrollLine------>" + mPoints.size());
        Point startp = new Point(); // 起始点
        Point endp = new Point();  // 终点
        Point cp1 = new Point();   // 控制点
        Point cp2 = new Point();

        int i = 0;
        for (i = 0; i < mPoints.size(); i++) {
            mPaint.setColor(res.getColor(ToolUtli.PaintColor[i]));
            for (int k = 0; k < mPoints.get(i).length - 1; k++) {
                startp = mPoints.get(i)[k]; // 起始点
                endp = mPoints.get(i)[k + 1];  // 终点
                // Both control points share the midpoint x, one at the start height and one at the
                // end height, so each segment leaves and enters its points horizontally and forms
                // a smooth step between levels.
                float wt = (startp.x + endp.x) / 2;
                cp1 = new Point();
                cp2 = new Point();
                cp1.y = startp.y;
                cp1.x = (int) wt;
                cp2.y = endp.y;
                cp2.x = (int) wt;

                Path path = new Path();
                path.moveTo(startp.x, startp.y);
                path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, endp.x, endp.y);
                canvas.drawPath(path, mPaint);
            }
        }
    }

    //绘制数值
    private void drawText(String text, int x, int y, Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // init Paint.
        paint.setTextSize(dip2px(12));
        paint.setColor(res.getColor(R.color.colorPrimary));
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawText(text, x, y, paint);
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px
     */
    private int dip2px(float dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel. Example: 12 dp at density 3
        // gives 36.5, which becomes 36.
        final float scale = dm.density;

        return (int) (dpValue * scale + 0.5f);
    }

    // 保留两位小数
    public double doubleToFloat(double value) {
        // Rounds to two decimals by formatting with df2 and parsing the text back.
        return Double.valueOf(replacNumToStr(df2.format(value)));
    }

    /**
     * Builds LEDdata from the five time slots: for each channel, nine points are made from the
     * slot end times, the day boundaries and padding points at level 0, then sorted by minute of
     * day.
     */
    private void setDate(List<LEDTimeChannelValues> LEDTimeChannel, int Pagepos) {
        Log.i("线条的个数", "点数------》" + LEDTimeChannel.toString());
        boolean is_change = false;
        // Declared before the channel loop, so once a wrapping slot is found, is_change and
        // bofore_pgy stay set for the channels that follow.
        int bofore_pgy = 0;
        if (LEDdata == null) {
            LEDdata = new ArrayList<>();
        }
        LEDdata.clear();
        try {
            for (int p = 0; p < LEDPgy; p++) {
                LEDListValues LEDListV = new LEDListValues();
                List<TimeValues> ListT = new ArrayList<>();
                LEDListV.setLED_id("" + p);

                for (int i = 0; i < 9; i++) {
                    TimeValues timeValues = new TimeValues();
                    timeValues.setTimeType(p + "");
                    if (i < 5) {
                        // Needs at least five slots, each holding at least LEDPgy channel values;
                        // otherwise the exception is caught below.
                        LEDChannelValues lChannelV = LEDTimeChannel.get(i).getList().get(p);
                        float before_hour = getTimeHour(LEDTimeChannel.get(i).getTimeValues(), 0);
                        float before_min = getTimeMin(LEDTimeChannel.get(i).getTimeValues(), 0);
                        float after_hour = getTimeHour(LEDTimeChannel.get(i).getTimeValues(), 1);
                        float after_min = getTimeMin(LEDTimeChannel.get(i).getTimeValues(), 1);
                        // A slot whose start minute is later than its end minute wraps past
                        // midnight. Example: 20:00-06:00 gives 1200 > 360, so its level is kept
                        // for the midnight points.
                        if (getNumMin(before_hour, before_min) > getNumMin(after_hour, after_min)) {
                            bofore_pgy = lChannelV.getSeekBerProgress();
                            is_change = true;
                        }

                        // When a wrap was seen, the fifth point is moved 15 minutes before its end
                        // time (06:00 becomes 345 min, 5.75 h), leaving room for the drop to zero
                        // at the end time added at i == 8.
                        if (i == 4 && is_change) {
                            timeValues.setHour(getNumHour(after_hour, after_min - 15));
                            timeValues.setMin(getNumMin(after_hour, after_min - 15));
                            timeValues.setPgy(lChannelV.getSeekBerProgress());
                        } else {
                            timeValues.setHour(getNumHour(after_hour, after_min));
                            timeValues.setMin(getNumMin(after_hour, after_min));
                            timeValues.setPgy(lChannelV.getSeekBerProgress());
                        }

                    } else {
                        // Points 5 and 6 pin the curve at 24:00 and 0:00, held at the wrapping
                        // slot's level or at 0 when no slot wraps.
                        if (i == 5) {
                            if (is_change) {
                                timeValues.setHour(getNumHour(24, 0));
                                timeValues.setMin(getNumMin(24, 0));
                                timeValues.setPgy(bofore_pgy);
                            } else {
                                timeValues.setHour(getNumHour(24, 0));
                                timeValues.setMin(getNumMin(24, 0));
                                timeValues.setPgy(0);
                            }
                        } else if (i == 6) {
                            if (is_change) {
                                timeValues.setHour(getNumHour(0, 0));
                                timeValues.setMin(getNumMin(0, 0));
                                timeValues.setPgy(bofore_pgy);
                            } else {
                                timeValues.setHour(getNumHour(0, 0));
                                timeValues.setMin(getNumMin(0, 0));
                                timeValues.setPgy(0);
                            }
                        } else if (i == 7) {
                            // Point 7 starts the day's curve at level 0 at the first slot's start
                            // time.
                            float before_hour = getTimeHour(LEDTimeChannel.get(0).getTimeValues(), 0);
                            float before_min = getTimeMin(LEDTimeChannel.get(0).getTimeValues(), 0);
                            timeValues.setHour(getNumHour(before_hour, before_min));
                            timeValues.setMin(getNumMin(before_hour, before_min));
                            timeValues.setPgy(0);
                        } else if (i == 8) {
                            // Point 8 closes the curve at level 0: at the last slot's end time
                            // when a wrap was seen, otherwise 15 minutes later (20:00 becomes
                            // 20:15).
                            float before_hour = getTimeHour(LEDTimeChannel.get(4).getTimeValues(), 0);
                            float before_min = getTimeMin(LEDTimeChannel.get(4).getTimeValues(), 0);
                            float after_hour = getTimeHour(LEDTimeChannel.get(4).getTimeValues(), 1);
                            float after_min = getTimeMin(LEDTimeChannel.get(4).getTimeValues(), 1);
                            if (is_change) {
                                timeValues.setHour(getNumHour(after_hour, after_min));
                                timeValues.setMin(getNumMin(after_hour, after_min));
                                timeValues.setPgy(0);
                            } else {
                                timeValues.setHour(getNumHour(after_hour, after_min + 15));
                                timeValues.setMin(getNumMin(after_hour, after_min + 15));
                                timeValues.setPgy(0);
                            }
                        }
                    }
                    ListT.add(timeValues);
                }
                // Sorts by minute of day. Collections.sort is stable, so points with equal minutes
                // keep the order in which they were built.
                Collections.sort(ListT, new Comparator<TimeValues>() {
                    @Override
                    public int compare(TimeValues o1, TimeValues o2) {
                        if (o1.getMin() > o2.getMin()) {
                            return 1;
                        } else if (o1.getMin() == o2.getMin()) {
                            return 0;
                        } else {
                            return -1;

                        }
                    }
                });

                LEDListV.setList(ListT);
                LEDdata.add(LEDListV);
            }
        } catch (Exception e) {
            // Any failure only gets logged; the channels built before it stay in LEDdata.
            Log.i("线条的个数", "点数------》" + e.getMessage());
        }
        Log.i("LEDListValues", "-------------LEDListValues-------------->LEDdata=" + LEDdata.toString());
    }


    //获取时
    public float getTimeHour(String mTime, int Type) {
        // Expects "HH:MM-HH:MM", where Type 0 picks the start time and 1 the end time; other text
        // throws when split or parsed.
        String pos = mTime.split("-")[Type];
        String hour = pos.split(":")[0];
        return Float.valueOf(hour);
    }

    //获取分
    public float getTimeMin(String mTime, int Type) {
        String pos = mTime.split("-")[Type];
        String min = pos.split(":")[1];
        return Float.valueOf(min);
    }

    //获取浮点型的时
    public float getNumHour(float hour, float min) {
        float maxMin = Float.valueOf(hour) * 60 + Float.valueOf(min);
        // Example: 20:10 is 1210 minutes, and 1210 / 60 rounds to 20.17 hours.
        return Float.valueOf(replacNumToStr(df2.format(maxMin / 60)));
    }

    //获取浮点型的分
    public float getNumMin(float hour, float min) {
        // Minutes past midnight; negative minutes such as 06:00 − 15 still yield 345.
        return Float.valueOf(hour) * 60 + Float.valueOf(min);
    }


    private float replacNum(double s) {

        String numStr = String.valueOf(s);
        if (String.valueOf(numStr).contains(",")) {
            numStr = String.valueOf(numStr).replaceAll(",", ".");
        }

        return Float.valueOf(numStr);
    }

    /**
     * Parses formatted text as a float after changing any comma to a period.
     */
    private float replacNum(String s) {

        String numStr = s;
        if (String.valueOf(numStr).contains(",")) {
            numStr = String.valueOf(numStr).replaceAll(",", ".");
        }
        return Float.valueOf(numStr);
    }

    /**
     * Turns any comma decimal separator into a period so the Integer, Float and Double parsers
     * accept the text.
     */
    private String replacNumToStr(String s) {

        String numStr = s;
        if (String.valueOf(numStr).contains(",")) {
            numStr = String.valueOf(numStr).replaceAll(",", ".");
        }
        return numStr;
    }
}
