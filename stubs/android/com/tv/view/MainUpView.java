/*
 * Stand-in for the TV widget library (com.tv), which no registry serves: a small working replacement of the
 * focus-following grid for TV remotes, written from how this app calls it.
 */
package com.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tv.bridge.RecyclerViewBridge;

/**
 * A transparent layer over the grid that draws a frame round the bridge's focused view.
 */
public class MainUpView extends View {
    private RecyclerViewBridge bridge;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(6);
        framePaint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
    }

    public void setEffectBridge(RecyclerViewBridge bridge) {
        this.bridge = bridge;
        bridge.attach(this);
        invalidate();
    }

    public RecyclerViewBridge getEffectBridge() {
        return bridge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View focus = bridge == null ? null : bridge.getFocusView();
        if (focus == null || !focus.isAttachedToWindow()) {
            return;
        }
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        focus.getLocationInWindow(theirs);
        float left = theirs[0] - mine[0];
        float top = theirs[1] - mine[1];
        canvas.drawRect(left, top, left + focus.getWidth() * focus.getScaleX(),
                top + focus.getHeight() * focus.getScaleY(), framePaint);
    }
}
