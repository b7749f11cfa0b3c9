/*
 * Builds a compound view holding the "other apps" buttons, and the list of apps that its popup
 * dialog shows. Construction starts an asynchronous Retrofit request for a locale-specific list
 * and drops the running app's own package. After a successful, non-empty reply it appends one more
 * entry from Firebase Remote Config. An empty or failed reply instead replaces the list with one
 * parsed from a bundled JSON asset. openDialog later builds a fullscreen dialog from whatever the
 * shared ourOtherApps holds at that moment, reading the asset again if that list is empty. The
 * isDialogShowing flag, cleared only through the cancel listener, keeps a second dialog from
 * opening on top of the first.
 */
package zenlanex.otherapps;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import zenlanex.otherapps.connection.ApiClient;
import zenlanex.otherapps.connection.ApiInterface;
import zenlanex.otherapps.models.OurOtherAppModel;
import zenlanex.otherapps.models.OurOtherApps;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static zenlanex.otherapps.utility.Constants.FIREBASE_FETCH_APP_DOWNLOAD_LINK;
import static zenlanex.otherapps.utility.Constants.FIREBASE_FETCH_APP_ICON;
import static zenlanex.otherapps.utility.Constants.FIREBASE_FETCH_APP_NAME;
import static zenlanex.otherapps.utility.Constants.FIREBASE_FETCH_APP_PACKAGE_NAME;
import static zenlanex.otherapps.utility.Constants.FIREBASE_FETCH_SECOND;

/**
 * ourOtherApps is shared state: the network callback adds to it or replaces it, fetchRemoteConfig
 * appends to it, and openDialog reads it.
 */
public class OurOtherAppsButton extends RelativeLayout {

    private Context context;
    private boolean isDialogShowing;
    private View rootView;
    private Button otherGamesTextButton;
    private Button button;
    private Dialog dialog;
    OurOtherApps ourOtherApps;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public OurOtherAppsButton(Context context) {
        super(context);
        this.context = context;
        init();
        isDialogShowing = false;
    }

