/*
 * Base class for a connection that keeps a list of listeners and turns connect, disconnect and
 * error events into Runnables posted to a Dispatcher. Listeners are therefore called wherever the
 * dispatcher runs them, not on the thread that fired the event. Disconnect is delivered at most
 * once per instance because of the disconnecting flag, while connect and error notices are posted
 * on every call. Each instance takes an id from ByteUtils.nextId when it is built.
 */
package com.solsaro.protocol;

import com.solsaro.util.ByteUtils;
import com.solsaro.util.Dispatcher;
import com.solsaro.util.LogSink;
import com.solsaro.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class Connection {
	protected final List<ConnectionListener> listeners = new ArrayList<>();
	/**
	 * Set in fireDisconnected and never reset here, so every later fireDisconnected call does
	 * nothing.
	 */
	protected boolean disconnecting = false;
	private Dispatcher dispatcher;
	protected LogSink logSink;
	private final int connectionId;
	public PacketHeader header;
	protected String name;

	public Connection(LogSink logSink, Dispatcher dispatcher) {
		this.logSink = logSink;
		this.dispatcher = dispatcher;
		// The ids come from a process-wide counter, so the first connection gets 1, the next 2,
		// and so on.
		this.connectionId = ByteUtils.nextId();
	}

	public LogSink getLogSink() {
		return logSink;
	}

	public int getConnectionId() {
		return connectionId;
	}

	public abstract String describe();

	/**
	 * ArrayList allows duplicates, so a listener added twice is notified twice. removeListener
	 * drops only one copy.
	 */
	public void addListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ConnectionListener listener) {
		listeners.remove(listener);
	}

	public void fireDisconnected() {
		Logger.log("fireDisconnected");
		// Receivers such as ReceiverThread may report the same loss more than once. This check
		// makes listeners hear about it only the first time.
		if (!disconnecting) {
			Logger.log("!disconnecting");
			disconnecting = true;

			// The list is walked on the calling thread and the callbacks run later. The boolean
			// result of post is ignored, so a refused post drops that notice.
			for (ConnectionListener listener : listeners) {
				dispatcher.post(new DisconnectNotifier(listener, this));
			}
		}
	}

	public void fireCommunicationError() {
		Logger.log("fireCommunicationError");
		for (ConnectionListener listener : listeners) {
			dispatcher.post(new ErrorNotifier(listener, this));
		}
	}

	protected void fireConnected() {
		for (ConnectionListener listener : listeners) {
			dispatcher.post(new ConnectedNotifier(listener, this));
		}
	}

	private class ErrorNotifier implements Runnable {
		private final ConnectionListener listener;
		private final Connection connection;

		public ErrorNotifier(ConnectionListener listener, Connection connection) {
			this.listener = listener;
			this.connection = connection;
		}

		@Override
		public void run() {
			// Unlike the other notifiers, this one does not pass the connection to the listener.
			listener.onError();
		}
	}

	private class DisconnectNotifier implements Runnable {
		private final ConnectionListener listener;
		private final Connection connection;

		public DisconnectNotifier(ConnectionListener listener, Connection connection) {
			this.listener = listener;
			this.connection = connection;
		}

		@Override
		public void run() {
			listener.onDisconnected(connection);
		}
	}

	private class ConnectedNotifier implements Runnable {
		private final ConnectionListener listener;
		private final Connection connection;

		public ConnectedNotifier(ConnectionListener listener, Connection connection) {
			this.listener = listener;
			this.connection = connection;
		}

		@Override
		public void run() {
			listener.onConnected(connection);
		}
	}

	public void setName(String name) {
		this.name=name;
	}

	public String getName() {
		return name;
	}
}
