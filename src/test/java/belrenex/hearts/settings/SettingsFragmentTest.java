/*
 * Robolectric tests of the settings screen. Each test opens it from the menu through openSettings
 * and checks what it shows and what it writes to AppSharedPreferences. One test signs the player
 * in through the games.player.name system property and checks that the name field is locked.
 * Another changes every choice and then starts a game to see the speed and card dragging taken up,
 * and the last seeds the preferences before launch and checks they are shown. forgetPlayer clears
 * the property after each test so the sign-in does not carry into the next.
 */
package belrenex.hearts.settings;

import static belrenex.hearts.MenuRun.binding;
import static belrenex.hearts.MenuRun.current;
import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.MenuRun.launchToMenu;
import static belrenex.hearts.MenuRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rey.material.widget.EditText;
import com.rey.material.widget.Switch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import belrenex.hearts.AppSharedPreferences;
import belrenex.hearts.BaseActivity;
import belrenex.hearts.CardView;
import belrenex.hearts.R;
import belrenex.hearts.databinding.FragmentMenuBinding;
import belrenex.hearts.game.GameFragment;
import belrenex.hearts.menu.MenuFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @After
    public void forgetPlayer() {
        System.clearProperty("games.player.name");
    }

    @Test
    public void signedInNameIsLockedVersionShownAndBothBackControlsReturn() {
        System.setProperty("games.player.name", "Ada Lovelace");
        BaseActivity activity = launchToMenu();
        View settings = openSettings(activity);

        EditText name = settings.findViewById(R.id.settings_edit_player_name);
        // Only the first word of the signed-in player's name is shown.
        assertEquals("Ada", name.getText().toString());
        assertFalse(input(name).isEnabled());
        assertEquals("1.2.1", ((TextView) settings.findViewById(R.id.settings_text_version)).getText().toString());

        // Both the back button and the action bar area must return to the menu, so settings is
        // reopened between the two clicks.
        settings.findViewById(R.id.buttonBackSettings).performClick();
        idle(300);
        assertTrue(current(activity) instanceof MenuFragment);
        openSettings(activity).findViewById(R.id.settings_actionbar_relative).performClick();
        idle(300);
        assertTrue(current(activity) instanceof MenuFragment);
    }

    @Test
    public void choicesAreStoredAndTheNextGameUsesThem() throws Exception {
        // Turning auto-login off before launch keeps the player signed out, so the field shows the
        // stored name, here the default.
        preferences().setAutoLogin(false);
        BaseActivity activity = launchToMenu();
        View settings = openSettings(activity);

        EditText name = settings.findViewById(R.id.settings_edit_player_name);
        assertEquals("Player", name.getText().toString());
        // The surrounding spaces check that the name is trimmed before it is stored.
        name.setText("  Bob ");
        // The name is saved on the keyboard's done action, and a toast confirms it.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Bob", activity.getPreferences().getPlayerName(""));
        assertEquals("Your name is updated.", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.settings_radio_fast).performClick();
        settings.findViewById(R.id.settings_radio_drag_cards).performClick();
        tap(settings.findViewById(R.id.settings_switch_sound));
        assertChecked(settings, R.id.settings_radio_fast, R.id.settings_radio_drag_cards);
        // The fast radio stores a speed of 500, the same value the game reads below.
        assertEquals(500, activity.getPreferences().getGameSpeed(0));
        assertTrue(activity.getPreferences().isDraggable(false));
        assertFalse(activity.getPreferences().isSoundOn(true));

        // Leaving the screen releases its two click players.
        MediaPlayer radio = (MediaPlayer) field(current(activity), "mediaPlayerRadio");
        MediaPlayer click = (MediaPlayer) field(current(activity), "mediaPlayerSwitch");
        activity.onBackPressed();
        idle(300);
        // END is the state a MediaPlayer reaches after release, so leaving the screen released
        // both players.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(radio).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).getState());
        FragmentMenuBinding menu = binding(activity);
        menu.menuStartButton.performClick();
        idle(300);
        GameFragment game = (GameFragment) current(activity);
        // The speed and card dragging are read from private fields by reflection, with the first
        // card standing for the whole hand.
        assertEquals(500, field(game, "gameSpeed"));
        CardView card = (CardView) ((List<?>) field(game, "cardViews")).get(0);
        assertEquals(true, field(card, "isDraggable"));
    }

    @Test
    public void storedChoicesShowAndANewChoiceReplacesTheOldOne() {
        AppSharedPreferences stored = preferences();
        stored.setAutoLogin(false);
        stored.setPlayerName("Bob");
        // A stored speed of 1500 must show as the slow radio.
        stored.setGameSpeed(1500);
        stored.setIsDraggable(true);
        stored.setSoundOn(false);
        BaseActivity activity = launchToMenu();
        View settings = openSettings(activity);

        assertEquals("Bob", ((EditText) settings.findViewById(R.id.settings_edit_player_name)).getText().toString());
        assertChecked(settings, R.id.settings_radio_slow, R.id.settings_radio_drag_cards);
        Switch sound = settings.findViewById(R.id.settings_switch_sound);
        assertFalse(sound.isChecked());

        // Tapping the unchecked switch turns sound on and stores it at once, without leaving the
        // screen.
        tap(sound);
        assertTrue(activity.getPreferences().isSoundOn(false));
    }

    /** The text field inside the material EditText, which is what setEnabled locks. */
    private static View input(EditText name) {
        // Only the material EditText's direct children are searched for the platform EditText.
        for (int i = 0; ; i++) {
            if (name.getChildAt(i) instanceof android.widget.EditText) return name.getChildAt(i);
        }
    }

    private static AppSharedPreferences preferences() {
        return new AppSharedPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
    }

    private static View openSettings(BaseActivity activity) {
        FragmentMenuBinding menu = binding(activity);
        menu.menuSettingsButton.performClick();
        idle(300);
        return current(activity).getView();
    }

    /** Only the given ones of the five radios are checked. */
    private static void assertChecked(View settings, int... checked) {
        // The fixed order slow, normal, fast, tap, drag gives each radio one position in the
        // strings built below.
        int[] radios = {R.id.settings_radio_slow, R.id.settings_radio_normal, R.id.settings_radio_fast,
                R.id.settings_radio_tap_cards, R.id.settings_radio_drag_cards};
        StringBuilder expected = new StringBuilder();
        StringBuilder actual = new StringBuilder();
        for (int id : radios) {
            boolean on = false;
            // A radio is expected on if it appears anywhere in checked, and duplicates change
            // nothing.
            for (int c : checked) on |= c == id;
            expected.append(on ? '1' : '0');
            actual.append(((CompoundButton) settings.findViewById(id)).isChecked() ? '1' : '0');
        }
        // Comparing two bit strings shows every radio's state in one failure message; for example,
        // slow plus drag expects 10001.
        assertEquals(expected.toString(), actual.toString());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
