// Stand-in for com.treebo.internetavailabilitychecker.InternetAvailabilityChecker
// (InternetAvailabilityChecker library): listeners hear each connectivity change broadcast
// (ConnectivityManager.CONNECTIVITY_ACTION) with whether the active network is connected, on the
// main thread.
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {
    private static InternetAvailabilityChecker instance;

    private final Context context;
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    private InternetAvailabilityChecker(Context context) {
        this.context = context;
    }

    /** Binds the checker to the application; a new application gets a new checker. */
    public static synchronized void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new InternetAvailabilityChecker(applicationContext);
        }
    }

    public static synchronized InternetAvailabilityChecker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("InternetAvailabilityChecker.init(Context) has not been called");
        }
        return instance;
    }

    /** The receiver is registered while there is at least one listener. */
    public synchronized void addInternetConnectivityListener(InternetConnectivityListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    public synchronized void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** Told to the listeners still added when the main thread gets to it. */
    private void report(final boolean isConnected) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<InternetConnectivityListener> current;
            synchronized (InternetAvailabilityChecker.this) {
                current = new ArrayList<>(listeners);
            }
            for (InternetConnectivityListener listener : current) {
                listener.onInternetConnectivityChanged(isConnected);
            }
        });
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered at registration tells the current state, not a change.
            if (isInitialStickyBroadcast()) {
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            report(network != null && network.isConnected());
        }
    }
}
