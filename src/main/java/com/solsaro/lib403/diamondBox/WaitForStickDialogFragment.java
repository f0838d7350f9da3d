package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solsaro.util.Logger;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.Resources2;

/**
 * Dialog shown while waiting for stick or switch movement. Its only button is cancel.
 */
public class WaitForStickDialogFragment extends DialogFragment {
    private DiamondBox diamondBox;

    public static WaitForStickDialogFragment newInstance() {
        WaitForStickDialogFragment f = new WaitForStickDialogFragment();
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        diamondBox = ((DiamondBoxActivity) activity).getDevice();
        if (diamondBox == null) {
            Logger.logTagged("special", "onAttach dlgwaitforStick fragment, diamondbox null");
            activity.finish();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setTitle("Waiting for stick/switch movement")
                .setView(inflater.inflate(Resources2.Layouts.waiting, null))
                        // Add action buttons
                .setNegativeButton(Resources2.Strings.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel sends subscribe(0), the same call ToolsFragment makes in
                        // onResume.
                        diamondBox.subscribe((byte) 0);
                    }
                });

        return builder.create();
    }
}
