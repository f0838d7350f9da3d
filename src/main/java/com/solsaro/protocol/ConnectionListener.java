package com.solsaro.protocol;

/**
 * Callbacks that Connection posts through its dispatcher; onError carries no connection.
 */
public interface ConnectionListener {
    void onDisconnected(Connection connection);

    void onConnected(Connection connection);

    void onError();
}
