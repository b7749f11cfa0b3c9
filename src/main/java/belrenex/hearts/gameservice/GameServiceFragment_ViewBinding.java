/*
 * Binds GameServiceFragment to its layout. The constructor stores the ad view in the target and
 * attaches debouncing click listeners to the two buttons. It keeps those buttons so that unbind,
 * which may be called only once, can detach them and clear the target.
 */
package belrenex.hearts.gameservice;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import belrenex.hearts.R;

public class GameServiceFragment_ViewBinding implements Unbinder {
  private GameServiceFragment target;

  private View view2131296400;

  private View view2131296396;

  public GameServiceFragment_ViewBinding(final GameServiceFragment target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.game_service_ad_view, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.game_service_leaderboard_button, "method 'openLeaderboards'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to ImageButton before the call, so the handler receives the
        // button itself; castParam throws if the view with that id is of another type.
        target.openLeaderboards(Utils.castParam(p0, "doClick", 0, "openLeaderboards", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.game_service_achievements_button, "method 'openAchievements'");
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAchievements(Utils.castParam(p0, "doClick", 0, "openAchievements", 0, ImageButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    GameServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only adView is a field of the target; the two buttons are held here just for their
    // listeners.
    target.adView = null;

    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
  }
}
