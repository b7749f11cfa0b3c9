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
 * Binding for the layout_menu_app_text layout, holding the four fanned heart cards.
 */
public abstract class LayoutMenuAppTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView heart11;

  @NonNull
  public final ImageView heart12;

  @NonNull
  public final ImageView heart13;

  @NonNull
  public final ImageView heart14;

  protected LayoutMenuAppTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView heart11, ImageView heart12, ImageView heart13, ImageView heart14) {
    super(_bindingComponent, _root, _localFieldCount);
    this.heart11 = heart11;
    this.heart12 = heart12;
    this.heart13 = heart13;
    this.heart14 = heart14;
  }

  @NonNull
  public static LayoutMenuAppTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMenuAppTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMenuAppTextBinding>inflateInternal(inflater, R.layout.layout_menu_app_text, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMenuAppTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMenuAppTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMenuAppTextBinding>inflateInternal(inflater, R.layout.layout_menu_app_text, null, false, component);
  }

  public static LayoutMenuAppTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMenuAppTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutMenuAppTextBinding)bind(component, view, R.layout.layout_menu_app_text);
  }
}
