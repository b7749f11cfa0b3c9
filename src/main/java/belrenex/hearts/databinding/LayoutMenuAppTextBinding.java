/*
 * Declares the four heart-card image fields of layout_menu_app_text; the concrete binding finds
 * the views and passes them in, and the constructor stores them after handing the root and local
 * field count to ViewDataBinding.
 */
package belrenex.hearts.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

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
}
