/*
 * Shows one battery's gauge and voltage text, and keeps both in step with the battery and enabled
 * flag that the owning screen sets. The setters, view creation, resume and each local
 * battery-changed broadcast all lead to show(). show() does nothing until the views exist, so
 * values set early are held in the fields and drawn later. The broadcast receiver is registered
 * only between onResume and onPause.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsaro.device.CurveChannel;
import com.solsaro.lib403.Resources2;
import com.solsaro.libwidgets.WdgtBattery;
import com.solsaro.util.ByteUtils;

/**
 * One battery of the main screen: its gauge and its voltage. The battery and the enabled state may
 * be set before the view exists; they are applied when it is created.
 */
public class BatteryStatusFragment extends Fragment {

    /**
     * The activity that shows this fragment.
     */
    public interface Host {
    }

    private CurveChannel battery;
    /**
     * Starts true, so a fragment that is never told otherwise shows its battery.
     */
    private boolean enabled = true;
    private WdgtBattery widget;
    private TextView voltageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Resources2.Layouts.fragment_battery_status, container, false);
        widget = (WdgtBattery) view.findViewById(Resources2.Ids.wdgtBattery);
        voltageText = (TextView) view.findViewById(Resources2.Ids.txtVoltage);
        show();
        return view;
    }

    public void setBattery(CurveChannel battery) {
        this.battery = battery;
        show();
    }

    public void setWidgetEnabled(boolean enabled) {
        this.enabled = enabled;
        show();
    }

    private void show() {
        // Null until onCreateView runs; setters called before that only store their value and
        // return here.
        if (widget == null) {
            return;
        }
        widget.setEnabled(enabled);
        voltageText.setEnabled(enabled);
        // Handing the gauge null when disabled makes it draw only its outline, with no fill.
        widget.setBattery(enabled ? battery : null);
        // Blank when disabled or before a battery is set, so no stale reading stays on screen.
        voltageText.setText(enabled && battery != null
                ? String.format(getString(Resources2.Strings.voltage), ByteUtils.getOneDecimalFormat().format(battery.getVoltage()))
                : "");
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(batteryReceiver,
                new IntentFilter("com.solsaro.shared.diamondBox.Battery.BATTERY_CHANGED"));
        // Redraws on resume to pick up changes broadcast while the receiver was unregistered.
        show();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(batteryReceiver);
        super.onPause();
    }

    /**
     * Ignores the intent's contents: any battery change just redraws from the held CurveChannel.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            show();
        }
    };
}
