/*
 * Robolectric tests for the game-services screen that the menu opens. Each test launches to the
 * menu, opens the screen through openGameServices, and clicks its leaderboard and achievements
 * buttons. When the player is signed in, each click must start an activity for result with the
 * Play Games view action. After the menu's sign-out button is clicked, each click must instead
 * show an alert with the matching not-available message and start no activity.
 */
package belrenex.hearts.gameservice;

import static belrenex.hearts.MenuRun.binding;
import static belrenex.hearts.MenuRun.current;
import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.MenuRun.launchToMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import belrenex.hearts.BaseActivity;
import belrenex.hearts.R;
import belrenex.hearts.databinding.FragmentMenuBinding;

@RunWith(RobolectricTestRunner.class)
public class GameServiceFragmentTest {

    @Test
    public void signedInButtonsOpenTheGamesScreens() {
        BaseActivity activity = launchToMenu();
        View screen = openGameServices(activity);

        screen.findViewById(R.id.game_service_leaderboard_button).performClick();
        idle(300);
        // getNextStartedActivityForResult takes the oldest queued intent off the queue, so this
        // read consumes the leaderboard click's intent and the second read sees only the
        // achievements one.
        ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());

        screen.findViewById(R.id.game_service_achievements_button).performClick();
        idle(300);
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
    }

    @Test
    public void signedOutButtonsSayTheScreensAreNotAvailable() {
        BaseActivity activity = launchToMenu();
        ((FragmentMenuBinding) binding(activity)).menuSignOutButton.performClick();
        View screen = openGameServices(activity);

        screen.findViewById(R.id.game_service_leaderboard_button).performClick();
        idle(300);
        assertEquals(activity.getString(R.string.leaderboards_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        screen.findViewById(R.id.game_service_achievements_button).performClick();
        idle(300);
        assertEquals(activity.getString(R.string.achievements_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Null shows that neither click queued an activity for result.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * The screen is reached through the menu button, as a player reaches it, and the returned view
     * belongs to whatever current(activity) gives after the wait.
     */
    private static View openGameServices(BaseActivity activity) {
        ((FragmentMenuBinding) binding(activity)).menuGameServicesButton.performClick();
        idle(300);
        return current(activity).getView();
    }
}
