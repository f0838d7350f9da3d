/*
 * Asks the user to pick a curve point count for one output from six odd choices, 3 to 13, and
 * reports it to a CurvePointListener when OK is pressed. newInstance stores the name and the
 * starting count in the arguments. onCreateDialog maps the count to a list index and preselects
 * it, and onClick tracks taps and fires the listener on the positive button. The listener is not
 * kept in the arguments and is cleared in onDetach, so setListener has to be called again after
 * each attach for OK to report anything.
 */
package com.solsaro.lib403.diamondBox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solsaro.lib403.Resources2;

public class CurvePointDialog extends DialogFragment implements DialogInterface.OnClickListener  {

	private byte selectedCurvePoints;
	private byte curvePointCount;
	private String outputName;
	
	private CurvePointListener listener;
	
	public interface CurvePointListener {
		public void onCurvePointCountSelected(byte newCurvePointCount);
	}
	
	public static CurvePointDialog newInstance(String outputName, byte curvePointCount)
	{
		CurvePointDialog dialog = new CurvePointDialog();
		Bundle args = new Bundle();
		args.putString("outputName", outputName);
		args.putByte("outputCurvePointCount", curvePointCount);
		dialog.curvePointCount = curvePointCount;
		dialog.outputName = outputName;
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// Reads both values again from the arguments, so they survive a recreated dialog, where
		// the fields set by newInstance are gone.
		curvePointCount = getArguments().getByte("outputCurvePointCount");
		outputName = getArguments().getString("outputName");
		// Use the Builder class for convenient dialog construction
		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
         
        int curvePointIndex;        
        // Index i stands for 2i+3 points, so a count of 9 gives index 3. Any other count, even or
        // outside 3..13, falls back to index 5, which is 13 points.
        switch (this.curvePointCount)
        {
        case 13: curvePointIndex = 5; break;
        case 11: curvePointIndex = 4; break;
        case 9: curvePointIndex = 3; break;
        case 7: curvePointIndex = 2; break;
        case 5: curvePointIndex = 1; break;
        case 3: curvePointIndex = 0; break;
        default: curvePointIndex = 5; 
        }                
        // OK without a tap keeps the preselected count.
        selectedCurvePoints = (byte) (2 * curvePointIndex + 3);

        final CharSequence[] curveChoices={"3 points curve", "5 points curve", "7 points curve", "9 points curve", "11 points curve", "13 points curve"};         

        builder.setTitle("Servo: " + outputName)
        .setSingleChoiceItems(curveChoices, curvePointIndex, this)
        .setPositiveButton(Resources2.Strings.OK, this)
        .setNegativeButton(Resources2.Strings.cancel, null);
		return builder.create();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        switch (which)
        {
        // Item taps arrive as 0..5 and only update selectedCurvePoints; the OK button arrives as
        // BUTTON_POSITIVE and sends the last choice. The cancel button was given a null listener,
        // so it never reaches the NEGATIVE case.
        case Dialog.BUTTON_POSITIVE: if (listener != null) listener.onCurvePointCountSelected(selectedCurvePoints); break;
        case Dialog.BUTTON_NEGATIVE: break;
        case 0: selectedCurvePoints = 3; break;
        case 1: selectedCurvePoints = 5; break;
        case 2: selectedCurvePoints = 7; break;
        case 3: selectedCurvePoints = 9; break;
        case 4: selectedCurvePoints = 11; break;
        case 5: selectedCurvePoints = 13; break;
        default: selectedCurvePoints = 13;
        }
	}
	
	public void setListener(CurvePointListener listener)
	{
		this.listener = listener;
	}	
}
