/*
 * Draws a circular countdown: a filled background disc, a border ring, a centred label and a
 * progress arc that starts at twelve o'clock and grows clockwise. Colours, sizes, label and timing
 * values come from XML attributes in the constructor, and onMeasure fixes the radius that onDraw
 * uses. The arc length depends on currentStep and degreesPerStep, which this class reads but never
 * sets; a CountdownHandler built on the main looper holds a reference to this view. Once a draw
 * reaches a full circle, pending handler messages are cleared and the splash screen's load-result
 * check runs.
 */
package com.belbedex.app;

import lib.app.core.CountdownHandler;
import lib.app.core.OnFinishListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.belbedex.wanmin.zuhaoyou.R;

public class CountdownView extends View {
    public Paint paint;
    public TextPaint textPaint;
    public Rect bounds;

    public CharSequence text;
    public int textColor;
    public float textSize;
    public int circleBackgroundColor;
    public int borderColor;
    public float strokeWidth;
    public int radius;
    public int totalTime;

    public int updateTime;
    public int startOffset = 0;
    public int currentStep;
    public int degreesPerStep;
    public int stepsTotal;
    public int progressColor;
    public RectF arcRect;
    public Handler handler;

    public OnFinishListener onFinishAction;


    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styled attributes are resolved against the theme with no default style; the array must
        // be recycled, which the finally block guarantees even if a lookup throws.
        TypedArray a=context.getTheme().obtainStyledAttributes(attrs,R.styleable.CountdownView,0,0);

        try {
            String defaultBorderColor = "grey";
            int defaultBorderColorInt = Color.parseColor(defaultBorderColor);

            text = a.getText(R.styleable.CountdownView_text);
            textColor = a.getColor(R.styleable.CountdownView_textColor, Color.BLACK);
            textSize = a.getDimension(R.styleable.CountdownView_textSize, 15f);
            updateTime = a.getInteger(R.styleable.CountdownView_updateTime, 1000);
            // updateTime and totalTime are plain integers with no unit conversion, and both
            // default to 1000 when the attribute is absent.
            totalTime = a.getInteger(R.styleable.CountdownView_totalTime, 1000);
            progressColor = a.getColor(R.styleable.CountdownView_progressColor, Color.RED);
            strokeWidth = a.getDimension(R.styleable.CountdownView_strokeWidth, 8f);
            borderColor = a.getColor(R.styleable.CountdownView_borderColor, defaultBorderColorInt);
            circleBackgroundColor = a.getColor(R.styleable.CountdownView_circleBackgroundColor, Color.WHITE);

        } finally {
            a.recycle();
        }
        // Set up paints and drawing bounds
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        bounds = new Rect();
        arcRect = new RectF();

        // The handler is bound to the main looper whatever thread builds the view.
        handler = new CountdownHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getDrawingRect includes the current scroll offset, so the centre follows any scrolling
        // of the view.
        getDrawingRect(bounds);
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();

        // Draw background
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBackgroundColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // Draw circle border
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(borderColor);
        // A stroke is centred on its path, so with radius 100 and strokeWidth 8 the circle sits at
        // 92 and the ring covers 88 to 96, leaving a 4 pixel rim of background disc outside it.
        canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);

        // Write text in the middle of circle
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so with ascent -14 and descent 4 the sum is
        // -10, the offset is -5 and the baseline lands at centerY + 5, which centres the glyphs
        // vertically.
        float textHeight = textPaint.descent() + textPaint.ascent();
        float textOffset = (textHeight) / 2;
        // text must be non-null here; if the text attribute is absent and setText is never called,
        // toString has nothing to call on.
        canvas.drawText(text.toString(), centerX, centerY - textOffset, textPaint);

        //Draw progress circle
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The arc's box is the drawing rect inset by one stroke width on every side, so its size
        // does not depend on radius.
        arcRect.set(
                bounds.left + strokeWidth,
                bounds.top + strokeWidth,
                bounds.right - strokeWidth,
                bounds.bottom - strokeWidth);
        // The + 1 makes the first step already visible: with degreesPerStep 36, step 0 sweeps 36
        // degrees and step 9 sweeps 360, which ends the countdown.
        int sweepAngle = (currentStep + 1) * degreesPerStep;

        canvas.drawArc(arcRect, -90.0F, sweepAngle, false, paint);

        // Completion is detected while drawing; onFinishAction must be a
        // SplashActivity.CountdownFinishAction because it is cast here.
        if (sweepAngle >= 360) {
            handler.removeCallbacksAndMessages(null);
            SplashActivity.checkLoadResult(((SplashActivity.CountdownFinishAction) onFinishAction).outer);
        }


    }


    public int getTotalTime() {
        return totalTime;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Zero or negative measured sizes fall back to a radius of 100 pixels.
        if (width <= 0 || height <= 0) {
            radius = 100;
        } else {
            // The smaller side sets the diameter: a 300 by 200 measurement gives radius 100 and a
            // 200 by 200 view, replacing whatever super.onMeasure chose.
            radius = Math.min(width, height) / 2;
        }

        setMeasuredDimension(radius * 2, radius * 2);

    }

    /**
     * None of the setters calls invalidate, so a change shows only on the next draw triggered some
     * other way.
     */
    public void setCircleBackgroundColor(int circleBackgroundColor) {
        this.circleBackgroundColor = circleBackgroundColor;
    }

    public void setOnFinishAction(OnFinishListener onFinishAction) {
        this.onFinishAction = onFinishAction;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }


}
