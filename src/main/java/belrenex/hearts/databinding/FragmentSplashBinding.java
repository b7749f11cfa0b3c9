package belrenex.hearts.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the fragment_splash layout: the light image that drops in and the included title
 * with its heart cards.
 */
public abstract class FragmentSplashBinding extends ViewDataBinding {
  /**
   * This is the binding of the included layout_menu_app_text, not a plain view.
   */
  @NonNull
  public final LayoutMenuAppTextBinding layoutMenuAppText;

  @NonNull
  public final ImageView splashLightImage;

  protected FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutMenuAppTextBinding layoutMenuAppText, ImageView splashLightImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutMenuAppText = layoutMenuAppText;
    setContainedBinding(this.layoutMenuAppText);
    this.splashLightImage = splashLightImage;
  }
}
