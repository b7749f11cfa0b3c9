// Stand-in for com.google.android.gms.common.api.GoogleApiClient (play-services-base): connecting
// always succeeds, on the main looper, and then reports onConnected(null) to the callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishConnect = this::finishConnect;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        this.apis = new ArrayList<>(builder.apis);
        this.connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
    }

    /** Does nothing while connected or connecting. */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        for (Api api : apis) {
            api.connection.connect(this);
        }
        handler.post(finishConnect);
    }

    private void finishConnect() {
        connecting = false;
        connected = true;
        for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
            callbacks.onConnected(null);
        }
    }

    /** Also drops a connect that has not finished yet. */
    public void disconnect() {
        handler.removeCallbacks(finishConnect);
        if (connected || connecting) {
            connecting = false;
            connected = false;
            for (Api api : apis) {
                api.connection.disconnect(this);
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        /**
         * The context is neither kept nor checked; the play-services-base builder throws
         * NullPointerException for a null context.
         */
        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        /** Connecting never fails here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        /** Every scope is granted. */
        public Builder addScope(Scope scope) {
            return this;
        }

        /**
         * Here a builder with no API added still builds, and connect() then only reports
         * onConnected; the play-services-base builder throws IllegalArgumentException when no API
         * was added.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