    public OurOtherAppsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        isDialogShowing = false;
    }

    /**
     * initRemoteConfig must run before getAppsFromInternet, because the response callback calls
     * fetchRemoteConfig, which uses mFirebaseRemoteConfig. The request is asynchronous, so
     * inflating afterwards does not wait for it.
     */
    private void init() {
        ourOtherApps = new OurOtherApps();
        initRemoteConfig();
        getAppsFromInternet();
        rootView = inflate(context, R.layout.our_other_apps_button, this);
        otherGamesTextButton = rootView.findViewById(R.id.textButton);
        otherGamesTextButton.setText(R.string.other_apps);
        button = rootView.findViewById(R.id.button);
    }

    /**
     * The defaults come from the bundled XML resource and give getString its values until fetched
     * values are activated. FIREBASE_FETCH_SECOND limits how often a real fetch reaches the
     * server.
     */
    public void initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(FIREBASE_FETCH_SECOND)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    /**
     * The entry is appended even when the fetch fails; its four strings then come from the
     * defaults or from values activated earlier. It mutates the list passed in, which is the field
     * itself, so a dialog opened after completion includes it.
     */
    public void fetchRemoteConfig(final OurOtherApps ourOtherApps) {
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activate();
                }

                String appIcon = mFirebaseRemoteConfig.getString(FIREBASE_FETCH_APP_ICON);
                String appName = mFirebaseRemoteConfig.getString(FIREBASE_FETCH_APP_NAME);
                String appDownloadLink = mFirebaseRemoteConfig.getString(FIREBASE_FETCH_APP_DOWNLOAD_LINK);
                String appPackageName = mFirebaseRemoteConfig.getString(FIREBASE_FETCH_APP_PACKAGE_NAME);
                ourOtherApps.getOtherAppsList().add(new OurOtherAppModel(
                        appIcon,
                        appName,
                        appDownloadLink,
                        appPackageName
                ));
            }
        });
    }

    public void openDialog() {
        if (!isDialogShowing) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.our_other_apps_main_layout, null, false);
            LinearLayout linearLayout;
            // An empty list, for example while the request is still running or after the remote
            // path produced nothing, falls through to reading the asset file synchronously on this
            // thread.
            if (ourOtherApps.getOtherAppsList().size() != 0 && ourOtherApps != null && ourOtherApps.getOtherAppsList() != null) {
                linearLayout = OtherAppsManager.getOtherAppsLayout(getContext(), closeClickListener, false, ourOtherApps.getOtherAppsList());
            } else {
                linearLayout = OtherAppsManager.getOtherAppsLayout(getContext(), closeClickListener, false, getAppsFromFile().getOtherAppsList());
            }
            layout.addView(linearLayout);
            dialog = new Dialog(getContext(), R.style.CustomDialogTheme);
            // Window features must be requested before setContentView, which is why
            // requestWindowFeature and the flags come first.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // Only cancellation clears the flag, and closeClickListener uses cancel, so closing
            // through it or with the back key lets the dialog open again.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    isDialogShowing = false;
                }
            });
            dialog.show();
            isDialogShowing = true;
        }
    }

    /**
     * It calls cancel rather than dismiss so the OnCancelListener in openDialog runs and resets
     * isDialogShowing.
     */
    View.OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    };

    /**
     * Only a default locale whose string equals "tr_TR", ignoring case, selects the Turkish
     * endpoint; a bare "tr" or any other locale gets the English list.
     */
    private void getAppsFromInternet() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OurOtherApps> call;
        if (!Locale.getDefault().toString().equalsIgnoreCase("tr_TR")) {
            call = apiInterface.getOtherAppsEng();
        } else {
            call = apiInterface.getOtherAppsTr();
        }

        call.enqueue(new Callback<OurOtherApps>() {
            @Override
            public void onResponse(Call<OurOtherApps> call, Response<OurOtherApps> response) {
                // Retrofit leaves the body null for non-2xx replies, so those take the asset
                // fallback as well.
                if (response.body() != null) {
                    if (response.body().getOtherAppsList() != null && response.body().getOtherAppsList().size() > 0) {
                        for (OurOtherAppModel ourOtherAppModel : response.body().getOtherAppsList()) {
                            // Skips any entry whose package matches the running app, so the app
                            // never lists itself.
                            if (!ourOtherAppModel.getAppPackageName().equalsIgnoreCase(getContext().getApplicationContext().getPackageName())) {
                                ourOtherApps.getOtherAppsList().add(ourOtherAppModel);
                            }
                        }
                        Log.i("OutOtherApps", ourOtherApps.toString());
                        fetchRemoteConfig(ourOtherApps);
                    } else {
                        // The asset list replaces the field outright, and fetchRemoteConfig is not
                        // called on this path, so no remote entry is added.
                        ourOtherApps = getAppsFromFile();
                    }
                } else {
                    ourOtherApps = getAppsFromFile();
                }
            }

            @Override
            public void onFailure(Call<OurOtherApps> call, Throwable t) {
                ourOtherApps = getAppsFromFile();
            }
        });
    }

    /**
     * Picks the Turkish or English asset with the same locale test as the request, parses it with
     * Gson, and copies every entry except the app's own package into a new OurOtherApps. An
     * IOException is printed and null is returned.
     */
    private OurOtherApps getAppsFromFile() {
        String fileName;
        if (!Locale.getDefault().toString().equalsIgnoreCase("tr_TR")) {
            fileName = "files/other_apps.json";
        } else {
            fileName = "files/other_apps_tr.json";
        }
        try {
            InputStream inputStream = getContext().getAssets().open(fileName);
            Gson gson = new Gson();
            OurOtherApps ourOtherApps = gson.fromJson(new InputStreamReader(inputStream), OurOtherApps.class);
            inputStream.close();
            OurOtherApps otherApp = new OurOtherApps();
            for (OurOtherAppModel ourOtherAppModel : ourOtherApps.getOtherAppsList()) {
                if (!ourOtherAppModel.getAppPackageName().equalsIgnoreCase(getContext().getApplicationContext().getPackageName())) {
                    otherApp.getOtherAppsList().add(ourOtherAppModel);
                }
            }
            return otherApp;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
