// Stand-in for the ScratchView library (com.anupkumarpanwar.scratchview), which no registry here
// serves: a view that covers what lies under it with a grey layer until a finger scratches it away,
// and tells the listener that the code sets how much is uncovered after each stroke.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a grey bitmap over the view and erases round-capped strokes from it, keeping the last
 * touch point between events. The uncovered share is counted from the 100 grid-cell centres lying
 * within the brush radius of each stroke, so it moves in steps of 0.01. It is reported only when
 * the finger lifts, and reaching 1 calls onRevealed once and ends touch handling.
 */
public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private static final int CELLS = 10;
    private final boolean[] scratched = new boolean[CELLS * CELLS];
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float brush;
    private Bitmap cover;
    private Canvas coverCanvas;
    private IRevealListener listener;
    private boolean revealed;
    private float lastX, lastY;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush = 24 * context.getResources().getDisplayMetrics().density;
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeWidth(brush * 2);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        coverCanvas.drawColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) canvas.drawBitmap(cover, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || !isEnabled() || getWidth() == 0 || getHeight() == 0) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scratch(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                scratch(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                scratch(lastX, lastY, x, y);
                report();
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void scratch(float fromX, float fromY, float toX, float toY) {
        if (coverCanvas != null) coverCanvas.drawLine(fromX, fromY, toX, toY, eraser);
        float length = (float) Math.hypot(toX - fromX, toY - fromY);
        int steps = Math.max(1, (int) (length / brush));
        for (int s = 0; s <= steps; s++) {
            float x = fromX + (toX - fromX) * s / steps, y = fromY + (toY - fromY) * s / steps;
            for (int i = 0; i < scratched.length; i++) {
                float cx = (i % CELLS + 0.5f) * getWidth() / CELLS, cy = (i / CELLS + 0.5f) * getHeight() / CELLS;
                if (Math.hypot(cx - x, cy - y) <= brush) scratched[i] = true;
            }
        }
        invalidate();
    }

    private void report() {
        int count = 0;
        for (boolean cell : scratched) if (cell) count++;
        float percent = (float) count / scratched.length;
        if (listener != null) listener.onRevealPercentChangedListener(this, percent);
        if (percent >= 1f && !revealed) {
            revealed = true;
            if (listener != null) listener.onRevealed(this);
        }
    }
}
