/*
 * Formats a fixed set of flight statistics from the Bundle into one text block and shows it in an
 * alert dialog with an OK button. newInstance keeps the Bundle in fData, and onSaveInstanceState
 * copies it into the saved state. When a saved Bundle exists, onCreateDialog uses it instead, so
 * the text can be rebuilt after the fragment is recreated. Every value is read with getInt, so a
 * missing key prints as 0.
 */
package com.solsaro.lib403.diamondBox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsaro.lib403.Resources2;


/**
 * Read-only summary of one flight, built from int values in a Bundle under
 * com.solsaro.lib403.diamondBox.* keys.
 */
public class FlightSummaryDialog extends DialogFragment {

	/**
	 * Null in a recreated fragment until onCreateDialog replaces it with savedInstanceState;
	 * newInstance is the only other place that sets it.
	 */
	private Bundle fData;
	
	public static FlightSummaryDialog newInstance(Bundle flightData)
	{
		FlightSummaryDialog dialog = new FlightSummaryDialog();
		dialog.fData=flightData;
		
		return dialog;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Copies every flight key into the saved state. onCreateDialog reads them back from that
		// same Bundle, which also holds the framework's own entries.
		outState.putAll(fData);
		
		super.onSaveInstanceState(outState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());       
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View alertDialogView = inflater.inflate(Resources2.Layouts.fragment_dialog_summary, null);        
		TextView txtSummary = (TextView) alertDialogView.findViewById(Resources2.Ids.txtSummary);
		
		// The saved Bundle takes precedence over the one from newInstance. Values are read only by
		// these keys, so the extra framework entries do not get in the way.
		if (savedInstanceState != null)
			fData = savedInstanceState;
		
		int flightDuration = fData.getInt("com.solsaro.lib403.diamondBox.FLIGHT_DURATION");
		String outputString = "";
		// Integer division splits the duration into minutes and seconds: 125 gives 2 and 5.
		outputString += String.format(getString(Resources2.Strings.flight_duration), flightDuration/60, flightDuration%60);
		
		// Receivers 1 to 4 each get a lost-frames line and a failsafe-frames line, with the
		// receiver number as the first format argument.
		outputString += "\n\n" + String.format(getString(Resources2.Strings.RX_frames_lost), 1, fData.getInt("com.solsaro.lib403.diamondBox.FRAME_LOST_RX1"));
		outputString += "\n" + String.format(getString(Resources2.Strings.RX_failsafe_frames), 1, fData.getInt("com.solsaro.lib403.diamondBox.FAIL_SAFE_RX1"));
		outputString += "\n\n" + String.format(getString(Resources2.Strings.RX_frames_lost), 2, fData.getInt("com.solsaro.lib403.diamondBox.FRAME_LOST_RX2"));
		outputString += "\n" + String.format(getString(Resources2.Strings.RX_failsafe_frames), 2, fData.getInt("com.solsaro.lib403.diamondBox.FAIL_SAFE_RX2"));
		outputString += "\n\n" + String.format(getString(Resources2.Strings.RX_frames_lost), 3, fData.getInt("com.solsaro.lib403.diamondBox.FRAME_LOST_RX3"));
		outputString += "\n" + String.format(getString(Resources2.Strings.RX_failsafe_frames), 3, fData.getInt("com.solsaro.lib403.diamondBox.FAIL_SAFE_RX3"));
		outputString += "\n\n" + String.format(getString(Resources2.Strings.RX_frames_lost), 4, fData.getInt("com.solsaro.lib403.diamondBox.FRAME_LOST_RX4"));
		outputString += "\n" + String.format(getString(Resources2.Strings.RX_failsafe_frames), 4, fData.getInt("com.solsaro.lib403.diamondBox.FAIL_SAFE_RX4"));
		
		// Dividing by 10f gives a float, so a stored 37 is passed to the format as 3.7.
		outputString += "\n\n" + String.format(getString(Resources2.Strings.system_hold_duration), fData.getInt("com.solsaro.lib403.diamondBox.SYSTEM_HOLD_DURATION")/10f);
		outputString += "\n" + String.format(getString(Resources2.Strings.system_fail_safe_duration), fData.getInt("com.solsaro.lib403.diamondBox.SYSTEM_FAIL_SAFE_DURATION")/10f);
		
		// Both battery lines share one format string and are told apart by the number 1 or 2.
		outputString += "\n\n" + String.format(getString(Resources2.Strings.battery_consumption),1, fData.getInt("com.solsaro.lib403.diamondBox.CONSUMPTION_BATT1"));
		outputString += "\n" + String.format(getString(Resources2.Strings.battery_consumption),2, fData.getInt("com.solsaro.lib403.diamondBox.CONSUMPTION_BATT2"));
		
		outputString += "\n\n" + String.format(getString(Resources2.Strings.max_temperature), fData.getInt("com.solsaro.lib403.diamondBox.MAX_TEMPERATURE"));
		
		txtSummary.setText(outputString);
		
		// A null positive-button listener simply dismisses the dialog.
		builder.setTitle(Resources2.Strings.flight_summary).setPositiveButton(Resources2.Strings.OK, null).setView(alertDialogView);
		
		// Create the AlertDialog object and return it
        return builder.create();        
	}

}
