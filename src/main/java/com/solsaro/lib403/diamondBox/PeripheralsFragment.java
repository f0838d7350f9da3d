/*
 * Shows a fixed peripherals layout and has no device access. onCreate copies two optional string
 * arguments into fields. onCreateView only inflates the layout, without attaching it to the
 * container.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsaro.lib403.Resources2.Layouts;

public class PeripheralsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1;
    private String param2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional, and with none supplied both fields stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(Layouts.fragment_diamond_box_peripherals, container,false);
        return view;
    }
}
