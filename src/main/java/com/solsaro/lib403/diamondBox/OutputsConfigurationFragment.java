/*
 * Lists the device's output slots and binds each one to an input channel, either picked from the
 * list or detected from a moved stick. A long press snapshots the raw channel values as nibbles,
 * subscribes with 0x66 and opens a wait dialog. The raw-value handler then compares each new
 * reading with that snapshot, and the first input that moved past the tolerance is bound through
 * showPreaffectSnackbar. The listener stays registered from attach to detach, and outputSelected
 * gates the handler so it acts only while a detection is pending. Frame rate, name and sequenced
 * edits are written straight into the slot's CurveConfig.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solsaro.device.CurveConfig;
import com.solsaro.device.DiamondBox;
import com.solsaro.output.NoOpListener;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.lib403.diamondBox.dispatch.MainThreadDispatcher;
import com.solsaro.lib403.Resources2.Ids;
import com.solsaro.lib403.Resources2.Layouts;
import com.solsaro.lib403.Resources2.Strings;
import com.solsaro.lib403.UiUtils;
import com.solsaro.util.ByteUtils;
import com.solsaro.util.Logger;

public class OutputsConfigurationFragment extends Fragment implements OutputAdapter.OutputListener {

    public interface OutputsCallback {
    }

    private DiamondBox diamondBox = null;
    private WaitForStickDialogFragment dialog;

    private ListView outputList;
    private OutputAdapter adapter;
    /**
     * True from a long press until a moved input is found, and false at every other time.
     */
    private boolean outputSelected;

    /**
     * Nibble snapshot taken at the long press, indexed by input number.
     */
    private int[] selectedIds;
    private CurveConfig selectedOutput;
    private OutputsCallback listener;

    private final MainThreadDispatcher dataListener = new MainThreadDispatcher(new Handler(), new NoOpListener() {

        @Override
        public void handleRoughChannelsValues(ByteArrayRecordB raw) {
            // Only while waiting for a stick, and attached.
            if (getActivity() == null || !outputSelected)
                return;
            // The first input whose position left the snapshot is the one that was moved.
            int[] nibbles = ByteUtils.toNibbles(raw.data);
            // Both nibble arrays must hold at least getInputCount entries for this loop.
            for (byte input = 0; input < diamondBox.getInputCount(); input++) {
                // A change of one nibble step counts as noise. With a snapshot of 7, a reading of
                // 8 is ignored and a reading of 9 selects this input.
                if (Math.abs(nibbles[input] - selectedIds[input]) > 1) {
                    // The flag is cleared first, so later updates are ignored. The subscription
                    // then returns to 0, the value onCreateView uses.
                    outputSelected = false;
                    diamondBox.subscribe((byte) 0);
                    dialog.dismiss();
                    showPreaffectSnackbar(selectedOutput, input);
                    return;
                }
            }
        }
    }
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(Layouts.fragment_diamond_box_outputs_configuration, container, false);
        // This uses the device set in onAttach, which runs before view creation.
        diamondBox.subscribe((byte)0x0);

        outputList = (ListView) view.findViewById(Ids.lvOutputs);
        adapter = new OutputAdapter(inflater, diamondBox, this);
        outputList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        UiUtils.showDontShowAgainDialog(getActivity(), getActivity().getLayoutInflater(), "dontShowAgainHelpOutputDescription", Layouts.dialog_output_description);
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        diamondBox = ((DiamondBoxActivity)activity).getDevice();
        if (diamondBox == null) {
            Logger.logTagged("special","onAttach output configuration fragment, diamondbox null");
            // Registering here rather than in onResume keeps stick detection alive while the
            // fragment is paused.
            activity.finish();
        } else diamondBox.addListener(dataListener);
    }

    @Override
    public void onDetach() {
        diamondBox.removeListener(dataListener);
        super.onDetach();
        listener = null;
    }

    /**
     * The input is bound to the output at once. The snackbar's Yes action only copies that input's
     * label into the output name.
     */
    private void showPreaffectSnackbar(final CurveConfig output, final byte input) {
        Snackbar snackbar = Snackbar
                .make(outputList, Strings.preaffect_servo_name, Snackbar.LENGTH_LONG)
                .setAction(Strings.Yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name;
                        // An input of -1 means no channel, so the name is cleared instead of
                        // indexing channels.
                        if (input == -1) {
                            name = "";
                        } else {
                                name = diamondBox.channels[input].getLabel();
                        }
                        output.setName(name);
                        adapter.notifyDataSetChanged();
                    }
                });
        snackbar.show();
        // This runs whether or not the user taps Yes, so the binding does not depend on the
        // snackbar.
        output.setInputChannel(input);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOutputLongClick(final byte id) {
        // The slot is remembered here, so the handler can bind it once a stick moves.
        selectedOutput = diamondBox.slots[id];
        outputSelected = true;
        // The nibble snapshot is taken before subscribe(0x66) is sent and before the wait dialog
        // opens.
        selectedIds = ByteUtils.toNibbles(diamondBox.readRoughChannelsValues().data);
        diamondBox.subscribe((byte) 0x66);

        dialog = WaitForStickDialogFragment.newInstance();
        // The dialog is kept in a field so the raw-value handler can dismiss it after detection.
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onInputSelected(byte id, byte input) {
        CurveConfig output = diamondBox.slots[id];
        // A picked input goes through the same binding path as a detected one.
        showPreaffectSnackbar(output, input);
    }

    @Override
    public void onFrameRateSelected(byte id, byte frameRate) {
        CurveConfig output = diamondBox.slots[id];
        // The list is refreshed so the row shows the new frame rate.
        output.setFrameRate(frameRate);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNameChanged(byte id, String name) {
        CurveConfig output = diamondBox.slots[id];
        // Unlike onFrameRateSelected, this does not refresh the list.
        output.setName(name);
    }

    @Override
    public void onSequencedChanged(byte id, boolean isSequencedChecked) {
        CurveConfig output = diamondBox.slots[id];
        // SequencerFragment shows only the outputs that are sequenced.
        output.setSequenced(isSequencedChecked);
    }

}
