/*
 * Lists Bluetooth LE devices found by a scan filtered on the primary service UUID, leaving out
 * addresses the bound BleService already holds. Binding in onResume leads to onServiceConnected,
 * which records the known addresses and starts scanning. onPause unregisters the receiver,
 * unbinds, stops scanning and clears the list. Tapping a device opens a password dialog, and the
 * entered password makes the service add and save the device. Unlock broadcasts for that address
 * either finish the activity or remove the device and ask for the password again.
 */
package com.solsaro.lib403.ble;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.diamondBox.BluetoothUuids;
import com.solsaro.lib403.diamondBox.ControlDialogs;
import com.solsaro.lib403.password.PasswordDialogFragment;

import java.util.ArrayList;
import java.util.UUID;

public class DeviceScanActivity extends ListActivity implements PasswordDialogFragment.PasswordDialogListener
{
	private BluetoothAdapter bluetoothAdapter;
	private BleService bleService = null;

	private DeviceListAdapter adapter;
	/**
	 * Addresses already registered with the service; scan results with these addresses are not
	 * listed.
	 */
	private final ArrayList<String> knownAddresses = new ArrayList<String>();

	private PasswordDialogFragment unlockDialog = null;

	final ServiceConnection serviceConnection = new ServiceConnection() {
		final public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			bleService = ((BleService.LocalBinder) iBinder).getService();

			// Populate knownAdresses
			ArrayList<BleDevice> knowndevices = new ArrayList<>(bleService.getDevices());
			for (BleDevice device : knowndevices) {
				knownAddresses.add(device.getAddress());
			}

			// Scanning starts only here, after the known addresses that the scan callback filters
			// on have been loaded.
			setScanning(true);
		}

