/*
 * Draws a ten-second timeline ruler: a gradient bar with a border, nine separators, second labels
 * from 0s to 10s above it, and a white cursor at tickTime. setTickTime stores the position and
 * invalidates the view, so onDraw repaints the cursor, and a value of -1 hides it.
 */
package com.solsaro.lib403.diamondBox;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.UiUtils;

public class SequencerRuler extends View {
    private GradientDrawable rulerBackground;
    private Paint paint;
    /**
     * Measured in seconds on the 0 to 10 scale; -1 means no cursor is drawn.
     */
    private float tickTime = -1;

    public SequencerRuler(Context context) {
        super(context); 
        initPaint(context);
    } 
    
    public SequencerRuler(Context context, AttributeSet attrs) {
        super(context, attrs); 
        initPaint(context);
    }

    private void initPaint(Context context) {
    	int backgroundColor1 = Color.rgb(220, 220, 220);
    	int backgroundColor2 = Color.rgb(240, 240, 240);
    	rulerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { backgroundColor1, backgroundColor2 });
    	rulerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(UiUtils.dpToPx(context, 15));    	
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	Resources resources = getResources(); 

    	// Background
    	final int top = 40;
        rulerBackground.setBounds(0, top, getWidth()-1, (int) (top+resources.getDimension(Resources2.Dimens.sequencer_ruler_height)));
        rulerBackground.draw(canvas);
        
        // Rectangle
        paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 1));
        paint.setColor(Color.rgb(150, 150, 150));
        canvas.drawRect(1, top, getWidth()-1, top+resources.getDimension(Resources2.Dimens.sequencer_ruler_height), paint);
        
        // Separators
        paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 0.5f));
        for (int i=1; i<10; i++){
        	// getWidth()/10 is integer division, so for a width of 1005 the separators sit at 100,
        	// 200 and so on up to 900, and the last 5 px go to the tenth cell.
        	canvas.drawLine(getWidth()/10*i, top, getWidth()/10*i, top+resources.getDimension(Resources2.Dimens.sequencer_ruler_height), paint);
        }
        
        // Labels
        paint.setStrokeWidth(UiUtils.dpToPx(getContext(), 0));
        paint.setColor(Color.rgb(50, 50, 50)); // text color
        canvas.drawText("0s", 0, 30, paint);
        for (int i=1; i<10; i++){
        	canvas.drawText(String.valueOf(i)+"s", getWidth()/10*i-20, 33, paint);
        }
        // The 10s label is placed 60 px in from the right edge so that it stays inside the view.
        canvas.drawText(String.valueOf(10)+"s", getWidth()-60, 33, paint);

        // Cursor
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10f);
        if (tickTime !=-1){
        // The cell width is truncated before being multiplied, so for a width of 1005 and a
        // tickTime of 2.5 the cursor is at 100 × 2.5 = 250.
        float tickPos = getWidth()/10*tickTime;
        canvas.drawLine(tickPos, top+1, tickPos, top+1+resources.getDimension(Resources2.Dimens.sequencer_ruler_height), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes the specs carry are taken as they are, and the view is made square from the
        // width unless the width is the larger one.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Specs of 500 by 300 give 500 by 300, while 300 by 500 give 300 by 300.
        if (width > height) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, width);
        }
    }

	public void setTickTime(float tickTime) {
		this.tickTime = tickTime;
		this.invalidate();
	}
}
