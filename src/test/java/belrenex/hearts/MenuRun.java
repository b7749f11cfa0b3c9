package belrenex.hearts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Test helper: starts the app from its launcher intent, waits for the menu, taps as a finger does. */
public final class MenuRun {
    private MenuRun() {}

    public static BaseActivity launchToMenu() {
        BaseActivity activity = launch();
        idle(4000);
        return activity;
    }

    /** The app just started: the splash shows. */
    public static BaseActivity launch() {
        return start().get();
    }

    /** As launch, keeping the controller that drives the activity's lifecycle. */
    public static ActivityController<BaseActivity> start() {
        // A new start begins with the static multiplayer flag unset, as a new process would.
        BaseActivity.isAddedMultiFragment = false;
        // Every raw sound opens as an empty clip, as MediaPlayer.create would on a device.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("belrenex.hearts");
        return Robolectric.buildActivity(BaseActivity.class, launch).setup();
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

    /**
     * A finger's tap where the view shows in its window, just inside its top left corner (a card
     * of the hand shows only that corner). It misses a view that lies outside the window or under
     * another one.
     */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + Math.min(view.getWidth() / 2f, 24);
        float y = at[1] + Math.min(view.getHeight() / 2f, 24);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }
}
