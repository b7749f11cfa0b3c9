package belrenex.hearts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import belrenex.hearts.databinding.FragmentMenuBinding;
import belrenex.hearts.menu.MenuFragment;
import belrenex.hearts.splash.SplashFragment;

/**
 * The app's start (README): the launcher intent opens BaseActivity, the splash runs, then the menu
 * shows its buttons. Run alone with: mvn -B -ntp test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenMenu() {
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("belrenex.hearts");
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, launch).setup();
        BaseActivity activity = controller.get();

        assertTrue(current(activity) instanceof SplashFragment);
        Log.i("AppStart", "splash shown");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Fragment menu = current(activity);
        assertTrue(menu instanceof MenuFragment);
        FragmentMenuBinding binding = androidx.databinding.DataBindingUtil.getBinding(menu.getView());
        assertEquals(View.VISIBLE, binding.menuStartButton.getVisibility());
        assertEquals(View.VISIBLE, binding.menuSettingsButton.getVisibility());
        assertEquals(View.VISIBLE, binding.menuHelpButton.getVisibility());
        assertEquals(View.VISIBLE, binding.menuGameServicesButton.getVisibility());
        assertEquals(View.VISIBLE, binding.otherButton.getVisibility());
        Log.i("AppStart", "menu shown: start '" + binding.menuStartButton.getText() + "', multiplayer '"
                + binding.menuStartMultiplayerText.getText() + "' "
                + (binding.menuStartMultiplayerText.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", signed in: " + activity.isConnected());
    }

    private static Fragment current(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
