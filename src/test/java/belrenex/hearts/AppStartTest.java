/*
 * Checks under Robolectric that a launch from the launcher intent first shows SplashFragment,
 * then, once three seconds of main-looper time have passed, MenuFragment with its five main
 * buttons visible. MenuRun does the launch, the clock advance and the lookups of the current
 * fragment and its binding.
 */
package belrenex.hearts;

import static belrenex.hearts.MenuRun.binding;
import static belrenex.hearts.MenuRun.current;
import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.MenuRun.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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
        // Sends Log output, including the two Log.i lines here, to standard output so it shows in
        // the test run.
        ShadowLog.stream = System.out;
        BaseActivity activity = launch();

        assertTrue(current(activity) instanceof SplashFragment);
        Log.i("AppStart", "splash shown");

        // Advances the main looper's clock by 3000 ms and runs every task that falls due; the menu
        // must be showing by then.
        idle(3000);

        assertTrue(current(activity) instanceof MenuFragment);
        FragmentMenuBinding binding = binding(activity);
        assertEquals(View.VISIBLE, binding.menuStartButton.getVisibility());
        assertEquals(View.VISIBLE, binding.menuSettingsButton.getVisibility());
        assertEquals(View.VISIBLE, binding.menuHelpButton.getVisibility());
        assertEquals(View.VISIBLE, binding.menuGameServicesButton.getVisibility());
        assertEquals(View.VISIBLE, binding.otherButton.getVisibility());
        // These values are only logged, not asserted: the button texts, whether the multiplayer
        // label shows, and the sign-in state.
        Log.i("AppStart", "menu shown: start '" + binding.menuStartButton.getText() + "', multiplayer '"
                + binding.menuStartMultiplayerText.getText() + "' "
                + (binding.menuStartMultiplayerText.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", signed in: " + activity.isConnected());
    }
}
