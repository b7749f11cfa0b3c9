package zenlanex.otherapps.connection;

import retrofit2.Call;
import retrofit2.http.GET;
import zenlanex.otherapps.models.OurOtherApps;

/**
 * Paths relative to the base URL of ApiClient.
 */
public interface ApiInterface {

    @GET("other_apps.json")
    Call<OurOtherApps> getOtherAppsEng();

    @GET("other_apps_tr.json")
    Call<OurOtherApps> getOtherAppsTr();
}
