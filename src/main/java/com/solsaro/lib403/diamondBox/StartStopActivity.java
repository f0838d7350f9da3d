/*
 * Main control screen for the selected DiamondBox: it shows the model name, two battery widgets,
 * four receiver status dots and start/stop buttons. Each onResume clears the selection and binds
 * BleService. Once the service connects, the activity registers bleReceiver and starts the
 * closest-device search. CLOSEST_DEVICE_AVAILABLE broadcasts choose the device through
 * selectDevice, which subscribes deviceListener so telemetry updates the buttons and dots. onPause
 * undoes all of this: it unsubscribes, unregisters the receiver, stops the search and unbinds.
 */
package com.solsaro.lib403.diamondBox;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsaro.util.Logger;
import com.solsaro.device.DiamondBox;
import com.solsaro.output.NoOpListener;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.lib403.AnalyticsLogger;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.UiUtils;
import com.solsaro.lib403.VersionCheck;
import com.solsaro.lib403.ble.BleDevice;
import com.solsaro.lib403.ble.BleService;
import com.solsaro.lib403.diamondBox.dispatch.MainThreadDispatcher;

import java.util.concurrent.locks.ReentrantLock;

public class StartStopActivity extends Activity implements BatteryStatusFragment.Host {

	private Button startButton;
	private Button stopButton;

	// Shared state
	private BleService bleService = null;
	private boolean serviceBound = false;
	/**
	 * The only device the screen acts on; it is set just by selectDevice and cleared by
	 * clearDevice.
	 */
	private DiamondBox connectedDevice = null;
	/**
	 * Set in onResume and cleared in onPause, so a service that connects after the activity has
	 * paused does not start the closest-device search.
	 */
	private boolean resumed = false;
	private TextView modelNameView = null;
	private BatteryStatusFragment batteryFragment1 = null;
	private BatteryStatusFragment batteryFragment2 = null;
	private ImageView receiver1Status = null;
	private ImageView receiver2Status = null;
	private ImageView receiver3Status = null;
	private ImageView receiver4Status = null;
	private Button parametersButton;

