/*
 * Draws a horizontal 0 to 100 bar as three pieces laid left to right: a coloured reached segment,
 * the percentage text, then a grey unreached segment running to the right padding edge.
 * setProgress clamps the value and asks for a redraw. onMeasure asks for only the text height plus
 * vertical padding. onDraw works out every position from the current width on each pass.
 */
package com.vellalor.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的横向进度条（下载进度）：已完成段、数字、未完成段
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;
    private static final int REACHED_COLOR = Color.parseColor("#36b3a2");
    private static final int UNREACHED_COLOR = Color.parseColor("#CCCCCC");

    /**
     * Kept within 0..MAX by setProgress and read only in onDraw.
     */
    private int progress = 0;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    /**
     * Gap on each side of the percentage text.
     */
    private final float textOffset;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = dp(2);
        textOffset = dp(3);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 0..100，超出范围的按边界算
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested height is the text's line height plus padding, because the 2dp bar is
        // thinner than the text.
        int wanted = (int) (textPaint.descent() - textPaint.ascent() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Width left for the bar once the text and its two gaps are taken out; on a narrow view it
        // can go negative, hence the clamp on the next line.
        float usable = right - left - textWidth - textOffset * 2;
        // Example: with 300px usable and progress 40, the reached segment ends at left + 120.
        float reachedEnd = left + Math.max(0, usable) * progress / MAX;

        barPaint.setColor(REACHED_COLOR);
        // At 0% reachedEnd equals left, so no reached segment is drawn.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, barPaint);
        }
        float textStart = reachedEnd + textOffset;
        // Subtracting the mean of descent and ascent puts the text's vertical middle on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100% the text and its gaps end exactly at right, so the unreached segment is skipped.
        if (unreachedStart < right) {
            barPaint.setColor(UNREACHED_COLOR);
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, barPaint);
        }
    }
}
