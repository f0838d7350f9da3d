/*
 * Shows a fixed help layout, inflated without attaching it to the container, and has no device
 * access or state.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsaro.lib403.Resources2.Layouts;

public class HelperFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_diamond_box_helper, container,false);
        return view;
    }
}
