/*
 * Robolectric tests of the main menu across activity lifecycles. They cover the fanned card
 * decoration and the banner request, and signing out and back in, including whether that choice
 * survives a background trip and a fresh launch. They also cover Remote Config showing or hiding
 * the multiplayer entries, and back navigation from each sub-screen, including after a recreate.
 * start returns a controller so the tests can drive lifecycle steps directly, while launchToMenu
 * gives a new activity already at the menu.
 */
package belrenex.hearts.menu;

import static belrenex.hearts.MenuRun.binding;
import static belrenex.hearts.MenuRun.current;
import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.MenuRun.launch;
import static belrenex.hearts.MenuRun.launchToMenu;
import static belrenex.hearts.MenuRun.start;
import static belrenex.hearts.MenuRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import belrenex.hearts.BaseActivity;
import belrenex.hearts.databinding.FragmentMenuBinding;
import belrenex.hearts.gameservice.GameServiceFragment;
import belrenex.hearts.info.InformationFragment;
import belrenex.hearts.settings.SettingsFragment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @Test
    public void menuFansHeartsAsksForBannerAndSwapsSignButtons() {
        ActivityController<BaseActivity> run = start();
        idle(4000);
        BaseActivity activity = run.get();
        FragmentMenuBinding menu = binding(activity);

        assertEquals(View.VISIBLE, menu.menuLayout.heart14.getVisibility());
        assertEquals(-10f, menu.menuLayout.heart14.getRotation(), 0.01f);
        assertEquals(15f, menu.menuLayout.heart11.getRotation(), 0.01f);
        assertEquals(0f, menu.menuLayout.heart11.getTranslationX(), 0.01f);
        // The banner request is detected only through a log line tagged Ads that begins with
        // AdView.loadAd.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("AdView.loadAd")));

        // A first start signs in by itself. The buttons are tapped where they show on the screen.
        assertTrue(activity.isConnected());
        assertEquals(View.GONE, menu.menuSignInButton.getVisibility());
        tap(menu.menuSignOutButton);
        assertFalse(activity.isConnected());
        assertEquals(View.VISIBLE, menu.menuSignInButton.getVisibility());
        assertEquals(View.GONE, menu.menuSignOutButton.getVisibility());
        // The sign-out is stored by clearing the auto-login preference, and the fresh launch below
        // checks that it is honoured.
        assertFalse(activity.getPreferences().isAutoLoginOpen());
        // Going to the background and back does not sign in again.
        run.pause().stop().start().resume();
        idle(300);
        assertFalse(activity.isConnected());

        // The next start remembers the sign-out, until the player signs in again.
        BaseActivity next = launchToMenu();
        FragmentMenuBinding nextMenu = binding(next);
        assertFalse(next.isConnected());
        assertEquals(View.VISIBLE, nextMenu.menuSignInButton.getVisibility());
        tap(nextMenu.menuSignInButton);
        assertTrue(next.isConnected());
        assertEquals(View.GONE, nextMenu.menuSignInButton.getVisibility());
        assertEquals(View.VISIBLE, nextMenu.menuSignOutButton.getVisibility());
        // Signing in turns the stored auto-login preference back on.
        assertTrue(next.getPreferences().isAutoLoginOpen());
    }

    @Test
    public void multiplayerEntriesFollowTheRemoteSwitchWhateverItsCase() throws Exception {
        // The mixed case of the two values checks that the switch is read without regard to case:
        // TRUE shows the three multiplayer views and false hides them.
        String[] values = {"TRUE", "false"};
        int[] visibility = {View.VISIBLE, View.GONE};
        for (int i = 0; i < values.length; i++) {
            FragmentMenuBinding menu = launchWithRemoteValue("multiplayerSwitch", values[i]);
            assertEquals(visibility[i], menu.menuStartMultiplayerText.getVisibility());
            assertEquals(visibility[i], menu.menuIcStartMultiplayer.getVisibility());
            assertEquals(visibility[i], menu.menuStartSingleLine2.getVisibility());
        }
    }

    @Test
    public void backFromEachScreenReturnsToTheMenuEvenAfterARecreate() {
        ActivityController<BaseActivity> run = start();
        idle(4000);
        BaseActivity activity = run.get();
        FragmentMenuBinding menu = binding(activity);
        // These are parallel arrays, so entry i must open a fragment whose class is exactly
        // screens[i], a subclass not counting.
        View[] entries = {menu.menuSettingsButton, menu.menuHelpButton, menu.menuGameServicesButton};
        Class<?>[] screens = {SettingsFragment.class, InformationFragment.class, GameServiceFragment.class};
        for (int i = 0; i < entries.length; i++) {
            entries[i].performClick();
            idle(300);
            assertEquals(screens[i], current(activity).getClass());
            activity.onBackPressed();
            idle(300);
            assertTrue(current(activity) instanceof MenuFragment);
            // The binding and the entries are fetched again each round, so the next click goes to
            // the menu view now shown and not to the one from before the sub-screen opened.
            menu = binding(activity);
            entries = new View[]{menu.menuSettingsButton, menu.menuHelpButton, menu.menuGameServicesButton};
        }

        // Recreated with its saved state, the activity keeps the screen it showed.
        menu.menuHelpButton.performClick();
        idle(300);
        // recreate rebuilds the activity from saved state, and run.get() then returns the new
        // instance, so the old activity reference is no longer used below.
        run.recreate();
        idle(4000);
        assertTrue(current(run.get()) instanceof InformationFragment);
        run.get().onBackPressed();
        idle(300);
        assertTrue(current(run.get()) instanceof MenuFragment);
    }

    /**
     * Starts the app and, once the menu's view exists but before its Remote Config answer is read,
     * makes Remote Config answer value for key, as an activated server value would.
     */
    @SuppressWarnings("unchecked")
    private static FragmentMenuBinding launchWithRemoteValue(String key, String value) throws Exception {
        BaseActivity activity = launch();
        // Stepping the main looper one task at a time, instead of idling, stops as soon as the
        // menu fragment has a view, before later queued work such as the menu's read of the value
        // can run.
        while (!(current(activity) instanceof MenuFragment) || current(activity).getView() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The defaults field is private, hence the reflection, and the cast below treats it as a
        // map of strings.
        Field values = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        values.setAccessible(true);
        ((Map<String, String>) values.get(FirebaseRemoteConfig.getInstance())).put(key, value);
        // Only now is the queued work let run, so the menu reads the planted value.
        idle(1000);
        return binding(activity);
    }
}
