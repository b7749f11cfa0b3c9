/*
 * Binds the score popup's views, click handlers and strings onto a ScorePopup, and clears them
 * again. The constructor finds each required view by id under the source view, casts it to the
 * field's type and stores it on the target. The continue and new-game buttons also get click
 * listeners that forward to the target's continueClick and newClick. Those two button views are
 * kept in fields so unbind can detach their listeners. unbind nulls every bound view field and
 * works once; a second call throws IllegalStateException.
 */
package belrenex.hearts;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.tajchert.sample.DotsTextView;

public class ScorePopup_ViewBinding implements Unbinder {
  private ScorePopup target;

  private View view7f090103;

  private View view7f090104;

  public ScorePopup_ViewBinding(ScorePopup target) {
    // Uses the target's window decor view as the root, so every id is searched in the whole window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public ScorePopup_ViewBinding(final ScorePopup target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.score_popup_title, "field 'titleTextView'", TextView.class);
    target.player1NameText = Utils.findRequiredViewAsType(source, R.id.score_popup_player1_name, "field 'player1NameText'", TextView.class);
    target.player1NameScore = Utils.findRequiredViewAsType(source, R.id.score_popup_player1_score, "field 'player1NameScore'", TextView.class);
    target.player2NameText = Utils.findRequiredViewAsType(source, R.id.score_popup_player2_name, "field 'player2NameText'", TextView.class);
    target.player2NameScore = Utils.findRequiredViewAsType(source, R.id.score_popup_player2_score, "field 'player2NameScore'", TextView.class);
    target.player3NameText = Utils.findRequiredViewAsType(source, R.id.score_popup_player3_name, "field 'player3NameText'", TextView.class);
    target.player3NameScore = Utils.findRequiredViewAsType(source, R.id.score_popup_player3_score, "field 'player3NameScore'", TextView.class);
    target.player4NameText = Utils.findRequiredViewAsType(source, R.id.score_popup_player4_name, "field 'player4NameText'", TextView.class);
    target.player4NameScore = Utils.findRequiredViewAsType(source, R.id.score_popup_player4_score, "field 'player4NameScore'", TextView.class);
    target.turnText = Utils.findRequiredViewAsType(source, R.id.score_popup_turn, "field 'turnText'", TextView.class);
    target.player1Icon = Utils.findRequiredViewAsType(source, R.id.score_popup_player1_icon, "field 'player1Icon'", ImageView.class);
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.score_popup_continue, "field 'continueButton' and method 'continueClick'");
    target.continueButton = Utils.castView(view, R.id.score_popup_continue, "field 'continueButton'", Button.class);
    // Kept so unbind can remove the listener from this exact view.
    view7f090103 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls continueClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.score_popup_new, "field 'newGameButton' and method 'newClick'");
    target.newGameButton = Utils.castView(view, R.id.score_popup_new, "field 'newGameButton'", Button.class);
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newClick();
      }
    });
    target.listViewTopScores = Utils.findRequiredViewAsType(source, R.id.listViewTopScores, "field 'listViewTopScores'", ListView.class);
    target.dotsTextView = Utils.findRequiredViewAsType(source, R.id.dots, "field 'dotsTextView'", DotsTextView.class);
    target.relativeLeaderBoard = Utils.findRequiredViewAsType(source, R.id.relativeLeaderBoard, "field 'relativeLeaderBoard'", LinearLayout.class);
    target.topScoresHeader = Utils.findRequiredViewAsType(source, R.id.top_score_popup_title, "field 'topScoresHeader'", TextView.class);

    // Strings come from the source view's context, so they follow that context's configuration,
    // such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mainMenuString = res.getString(R.string.main_menu);
    target.continueString = res.getString(R.string.continue_play);
    target.scoreString = res.getString(R.string.score_title);
    target.endGameString = res.getString(R.string.endOf_Game);
  }

  @Override
  public void unbind() {
    ScorePopup target = this.target;
    // Clearing target first turns a repeated unbind into this exception instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.player1NameText = null;
    target.player1NameScore = null;
    target.player2NameText = null;
    target.player2NameScore = null;
    target.player3NameText = null;
    target.player3NameScore = null;
    target.player4NameText = null;
    target.player4NameScore = null;
    target.turnText = null;
    target.player1Icon = null;
    target.continueButton = null;
    target.newGameButton = null;
    target.listViewTopScores = null;
    target.dotsTextView = null;
    target.relativeLeaderBoard = null;
    target.topScoresHeader = null;

    // The anonymous listeners capture target, so removing them stops the buttons from keeping the
    // popup reachable.
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
  }
}
