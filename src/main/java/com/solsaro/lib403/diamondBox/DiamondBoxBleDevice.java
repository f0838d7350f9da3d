/*
 * Wraps one BLE connection to a DiamondBox device: it builds the DiamondBox model and its receiver
 * thread over the inherited streams, then drives bring-up as GATT events arrive. When services are
 * discovered with success, a background thread finds the primary service and enables notifications
 * on the notification characteristic. It then retries unlocking and, after a successful unlock,
 * retries initFromDevice every 5 seconds until it succeeds, is stopped or is interrupted. The
 * initialized flag ties the paths together: notifications are ignored and isReady stays false
 * until it is set, and a disconnect clears it and stops the init thread through its overridden
 * interrupt.
 */
package com.solsaro.lib403.diamondBox;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.solsaro.util.ByteUtils;
import com.solsaro.util.Dispatcher;
import com.solsaro.util.LogSink;
import com.solsaro.device.DiamondBox;
import com.solsaro.output.OutputManager;
import com.solsaro.a.b.scoring.MixedCounter;
import com.solsaro.protocol.PacketParser;
import com.solsaro.protocol.ReceiverThread;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.ble.BleDevice;
import com.solsaro.lib403.ble.BleService;

public class DiamondBoxBleDevice extends BleDevice  {
	private final DiamondBox diamondBox;
	/**
	 * Built in the constructor over the inherited inputBuffer; interrupted and dropped when the
	 * object is finalized.
	 */
	ReceiverThread syncTask;
	private BluetoothGattCharacteristic notificationCharacteristic;
	private boolean initialized;
	/**
	 * Written by handleServicesDiscovered and handleConnectionState and cleared by the thread
	 * itself when it ends, so readers should copy it into a local before using it.
	 */
	private Thread initThread;
	/**
	 * Only read in handleCharacteristicChanged; while null, the left and right values are never
	 * decoded.
	 */
	private ValuesListener valuesListener;

	public interface ValuesListener {
		void onValuesChanged(int leftCrc, int rightCrc);
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		// The null check keeps releaseSyncTask from being called on a task that was already
		// released.
		if (syncTask!=null) {
			releaseSyncTask();
		}
        super.finalize();
	}

	private void releaseSyncTask() {
		syncTask.interrupt();
		syncTask = null;
	}
	
	/**
	 * Decodes bytes 0 to 3 of the cached notification value as an integer and passes it to the
	 * subscription, but only while connected, so a notification arriving during teardown is not
	 * forwarded.
	 */
	private void applyPendingValue() {
		if (isConnected()) {
			diamondBox.getSubscription().dispatchValue(((Integer) readCharacteristicValue(2)).intValue());
		}
	}	
	
	@Override
	protected void setStatus(String status) {
		super.setStatus(status);
	}	
	
	public DiamondBoxBleDevice(final BleService service, LogSink basicLog, Dispatcher dispatcher, BluetoothAdapter adapter, String deviceAddress, String deviceName, String password) {
		super(service, adapter, deviceAddress,deviceName);
		// The OutputManager is shared: the model writes through it and the receiver thread gets
		// its transport, so both use the same output stream.
		OutputManager outputManager = new OutputManager(outputStream);
		diamondBox = new DiamondBox(basicLog, dispatcher, outputManager, new MixedCounter());
		diamondBox.setAlias(deviceAddress);
		diamondBox.setModelName(deviceName);
		// The password argument is stored as the model's name, and getPassword reads it back from
		// there.
		diamondBox.setName(password);
		
		diamondBox.getSubscription().setListeners(NotificationFactory.createNotifications(diamondBox, service, BleService.class));
		syncTask = new ReceiverThread(diamondBox, inputBuffer, outputManager.createTransport(), new PacketParser());
		
		this.setStatusFromResource(Resources2.Strings.Disconnected);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solsaro.lib403.DiamondBox.DIAMOND_BOX_NAME_CHANGED");
		// nameChangedReceiver is already set here because field initializers run right after the
		// super constructor call, before the rest of this body.
		LocalBroadcastManager.getInstance(service).registerReceiver(nameChangedReceiver, filter);
	}

