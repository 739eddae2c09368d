package com.fendeno.view.SizeText;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text at its own size (in px) centred on the line's middle, so a smaller suffix sits
 * level with the larger text before it; setTextColor gives it its own colour.
 */
public class VerticalAlignTextSpan extends ReplacementSpan {
    private final int fontSizePx;
    private int textColor;
    private boolean hasColor = false;

    public VerticalAlignTextSpan(int fontSizePx) {
        this.fontSizePx = fontSizePx;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        this.hasColor = true;
    }

    private TextPaint spanPaint(Paint paint) {
        TextPaint p = new TextPaint(paint);
        p.setTextSize(fontSizePx);
        if (hasColor) {
            p.setColor(textColor);
        }
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) spanPaint(paint).measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        TextPaint p = spanPaint(paint);
        Paint.FontMetricsInt line = paint.getFontMetricsInt();
        Paint.FontMetricsInt own = p.getFontMetricsInt();
        // middle of the line's text, then the baseline that puts this text's middle there
        float middle = y + (line.ascent + line.descent) / 2f;
        float baseline = middle - (own.ascent + own.descent) / 2f;
        canvas.drawText(text, start, end, x, baseline, p);
    }
}