	final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder localBinder) {
			bleService = ((BleService.LocalBinder) localBinder).getService();
			// Because onResume binds again every time, this runs after each resume once the
			// service connects.
			if (resumed) bleService.startClosestService();
			serviceBound = true;
			// The receiver is registered only after binding, so broadcast handlers run only after
			// bleService has been set, although they still check it for null.
			registerDeviceReceiver();
			bleService.setNotificationTarget(StartStopActivity.this.getClass(), "");
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			serviceBound = false;
			bleService = null;
		}
	};

	/**
	 * The Handler is created while the activity is constructed, so it is tied to that thread's
	 * looper, which is where the views can be changed.
	 */
	private final MainThreadDispatcher deviceListener = new MainThreadDispatcher(new Handler(), new NoOpListener() {
		@Override
		public void handleTelemetry(LargeState entry) {
			// Bit 0 of the status: a session is running
			if ((entry.status & 1) == 1) {
				startButton.setVisibility(View.INVISIBLE);
				stopButton.setVisibility(View.VISIBLE);
			
			} else {
				startButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.INVISIBLE);
			}
			
			// Three status bits per receiver
			setReceiverColor(receiver1Status, 1, (byte) (entry.receiverStates & 0x7));
			// Each receiver takes three bits of receiverStates. For 0x2C5, receiver 1 gets 5,
			// receiver 2 gets 0, receiver 3 gets 3 and receiver 4 gets 1.
			setReceiverColor(receiver2Status, 2, (byte) ((entry.receiverStates & 0x38) >> 3));
			setReceiverColor(receiver3Status, 3, (byte) ((entry.receiverStates & 0x1c0) >> 6));
			setReceiverColor(receiver4Status, 4, (byte) ((entry.receiverStates & 0xe00) >> 9));
		}
	}); 
	
	private void setReceiverColor(ImageView receiver, int receiverNb, byte code) {
		// mutate() gives this view its own drawable state, so changing the color does not recolor
		// other views that share the same drawable resource.
		GradientDrawable myGrad = (GradientDrawable) receiver.getDrawable().mutate();
		myGrad.setColor(UiUtils.colorForCode(code));
	}

	/**
	 * Needs every view and fragment field to be set, so it may only be called after onCreate has
	 * looked them up.
	 */
	private void setControlsEnabled(boolean enable) {
		parametersButton.setEnabled(enable);
		startButton.setEnabled(enable);
		stopButton.setEnabled(enable);
		batteryFragment1.setWidgetEnabled(enable);
		batteryFragment2.setWidgetEnabled(enable);
		// Disabling also sets every receiver dot to code 4, so stale telemetry colors are not left
		// on screen.
		if (!enable) {
			setReceiverColor(receiver1Status, 1, (byte) 4);
			setReceiverColor(receiver2Status, 2, (byte) 4);
			setReceiverColor(receiver3Status, 3, (byte) 4);
			setReceiverColor(receiver4Status, 4, (byte) 4);
		}
	}



	private void selectDevice(DiamondBox device) {

		// Selecting the device that is already selected does nothing, which avoids subscribing
		// twice when the same closest device is reported again.
		if (device != connectedDevice) {
			// Clear the device stuff from the old one, if exists
			if (connectedDevice != null) {
				// The old device is unsubscribed and its listener removed before switching, so
				// telemetry from it can no longer change this screen.
				connectedDevice.subscribe((byte)0);
				connectedDevice.removeListener(deviceListener);
			}

			connectedDevice = device;
			// The listener is attached before subscribing, so telemetry sent right after the
			// subscribe call already reaches it.
			connectedDevice.addListener(deviceListener);
			connectedDevice.subscribe((byte) 101, (byte) 0);
			
			// Show battery state and model name of the new device
			batteryFragment1.setBattery(connectedDevice.left);
			batteryFragment2.setBattery(connectedDevice.right);
			setControlsEnabled(true);
			String modelName = device.getModelName().trim();
			modelNameView.setText(modelName);

			// Called only from the broadcast handler after bleService has been checked for null.
			bleService.setSelectedDevice(device);
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Resources2.Layouts.activity_start_stop);
		modelNameView = (TextView) findViewById(Resources2.Ids.txtModelName);
		parametersButton = (Button) findViewById(Resources2.Ids.btnParameters);
		startButton = (Button) findViewById(Resources2.Ids.btnStart);
		stopButton = (Button) findViewById(Resources2.Ids.btnStop);
		batteryFragment1 = (BatteryStatusFragment) getFragmentManager().findFragmentById(Resources2.Ids.fragmentBattery1);
		batteryFragment2 = (BatteryStatusFragment) getFragmentManager().findFragmentById(Resources2.Ids.fragmentBattery2);
		receiver1Status = (ImageView) findViewById(Resources2.Ids.imgReceiver1Status);
		receiver2Status = (ImageView) findViewById(Resources2.Ids.imgReceiver2Status);
		receiver3Status = (ImageView) findViewById(Resources2.Ids.imgReceiver3Status);
		receiver4Status = (ImageView) findViewById(Resources2.Ids.imgReceiver4Status);
        Button exitButton = (Button) findViewById(Resources2.Ids.btnStopApp);
        if (exitButton != null) {
	        final int flags = getApplicationInfo().flags;
	        // The exit button is shown and wired only in debuggable builds; in other builds it is
	        // removed from the layout.
	        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
	        	// Debuggable builds can close the app from here
	        	exitButton.setOnClickListener(new View.OnClickListener() {
	        		@Override
					public void onClick (View v) {
		        		Logger.log("close app by user");
		        		AppExit.closeApp();
	        		}
	        	});
	        } else {
	        	// No debuggable app, hide the button
	        	exitButton.setVisibility(View.GONE);
	        }
        }
		
		// Controls start disabled until a device has been selected.
		setControlsEnabled(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 0 matches the one used in onManageDevicesClick. Only the first result, the
		// coarse location permission, is checked.
		if (requestCode == 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openManageDevices();
			}
		}
	}

	private void openManageDevices() {
		Intent intent = new Intent(this, ManageDevicesActivity.class);
		this.startActivity(intent);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// onPause has already set bleService to null, so here this mainly resets the views and the
		// field; a device is chosen again once the closest-device broadcast arrives after binding.
		clearDevice();
		// Bind to the BLE service
		Intent intent = new Intent(this, BleService.class);
		if (!bindService(intent, serviceConnection, Context.BIND_IMPORTANT)) {
			ControlDialogs.makeToast(this, "Unable to launch service", Toast.LENGTH_LONG).show();
		}
		UiUtils.showDontShowAgainDialog(this, getLayoutInflater(), "DontShowAgainDemo", Resources2.Layouts.dialog_preview_app);
		
	}

	private void clearDevice() {
		setControlsEnabled(false);
		if (bleService != null ) bleService.setSelectedDevice(null);
		modelNameView.setText("");
		connectedDevice = null;
	}

	final private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
		// A fair lock that runs the closest-device selection for one broadcast at a time.
		final ReentrantLock lock = new ReentrantLock(true);

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction(); 
			switch (action) {
			case "com.solsaro.BleDevice.INITIALIZING":
				ControlDialogs.makeToast(StartStopActivity.this, String.format(getString(Resources2.Strings.loading_data_from), intent.getStringExtra("com.solsaro.BleDevice.ADDRESS")), Toast.LENGTH_SHORT).show();
				break;
			case "com.solsaro.BleDevice.INITIALIZED":
				ControlDialogs.makeToast(StartStopActivity.this, String.format(getString(Resources2.Strings.initialized),  intent.getStringExtra("com.solsaro.BleDevice.ADDRESS")), Toast.LENGTH_SHORT).show();
				break;
			case "com.solsaro.BleDevice.INITIALIZED_FAILED":
				ControlDialogs.makeToast(StartStopActivity.this, String.format(getString(Resources2.Strings.initialization_failed_retry), intent.getStringExtra("com.solsaro.BleDevice.ADDRESS")), Toast.LENGTH_SHORT).show();
				break;
			case "com.solsaro.BleDevice.GETSERVICE_FAILED":
				ControlDialogs.makeToast(StartStopActivity.this, String.format(getString(Resources2.Strings.getservice_failed), intent.getStringExtra("com.solsaro.BleDevice.ADDRESS")), Toast.LENGTH_SHORT).show();
				break;
			case "com.solsaro.BleDevice.CONNECTED":
				ControlDialogs.makeToast(StartStopActivity.this, String.format(getString(Resources2.Strings.connected), intent.getStringExtra("com.solsaro.BleDevice.ADDRESS")), Toast.LENGTH_SHORT).show();
				break;
			case "com.solsaro.BleDevice.DISCONNECTED":
				String address = intent.getStringExtra("com.solsaro.BleDevice.ADDRESS");
				ControlDialogs.makeToast(StartStopActivity.this, String.format(getString(Resources2.Strings.disconnected), address), Toast.LENGTH_SHORT).show();
				// The selection is cleared only if the disconnected device is the one shown, or if
				// it cannot be looked up because the service or the device is gone.
				if (bleService!=null) {
					DiamondBoxBleDevice device = (DiamondBoxBleDevice) bleService.getDevice(address);
					if (device != null) {
						if (device.getDevice() == connectedDevice) {
							clearDevice();
						}
					} else {
						// No device at all
						clearDevice();
					}
				} else {
					// No service at all
					clearDevice();
				}
				break;
			case "com.solsaro.BleService.CLOSEST_DEVICE_AVAILABLE":
				String closestAddress = intent.getStringExtra("com.solsaro.BleDevice.ADDRESS");
				lock.lock();
				try {
					if (bleService!=null) {
						// An empty address means the service found no real device nearby.
						if (closestAddress.equals("")) {
							// No closest device address
							
							if (bleService.isUseSimulator()) {
								// Simulator is on, so select the simulated device
								selectDevice(bleService.getSimulatedBox());
							} else {
								// There is no device at all
								clearDevice();
							}
						} else {
							BleDevice bleDevice = bleService.getDevice(closestAddress);
							if (bleDevice != null) {
								 selectDevice(((DiamondBoxBleDevice) bleDevice).getDevice());
							} else {
								// Device not found
								clearDevice();
							}
						}
					} else {
						// No service at all
						clearDevice();
					}
				} finally {
					lock.unlock();
				}
				break;
			}
		}
	};

	private void registerDeviceReceiver() {
		IntentFilter filter = new IntentFilter("com.solsaro.BleDevice.INITIALIZED");
		filter.addAction("com.solsaro.BleDevice.INITIALIZING");
		filter.addAction("com.solsaro.BleDevice.INITIALIZED_FAILED");
		filter.addAction("com.solsaro.BleDevice.GETSERVICE_FAILED");
		filter.addAction("com.solsaro.BleDevice.CONNECTED");
		filter.addAction("com.solsaro.BleDevice.DISCONNECTED");
		filter.addAction("com.solsaro.BleService.CLOSEST_DEVICE_AVAILABLE");
		LocalBroadcastManager.getInstance(this).registerReceiver(bleReceiver, filter);
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Unsubscribing with 0 and removing the listener matches what selectDevice does for a
		// replaced device.
		if (connectedDevice!=null) {
			connectedDevice.subscribe((byte)0);
			connectedDevice.removeListener(deviceListener);
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bleReceiver);
		if (bleService!=null) {
			bleService.stopClosestService();
		}
		unbindService(serviceConnection);
		// Cleared right away instead of waiting for onServiceDisconnected, since that callback is
		// not guaranteed after unbindService.
		bleService = null;
		super.onPause();
	}

	public void onStartClick(View v) {
		AnalyticsLogger.logUserAction(this, "click Start");
		// Read once into a local so the null check and the call use the same device, even if a
		// broadcast clears the selection in between.
		DiamondBox device = connectedDevice;
		if (device != null) {
			ControlDialogs.toggleSystem(StartStopActivity.this, device, startButton, stopButton, true, false);
		}
	}

	public void onStopClick(View v) {
		AnalyticsLogger.logUserAction(this, "click Stop");
		DiamondBox device = connectedDevice;
		if (device != null) {
			ControlDialogs.toggleSystem(StartStopActivity.this, device, startButton, stopButton, false, true);
		}
	}

	public void onParametersClick(View v) {
		AnalyticsLogger.logUserAction(this, "click Parameters");
		Logger.log("User action onParametersClick");
		// Does nothing when no device is selected, so the parameters screen only opens with a
		// device chosen.
		if (connectedDevice != null) {
			Intent intent = new Intent(this, DiamondBoxActivity.class);
			this.startActivity(intent);
		}
	}
	
	

	public void onManageDevicesClick(View v) {
		AnalyticsLogger.logUserAction(this, "click ManageDevices");
    	// On Marshmallow and later, the devices screen opens from onRequestPermissionsResult, and
    	// only after the permission is granted.
    	if (VersionCheck.isMarshmallowOrLater()) {
    		
    		ActivityCompat.requestPermissions(this, new String[]{
    				Manifest.permission.ACCESS_COARSE_LOCATION,
    				Manifest.permission.ACCESS_FINE_LOCATION,
    				Manifest.permission.BLUETOOTH,
    				Manifest.permission.BLUETOOTH_ADMIN,
    		}, 0);
    	} else {
    	openManageDevices();
    	}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

}
