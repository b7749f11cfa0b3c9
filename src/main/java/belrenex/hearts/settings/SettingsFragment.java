/*
 * Shows and edits the game's settings: player name, app version, game speed, card playing style
 * and sound, each read from and written to the root activity's preferences. onCreateView binds the
 * views through ButterKnife, creates two click-sound MediaPlayers, wires the name field's editor
 * action and then fills the controls from stored values. The speed and style radio groups are kept
 * to one choice in code: each check-change handler clears its group, re-checks the chosen button
 * and saves its value. Both sound helpers swap in a fresh MediaPlayer before each play, and
 * onDestroyView releases the current pair.
 */
package belrenex.hearts.settings;

import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.rey.material.widget.EditText;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Switch;

import belrenex.hearts.BaseFragment;
import belrenex.hearts.R;

public class SettingsFragment extends BaseFragment {
    @BindView(R.id.settings_text_version)
    TextView versionText;

    @BindView(R.id.settings_edit_player_name)
    EditText playerNameEdit;

    @BindView(R.id.settings_radio_slow)
    RadioButton slowRadioButton;

    @BindView(R.id.settings_radio_normal)
    RadioButton normalRadioButton;

    @BindView(R.id.settings_radio_fast)
    RadioButton fastRadioButton;

    @BindView(R.id.settings_radio_drag_cards)
    RadioButton dragCardRadio;

    @BindView(R.id.settings_radio_tap_cards)
    RadioButton tapCardRadio;

    @BindView(R.id.settings_switch_sound)
    Switch soundSwitch;

    /**
     * Parsed with Integer.parseInt in setDefaults, so the resource must hold an integer string; it
     * is the speed used when none is stored.
     */
    @BindString(R.string.normal_value) String defaultSpeed;
    @BindString(R.string.name_default) String defaultName;

