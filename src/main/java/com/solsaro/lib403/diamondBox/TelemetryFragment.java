/*
 * Lets the user choose between two telemetry sources on the DiamondBox: the lowest button sends
 * setExtended(true) and the battery 1 button sends setExtended(false). When the device rejects the
 * command, a toast is shown and both buttons are set again from isExtended. The device comes from
 * the activity in onAttach, which must run before onCreateView.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.solsaro.util.Logger;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.R;

public class TelemetryFragment extends Fragment {
	private RadioButton battery1Button;
	private RadioButton lowestButton;
	private DiamondBox diamondBox;

	private String argument1;
	private String argument2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Read from the arguments when present; nothing else in this class uses them.
			argument1 = getArguments().getString("param1");
			argument2 = getArguments().getString("param2");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_diamond_box_telemetry,
				container, false);

		lowestButton = (RadioButton) view.findViewById(R.id.rbLowest);
		battery1Button = (RadioButton) view.findViewById(R.id.rbBattery1);

		lowestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is already checked when the click arrives, so a failure must reset it
				// from the device state.
				if (!diamondBox.setExtended(true)) {
					showCommandFailed();
				}
			}
		});

		battery1Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!diamondBox.setExtended(false)) {
					showCommandFailed();
				}

			}
		});

		updateSelection();
		return view;
	}

	private void showCommandFailed() {
		Toast messageToast = ControlDialogs.makeToast(getActivity(),
				R.string.command_failed, Toast.LENGTH_SHORT);
		messageToast.show();
		updateSelection();
	}

	/**
	 * The device state decides which button is checked: extended means lowest, otherwise battery
	 * 1.
	 */
	private void updateSelection() {
		if (diamondBox.isExtended())
			lowestButton.setChecked(true);
		else
			battery1Button.setChecked(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		final DiamondBoxActivity main = (DiamondBoxActivity) activity;
		diamondBox = main.getDevice();

		// Without a device the activity is closed, since onCreateView calls isExtended on it.
		if (diamondBox == null) {
			Logger.logTagged("special", "onAttach status fragment, diamondbox null");
			activity.finish();
		}

	}
}
