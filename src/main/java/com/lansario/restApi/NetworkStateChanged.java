package com.lansario.restApi;

/**
 * EventBus event posted by NetworkStateReceiver when the connection comes or goes.
 */
public class NetworkStateChanged {

    private final boolean internetConnected;

    public NetworkStateChanged(boolean internetConnected) {
        this.internetConnected = internetConnected;
    }

    public boolean isInternetConnected() {
        return internetConnected;
    }
}
