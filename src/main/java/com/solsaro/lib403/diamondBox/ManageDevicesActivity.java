/*
 * Lists the devices known to BleService, one row each with a delete button, and exposes the
 * service's simulator and logging switches. The service is bound in onResume and unbound in
 * onPause. On connect, the checkboxes take the service's current values and become enabled, and
 * the list reloads. Every handler that calls the service relies on that connection being live.
 * Rows are built in code on each getView call and are never recycled.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.ble.BleDevice;
import com.solsaro.lib403.ble.BleService;
import com.solsaro.lib403.ble.DeviceScanActivity;

/**
 * The registered boxes, each with its name, address, status and a delete button; adding a box,
 * the simulator and logging switches, and deleting the log files.
 */
public class ManageDevicesActivity extends Activity {
    /**
     * Non-null only between onServiceConnected and either onPause or a disconnect.
     */
    private BleService bleService;
    private ArrayAdapter<BleDevice> adapter;
    private CheckBox simulateBox;
    private CheckBox loggingBox;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Assigned before the setChecked calls because setChecked fires the change listeners,
            // and those call the service with the value it already holds.
            bleService = ((BleService.LocalBinder) binder).getService();
            simulateBox.setChecked(bleService.isUseSimulator());
            loggingBox.setChecked(com.solsaro.util.Logger.isEnabled());
            // Enabled only now, so the user cannot toggle them before there is a service to call.
            simulateBox.setEnabled(true);
            loggingBox.setEnabled(true);
            refresh();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resources2.Layouts.activity_manage_devices);
        // Resource id 0 is never inflated because getView is overridden to build each row itself.
        adapter = new ArrayAdapter<BleDevice>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so every getView call builds a fresh row.
                return deviceRow(getItem(position));
            }
        };
        ((ListView) findViewById(Resources2.Ids.lvDevices)).setAdapter(adapter);
        simulateBox = (CheckBox) findViewById(Resources2.Ids.cbSimulate);
        loggingBox = (CheckBox) findViewById(Resources2.Ids.cbActivateLogging);
        // Disabled until the service connects, because the listeners below call bleService with no
        // null check.
        simulateBox.setEnabled(false);
        loggingBox.setEnabled(false);
        simulateBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bleService.setUseSimulator(isChecked);
            }
        });
        loggingBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bleService.setLoggingEnabled(isChecked);
            }
        });
        // A failed lookup of the app's own package is only printed and leaves the version text
        // unchanged.
        try {
            ((TextView) findViewById(Resources2.Ids.txtVersion))
                    .setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindService(new Intent(this, BleService.class), serviceConnection, Context.BIND_IMPORTANT);
    }

    @Override
    protected void onPause() {
        unbindService(serviceConnection);
        // Cleared here too, because unbindService does not trigger onServiceDisconnected.
        bleService = null;
        super.onPause();
    }

    private void refresh() {
        // Replaces the list with the service's current devices; addAll notifies the list view.
        adapter.clear();
        adapter.addAll(bleService.getDevices());
    }

    private View deviceRow(final BleDevice device) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(this);
        text.setText(device.getDisplayName() + "\n" + device.getAddress() + "\n" + device.getStatus());
        // Zero width with weight 1 lets the text take all the space the delete button leaves.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageButton delete = new ImageButton(this);
        delete.setImageResource(Resources2.Drawables.ic_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by address, then reloads the whole list from the service instead of
                // dropping only this row.
                bleService.removeDevice(device.getAddress());
                refresh();
            }
        });
        row.addView(delete);
        return row;
    }

    public void onAddClick(View v) {
        // On return, onResume binds again and the connection callback reloads the list, so a newly
        // added box appears.
        startActivity(new Intent(this, DeviceScanActivity.class));
    }

    public void onDeleteLogFilesClick(View v) {
        bleService.clearLogFiles();
    }
}
