package com.lansario.restApi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansario.utilities.L;

import de.greenrobot.event.EventBus;

/*
   Broadcast receiver for connectivity changes.
   Reads the "noConnectivity" extra and posts a NetworkStateChanged event on the EventBus
   telling whether the network is up (true) or down (false).
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public NetworkStateReceiver() {

    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        L.m("here receiver");
        // A broadcast without extras posts no event at all.
        if (intent.getExtras() != null) {
            // If the "noConnectivity" extra is absent it defaults to false, which is reported as
            // connected.
            final boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);

                if (!noConnectivity) {
                    L.m("here receiver if");
                    EventBus.getDefault().post(new NetworkStateChanged(true));
                } else {
                    L.m("here receiver else if");
                    EventBus.getDefault().post(new NetworkStateChanged(false));
                }

        }
    }
}
