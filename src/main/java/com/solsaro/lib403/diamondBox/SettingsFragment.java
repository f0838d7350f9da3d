/*
 * Lets the user edit one channel of the device held by the hosting DiamondBoxActivity: its
 * override flag, its dual-kinematic flag and which channel it is paired with. The channel index
 * lives in a field and in the arguments under batteryIndex, so a fragment re-created by the system
 * finds it again. onAttach takes the device, onCreateView finds the widgets and onResume fills the
 * spinner and then calls updateViews, which copies the channel's state into the widgets. User
 * edits are only reported to a SettingsListener, which must be set through setListener before the
 * checkboxes can be clicked.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.UiUtils;
import com.solsaro.util.Logger;
import com.solsaro.device.ChannelValue;
import com.solsaro.device.DiamondBox;

public class SettingsFragment extends Fragment {

    private DiamondBox diamondBox;
    private CheckBox overrideCheckBox;
    private CheckBox dualKinematicCheckBox;
    private Spinner channelSpinner;
    /**
     * Index into diamondBox.channels of the channel being edited, kept in step with the
     * batteryIndex argument.
     */
    private byte channel;

    private SettingsListener listener;

    /**
     * Create a new instance of SettingsFragment. Initialize it with the specified channel
     *
     * @param channel index of the channel to show
     */
    public static SettingsFragment newInstance(byte channel) {
        SettingsFragment f = new SettingsFragment();
        Bundle args = new Bundle();
        args.putByte("batteryIndex", channel);
        f.setArguments(args);

        // The field is also set directly so it holds before onCreate runs.
        f.channel = channel;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys in the saved state overwrite argument keys of the same name, so a saved
        // batteryIndex takes the place of the one given to newInstance.
        if (savedInstanceState != null) {
            getArguments().putAll(savedInstanceState);
        }
        // A fragment the system makes again has only its arguments to tell the channel.
        channel = getArguments().getByte("batteryIndex", channel);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout

		View v= inflater.inflate(Resources2.Layouts.settings_options, container, false);

        overrideCheckBox = (CheckBox) v.findViewById(Resources2.Ids.cbOverride);
        dualKinematicCheckBox = (CheckBox) v.findViewById(Resources2.Ids.cbDualKinematic);
        channelSpinner = (Spinner) v.findViewById(Resources2.Ids.spnDualKinematicChannelId);
        return v;
	}
	
	/**
	 * The hosting activity must be a DiamondBoxActivity, or the cast throws ClassCastException.
	 * With no device the activity is finished but this method still returns normally, and
	 * diamondBox stays null.
	 */
	@Override
	public void onAttach(Activity activity){
	    super.onAttach(activity);


        DiamondBoxActivity diamondBoxActivity = (DiamondBoxActivity) activity;

		diamondBox = diamondBoxActivity.getDevice();
		
		if (diamondBox == null){
		    Logger.logTagged("special", "onAttach settings fragment, diamondbox null");
		    activity.finish();
		}
		
	}

    /**
     * The adapter is rebuilt from the device on every resume and set before updateViews, so
     * setSelection has entries to choose from.
     */
    @Override
    public void onResume(){
        super.onResume();

        ArrayAdapter<String> adapter2 = UiUtils.buildAdapter(
                this.getView().getContext(),
                android.R.layout.simple_spinner_item,
                diamondBox);

        channelSpinner.setAdapter(adapter2);

        updateViews();
    }

    @Override
	public void onDetach(){
		super.onDetach();
	}

    /**
     * The checkbox handlers call this listener directly, so it must be set before the user can
     * click them.
     */
    public void setListener(SettingsListener listener){
        this.listener = listener;
    }


    /**
     * Writes the new index to both the field and the arguments so it survives re-creation, then
     * refreshes. The views must exist, so onCreateView must already have run.
     */
    public void setChannel(byte channel){
        this.channel = channel;
        getArguments().putByte("batteryIndex", channel);
        updateViews();
    }

    /**
     * channel must be a valid index into diamondBox.channels. Listeners are detached while the
     * widgets take the channel's values and attached again afterwards, so the steps must stay in
     * the order unbind, set, bind.
     */
    public void updateViews(){
        ChannelValue input = diamondBox.channels[channel];

        unbindListeners();

        // The spinner position is the dual-kinematic channel, which must be below the adapter
        // count.
        overrideCheckBox.setChecked(input.isOverridden());
        dualKinematicCheckBox.setChecked(input.isDualKinematic());
        channelSpinner.setSelection(input.getDualKinematicChannel());


        bindListeners();

    }

    /**
     * Each call installs new handlers, replacing those from the last updateViews.
     */
    private void bindListeners(){
        overrideCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOverrideChanged(overrideCheckBox.isChecked());
            }
        });

        dualKinematicCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDualKinematicChanged(dualKinematicCheckBox.isChecked());
            }
        });

        channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the spinner handler checks listener for null. The position i is cast to a
                // byte and sent as the paired channel's index.
                if (listener != null)
                    listener.onChannelSelected((byte)i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void unbindListeners(){
        overrideCheckBox.setOnClickListener(null);
        dualKinematicCheckBox.setOnClickListener(null);
        channelSpinner.setOnItemSelectedListener(null);
    }

	/**
	 * Receives the user's edits. The fragment reports them but does not write them into the device
	 * itself.
	 */
	public interface SettingsListener{
		void onOverrideChanged(boolean override);
		void onDualKinematicChanged(boolean dualKinematic);
		void onChannelSelected(byte dualKinematicChannel);
	}
}
