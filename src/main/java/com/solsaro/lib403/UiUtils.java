package com.solsaro.lib403;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solsaro.device.DiamondBox;

public class UiUtils {
	/**
	 * Scales by display density, so 16 dp at density 2.0 gives 32 px.
	 */
	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Shows the dialog unless the "don't show again" flag is set in preferences.
	 * Ticking the checkbox stores the flag immediately.
	 *
	 * @param key The name of the field in preferences in which to save "don't show" flag.
	 */
	public static void showDontShowAgainDialog(
		Context context,
		LayoutInflater li,
		final String key,
		int view
	) {
		final SharedPreferences pSharedPref = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// A missing key reads as false, so the dialog shows until the flag has been stored as
		// true.
		if (!pSharedPref.getBoolean(key, false)) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

			View checkBoxView = li.inflate(view, null);
			alertDialog
				.setView(checkBoxView)
				.setPositiveButton(R.string.OK,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Nothing
						}
					});

			// The inflated layout must contain a CheckBox with the id cbDontShowAgain.
			CheckBox cbDontShowAgain = (CheckBox) checkBoxView.findViewById(R.id.cbDontShowAgain);
			cbDontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
				                             boolean isChecked) {

					SharedPreferences.Editor editor = pSharedPref.edit();
					editor.putBoolean(key, isChecked);
					// Every toggle is stored, so unticking the box before closing saves false
					// again. commit writes synchronously.
					editor.commit();
				}
			});

			AlertDialog dialog = alertDialog.create();
			dialog.show();
		}
	}

	// Maps a light code to its display color; unknown codes give white.
	public static int colorForCode(byte lightCode) {
		// Alpha 221 keeps the first three colors slightly translucent. Code 3 is a faint black and
		// code 4 is fully transparent.
		switch (lightCode) {
			case 0:
				return Color.argb(221, 0, 255, 0);
			case 1:
				return Color.argb(221, 255, 168, 0);
			case 2:
				return Color.argb(221, 255, 0, 0);
			case 3:
				return Color.argb(102, 0, 0, 0);
			case 4:
				return Color.argb(0, 0, 0, 0);
			default:
				return Color.WHITE;
		}
	}

	public static ArrayAdapter<String> buildAdapter(Context context, int itemLayout, DiamondBox box) {
		ArrayAdapter<String> result = new ArrayAdapter<>(context, itemLayout);
		// Adds one entry per slot, so box.channels must hold at least getInputCount() entries.
		for (int i = 0; i < box.getInputCount(); i++)
			result.add(box.channels[i].getLabel());
		return result;
	}
}
