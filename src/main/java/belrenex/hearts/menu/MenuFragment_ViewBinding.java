/*
 * Wires MenuFragment's one ButterKnife handler. It finds the required R.id.button view, attaches a
 * debouncing click listener that calls openOtherGame, and keeps the view so unbind can detach that
 * listener. A second unbind call throws IllegalStateException.
 */
package belrenex.hearts.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import belrenex.hearts.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  private View view7f090054;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button, "method 'openOtherGame'");
    view7f090054 = view;
    // DebouncingOnClickListener drops further clicks until the current click has been handled, so
    // rapid double taps open the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOtherGame(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener is cleared so the view no longer calls into the released fragment.
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
  }
}
