/*
 * Draws each curve of the channel selector as a line through its points over a grey gradient, with
 * grid lines, centre axes, grey shading outside the active range, a blue stick-position line and a
 * caption. The current curve is drawn again thicker, with its points and a black circle around the
 * point at the selector's index. X positions map raw values 0..2047 across the width, and curve
 * points are spread over the [minValue, maxValue] part of that axis. Y maps 0..4095 from bottom to
 * top. setDiamondBox must run before setInputId or any drawing, because both read the objects it
 * stores.
 */
package com.solsaro.lib403.diamondBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.solsaro.device.ChangeListener;
import com.solsaro.device.ChannelSelector;
import com.solsaro.device.CurveConfig;
import com.solsaro.device.DiamondBox;
import com.solsaro.protocol.Connection;
import com.solsaro.protocol.ConnectionListener;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.UiUtils;

import java.util.List;

public class CurveGraphView extends View implements View.OnClickListener, View.OnLongClickListener,
        ConnectionListener, ChangeListener {
    /**
     * Both effects are static and shared. Active curves get rounded corners; inactive curves get
     * dashes of 10 px on and 10 px off.
     */
    private static final CornerPathEffect cornerEffect = new CornerPathEffect(3);
    private static final DashPathEffect dashEffect = new DashPathEffect(new float[]{10, 10}, 0);
    /**
     * A curve's colour comes from its list position modulo 4, so a fifth curve is red again.
     */
    private final int[] curveColors = new int[]{
            Color.rgb(255, 0, 0), Color.rgb(255, 0, 255), Color.rgb(0, 0, 255), Color.rgb(0, 187, 0)};
    /**
     * One Path is reset and rebuilt for each curve rather than allocated inside onDraw.
     */
    private final Path path = new Path();
    private final Paint paint;
    private final GradientDrawable background;
    /**
     * The field is static, so each new instance overwrites it with 7 dp converted for its own
     * context, and all instances draw with the latest value.
     */
    private static float dotRadius;
    private ChannelSelector servoData;
    private DiamondBox diamondBox;
    /**
     * Picks which segment of each CurveConfig is read through getSegmentLength and
     * getSegmentValues.
     */
    private byte curveId = 0;
    private byte inputId;
    /**
     * The defaults cover the whole 0..2047 x axis. setInputId and setRange replace them, which
     * moves where the curve points and grid lines fall.
     */
    private short minValue = 0;
    private short maxValue = 2047;
    /**
     * Uses the same 0..2047 scale as valueToX.
     */
    private short stickPosition;

    public CurveGraphView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(UiUtils.dpToPx(context, 15));
        dotRadius = UiUtils.dpToPx(context, 7);
        final int[] colors = new int[]{Color.rgb(220, 220, 220), Color.rgb(160, 160, 160)};
        background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        this.setTag("GRAPH_SERVO_MATHCING");
    }

    /**
     * Redraws only when the value actually changes, so repeated identical positions cost nothing.
     */
    public void setStickPosition(short value) {
        if (stickPosition != value) {
            stickPosition = value;
            invalidate();
        }
    }

    public void setCurveId(byte value) {
        if (curveId != value) {
            curveId = value;
            invalidate();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregisters from the two objects that setDiamondBox registered with, so it relies on
        // that method having run.
        diamondBox.removeListener(this);
        servoData.removeListener(this);
        super.finalize();
    }

    /**
     * Registers with the selector and the device so that their callbacks reach onChanged or
     * onConnected, which invalidate the view.
     */
    void setDiamondBox(DiamondBox diamondBox) {
        servoData = diamondBox.getServoSelection();
        servoData.addListener(this);
        diamondBox.addListener(this);
        this.diamondBox = diamondBox;
    }

    /**
     * Linear map with 0 at the bottom edge: for a 400 px high view, value 2048 gives
     * -2048/4095*400+400 ≈ 200, the middle.
     */
    private float valueToY(int value) {
        return -(float) (value + 0) / 4095f * getHeight() + getHeight();
    }

    /**
     * Maps 0..2047 to 1..width-1 and clamps the result to [0, width]: for width 402, value 1023
     * gives 1023/2047*400+1 ≈ 201.
     */
    private float valueToX(int value) {
        return Math.max(Math.min((value + 0) / 2047f * (getWidth() - 2) + 1, getWidth()), 0f);
    }

    /**
     * Turns a fraction of the active range into a raw value, then maps it like valueToX: with min
     * 500 and max 1500, fraction 0.5 gives 1000 and so x ≈ valueToX(1000).
     */
    private float fractionToX(float fraction) {
        return Math.max(
                Math.min((fraction * (maxValue - minValue) + minValue) / 2047f * (getWidth() - 2) + 1,
                        getWidth()), 0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final List<CurveConfig> curves = servoData.getItems();
        // The bounds are set again on every frame because the view size can change between draws.
        background.setBounds(0, 0, getWidth() - 1, getHeight() - 1);
        background.draw(canvas);
        paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 1));
        paint.setColor(Color.rgb(100, 100, 100));
        // Draws eleven light lines at twelfths of the active range, so the grid follows minValue
        // and maxValue.
        for (int x = 1; x < 12; x++) {
            float xx = fractionToX(x / 12f);
            canvas.drawLine(xx, 0, xx, getHeight(), paint);
        }
        paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 1));
        paint.setColor(Color.rgb(50, 50, 50));
        float x = fractionToX(0.5f);
        canvas.drawLine(x, 0, x, getHeight(), paint);
        // x is reused here as a y coordinate to draw the horizontal centre line at half the
        // height.
        x = getHeight() / 2;
        canvas.drawLine(0, x, getWidth(), x, paint);
        if (curves != null) {
            paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 2));

            // Every curve in the list is drawn first in its colour, solid if active and dashed if
            // not.
            for (int i = 0; i < curves.size(); i++) {
                final CurveConfig curve = curves.get(i);
                if (curve.isActive())
                    paint.setPathEffect(cornerEffect);
                else
                    paint.setPathEffect(dashEffect);

                paint.setColor(curveColors[i % curveColors.length]);
                final int channels = curve.getSegmentLength(curveId);
                final short[] values = curve.getSegmentValues(curveId);
                path.reset();
                // The path runs flat from the left edge to the range start at the first value,
                // then through the points spread evenly over the range. For channels = 5 these sit
                // at fractions 0.25, 0.5, 0.75 and 1. It then runs flat to the right edge at the
                // last value. channels must be at least 1 and values must hold that many entries.
                path.moveTo(0, valueToY(values[0]));
                path.lineTo(fractionToX(0), valueToY(values[0]));
                for (int j = 0; j < channels - 1; j++) {
                    float fraction = (j + 1) / (float) (channels - 1);
                    path.lineTo(fractionToX(fraction), valueToY(values[j + 1]));
                }
                path.lineTo(getWidth() - 1, valueToY(values[channels - 1]));
                canvas.drawPath(path, paint);
            }
        }
        paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 3));
        // The current curve is drawn again on top, 3 dp wide, in the colour of its list position.
        // If it is not in the list, nothing more is drawn for it.
        final CurveConfig curve = servoData.getCurrent();
        if (curve != null) {
            if (curve.isActive())
                paint.setPathEffect(cornerEffect);
            else
                paint.setPathEffect(dashEffect);
            final int segmentCount = curve.getSegmentLength(curveId);
            final short[] values = curve.getSegmentValues(curveId);
            final int itemIdx = curves.indexOf(curve);
            if (itemIdx >= 0) {
                paint.setColor(curveColors[itemIdx % curveColors.length]);
                // calc path
                path.reset();
                path.moveTo(0, valueToY(values[0]));
                path.lineTo(fractionToX(0), valueToY(values[0]));
                for (int j = 0; j < segmentCount - 1; j++) {
                    float fraction = (j + 1) / (float) (segmentCount - 1);
                    path.lineTo(fractionToX(fraction), valueToY(values[j + 1]));
                }
                path.lineTo(getWidth() - 1, valueToY(values[segmentCount - 1]));
                canvas.drawPath(path, paint);
                // draw dots
                paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 7));
                // The points are drawn only for two or more points, because a single point would
                // make j / 0f NaN.
                if (segmentCount > 1) {
                    for (int j = 0; j < segmentCount; j++) {
                        float fraction = j / (float) (segmentCount - 1);
                        canvas.drawPoint(fractionToX(fraction), valueToY(values[j]), paint);
                    }
                }
                // draw black circle
                paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 3));
                paint.setPathEffect(cornerEffect);
                paint.setColor(Color.rgb(0, 0, 0));
                // The circle marks the point at servoData.getIndex(). That index must lie within
                // 0..segmentCount-1.
                canvas.drawCircle(
                        fractionToX((float) servoData.getIndex() / (segmentCount - 1)),
                        valueToY(values[servoData.getIndex()]),
                        dotRadius,
                        paint);
            }
        }
        // draw out range
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Alpha is set after setColor because setColor also replaces the alpha. This gives a
        // half-transparent grey over x below minValue and above maxValue.
        paint.setAlpha(128);
        canvas.drawRect(0, 0, valueToX(minValue), getHeight(), paint);
        canvas.drawRect(valueToX(maxValue), 0, getWidth(), getHeight(), paint);
        // draw stick position
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(cornerEffect);
        paint.setColor(Color.rgb(0, 0, 255));
        paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 1));
        x = valueToX(stickPosition);
        canvas.drawLine(x, 0, x, getHeight(), paint);
        // draw border
        paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 2));
        paint.setColor(Color.rgb(0, 0, 0));
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
        // draw text
        paint.setStrokeWidth(0);
        paint.setColor(Color.BLACK);
        float textHeight = UiUtils.dpToPx(getContext(), 20);
        if (curve != null) {
            // The kinematic line appears only for a dual-kinematic input channel. The next line
            // then moves down one text line, since ascent is negative.
            if (diamondBox.channels[inputId].isDualKinematic()) {
                canvas.drawText(String.format(getResources().getString(Resources2.Strings.kinematic_n),
                        (curveId + 1)), UiUtils.dpToPx(getContext(), 15), textHeight, paint);
                textHeight += -paint.ascent() + paint.descent();
            }
            // The caption shows the selected point minus 2048, so the mid value reads 0 and 2548
            // reads 500.
            canvas.drawText(
                    String.format(getResources().getString(Resources2.Strings.Position_n),
                            curve.getSegmentValues(curveId)[servoData.getIndex()] - 2048),
                    UiUtils.dpToPx(getContext(), 15), textHeight,
                    paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested sizes are used whatever the spec mode. The view keeps both sizes when
        // wider than tall, and is square otherwise: 400x800 becomes 400x400.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width > height) {
            this.setMeasuredDimension(width, height);
        } else
            this.setMeasuredDimension(width, width);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click. A plain click does nothing.
        return true;
    }
    @Override
    public void onChanged() {
        this.invalidate();
    }

    @Override
    public void onConnected(Connection connection) {
        this.invalidate();
    }

    @Override
    public void onDisconnected(Connection connection) {
    }

    @Override
    public void onError() {
    }

    public void setInputId(byte inputId) {
        this.inputId = inputId;
        // Copies the channel's limits into the x range. Unlike setRange, it does not request a
        // redraw.
        minValue = diamondBox.channels[inputId].getMinValue();
        maxValue = diamondBox.channels[inputId].getMaxValue();
    }

    /**
     * Replaces the active range and redraws.
     */
    public void setRange(short min, short max) {
        maxValue = max;
        minValue = min;
        invalidate();
    }
}
