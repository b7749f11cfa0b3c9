package belrenex.hearts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Test helper: starts the app from its launcher intent and waits until the menu shows. */
public final class MenuRun {
    private MenuRun() {}

    public static BaseActivity launchToMenu() {
        // A new start begins with the static multiplayer flag unset, as a new process would.
        BaseActivity.isAddedMultiFragment = false;
        // Every raw sound opens as an empty clip, as MediaPlayer.create would on a device.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("belrenex.hearts");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, launch).setup().get();
        idle(4000);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Fragment current(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static <T extends ViewDataBinding> T binding(BaseActivity activity) {
        return DataBindingUtil.getBinding(current(activity).getView());
    }
}
