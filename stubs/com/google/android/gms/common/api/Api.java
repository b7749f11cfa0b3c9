// Stand-in for com.google.android.gms.common.api.Api (play-services-base): names an API that a
// GoogleApiClient connects, and says what connecting and disconnecting do for it.
package com.google.android.gms.common.api;

public final class Api {
    public interface Connection {
        /** Called from GoogleApiClient.connect(), before the connection completes. */
        void connect(GoogleApiClient client);

        void disconnect(GoogleApiClient client);
    }

    final Connection connection;

    public Api(Connection connection) {
        this.connection = connection;
    }
}
