/*
 * Plays the box's side of the link in OutputManager tests. Frames the manager writes reach accept,
 * are kept in written and, when answer gives a payload, are answered through push, which frames
 * the reply into the toApp queue. The ReceiverThread built in the constructor reads that queue
 * through read, so replies come back on its thread.
 */
package com.solsaro.output;

import com.solsaro.protocol.IoCallbacks;
import com.solsaro.protocol.PacketParser;
import com.solsaro.protocol.PacketWriter;
import com.solsaro.protocol.ReceiverThread;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;

/** Plays the box for OutputManager: reads its frames, answers through a reader pipe. */
class BoxLink extends PacketWriter implements IoCallbacks.Sink, IoCallbacks.Reader {
    final List<byte[]> written = new ArrayList<>();
    final LinkedBlockingQueue<byte[]> toApp;
    final OutputManager manager;
    /**
     * The default answers nothing, so every request goes unanswered until a test sets answer.
     */
    Function<byte[], byte[]> answer = payload -> null;

    BoxLink() {
        this(new LinkedBlockingQueue<>());
    }

    private BoxLink(LinkedBlockingQueue<byte[]> toApp) {
        super(toApp::add);
        this.toApp = toApp;
        manager = new OutputManager(this);
        new ReceiverThread(null, this, manager.createTransport(), new PacketParser());
    }

    /** A frame from the app: decoded like the box would, and answered when answer gives a payload. */
    @Override
    public synchronized void accept(byte[] frame) {
        written.add(frame);
        PacketParser parser = new PacketParser();
        if (parser.parse(frame, frame.length)) {
            byte[] reply = answer.apply(parser.payload);
            if (reply != null) {
                push(reply);
            }
        }
    }

    /** Frames a payload as the box does and hands it to the app's receiver thread. */
    void push(byte[] payload) {
        write(ByteBuffer.wrap(payload));
    }

    @Override
    public int read(byte[] buffer) {
        try {
            byte[] data = toApp.take();
            // buffer must be at least as long as the queued chunk, or arraycopy throws.
            System.arraycopy(data, 0, buffer, 0, data.length);
            return data.length;
        } catch (InterruptedException e) {
            // An interrupt while waiting ends the read with -1 instead of data.
            return -1;
        }
    }
}
