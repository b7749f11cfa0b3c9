/*
 * Connects a GameFragment to the views of its inflated layout. The constructor looks up each
 * required view under the given root and stores it in a field of the target. It keeps the seven
 * clickable views in its own fields and gives each a debouncing listener that calls a method of
 * the target. It then reads five strings from the layout's resources into the target. unbind must
 * follow the constructor and may run only once: it clears the target's view fields and detaches
 * the listeners, but leaves the string fields set.
 */
package belrenex.hearts.game;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import belrenex.hearts.R;

public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private GameFragment target;

  /**
   * The clickable views are kept here only so unbind can remove the listeners set on them; each
   * one is assigned in the constructor just before its listener.
   */
  private View view2131296386;

  private View view2131296395;

  private View view2131296387;

  private View view2131296402;

  private View view2131296404;

  private View view2131296391;

  private View view2131296306;

  /**
   * Every lookup is required. If the layout lacks one of these ids, or holds a view of another
   * type, the constructor throws before the target is fully bound. The quoted description names
   * the field or method in that error message.
   */
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    View view;
    target.cardVChange1 = Utils.findRequiredViewAsType(source, R.id.cardV1, "field 'cardVChange1'", ImageView.class);
    target.cardVChange2 = Utils.findRequiredViewAsType(source, R.id.cardV2, "field 'cardVChange2'", ImageView.class);
    target.cardVChange3 = Utils.findRequiredViewAsType(source, R.id.cardV3, "field 'cardVChange3'", ImageView.class);
    target.layoutCards = Utils.findRequiredViewAsType(source, R.id.game_cards, "field 'layoutCards'", RelativeLayout.class);
    target.bottomScore = Utils.findRequiredViewAsType(source, R.id.game_bottom_score, "field 'bottomScore'", TextView.class);
    target.bottomPointer = Utils.findRequiredViewAsType(source, R.id.game_bottom_pointer, "field 'bottomPointer'", ImageView.class);
    // For clickable views the lookup and the cast are split, so the same untyped view can be both
    // cast into the target field and kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.game_right_score, "field 'rightScore' and method 'showHandRight'");
    target.rightScore = Utils.castView(view, R.id.game_right_score, "field 'rightScore'", TextView.class);
    view2131296395 = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap on the score calls showHandRight once. The anonymous class holds the target, which is
    // why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHandRight();
      }
    });
    target.rightPointer = Utils.findRequiredViewAsType(source, R.id.game_right_pointer, "field 'rightPointer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.game_top_score, "field 'topScore' and method 'showHandTop'");
    target.topScore = Utils.castView(view, R.id.game_top_score, "field 'topScore'", TextView.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHandTop();
      }
    });
    target.topPointer = Utils.findRequiredViewAsType(source, R.id.game_top_pointer, "field 'topPointer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.game_left_score, "field 'leftScore' and method 'showHandLeft'");
    target.leftScore = Utils.castView(view, R.id.game_left_score, "field 'leftScore'", TextView.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHandLeft();
      }
    });
    target.leftPointer = Utils.findRequiredViewAsType(source, R.id.game_left_pointer, "field 'leftPointer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.game_sort_button, "field 'sortButton' and method 'sortCards'");
    target.sortButton = Utils.castView(view, R.id.game_sort_button, "field 'sortButton'", ImageView.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortCards();
      }
    });
    // The sound check box is bound through its click, not through a checked-state change, so
    // toggleSound runs on every tap.
    view = Utils.findRequiredView(source, R.id.game_sound, "field 'soundCheckBox' and method 'toggleSound'");
    target.soundCheckBox = Utils.castView(view, R.id.game_sound, "field 'soundCheckBox'", CheckBox.class);
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSound();
      }
    });
    target.rightCardSizeText = Utils.findRequiredViewAsType(source, R.id.game_right_card_size_text, "field 'rightCardSizeText'", TextView.class);
    target.topCardSizeText = Utils.findRequiredViewAsType(source, R.id.game_top_card_size_text, "field 'topCardSizeText'", TextView.class);
    target.leftCardSizeText = Utils.findRequiredViewAsType(source, R.id.game_left_card_size_text, "field 'leftCardSizeText'", TextView.class);
    target.bottomCardSizeText = Utils.findRequiredViewAsType(source, R.id.game_bottom_card_size_text, "field 'bottomCardSizeText'", TextView.class);
    // buttonChangeCards and buttonUserHandOk follow the same pattern: a target field, a stored
    // view, and a listener calling changeCards or goneLayoutUserHand.
    view = Utils.findRequiredView(source, R.id.buttonChangeCards, "field 'buttonChangeCards' and method 'changeCards'");
    target.buttonChangeCards = Utils.castView(view, R.id.buttonChangeCards, "field 'buttonChangeCards'", Button.class);
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCards();
      }
    });
    target.layoutCardChange = Utils.findRequiredViewAsType(source, R.id.layoutCardChange, "field 'layoutCardChange'", LinearLayout.class);
    target.linearLUserHand = Utils.findRequiredViewAsType(source, R.id.linearLUserHand, "field 'linearLUserHand'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonUserHandOk, "field 'buttonUserHandOk' and method 'goneLayoutUserHand'");
    target.buttonUserHandOk = Utils.castView(view, R.id.buttonUserHandOk, "field 'buttonUserHandOk'", Button.class);
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goneLayoutUserHand();
      }
    });
    target.textVUserHandCardCount = Utils.findRequiredViewAsType(source, R.id.user_hand_card_count, "field 'textVUserHandCardCount'", TextView.class);
    target.textVCardChangeInfo = Utils.findRequiredViewAsType(source, R.id.textVCardChangeInfo, "field 'textVCardChangeInfo'", TextView.class);
    target.recyclerViewUserHand = Utils.findRequiredViewAsType(source, R.id.userhand_recycler_view, "field 'recyclerViewUserHand'", RecyclerView.class);
    // These string fields are filled at bind time from the root view's context, and unbind does
    // not clear them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.defaultName = res.getString(R.string.name_default);
    target.defaultSpeed = res.getString(R.string.normal_value);
    target.adMobId = res.getString(R.string.add_mob_fullscreen_id);
    target.endOfGameString = res.getString(R.string.endOf_Game);
    target.leaderboardString = res.getString(R.string.leaderboard_game_winners);
  }

  @Override
  public void unbind() {
    GameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields means the fragment no longer holds its view hierarchy after
    // unbinding; any code that reads these fields afterwards sees null.
    target.cardVChange1 = null;
    target.cardVChange2 = null;
    target.cardVChange3 = null;
    target.layoutCards = null;
    target.bottomScore = null;
    target.bottomPointer = null;
    target.rightScore = null;
    target.rightPointer = null;
    target.topScore = null;
    target.topPointer = null;
    target.leftScore = null;
    target.leftPointer = null;
    target.sortButton = null;
    target.soundCheckBox = null;
    target.rightCardSizeText = null;
    target.topCardSizeText = null;
    target.leftCardSizeText = null;
    target.bottomCardSizeText = null;
    target.buttonChangeCards = null;
    target.layoutCardChange = null;
    target.linearLUserHand = null;
    target.buttonUserHandOk = null;
    target.textVUserHandCardCount = null;
    target.textVCardChangeInfo = null;
    target.recyclerViewUserHand = null;

    // Each stored clickable view gets a null listener, so it no longer references the anonymous
    // listener and, through it, the fragment; the stored reference is then dropped. These calls
    // assume the constructor completed, because a field left unset would throw
    // NullPointerException here.
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
  }
}