		final public void onServiceDisconnected(ComponentName componentName) {
			bleService = null;
		}
	};
	private int counter = 0;
	/**
	 * Remembers the tapped device, so the password callbacks and unlock broadcasts refer to it.
	 */
	DeviceSelection selection = new DeviceSelection();

	private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
		@Override final public void onReceive(Context context, Intent intent) {
			String address = intent.getStringExtra("com.solsaro.BleDevice.ADDRESS");
			// Only broadcasts about the device chosen in the list count; before any selection,
			// address is null and nothing matches.
			if (address.equals(selection.address)) {
				switch (intent.getAction()) {
					case "com.solsaro.BleDevice.UNLOCK_OK":
						dismissAndFinish();
						break;
					case "com.solsaro.BleDevice.UNLOCK_NOK":
					case "com.solsaro.BleDevice.UNLOCK_FAILED":
						reportUnlockFailed();
						break;
				}
			}
		}
	};


	private void reportUnlockFailed() {
		// The device is removed from the service, and the dialog returns to its password view for
		// another try.
		bleService.removeDevice(selection.address);
		unlockDialog.showPasswordView();
	}


	private void dismissAndFinish() {
		unlockDialog.dismiss();
		finish();
	}

	/////////////// Activity functions ///////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling getListView makes ListActivity create its default list layout before the empty
		// view is added beside it.
		getListView();
		TextView emptyText = new TextView(this);
		emptyText.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
		emptyText.setPadding(20, 20, 20, 20);
		emptyText.setText(Resources2.Strings.select_device_to_add);
		addContentView(emptyText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		getListView().setEmptyView(emptyText);

		// Set up the BluetoothLE device list.
		adapter = new DeviceListAdapter();
		setListAdapter(adapter);

		// Use this to check if BLE is supported on the device.
		if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))) {
			ControlDialogs.makeToast(this, Resources2.Strings.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}

		// Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
		// BluetoothAdapter through BluetoothManager.
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		// Checks if Bluetooth is supported on the device.
		if (bluetoothAdapter == null) {
			ControlDialogs.makeToast(this, Resources2.Strings.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Start and connect to the Bluetooth service.
		boolean bound = bindService(new Intent(this, BleService.class), serviceConnection, BIND_IMPORTANT);
		if (!bound) {
			ControlDialogs.makeToast(this, "Unable to launch service", Toast.LENGTH_LONG).show();
		}

		// Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
		// fire an intent to display a dialog asking the user to grant permission to enable it.
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Request code 1 is matched in onActivityResult, where a cancel closes the activity.
			startActivityForResult(enableBtIntent, 1);
		}
		// Register broadcast receivers
		IntentFilter filter = new IntentFilter("com.solsaro.BleDevice.UNLOCK_OK");
		filter.addAction("com.solsaro.BleDevice.UNLOCK_FAILED");
		filter.addAction("com.solsaro.BleDevice.UNLOCK_NOK");
		// Registered here and unregistered in onPause, so unlock results are only handled while
		// the activity is in front.
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(unlockReceiver, filter);
	}

	@Override
	protected void onPause() {
		// Unregister broadcast receivers
		LocalBroadcastManager.getInstance(this)
				.unregisterReceiver(unlockReceiver);
		// Disconnect from the Bluetooth service
		unbindService(serviceConnection);
		// Scanning stops and the list is emptied; the next onResume rebinds, and scanning restarts
		// from onServiceConnected.
		setScanning(false);
		adapter.clear();
		adapter.notifyDataSetChanged();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// User choose not to enable Bluetooth.
		if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
			finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/////////////// User input handlers ///////////////
	@Override final protected void onListItemClick(ListView l, View v, int position, long id) {
		// getItemId returns the position, so id indexes the adapter list directly.
		BluetoothDevice device = adapter.getDevice((int) id);
		if (device == null) return;
		selection.name = device.getName();
		selection.address = device.getAddress();
		// A new dialog is made for each tap; its result comes back through onPasswordEntered or
		// onCancelRequested.
		unlockDialog = new PasswordDialogFragment();
		unlockDialog.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
		unlockDialog.show(getFragmentManager(), "init");
	}

	/////////////// Device list functions ///////////////
	private void setScanning(boolean scanning) {
		if (scanning) {
			UUID[] serviceList = new UUID[]{BluetoothUuids.primaryServiceUuid};
			// Only advertisements carrying the primary service UUID are reported, and they arrive
			// in scanCallback.
			if(!bluetoothAdapter.startLeScan(serviceList, scanCallback))
			{
				ControlDialogs.makeToast(this, "Fail to scan device", Toast.LENGTH_SHORT).show();
			}

		} else {
			bluetoothAdapter.stopLeScan(scanCallback);
		}
		invalidateOptionsMenu();
	}

	// Adapter for holding devices found through scanning.
	private class DeviceListAdapter extends BaseAdapter {
		private final ArrayList<BluetoothDevice> devices;
		private final LayoutInflater inflater;

		public DeviceListAdapter() {
			super();
			devices = new ArrayList<BluetoothDevice>();
			inflater = DeviceScanActivity.this.getLayoutInflater();
		}

		public void addDevice(BluetoothDevice device) {
			// contains relies on BluetoothDevice equality, so repeated advertisements from one
			// device add a single row.
			if (!devices.contains(device)) {
				devices.add(device);
			}
		}

		public BluetoothDevice getDevice(int position) {
			return devices.get(position);
		}

		public void clear() {
			devices.clear();
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int i) {
			return devices.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// General ListView optimization code.
			if (view == null) {
				view = inflater.inflate(Resources2.Layouts.ble_device, null);
				viewHolder = new ViewHolder();
				viewHolder.addressView = (TextView) view.findViewById(Resources2.Ids.txtAddress);
				viewHolder.nameView = (TextView) view.findViewById(Resources2.Ids.txtName);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			BluetoothDevice device = devices.get(i);
			final String deviceName = device.getName();
			// A device that reports no name, or an empty one, shows the unknown-device text.
			if (deviceName != null && deviceName.length() > 0) {
				viewHolder.nameView.setText(deviceName);
			} else {
				viewHolder.nameView.setText(Resources2.Strings.unknown_device);
			}
			viewHolder.addressView.setText(device.getAddress());

			return view;
		}
	}

	// Device scan callback.
	private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
			// Scan callbacks do not come on the main thread, so changes to the list and adapter
			// are posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (!knownAddresses.contains(device.getAddress())) {
						adapter.addDevice(device);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	};

	@Override
	public void onPasswordEntered(final String password) {
		// Adds the selected device with the entered password, passing 3 as the first argument,
		// then saves the service's preferences.
		bleService.addDevice(3, selection.address, selection.name, password);
		bleService.savePreferences();
	}

	@Override
	public void onCancelRequested() {
		// Removing the selected address also covers a device already added by an earlier password
		// attempt; the change is then saved.
		bleService.removeDevice(selection.address);
		bleService.savePreferences();
	}

	/**
	 * Caches a row's text views on the recycled view through setTag, so getView skips findViewById
	 * on reuse.
	 */
	static class ViewHolder {
		TextView addressView;
		TextView nameView;
	}

	private class DeviceSelection {
		String name;
		String address;
	}
}
