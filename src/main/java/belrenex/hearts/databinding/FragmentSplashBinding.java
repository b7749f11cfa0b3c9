package belrenex.hearts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import belrenex.hearts.R;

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

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, null, false, component);
  }

  public static FragmentSplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSplashBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSplashBinding)bind(component, view, R.layout.fragment_splash);
  }
}
