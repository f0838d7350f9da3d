/*
 * Sends bytes from callers to one GATT characteristic in fixed 20-byte packets. accept queues
 * bytes; a background write thread takes the first byte, drains whatever else is queued up to 20,
 * zero-pads the rest and writes it. Before each write it waits for the previous one to be
 * confirmed through onWriteConfirmed, which the owning BleDevice calls from its write callback. A
 * stalled confirmation or repeated refused writes make it ask the device to disconnect and
 * reconnect, and every connection state change empties the queue.
 */
package com.solsaro.lib403.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.solsaro.util.ByteUtils;
import com.solsaro.util.Logger;
import com.solsaro.protocol.IoCallbacks;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BleOutputStream implements IoCallbacks.Sink
{
	private final BlockingQueue<Byte> buffer = new ArrayBlockingQueue<Byte>(2048);
	private final Lock lock = new ReentrantLock();
	/**
	 * One permit: each packet write takes it and onWriteConfirmed returns it, so one write at most
	 * is outstanding.
	 */
	private final Semaphore writeSemaphore = new Semaphore(1);
	private final String tag;
	private BluetoothGattCharacteristic characteristic;
	private BluetoothGatt gatt;
	private volatile int state;
	/**
	 * Set when a forced reconnect is requested; writes stay stopped until setCharacteristic clears
	 * it.
	 */
	private boolean disconnecting = false;
	private final BleDevice device;

	public BleOutputStream(BleDevice device, String tag)
	{
		this.tag = tag;
		this.device = device;

	}

	@Override
	public void accept(byte[] buffer)
	{


		// Holding the lock for the whole array stops the write thread, which polls under the same
		// lock, from seeing a half-queued array and closing a packet early. offer silently drops
		// bytes once 2048 are queued.
		this.lock.lock();
		try
		{
			for (byte b : buffer)
			{
				this.buffer.offer(b);
			}
		} finally
		{
			lock.unlock();
		}


	}

	public void startWriteThread()
	{
		Thread writeThread = new WriteThread(buffer);
		writeThread.start();


	}

	public void setCharacteristic(BluetoothGattCharacteristic characteristic)
	{
		this.characteristic = characteristic;
		log("disconnecting = false");
		disconnecting = false;
	}

	public void setGatt(BluetoothGatt gatt)
	{
		this.gatt = gatt;
	}

	public void onWriteConfirmed()
	{
		log("Write confirmed : release semBle");
		writeSemaphore.release();
	}

	private void log(String message)
	{
		Logger.logTagged(getClass().getSimpleName(),
				tag + " " + message);
	}

	// Stores the new connection state and drops any pending output.
	public synchronized void setState(int state)
	{
		log("new State " + state);
		this.state = state;
		buffer.clear();
	}

	private class WriteThread extends Thread
	{
		private final BlockingQueue<Byte> buffer;
		// 20 bytes per Bluetooth LE packet.
		final byte[] buff = new byte[20];
		/**
		 * Fill level of buff, shared with sendPacket for the padding.
		 */
		private int i = 0;

		WriteThread(BlockingQueue<Byte> buffer)
		{
			this.buffer = buffer;
		}

		public void run()
		{
			this.i = 0;
			while (!interrupted())
			{
				try
				{
					// Block until some data becomes available.
					buff[0] = this.buffer.take();
					i = 1;
					boolean broken = false;
					// Once we've got at least one byte, try until we run out of data.
					while (!broken)
					{
						lock.lock();
						try
						{
							Byte b = this.buffer.poll();
							if (b == null)
							{
								// End of data, end packet
								sendPacket();
								broken = true;
							} else
							{
								buff[i] = b;
								i++;
								// A full packet is sent at once, and any bytes left start the next
								// packet.
								if (i == 20)
								{
									sendPacket();
									broken = true;
								}
							}
						} finally
						{
							lock.unlock();
						}
					}
				} catch (InterruptedException e)
				{

				}
			}
		}

		private void sendPacket()
		{
			log("writeBufferOnBle");
			// Outside the connected state, or during a forced reconnect, the packet is dropped.
			if (state == BluetoothProfile.STATE_CONNECTED && !disconnecting)
			{

				if (i != 20)
				{
					// Example: 7 bytes collected leaves zeros in positions 7 to 19, so every write
					// is 20 bytes long.
					Arrays.fill(buff, i, 20, (byte) 0);
				}


				try
				{
					log("try acquire semBle");
					// Waits up to 1 s for confirmation of the previous packet; on timeout this
					// packet is dropped and a reconnect is requested.
					if (writeSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS))
					{
						log("acquire ok");
					} else
					{
						writeSemaphore.release();
						log("acquire ok timeout disconnectSequence");
						disconnecting = true;
						device.disconnect(true);
						return;
					}
				} catch (InterruptedException e)
				{
					log("acquire interrupted");
					return;
				}
				boolean success = false;


				int cpt = 0;

				// A refused write is retried after 1 s; cpt counts attempts 0 to 5, so after the
				// sixth failure disconnecting is set and the loop ends.
				while (!success && state == BluetoothProfile.STATE_CONNECTED && characteristic!=null && !disconnecting)
				{

					if (!characteristic.setValue(buff))
					{
						log("characteristic.setValue failed");
					}


					log("write char");
					Log.d("buffer", ByteUtils.toHex(buff));
					if (gatt.writeCharacteristic(characteristic))
					{
						log("bluetoothGatt.writeCharacteristic ok");
						success = true;
					} else
					{
						log("bluetoothGatt.writeCharacteristic failed : Release semBle");
						try
						{
							Thread.sleep(1000);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}

					if (!success && cpt == 5)
					{
						log("cpt = 5 force reconnect");
						disconnecting = true;
						device.disconnect(true);
					}

					cpt++;

				}

				// Without a successful write no confirmation will come, so the permit is returned
				// here.
				if (!success)
				{
					writeSemaphore.release();
					log("not written");
				}
			} else
			{
				log("garbage");
			}
		}


	}
}
