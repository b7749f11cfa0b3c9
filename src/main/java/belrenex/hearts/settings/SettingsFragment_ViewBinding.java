/*
 * Connects SettingsFragment to its layout for ButterKnife: ButterKnife.bind(this, rootView) in the
 * fragment creates this binder, whose constructor finds each annotated view, stores it in the
 * fragment's field, attaches listeners that forward to the fragment's handlers and loads the two
 * bound strings. The view fields keep every view that got a listener so unbind can detach it.
 * unbind clears the fragment's fields and these listeners and may run only once.
 */
package belrenex.hearts.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.EditText;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Switch;

import belrenex.hearts.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SettingsFragment target;

  private View view7f09012c;

  private View view7f09012b;

  private View view7f09012a;

  private View view7f090129;

  private View view7f09012d;

  /**
   * This and the next view have no fragment field, so these references are all unbind has to reach
   * them.
   */
  private View view7f090121;

  private View view7f090055;

  private View view7f090132;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the id is missing or the view has
    // another type.
    target.playerNameEdit = Utils.findRequiredViewAsType(source, R.id.settings_edit_player_name, "field 'playerNameEdit'", EditText.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.settings_text_version, "field 'versionText'", TextView.class);
    // The description names both the field and the handler because this one view serves both.
    view = Utils.findRequiredView(source, R.id.settings_radio_slow, "field 'slowRadioButton' and method 'onCheck'");
    target.slowRadioButton = Utils.castView(view, R.id.settings_radio_slow, "field 'slowRadioButton'", RadioButton.class);
    view7f09012c = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Forwards unchecks as well as checks, so onCheck also runs for the unchecks its own
        // clearing causes.
        target.onCheck(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_radio_normal, "field 'normalRadioButton' and method 'onCheck'");
    target.normalRadioButton = Utils.castView(view, R.id.settings_radio_normal, "field 'normalRadioButton'", RadioButton.class);
    view7f09012b = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheck(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_radio_fast, "field 'fastRadioButton' and method 'onCheck'");
    target.fastRadioButton = Utils.castView(view, R.id.settings_radio_fast, "field 'fastRadioButton'", RadioButton.class);
    view7f09012a = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheck(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_radio_drag_cards, "field 'dragCardRadio' and method 'onPlayingStyleCheck'");
    target.dragCardRadio = Utils.castView(view, R.id.settings_radio_drag_cards, "field 'dragCardRadio'", RadioButton.class);
    view7f090129 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Same forwarding as the speed buttons, so onPlayingStyleCheck also sees the unchecks it
        // causes.
        target.onPlayingStyleCheck(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_radio_tap_cards, "field 'tapCardRadio' and method 'onPlayingStyleCheck'");
    target.tapCardRadio = Utils.castView(view, R.id.settings_radio_tap_cards, "field 'tapCardRadio'", RadioButton.class);
    view7f09012d = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onPlayingStyleCheck(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_switch_sound, "field 'soundSwitch' and method 'onSoundSwitchClick'");
    target.soundSwitch = Utils.castView(view, R.id.settings_switch_sound, "field 'soundSwitch'", Switch.class);
    view7f090132 = view;
    // A click listener, not a check-change one, so setChecked from code doesn't reach
    // onSoundSwitchClick; the debouncing listener drops repeat clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSoundSwitchClick(clicked);
      }
    });
    // The action bar and the back button both route to back.
    view = Utils.findRequiredView(source, R.id.settings_actionbar_relative, "method 'back'");
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonBackSettings, "method 'back'");
    view7f090055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    // Strings come from the layout view's resources at bind time, so defaultSpeed and defaultName
    // are set before setDefaults reads them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.defaultSpeed = res.getString(R.string.normal_value);
    target.defaultName = res.getString(R.string.name_default);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these lets the fragment stop holding the views.
    target.playerNameEdit = null;
    target.versionText = null;
    target.slowRadioButton = null;
    target.normalRadioButton = null;
    target.fastRadioButton = null;
    target.dragCardRadio = null;
    target.tapCardRadio = null;
    target.soundSwitch = null;

    ((CompoundButton) view7f09012c).setOnCheckedChangeListener(null);
    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    view7f09012c = null;
    ((CompoundButton) view7f09012b).setOnCheckedChangeListener(null);
    view7f09012b = null;
    ((CompoundButton) view7f09012a).setOnCheckedChangeListener(null);
    view7f09012a = null;
    ((CompoundButton) view7f090129).setOnCheckedChangeListener(null);
    view7f090129 = null;
    ((CompoundButton) view7f09012d).setOnCheckedChangeListener(null);
    view7f09012d = null;
    // The switch and both back views had click listeners, so those are cleared instead.
    view7f090132.setOnClickListener(null);
    view7f090132 = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;
    view7f090055.setOnClickListener(null);
    view7f090055 = null;
  }
}
