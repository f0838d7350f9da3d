/*
 * Binds one row per output slot of a DiamondBox. Each row lets the user name the output, pick the
 * input channel that drives it, pick a frame rate and toggle sequencing, and a long click on the
 * input spinner is also reported. Two spinner adapters are built once in the constructor and
 * shared by every row: the input list maps spinner positions to channel numbers plus a final entry
 * for -1, and the frame rate list mirrors the frameRates array. Rows are recycled through a holder
 * whose listeners keep a mutable slot index. getView re-points these listeners and detaches them
 * while it loads model values, so only user edits reach OutputListener.
 */
package com.solsaro.lib403.diamondBox;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsaro.device.CurveConfig;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.Resources2.Ids;
import com.solsaro.lib403.Resources2.Layouts;
import com.solsaro.lib403.Resources2.Strings;
import com.solsaro.lib403.UiUtils;

class OutputAdapter extends BaseAdapter {

    /**
     * Shared by every row's input spinner; its item values run from 0 to channelCount - 1,
     * followed by -1.
     */
    private final ArrayAdapter<SpinnerItem<Byte>> inputAdapter;
    /**
     * Holds labels such as "6ms" in frameRates order, so a spinner position indexes frameRates
     * directly.
     */
    private final ArrayAdapter<String> frameRateAdapter;
    private static LayoutInflater inflater = null;
    private final DiamondBox model;
    private final OutputListener listener;
    /**
     * Rates step by 3 from 6, which the index math in getView relies on:
     * index = (frameRate - 6) / 3.
     */
    private final byte[] frameRates = new byte[]{6, 9, 12, 15, 18, 21};

    /**
     * Pairs a display label with a value. ArrayAdapter shows items through toString, so only the
     * label appears in the spinner.
     */
    private class SpinnerItem<type>{
        public final String label;
        public final type value;

