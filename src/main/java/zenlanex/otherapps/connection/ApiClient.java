package zenlanex.otherapps.connection;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Builds a client for the other-apps server. The base URL is the System property
     * "otherapps.baseUrl" (it must end with "/"), read on each call; without it the client asks
     * http://127.0.0.1:8089/ on this machine.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("otherapps.baseUrl", "http://127.0.0.1:8089/"))
                // Callbacks run on the main thread, as Retrofit does by default on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
