/*
 * Starts Firebase Analytics, the internet availability checker and Crashlytics when the process
 * starts, and keeps itself in a static field for global access.
 */
package belrenex.hearts;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

public class GameApplication extends Application {
    private static GameApplication singleton;
    public static GameApplication getInstance(){
        return singleton;
    }
    public static FirebaseCrashlytics mCrashlytics;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseAnalytics.getInstance(this);
        // getInstance returns null until this line has run.
        singleton = this;
        InternetAvailabilityChecker.init(this);
        mCrashlytics = FirebaseCrashlytics.getInstance();
    }


}