	final private BroadcastReceiver nameChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.solsaro.lib403.DiamondBox.DIAMOND_BOX_NAME_CHANGED")) {
				final Intent newIntent = new Intent("com.solsaro.lib403.diamondBox.BleDiamondBox.NAME_CHANGED");
				// A broadcast without the ID extra yields -1, so it is relayed only if the
				// connection id is also -1.
				final int deviceId = intent.getIntExtra("com.solsaro.lib403.DiamondBox.ID", -1);
				if (deviceId==diamondBox.getConnectionId()) {
					newIntent.putExtra("com.solsaro.lib403.diamondBox.BleDiamondBox.ID", deviceId);
					// Updating displayName here also changes the tag that getLogTag builds for
					// later log lines.
					displayName = diamondBox.getModelName();
					LocalBroadcastManager.getInstance(context).sendBroadcast(newIntent);
				}
			}
		}
	};

	@Override
	public String getLogTag() {
		return super.getLogTag()+ " "+displayName;
	}

	public DiamondBox getDevice() {
		return diamondBox;
	}
	
	@Override
	public void handleCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
		// Matched by reference, so only the exact characteristic object captured in
		// setupCharacteristics is handled here; every other characteristic goes to the base class.
		if (characteristic == notificationCharacteristic) {
			// Notifications before initialization finishes are dropped, since the model may not
			// yet hold the settings needed to interpret them.
			if (initialized) {
				applyPendingValue();
				if (valuesListener!=null) {
					// Bytes 12 to 15 and 16 to 19 are each assembled little-endian and converted
					// through toUnits into the left and right values.
					int[] values = (int[]) readCharacteristicValue(1);
					valuesListener.onValuesChanged(values[0],values[1]);
				}
			}
		} else {
			super.handleCharacteristicChanged(characteristic);
		}
	}

	@Override
	protected void handleConnectionState(int status, int newState) {
		super.handleConnectionState(status, newState);
		log("onConnexionStateChanged");
		if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			log("onConnexionStateChanged STATE_DISCONNECTED");
			// Copied into a local because the init thread's finally block can set the field to
			// null at the same time.
			Thread running = initThread;
			if (running != null) {
				log("interrupt initializationThread T"+running.getId());
				// This calls the thread's overridden interrupt, which also sets stopRequested, so
				// the unlock and init loops stop even if the interrupt status is later cleared.
				running.interrupt();
			}
			initialized=false;

			// The model is reset after initialized is cleared, so a late notification is already
			// ignored by handleCharacteristicChanged.
			diamondBox.reset();
			diamondBox.stopSubscription();
		}
	}

	@Override
	protected void setupCharacteristics(BluetoothGattService primaryService) {
		super.setupCharacteristics(primaryService);
		// If the service lacks this characteristic, the field stays null and notifications are
		// never enabled.
		notificationCharacteristic = primaryService.getCharacteristic(BluetoothUuids.userNotificationsUuid);
		if (notificationCharacteristic == null) {
			log("userNotificationsCharacteristic null");
		} else {
			log("enableCharacteristicNotification");
			enableNotifications(notificationCharacteristic, true);
    	}
	}

	@Override
	protected void handleServicesDiscovered(int status) {
		super.handleServicesDiscovered(status);

		if (status == BluetoothGatt.GATT_SUCCESS) {
			log("create Initilization task");
			// Runs on the GATT callback thread; the slow unlock and init work is moved to the
			// thread below so this callback returns quickly.
			setStatus(service.getString(Resources2.Strings.prepare_initialize));
			
			initThread = new Thread() {
				// Kept separately from the interrupt status, because catching InterruptedException
				// clears that status while this flag stays set.
				volatile boolean stopRequested = false;

				@Override
				public void interrupt() {
					super.interrupt();
					stopRequested = true;
				}

				@Override
				public void run() {
					try {
						setStatus(service.getString(Resources2.Strings.initializing));
						log("onServicesDiscovered() initializationThread Run");

						BluetoothGattService primaryService = gatt.getService(BluetoothUuids.primaryServiceUuid);
				    	if (primaryService != null) {
				    		log("onServicesDiscovered() initializationTask getCharacteristicsFromService");
				    		// setupCharacteristics runs here, on the init thread, before
				    		// unlocking, so notificationCharacteristic is set before
				    		// initFromDevice reads it.
				    		setupCharacteristics(primaryService);

				    		byte unlockResult = diamondBox.unlock();
				    		// A result of 2 is retried with an UNLOCK_FAILED broadcast on each
				    		// round; if a stop is requested while still at 2, the switch reaches
				    		// case 2 and broadcasts it once more.
				    		while ((!stopRequested) && (unlockResult==2)) {
				    			// Retry unlocking until it succeeds or fails
				    			broadcastEvent("com.solsaro.BleDevice.UNLOCK_FAILED", 0);
				    			unlockResult = diamondBox.unlock();
				    		}

				    		switch (unlockResult) {
				    		case 0:
				    			// Lock
								broadcastEvent("com.solsaro.BleDevice.UNLOCK_NOK", 0);
								setStatus(service.getString(Resources2.Strings.unlock_failed));
				    			log("onServicesDiscovered() : unlock failed");
								ControlDialogs.makeToast(service, "Unlocking fail. Device removed", Toast.LENGTH_SHORT).show();
								break;
				    		case 1:
				    			// Unlock
								broadcastEvent("com.solsaro.BleDevice.UNLOCK_OK", 0);
					    		// This loop leaves only through a return, on success or on a stop
					    		// or interrupt, so control never falls into case 2.
					    		do {
	
									if (stopRequested) {
										return;
									}
									broadcastEvent("com.solsaro.BleDevice.INITIALIZING", 0);
									log("initializationThread initFromDevice ");
									boolean operationStatus = initFromDevice();
									if (operationStatus == true) {
										// Only ready if still connected after the initial sync
										if (isConnected()) {
							    			initialized = true;
							    			setStatus(service.getString(Resources2.Strings.ready));
											broadcastEvent("com.solsaro.BleDevice.INITIALIZED", 0);
										}
										return;
									} else {
										if (isInterrupted()==true) {
											log(" initializationThread interrupted1");
											return;
										}
										log("initializationThread initFromDevice failed -> will retry");
										broadcastEvent("com.solsaro.BleDevice.INITIALIZED_FAILED", 0);
										try {
											// Waits 5 seconds between attempts; an interrupt
											// during the wait ends the thread.
											Thread.sleep(5*1000);
										} catch (InterruptedException e) {
											log("sleep interrupted");
											return;
										}
										if (isInterrupted()==true) {
											log("initializationThread interrupted2");
											return;
										}
									}
					    		} while (true);
				    		case 2:
				    			broadcastEvent("com.solsaro.BleDevice.UNLOCK_FAILED", 0);
				    			break;
							default:
							}
				    	} else {
							setStatus(service.getString(Resources2.Strings.getservice_failed));
							log("onServicesDiscovered() : Device does not implements DiamondBoxBleConsts.DIAMOND_BOX_SERVICE_UUID" + " - disconnect");
							broadcastEvent("com.solsaro.BleDevice.GETSERVICE_FAILED", 0);
				    	}
					} finally {
						// Runs on every exit, including the early returns. A newer thread keeps
						// its place.
						if (initThread == this) {
							initThread = null;
						}
					}
				}
			};
			initThread.start();
		}
	}

	@Override
	public boolean isReady() {
		// A device counts as ready only when the base connection is ready and the init thread has
		// finished initFromDevice while still connected.
		return super.isReady() && initialized;
	}

	@Override
	public String getPassword() {
		return diamondBox.getName();
	}
	
	/**
	 * Reads the settings from the device and stores them in the device model.
	 * @return true if the device data and the notification characteristic were read.
	 */
    protected boolean initFromDevice() {
    	
	    if (diamondBox.refresh()) {
    	
	    	diamondBox.setBusy(false);

	    	if (diamondBox.refreshAll()) {
		       	displayName = diamondBox.getModelName();
		    		if (readCharacteristicSync(notificationCharacteristic)) {
		    			applyPendingValue();
		    			return true;
		    		} else {
		    			log("InitfromDevice() unable to read characteristic userNotificationsCharacteristic from device ");
		    		}
		    }
	    }
	    return false;
	}
    

 	
	/**
	 * Decodes the cached value of the notification characteristic and returns null if there is
	 * none yet. Case 1 gives an int array of two values and case 2 gives a boxed Integer, and
	 * callers cast to match. For example, in case 2 the bytes 0x10, 0x02, 0x00, 0x00 give 0x0210,
	 * which is 528.
	 */
	private Object readCharacteristicValue(int i) {
		byte[] value = notificationCharacteristic.getValue();
		if (value!=null) {
			switch (i) {
			case 1:
				int left = diamondBox.toUnits(ByteUtils.toUnsignedShort(value[12])+(ByteUtils.toUnsignedShort(value[13])<<8)+(ByteUtils.toUnsignedShort(value[14])<<16)+(ByteUtils.toUnsignedShort(value[15])<<24));
				int right = diamondBox.toUnits(ByteUtils.toUnsignedShort(value[16])+(ByteUtils.toUnsignedShort(value[17])<<8)+(ByteUtils.toUnsignedShort(value[18])<<16)+(ByteUtils.toUnsignedShort(value[19])<<24));
				return new int[]{left,right};
			case 2:
				return ByteUtils.unsignedByteValue(value[0])+(ByteUtils.unsignedByteValue(value[1])<<8)+(ByteUtils.unsignedByteValue(value[2])<<16)+(ByteUtils.unsignedByteValue(value[3])<<24);
			}
		}
		return null;
	}



}