    /**
     * Replaced by a new instance on every radio click sound, so this field refers to the latest
     * player and onDestroyView releases only that one.
     */
    private MediaPlayer mediaPlayerRadio;
    private MediaPlayer mediaPlayerSwitch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings,
                container, false);
        ButterKnife.bind(this, rootView);

        // Both players must exist before setDefaults runs: the listeners attached by bind fire on
        // its setChecked calls, and playRadioSound may then release mediaPlayerRadio.
        mediaPlayerRadio = MediaPlayer.create(getRootActivity(), R.raw.sound_radio_click);
        mediaPlayerSwitch = MediaPlayer.create(getRootActivity(), R.raw.sound_click);

        setPlayerNameToActionListener();
        // Runs after bind, so the radio setChecked calls here also reach onCheck and
        // onPlayingStyleCheck, which save the same values back.
        setDefaults();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView creates both players again.
        mediaPlayerRadio.release();
        mediaPlayerSwitch.release();
    }

    /** Set default values of preferences after loading the fragment */
    private void setDefaults() {
        // A non-empty signed-in name takes priority over the stored player name.
        String googleName = getRootActivity().getGoogleUserName();

        // Name
        if (googleName.isEmpty()) {
            playerNameEdit.setText(getRootActivity().getPreferences().getPlayerName(defaultName));
        } else {
            playerNameEdit.setText(googleName);
            // Locked so the signed-in name can't be edited; the stored preference name is neither
            // shown nor changed.
            playerNameEdit.setEnabled(false);
        }

        // Version
        updateVersionText();

        // Playing Style
        dragCardRadio.setChecked(getRootActivity().getPreferences().isDraggable(false));    // default drag and drop off
        // Both calls use the same default, so exactly one of the pair is checked; with nothing
        // stored, tap is checked.
        tapCardRadio.setChecked(!getRootActivity().getPreferences().isDraggable(false));

        // Game speed
        int gameSpeed = getRootActivity().getPreferences().getGameSpeed(Integer.parseInt(defaultSpeed));
        // Only a button whose tag parses to the stored speed is checked; a stored value equal to
        // normal's tag checks only normalRadioButton, and a value matching no tag leaves all three
        // unchecked.
        slowRadioButton.setChecked(isRadioButtonTagEqual(slowRadioButton, gameSpeed));
        normalRadioButton.setChecked(isRadioButtonTagEqual(normalRadioButton, gameSpeed));
        fastRadioButton.setChecked(isRadioButtonTagEqual(fastRadioButton, gameSpeed));

        // Switch
        soundSwitch.setChecked(getRootActivity().getPreferences().isSoundOn(true));     // On by default
    }

    /**
     * The tag must be a String holding an integer, or the cast or parseInt throws.
     */
    private boolean isRadioButtonTagEqual(RadioButton button, int compareTo) {
        int tag = Integer.parseInt((String) button.getTag());
        return tag == compareTo;
    }

    private void updateVersionText() {
        // Stays empty when the package lookup fails, so the version text shows blank.
        String versionName = "";
        try {
            versionName = getRootActivity().getPackageManager()
                    .getPackageInfo(getRootActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(versionName);
    }

    /** Sets a listener for the edit player name field */
    private void setPlayerNameToActionListener() {
        playerNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action saves; other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Surrounding spaces are dropped, so whitespace-only input is saved as an
                    // empty name.
                    String playerName = playerNameEdit.getText().toString().trim();
                    playerNameEdit.setCursorVisible(false);
                    getRootActivity().getPreferences().setPlayerName(playerName);
                    Toast.makeText(getRootActivity(),
                            getRootActivity().getString(R.string.name_is_updated), Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the action unconsumed, so TextView still runs its own
                // handling of it.
                return false;
            }
        });
    }

    /////////////////////////////////////////
    /////      ONCLICK METHODS          /////
    /////////////////////////////////////////

    @OnClick({R.id.settings_actionbar_relative, R.id.buttonBackSettings})
    public void back() {
        getRootActivity().onBackPressed();
    }

    @OnCheckedChanged({R.id.settings_radio_fast, R.id.settings_radio_normal, R.id.settings_radio_slow}) public void onCheck(CompoundButton button,
             boolean checked) {
        playRadioSound();
        // Clearing also unchecks the button that fired, which is why it is checked again below.
        clearSpeedRadioButtons();
        if (checked) {
            // Only the check event saves a speed; the uncheck events caused by clearing still play
            // the sound.
            button.setChecked(checked);
            getRootActivity().getPreferences()
                    .setGameSpeed(Integer.parseInt((String) button.getTag()));
        }
    }

    private void clearSpeedRadioButtons() {
        fastRadioButton.setChecked(false);
        normalRadioButton.setChecked(false);
        slowRadioButton.setChecked(false);
    }

    @OnCheckedChanged({R.id.settings_radio_drag_cards, R.id.settings_radio_tap_cards}) public void onPlayingStyleCheck(CompoundButton button,
                                                                                       boolean checked) {
        playRadioSound();
        clearStyleRadios();
        if (checked) {
            button.setChecked(checked);
            // Draggable is chosen by comparing the button's label with the drag_cards string: the
            // drag button saves true and the tap button false, so this depends on those labels.
            getRootActivity().getPreferences().setIsDraggable(button.getText().equals(getString(R.string.drag_cards)));
        }
    }

    private void clearStyleRadios() {
        dragCardRadio.setChecked(false);
        tapCardRadio.setChecked(false);
    }

    /**
     * Releasing and recreating the player lets each click play from the start; nothing plays when
     * sound is off, and sound counts as on when nothing is stored.
     */
    private void playRadioSound() {
        if (getRootActivity().getPreferences().isSoundOn(true)) {
            mediaPlayerRadio.release();
            mediaPlayerRadio = MediaPlayer.create(getRootActivity(), R.raw.sound_radio_click);
            mediaPlayerRadio.start();
        }
    }

    /**
     * setChecked in setDefaults never reaches this method, because it listens for clicks rather
     * than check changes.
     */
    @OnClick(R.id.settings_switch_sound) public void onSoundSwitchClick(View view) {
        // Read after the click has already toggled the switch, so this is the new state.
        boolean isChecked = ((Switch) view).isChecked();
        getRootActivity().getPreferences().setSoundOn(isChecked);
        // Played after saving, so turning sound off is silent while turning it on gives a click.
        playSwitchSound();
    }

    private void playSwitchSound() {
        if (getRootActivity().getPreferences().isSoundOn(true)) {
            mediaPlayerSwitch.release();
            mediaPlayerSwitch = MediaPlayer.create(getRootActivity(), R.raw.sound_click);
            mediaPlayerSwitch.start();
        }
    }
}
