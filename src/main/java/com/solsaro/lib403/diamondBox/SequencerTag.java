/*
 * A LinearLayout that inflates a label and a line view from its layout. Callers set the label
 * text, the line's height and colour, and the enabled state.
 */
package com.solsaro.lib403.diamondBox;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaro.lib403.Resources2.Ids;
import com.solsaro.lib403.Resources2.Layouts;

public class SequencerTag extends LinearLayout {

    private TextView label;
    private View lineView;

    public SequencerTag(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), Layouts.sequencer_tag, this);
        label = (TextView) findViewById(Ids.txtLabel);
        lineView = findViewById(Ids.vLine);
    }

    public void setText(String text){
        label.setText(text);
    }

    public void setLineHeight(int height) {
        // The cast resolves to LinearLayout.LayoutParams, so the line view's parent must be a
        // LinearLayout. Calling setLayoutParams makes the new height trigger a relayout.
        LayoutParams params = (LayoutParams) lineView.getLayoutParams();
        params.height = height;
        lineView.setLayoutParams(params);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // ViewGroup.setEnabled does not pass the state on to children, so the label is enabled or
        // disabled here as well.
        super.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    public void setLineColor(int color) {
        lineView.setBackgroundColor(color);
    }
}
