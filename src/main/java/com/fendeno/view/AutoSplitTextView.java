/*
 * Rewrites its own text with hard line breaks so that no line is wider than the view's width minus
 * its left and right padding. Widths are measured with the view's own Paint. onMeasure runs the
 * split only when both measure modes are EXACTLY, the view already has a nonzero size and the flag
 * set by setAutoSplitEnabled is on. It calls setText with the result before super.onMeasure, so
 * the split text is what gets measured.
 */
package com.fendeno.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AutoSplitTextView extends TextView {
    private boolean mEnabled = true;//是否自动排序开关

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置自动排序开关
     * @param enabled
     */
    public void setAutoSplitEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // getWidth() and getHeight() stay 0 until the view has been laid out once, so the first
        // measure pass never splits; splitting starts on a later pass.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY // match_parent/绝对值
                && getWidth() > 0 && getHeight() > 0
                && mEnabled) {
            String newText = autoSplitText(this);

            if (!TextUtils.isEmpty(newText)) {
                setText(newText);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 自动排序
     * @param tv 文本控件
     * @return
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); // 原始文本
        final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
        // This is the padded content width that every line is checked against.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度

        // 将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    // A character is also appended when the builder is empty or ends with a
                    // newline, so each output line gets at least one character. Without this, a
                    // character wider than tvWidth would keep inserting newlines and retrying
                    // forever.
                    if (lineWidth <= tvWidth || sbNewText.length() == 0
                            || sbNewText.charAt(sbNewText.length() - 1) == '\n') {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // The same character is measured again on the new line, starting from 0.
                        // Example: with tvWidth 100 and characters 30 wide, three fit (90), the
                        // fourth reaches 120, a newline is added, and the fourth is retried so
                        // lineWidth becomes 30.
                        --cnt;
                    }
                }
            }
            // A newline goes after every source line, including the last one.
            sbNewText.append("\n");
        }

        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }
}
