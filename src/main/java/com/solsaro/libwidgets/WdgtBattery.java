/*
 * Draws a battery outline with a terminal tab and, when a Link is set, a fill whose height is
 * remaining divided by capacity, clamped to 0..1. setBattery stores the link and requests a
 * redraw. onDraw reads capacity, remaining and alert from the link on every pass, so the gauge
 * shows new values only when it is redrawn.
 */
package com.solsaro.libwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solsaro.util.Link;

/**
 * A battery gauge: the remaining capacity fills the body against the capacity, in the alert colour
 * at or below the alert, and grey while disabled.
 */
public class WdgtBattery extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Link battery;

    public WdgtBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBattery(Link battery) {
        this.battery = battery;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The stroke scales with width but is never below 2 px, e.g. 60 px wide gives 3.
        float stroke = Math.max(2, w / 20);
        float tip = h / 10;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(isEnabled() ? Color.DKGRAY : Color.LTGRAY);
        canvas.drawRect(stroke / 2, tip + stroke / 2, w - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w / 3, 0, w * 2 / 3, tip, paint);
        if (battery == null) {
            return;
        }
        int capacity = battery.getCapacity();
        int remaining = battery.getRemainingCapacity();
        // Zero or negative capacity gives an empty fill instead of a division by zero, e.g. 5200
        // of 10000 fills 0.52 of the body.
        float level = capacity > 0 ? Math.max(0, Math.min(1, (float) remaining / capacity)) : 0;
        if (!isEnabled()) {
            paint.setColor(Color.LTGRAY);
        } else if (remaining <= battery.getRemainingCapacityAlert()) {
            paint.setColor(Color.rgb(220, 30, 30));
        } else {
            paint.setColor(Color.rgb(40, 180, 60));
        }
        float top = tip + stroke;
        float bottom = h - stroke;
        // The fill grows up from the bottom inside the stroke, below the tab.
        canvas.drawRect(stroke, bottom - (bottom - top) * level, w - stroke, bottom, paint);
    }
}
