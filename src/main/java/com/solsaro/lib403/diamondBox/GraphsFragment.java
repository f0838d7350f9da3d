/*
 * Shows one CurveGraphView inside the inflated layout and forwards stick, curve, input and range
 * updates to it. onAttach gets the device from the host activity, and onCreateView builds the
 * graph, hands it that device and the stored input id, and adds it to GraphsLayout. If the device
 * is null, the host activity is logged and finished.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solsaro.util.Logger;
import com.solsaro.device.DiamondBox;
import com.solsaro.lib403.Resources2;

public class GraphsFragment extends Fragment {
    private byte inputId;
    /**
     * Stays null until onCreateView, so the forwarding setters depend on that call having
     * happened.
     */
    private CurveGraphView graphView = null;
    private DiamondBox diamondBox = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Resources2.Layouts.fragment_graphs, container, false);
        graphView = new CurveGraphView(view.getContext());
        // setDiamondBox has to come before setInputId, because setInputId reads
        // diamondBox.channels. inputId is whatever setInputId stored earlier, or 0.
        graphView.setDiamondBox(diamondBox);
        graphView.setInputId(inputId);
        // The view fills the LinearLayout with weight 1, and its margins are 5 raw pixels on each
        // side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1;
        params.setMargins(5, 5, 5, 5);
        graphView.setLayoutParams(params);
        ((LinearLayout) view.findViewById(Resources2.Ids.GraphsLayout)).addView(graphView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DiamondBoxActivity, or the cast throws.
        diamondBox = ((DiamondBoxActivity) activity).getDevice();
        if (diamondBox == null) {
            Logger.logTagged("special", "onAttach graphs fragment, diamondbox null");
            activity.finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * graphView exists only after onCreateView. Until then these forwarding setters have nothing
     * to forward to, except setInputId, which keeps the id for onCreateView.
     */
    public void setStickPosition(short value) {
        graphView.setStickPosition(value);
    }

    public void setCurveId(byte value) {
        graphView.setCurveId(value);
    }

    public void setInputId(byte inputId) {
        // The id is stored first so a view created later still receives it.
        this.inputId = inputId;
        if (graphView != null) {
            graphView.setInputId(inputId);
        }
    }

    public void setRange(short min, short max) {
        graphView.setRange(min, max);
    }
}
