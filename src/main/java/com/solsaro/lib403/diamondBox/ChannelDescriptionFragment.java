/*
 * Shows the device's input channels in a list, with live readings and edits sent back to the
 * device. onAttach takes the device from the hosting activity and finishes that activity if there
 * is none. onCreateView builds the adapter around that device, with this fragment receiving its
 * fail-safe and name edits. While resumed, raw channel values arrive through dataListener, are
 * split into nibbles and are handed to the adapter as progress.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.solsaro.device.DiamondBox;
import com.solsaro.output.NoOpListener;
import com.solsaro.a.b.a.records.ByteArrayRecordB;
import com.solsaro.lib403.diamondBox.dispatch.MainThreadDispatcher;
import com.solsaro.lib403.Resources2.Ids;
import com.solsaro.lib403.Resources2.Layouts;
import com.solsaro.lib403.UiUtils;
import com.solsaro.util.ByteUtils;
import com.solsaro.util.Logger;

public class ChannelDescriptionFragment extends Fragment implements ChannelAdapter.ChannelListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1;
    private String param2;

    private DiamondBox diamondBox = null;
    private ChannelAdapter adapter;

    private final ProgressBar[] progressBars = new ProgressBar[18];

    /**
     * The Handler is created when the fragment is constructed, so it is bound to the constructing
     * thread's looper. Only the raw-channel callback is overridden, and every other event falls
     * through to NoOpListener.
     */
    private final MainThreadDispatcher dataListener = new MainThreadDispatcher(new Handler(), new NoOpListener() {

        @Override
        public void handleRoughChannelsValues(ByteArrayRecordB raw) {
                // ignore updates while detached from the activity
                if (getActivity() == null)
                    return;

                // The whole nibble array goes to the adapter in one call, so one record refreshes
                // every row at once.
                final int[] nibbles = ByteUtils.toNibbles(raw.data);
                adapter.updateProgress(nibbles);
            }

    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(Layouts.fragment_diamond_box_channel_description, container, false);
        ListView list = (ListView) view.findViewById(Ids.lvInputs);
        // The adapter needs diamondBox, which onAttach sets because it runs before onCreateView.
        // Passing this fragment routes row edits back to onFailSafeChanged and onNameChanged.
        adapter = new ChannelAdapter(inflater, diamondBox, this);
        list.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        // The listener is added before subscribe, so readings sent in reply to the subscription
        // have a receiver. onPause removes only the listener.
        diamondBox.addListener(dataListener);
        diamondBox.subscribe((byte)0x66);
        // The string is the key for this help dialog's don't-show-again choice. The outputs screen
        // uses a different key, so each screen's choice is kept apart.
        UiUtils.showDontShowAgainDialog(getActivity(), getActivity().getLayoutInflater(), "dontShowAgainHelpInputDescription", Layouts.dialog_input_description);
        super.onResume();
    }

    @Override
    public void onPause() {
        diamondBox.removeListener(dataListener);
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a DiamondBoxActivity, or this cast throws ClassCastException.
        diamondBox = ((DiamondBoxActivity)activity).getDevice();
        if (diamondBox == null) {

            Logger.logTagged("special","onAttach Input description fragment, diamondbox null");
            activity.finish();
        }
    }

    @Override
    public void onFailSafeChanged(byte id, boolean isFailSafeChecked) {
        // The adapter's id is passed to the device unchanged.
        diamondBox.setFailSafe(id, isFailSafeChecked);
    }

    @Override
    public void onNameChanged(byte id, String name) {
        // The id indexes channels directly, so an id outside the array throws.
        diamondBox.channels[id].setLabel(name);
    }
}
