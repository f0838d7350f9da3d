/*
 * Wraps one remote Bluetooth LE device. The constructor opens an auto-connecting GATT link, and
 * the callback object passes the stack's callbacks to the handle methods, which update connection
 * state, status text and RSSI and send local broadcasts. Outgoing bytes go through a
 * BleOutputStream, whose packet writes are confirmed from the write callback. Notifications from
 * the serial-out characteristic are queued in a BleInputBuffer. Two one-permit semaphores turn
 * descriptor writes and characteristic reads into blocking calls that wait on their callbacks. A
 * disconnect request only sets flags; closing the GATT and reconnecting through an adapter restart
 * happen once the disconnected state arrives.
 */
package com.solsaro.lib403.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.diamondBox.BluetoothUuids;
import com.solsaro.util.ByteUtils;
import com.solsaro.util.Logger;

import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public abstract class BleDevice
{
	private final BluetoothAdapter bluetoothAdapter;
	/**
	 * Each override only forwards to a method of this class, so subclasses change behaviour by
	 * overriding the protected handlers rather than the callback.
	 */
	protected final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			handleConnectionState(status, newState);
		}


		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			handleServicesDiscovered(status);
		}

		@Override
		public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status)
		{
			handleCharacteristicRead(characteristic, status);

			log("onCharacteristicRead()");
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{
			handleCharacteristicChanged(characteristic);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
		{
			// Failed RSSI reads are dropped here, and the last good value in rssi is kept.
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				log("onReadRemoteRSSi() " + Integer.toString(rssi) + " " + gatt.toString());
				onRssiRead(rssi, status);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			handleDescriptorWrite(descriptor, status);

		}
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			handleCharacteristicWrite(characteristic, status);
		}
	};
	protected final BleService service;
	protected final BleOutputStream outputStream;
	protected final BleInputBuffer inputBuffer;
	protected BluetoothGatt gatt = null;
	/**
	 * -1001 marks that no RSSI is known, both before the first poll and after a failed read in
	 * onRssiRead; getStatus shows it while connected until a poll succeeds.
	 */
	protected int rssi = -1001;
	private BluetoothDevice device;
	private boolean connected = false;
	private final String address;
	protected String displayName;
	private String status;
	private LocalBroadcastManager broadcastManager;

	/**
	 * One permit: writeDescriptorSync takes it and handleDescriptorWrite gives it back, so at most
	 * one descriptor write waits on its callback at a time.
	 */
	private final Semaphore descriptorSemaphore = new Semaphore(1);
	/**
	 * Its single permit is taken in the constructor, so the acquire in readCharacteristicSync
	 * blocks until handleCharacteristicRead releases it on the read callback.
	 */
	private final Semaphore characteristicSemaphore = new Semaphore(1);


	/**
	 * Both flags are set by disconnect and consumed once in handleConnectionState when
	 * STATE_DISCONNECTED arrives.
	 */
	private boolean reconnectPending = false;
	private boolean closeGattPending = false;

	private RssiPoller rssiPoller;


	private BluetoothGattCharacteristic serialOutCharacteristic;



	/**
	 * Tells apart instances for the same address in log tags; see getLogTag.
	 */
	private final int instanceId = ByteUtils.nextId();
	private BluetoothGattCharacteristic serialInCharacteristic;
	protected int mode;

	protected BleDevice(BleService service, final BluetoothAdapter bluetoothAdapter, String address,
	                 String deviceName)
	{
		this.address = address;
		displayName = deviceName;
		this.service = service;
		this.bluetoothAdapter = bluetoothAdapter;
		device = this.bluetoothAdapter.getRemoteDevice(address);
		log("BleDevice() Instanciate");


		try
		{
			log("BleDevice() try acquire semCharacteristicRead");
			// If interrupted, construction goes on without the permit, and the first
			// readCharacteristicSync then returns without waiting for its callback.
			characteristicSemaphore.acquire();
		} catch (InterruptedException e)
		{
			log("BleDevice() acquire failed");
		}
		log("BleDevice() acquire ok");

		outputStream = new BleOutputStream(this, getLogTag());
		// The write thread runs before the GATT exists; until setState reports STATE_CONNECTED and
		// a characteristic is set, its packets are discarded.
		outputStream.startWriteThread();
		inputBuffer = new BleInputBuffer();
		broadcastManager = LocalBroadcastManager.getInstance(service);
		// autoConnect is true, so the connection is made whenever the device becomes available.
		// The streams and the broadcast manager exist first, since an already connected device
		// calls back at once.
		gatt = device.connectGatt(service, true, gattCallback);
		// The output stream needs this handle to issue its characteristic writes.
		outputStream.setGatt(gatt);


	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	protected void log(String message)
	{
		Logger.logTagged(getClass().getSimpleName(),
				"T" + Thread.currentThread().getId() + " " + getLogTag() + " : " + message);
	}

	public String getLogTag()
	{
		// Example: instance number 7 gives the address followed by "/7".
		return address + "/" + String.valueOf(instanceId);
	}

	public String getStatus()
	{
		// While connected, the last RSSI is appended, so a status "X" with rssi -65 reads
		// "X(-65)".
		if (connected)
		{
			return status + "(" + rssi + ")";
		}
		return status;
	}

	protected void setStatusFromResource(int resourceId)
	{
		setStatus(service.getResources().getText(resourceId)
				.toString());
	}

	protected void setStatus(String status)
	{
		log("setStatus " + status);
		this.status = status;
	}

	public void setBroadcastManager(LocalBroadcastManager broadcastManager)
	{
		this.broadcastManager = broadcastManager;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public boolean isReady()
	{
		return isConnected();
	}

	public String getAddress()
	{
		return address;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	protected void enableNotifications(BluetoothGattCharacteristic characteristic, boolean enable)
	{

		try
		{
			// Gives the calling thread a looper; Looper.prepare throws when the thread already has
			// one, and that exception is ignored.
			Looper.prepare();
		} catch (Exception e)
		{
		}
		if (characteristic != null)
		{
			log("Characteristic properties " + String.valueOf(characteristic.getProperties()));

			// This only enables local delivery; the remote side starts notifying once the Client
			// Characteristic Configuration descriptor (0x2902) is written below.
			if (!gatt.setCharacteristicNotification(characteristic, enable))
			{
				log("unable to set notification");
			}
			BluetoothGattDescriptor descriptor = characteristic
					.getDescriptor(UUID
							.fromString("00002902-0000-1000-8000-00805f9b34fb"));
			if (descriptor != null)
			{
				if (!descriptor
						.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
				{
					log("unable to set Descriptor");
				}

				// Returns once the write is issued or refused; it does not wait for
				// onDescriptorWrite.
				if (!writeDescriptorSync(descriptor))
				{
					log("unable to write descriptor");
				} else
				{
					log("write descriptor ok");
				}
			} else
			{
				log("descriptor null");
			}

		} else
		{
			log("Characteristic properties null");
		}

	}


	protected void handleConnectionState(int status, int newState)
	{

		// Service discovery starts here, and its result arrives in handleServicesDiscovered; RSSI
		// polling and the CONNECTED broadcast begin at the same time.
		if (newState == BluetoothProfile.STATE_CONNECTED)
		{
			log("setConnectionState() STATE_CONNECTED");
			connected = true;
			setStatusFromResource(Resources2.Strings.discovering_services);
			gatt.discoverServices();
			startRssiPolling();

			broadcastEvent("com.solsaro.BleDevice.CONNECTED", 0);
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED)
		{
			connected = false;
			log("setConnectionState() STATE_DISCONNECTED");
			setStatusFromResource(Resources2.Strings.Disconnected);
			stopRssiPolling();

			broadcastEvent("com.solsaro.BleDevice.DISCONNECTED", 0);
			// Set by disconnect, so the GATT is closed only after the link is actually down.
			if (closeGattPending)
			{
				closeGattPending = false;
				log("setConnectionState() gatt.close()");
				gatt.close();
			}

			// The reconnect switches the Bluetooth adapter off and calls
			// setRestartOnBluetoothOn(true) on the service, instead of calling connectGatt again.
			if (reconnectPending)
			{
				reconnectPending = false;
				log("setConnectionState() device.connectGatt()");

				bluetoothAdapter.disable();
				service.setRestartOnBluetoothOn(true);
			}

		}
		// Runs for every new state, connecting states included, and each call empties the output
		// queue.
		outputStream.setState(newState);
	}

	protected void handleServicesDiscovered(int status)
	{
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			log("onServicesDiscovered() GATT_SUCCESS");
		} else
		{
			// A failed discovery on a live link leads to a disconnect with reconnect; when already
			// disconnected, nothing more is done.
			if (connected)
			{
				log("onServicesDiscovered() failed errCode:" + status + " disconnect");
				disconnect(true);
			} else
			{
				log("onServicesDiscovered() failed " + status + " no retry");
			}
		}
	}

	private void handleCharacteristicRead(final BluetoothGattCharacteristic characteristic, int status)
	{
		// This release is what lets readCharacteristicSync return; status is not checked, so a
		// failed read unblocks it too.
		characteristicSemaphore.release();
	}
	private void handleCharacteristicWrite(final BluetoothGattCharacteristic characteristic, int status)
	{
		log("onCharacteristicWrite()");
		// Only writes on the serial-in characteristic confirm a packet to the output stream,
		// whatever the status.
		if (characteristic == serialInCharacteristic)
		{
			log("serialInCharacteristic ok ");
			outputStream.onWriteConfirmed();
		}
	}

	private void handleDescriptorWrite(BluetoothGattDescriptor descriptor, int status)
	{
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			log("onDescriptorWrite success");
		} else
		{
			log("onDescriptorWrite fail " + status);
		}
		// Released on success and on failure alike, so the next writeDescriptorSync can go ahead.
		descriptorSemaphore.release();

	}

	protected void handleCharacteristicChanged(BluetoothGattCharacteristic characteristic)
	{
		// Compared by reference with the object set in setupCharacteristics; notifications from
		// other characteristics are ignored.
		if (characteristic == serialOutCharacteristic)
		{
			// Store the notification in the input buffer
			inputBuffer.enqueue(characteristic.getValue());
		}
	}

	protected void onRssiRead(int rssi, int status)
	{
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			this.rssi = rssi;
			broadcastEvent("com.solsaro.BleDevice.ACTION_RSSI_AVAILABLE", rssi);
		} else
		{
			log(" no rssi ");
			this.rssi = -1001;
		}
	}

	protected void setupCharacteristics(final BluetoothGattService service)
	{
		// serialInUuid is written to as output, and serialOutUuid is notified as input.
		serialInCharacteristic = service.getCharacteristic(BluetoothUuids.serialInUuid);
		log("set outputStream serialInCharacteristic");
		// Setting the characteristic also clears the stream's disconnecting flag, so writes resume
		// after a forced reconnect.
		outputStream.setCharacteristic(serialInCharacteristic);
		serialOutCharacteristic = service.getCharacteristic(BluetoothUuids.serialOutUuid);
		log("set inputStream serialOutCharacteristic");
		// If the service lacks this characteristic, the value is null and enableNotifications only
		// logs it.
		enableNotifications(serialOutCharacteristic, true);
	}


	protected boolean writeDescriptorSync(BluetoothGattDescriptor descriptor)
	{
		try
		{
			log("writeDescriptor() : try acquire semDescriptorWrite");

			// Waits up to 2 s for the callback of the previous descriptor write.
			if (descriptorSemaphore.tryAcquire(2000, TimeUnit.MILLISECONDS))
			{
				log("writeDescriptor() : acquire ok");
				// A write the stack refuses gets no callback, so its permit is given back here.
				boolean written = gatt.writeDescriptor(descriptor);
				if (!written)
				{
					descriptorSemaphore.release();
				}
				return written;
			} else
			{
				log("writeDescriptor() : acquire fail");
				// On timeout a permit is handed back, the link is dropped with reconnect, and
				// false is returned.
				descriptorSemaphore.release();
				disconnect(true);
			}
		} catch (InterruptedException e)
		{
		}
		return false;
	}

	protected boolean readCharacteristicSync(BluetoothGattCharacteristic characteristic)
	{
		// The read is started first, and the thread then blocks until handleCharacteristicRead
		// returns the permit; if the stack refuses the read, false comes back without waiting.
		if (gatt.readCharacteristic(characteristic))
		{
			try
			{
				log("readCharacteristic() : try acquire semCharacteristicRead");
				characteristicSemaphore.acquire();
				return true;
			} catch (InterruptedException e)
			{
				log("readCharacteristic() : acquire failed");
			}
		}
		return false;
	}

	public abstract String getPassword();

	public int getRssi()
	{
		return rssi;
	}

	protected void broadcastEvent(String action, int rssi)
	{
		Intent intent = new Intent(action);
		intent.putExtra("com.solsaro.BleDevice.ADDRESS", address);

		// 0 means no extra, so CONNECTED and DISCONNECTED carry only the address; an RSSI of
		// exactly 0 would also go out without it.
		if (rssi != 0)
		{
			intent.putExtra("com.solsaro.BleDevice.EXTRA", rssi);
		}

		broadcastManager.sendBroadcast(intent);
	}

	public int getMode()
	{
		return mode;
	}

	public void disconnect(boolean reconnect)
	{
		log("DisconnectSequence " + reconnect);
		// Only flags are set here; handleConnectionState closes the GATT and, if asked, restarts
		// Bluetooth when STATE_DISCONNECTED arrives. With no GATT, the flags stay set.
		closeGattPending = true;
		reconnectPending = reconnect;
		if (gatt != null)
		{
			gatt.disconnect();
		}

	}
	public void startRssiPolling()
	{
		rssiPoller = new RssiPoller();
		rssiPoller.start();
	}

	public void stopRssiPolling()
	{
		if (rssiPoller != null)
		{
			// Only sets the flag; the thread ends at its next loop check, at most one 2 s sleep
			// later.
			rssiPoller.requestStop();
			rssiPoller = null;
		}
	}

	/**
	 * Calls readRemoteRssi every 2 s; each successful result comes back through onReadRemoteRssi
	 * and is stored and broadcast by onRssiRead.
	 */
	private class RssiPoller extends Thread
	{
		/**
		 * Volatile, so a stop requested from another thread is seen by the polling loop.
		 */
		private volatile boolean stopped = false;


		@Override
		public void run()
		{
			while (!stopped)
			{
				gatt.readRemoteRssi();

				try
				{
					sleep(2000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

		public void requestStop()
		{
			stopped = true;
		}
	}
}
