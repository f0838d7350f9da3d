/*
 * Binds one list row per receiver input channel of a DiamondBox. Each row shows a 1-based channel
 * label, an editable name and a fail-safe checkbox, and reports edits through ChannelListener.
 * Rows are recycled through a holder whose watcher and listener objects keep a mutable channel
 * index. getView re-points them and detaches them while it writes model values, so loading stored
 * values does not reach the listener. Every inflated progress bar is also kept in a list and
 * tagged with the position it currently shows, so updateProgress can push live input values into
 * whichever rows exist.
 */
package com.solsaro.lib403.diamondBox;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsaro.device.ChannelValue;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.Resources2.Ids;
import com.solsaro.lib403.Resources2.Layouts;
import com.solsaro.lib403.Resources2.Strings;

import java.util.ArrayList;

class ChannelAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private final DiamondBox model;
    /**
     * Grows by one bar per inflated row and never shrinks. Recycled rows reuse their bar, so the
     * list holds one bar for each row view created.
     */
    private ArrayList<ProgressBar> progressBars = new ArrayList<>();
    /**
     * Receives name and fail-safe edits keyed by channel index; nothing in this adapter writes
     * them back into the model.
     */
    private final ChannelListener listener;

    public interface ChannelListener{
        void onNameChanged(byte channel, String name);
        void onFailSafeChanged(byte channel, boolean checked);
    }

    public ChannelAdapter(LayoutInflater l, DiamondBox model, ChannelListener listener) {
        inflater = l;
        this.listener = listener;
        this.model = model;
        l.getContext();
    }

    @Override
    public int getCount() {
        // model.channels must have at least getInputCount() entries, since getView indexes it by
        // position.
        return model.getInputCount();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified by position alone; the row data is read from model.channels in
        // getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EditText nameField;
        CheckBox failSafeBox;
        TextView idLabel;
        ProgressBar progressBar;
        ChannelNameWatcher nameWatcher;
        FailSafeListener failSafeListener;

        if(convertView==null) {
            convertView = inflater.inflate(Layouts.widget_diamond_box_input_conf, null);
            ChannelHolder holder = new ChannelHolder();

            nameField = (EditText) convertView.findViewById(Ids.edChannelName);
            progressBar = (ProgressBar) convertView.findViewById(Ids.pbPosition);
            idLabel = (TextView) convertView.findViewById(Ids.txtChannelId);
            failSafeBox=(CheckBox) convertView.findViewById(Ids.cbFailSafe);

            failSafeListener = new FailSafeListener();
            failSafeBox.setOnCheckedChangeListener(failSafeListener);
            nameWatcher = new ChannelNameWatcher();

            holder.nameField = nameField;
            holder.failSafeBox = failSafeBox;
            holder.idLabel = idLabel;
            holder.progressBar = progressBar;
            holder.nameWatcher = nameWatcher;
            holder.failSafeListener = failSafeListener;

            // Added only at inflation, so updateProgress reaches every bar once, whatever row that
            // bar currently displays.
            progressBars.add(progressBar);
            convertView.setTag(holder);
        }

        ChannelHolder holder = (ChannelHolder) convertView.getTag();
        nameField = holder.nameField;
        failSafeBox = holder.failSafeBox;
        idLabel = holder.idLabel;
        progressBar = holder.progressBar;
        nameWatcher = holder.nameWatcher;
        failSafeListener = holder.failSafeListener;

        ChannelValue channel = model.channels[position];

        // Even rows get a translucent white background (alpha 0x50) and odd rows are transparent.
        // The else branch is needed because a recycled view keeps its previous colour.
        if(position % 2 == 0) convertView.setBackgroundColor(0x50FFFFFF);
        else convertView.setBackgroundColor(0x00000000);

        // Position 0 is shown as channel 1.
        idLabel.setText(String.format(parent.getContext().getString(Strings.channel_i), position+1));

        // The watcher is removed before setText so that loading the stored label does not call
        // onNameChanged. It is then re-pointed at this position and added back.
        nameField.removeTextChangedListener(nameWatcher);
        nameField.setText(channel.getLabel());
        nameWatcher.channel = position;
        nameField.addTextChangedListener(nameWatcher);

        // The tag is refreshed on each bind so updateProgress reads the value for the channel this
        // recycled bar now shows.
        progressBar.setTag(position);

        failSafeListener.channel = position;
        // Detaching the listener around setChecked keeps the stored fail-safe state from being
        // reported through onFailSafeChanged.
        failSafeBox.setOnCheckedChangeListener(null);
        failSafeBox.setChecked(channel.isFailSafe());
        failSafeBox.setOnCheckedChangeListener(failSafeListener);
        return convertView;
    }

    /**
     * Each bar takes its progress from rxValues at its tagged position, e.g. a bar tagged 3 takes
     * rxValues[3]. rxValues must be longer than the highest position ever bound.
     */
    public void updateProgress(int[] rxValues){
        for (ProgressBar progressBar : progressBars)
            progressBar.setProgress(rxValues[(Integer) progressBar.getTag()]);

    }

    private class ChannelHolder{
        public EditText nameField;
        public CheckBox failSafeBox;
        ChannelNameWatcher nameWatcher;
        public TextView idLabel;
        public ProgressBar progressBar;
        FailSafeListener failSafeListener;

        public ChannelHolder() {
        }
    }

    class FailSafeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Position of the row this listener currently serves, narrowed to a byte when reported.
         */
        int channel;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            listener.onFailSafeChanged((byte) channel, isChecked);
        }
    }

    private class ChannelNameWatcher implements TextWatcher {
        int channel;

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(Editable s) {
            String str = s.toString();
            // Text over 20 characters is cut to its first 20. The replace re-runs afterTextChanged
            // with the shorter text, which then takes the else branch, so the listener only ever
            // sees names of at most 20 characters.
            if(str.length()>20) s.replace(0, str.length(), str.substring(0,20));
            else listener.onNameChanged((byte) channel, s.toString());
        }
    }

}