        SpinnerItem(String name, type value) {
            this.label = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Each callback takes the output slot index as a byte. The adapter only reports changes and
     * does not write them into the model.
     */
    public interface OutputListener{
        void onNameChanged(byte output, String name);
        void onSequencedChanged(byte output, boolean sequenced);
        void onInputSelected(byte output, byte selection);
        void onFrameRateSelected(byte output, byte selection);
        /**
         * Sent when the input spinner of a row is long-pressed.
         */
        void onOutputLongClick(byte output);
    }

    public OutputAdapter(LayoutInflater l, DiamondBox model, OutputListener listener) {
        inflater = l;
        this.listener = listener;
        this.model = model;
        Context context = l.getContext();

        inputAdapter = new ArrayAdapter<SpinnerItem<Byte>>(context, android.R.layout.simple_spinner_item);
        // Only the labels of this adapter are used: each entry is cast to String and paired with
        // its index.
        ArrayAdapter channelAdapter = UiUtils.buildAdapter(context, android.R.layout.simple_spinner_item, model);
        int channelCount = channelAdapter.getCount();
        // Spinner index i carries input value i, matching the input channel used as an index in
        // getView.
        for(int i=0; i < channelCount; i++)
            inputAdapter.add(new SpinnerItem<Byte>((String) channelAdapter.getItem(i), (byte) i));
        // This entry carries -1 and must stay last, because getView maps input channel -1 to the
        // final index.
        inputAdapter.add(new SpinnerItem<Byte>(context.getString(Strings.unaffected), (byte) -1));

        frameRateAdapter = new ArrayAdapter<String>(l.getContext(), android.R.layout.simple_spinner_item);
        for(byte rate : frameRates)
            frameRateAdapter.add(rate + "ms");
    }

    @Override
    public int getCount() {
        // One row per entry of model.slots.
        return model.slots.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EditText nameField;
        CheckBox sequencedBox;
        TextView idLabel;
        Spinner inputSpinner;
        Spinner frameRateSpinner;
        OutputNameWatcher nameWatcher;
        FrameRateListener frameRateListener;
        InputSelectedListener inputListener;
        OutputLongClickListener longClickListener;
        SequencedListener sequencedListener;
        if(convertView==null) {
            convertView = inflater.inflate(Layouts.widget_diamond_box_output_conf, null);
            OutputHolder holder = new OutputHolder();
            nameField = (EditText) convertView.findViewById(Ids.edServoName);
            sequencedBox = (CheckBox) convertView.findViewById(Ids.cbSequenced);
            inputSpinner = (Spinner) convertView.findViewById(Ids.spnInputChannel);
            idLabel=(TextView) convertView.findViewById(Ids.txtOutputId);
            frameRateSpinner = (Spinner) convertView.findViewById(Ids.spnFrameRate);

            // Both spinner adapters are shared across rows; only the selection and the listeners
            // belong to each row.
            inputSpinner.setAdapter(inputAdapter);
            longClickListener = new OutputLongClickListener();
            sequencedListener = new SequencedListener();
            // The long-click listener goes on the input spinner, not on the whole row.
            inputSpinner.setOnLongClickListener(longClickListener);
            frameRateSpinner.setAdapter(frameRateAdapter);
            sequencedBox.setOnCheckedChangeListener(sequencedListener);
            // The frame rate and input listeners are not attached here; binding attaches them
            // after the stored selection is set.
            frameRateListener = new FrameRateListener();

            nameWatcher = new OutputNameWatcher();
            inputListener = new InputSelectedListener();

            holder.nameField = nameField;
            holder.sequencedBox = sequencedBox;
            holder.inputSpinner = inputSpinner;
            holder.idLabel = idLabel;
            holder.frameRateSpinner = frameRateSpinner;

            holder.nameWatcher = nameWatcher;
            holder.frameRateListener = frameRateListener;
            holder.inputListener = inputListener;
            holder.longClickListener = longClickListener;
            holder.sequencedListener = sequencedListener;

            convertView.setTag(holder);
        }

        OutputHolder holder = (OutputHolder) convertView.getTag();
        nameField = holder.nameField;
        inputSpinner = holder.inputSpinner;
        frameRateSpinner = holder.frameRateSpinner;
        sequencedBox = holder.sequencedBox;

        nameWatcher = holder.nameWatcher;
        frameRateListener = holder.frameRateListener;
        inputListener = holder.inputListener;
        sequencedListener = holder.sequencedListener;

        // The row's values are read from this slot on every bind.
        CurveConfig output = model.slots[position];

        // Rows alternate between translucent white and transparent. The else branch clears the
        // colour left by a recycled view.
        if(position % 2 == 0) convertView.setBackgroundColor(0x50FFFFFF);
        else convertView.setBackgroundColor(0x00000000);

        // Updated on every bind so that a recycled row reports the slot it now shows.
        holder.longClickListener.channel = position;

        // Detached before setSelection so that restoring the stored input does not call
        // onInputSelected.
        inputSpinner.setOnItemSelectedListener(null);

        inputListener.channel = position;

        {
            byte inputChannel = output.getInputChannel();
            // An input channel other than -1 and outside the list leaves the spinner where the
            // recycled view last had it.
            if(inputChannel == -1)inputSpinner.setSelection(inputAdapter.getCount() - 1,false);
            else if(inputChannel >= 0 && inputChannel < inputAdapter.getCount())inputSpinner.setSelection(inputChannel, false);
        }
        // Reattached once the selection is set, so from here on only a user choice is reported.
        holder.inputSpinner.setOnItemSelectedListener(inputListener);

        // Slot 0 is labelled 1.
        holder.idLabel.setText(String.valueOf(position+1));

        // Removing the watcher before setText keeps the stored name from being reported as a user
        // edit.
        nameField.removeTextChangedListener(nameWatcher);
        nameField.setText((output).name);
        nameWatcher.channel = position;
        nameField.addTextChangedListener(nameWatcher);

        // Same order as for the input spinner (detach, set the selection, reattach), applied to
        // the frame rate.
        frameRateSpinner.setOnItemSelectedListener(null);
        frameRateListener.channel = position;
        // Example: frame rate 12 gives (12 - 6) / 3 = 2, the 12ms entry. Values above 21 clamp to
        // the last entry, e.g. 30 gives 8, clamped to 5.
        frameRateSpinner.setSelection(Math.min((output.getFrameRate() - 6) / 3, frameRateSpinner.getCount() - 1), false);
        frameRateSpinner.setOnItemSelectedListener(frameRateListener);

        sequencedBox.setOnCheckedChangeListener(null);
        sequencedListener.channel = position;
        // Set while the sequenced listener is detached, so the stored flag is not reported back.
        sequencedBox.setChecked(output.isSequenced());
        sequencedBox.setOnCheckedChangeListener(sequencedListener);

        return convertView;
    }

    private class OutputHolder {
        public TextView idLabel;
        public EditText nameField;
        public Spinner inputSpinner;
        public Spinner frameRateSpinner;
        public CheckBox sequencedBox;
        OutputNameWatcher nameWatcher;
        InputSelectedListener inputListener;
        OutputLongClickListener longClickListener;
        FrameRateListener frameRateListener;
        SequencedListener sequencedListener;
    }

    private class OutputNameWatcher implements TextWatcher {
        int channel;

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(Editable s) {
            String str = s.toString();
            // Text over 20 characters is cut to its first 20. The replace re-runs afterTextChanged
            // with the shorter text, which then reaches onNameChanged, so reported names are never
            // longer than 20.
            if(str.length()>20) s.replace(0, str.length(), str.substring(0,20));
            else listener.onNameChanged((byte) channel, s.toString());
        }
    }

    private class InputSelectedListener implements Spinner.OnItemSelectedListener {
        int channel;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reports the item's value rather than its position, so the last entry reports -1 and
            // each other entry reports its channel number.
            SpinnerItem<Byte> byteSpinnerItem = inputAdapter.getItem(position);
            listener.onInputSelected((byte) channel, byteSpinnerItem.value);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private class SequencedListener implements CompoundButton.OnCheckedChangeListener {
        int channel;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            listener.onSequencedChanged((byte) channel, isChecked);
        }
    }

    private class FrameRateListener implements Spinner.OnItemSelectedListener {
        int channel;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Maps the spinner position back to a rate, e.g. position 2 sends 12.
            listener.onFrameRateSelected((byte) channel, frameRates[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class OutputLongClickListener implements View.OnLongClickListener {
        int channel;

        @Override
        public boolean onLongClick(View v) {
            listener.onOutputLongClick((byte) channel);
            // Returning true consumes the long press, so no further long-click handling runs for
            // the spinner.
            return true;
        }
    }
}
