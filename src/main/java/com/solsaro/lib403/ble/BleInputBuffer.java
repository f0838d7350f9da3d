/*
 * Holds bytes from serial notifications in a queue bounded at 2048 and hands them to a reader that
 * blocks for the first byte, then drains the rest without waiting.
 */
package com.solsaro.lib403.ble;

import android.util.Log;

import com.solsaro.protocol.IoCallbacks;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BleInputBuffer implements IoCallbacks.Reader {
    private final BlockingQueue<Byte> queue;
    private final int capacity = 2048;

	public BleInputBuffer() {
        this.queue = new ArrayBlockingQueue<Byte>(capacity);
    }

    @Override
    public int read(byte[] buffer) {
        try {
            // Block until some data becomes available.
            int i = 0;
            Byte b = this.queue.take();
            do {
                buffer[i] = b;
                i += 1;
                // Keep on reading as much as possible, while there is room for the byte.
                b = i < buffer.length ? this.queue.poll() : null;
            } while (b != null);

            return i;
        } catch (InterruptedException e) {
            return -1;
        }
    }

    public void enqueue(byte[] buffer) {
        boolean success = true;
        for (byte b : buffer) {
            // offer drops a byte when the queue is full, but later bytes are still tried, so data
            // can be lost from the middle of a notification.
            success &= this.queue.offer(b);
        }

        if (!success) Log.d(this.getClass().getSimpleName(), " queue full");
    }
}
