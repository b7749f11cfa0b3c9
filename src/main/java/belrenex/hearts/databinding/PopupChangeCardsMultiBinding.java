package belrenex.hearts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import belrenex.hearts.R;

/**
 * Binding for the popup_change_cards_multi layout: the three card slots of the card exchange, its
 * hint text and its button.
 */
public abstract class PopupChangeCardsMultiBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonChangeCards;

  @NonNull
  public final ImageView cardV1;

  @NonNull
  public final ImageView cardV2;

  @NonNull
  public final ImageView cardV3;

  /**
   * The root of the layout, so hiding it hides the whole popup.
   */
  @NonNull
  public final LinearLayout popupLayout;

  @NonNull
  public final TextView textVCardChangeInfo;

  protected PopupChangeCardsMultiBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonChangeCards, ImageView cardV1, ImageView cardV2,
      ImageView cardV3, LinearLayout popupLayout, TextView textVCardChangeInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonChangeCards = buttonChangeCards;
    this.cardV1 = cardV1;
    this.cardV2 = cardV2;
    this.cardV3 = cardV3;
    this.popupLayout = popupLayout;
    this.textVCardChangeInfo = textVCardChangeInfo;
  }

  @NonNull
  public static PopupChangeCardsMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupChangeCardsMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupChangeCardsMultiBinding>inflateInternal(inflater, R.layout.popup_change_cards_multi, root, attachToRoot, component);
  }

  @NonNull
  public static PopupChangeCardsMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupChangeCardsMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopupChangeCardsMultiBinding>inflateInternal(inflater, R.layout.popup_change_cards_multi, null, false, component);
  }

  public static PopupChangeCardsMultiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupChangeCardsMultiBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupChangeCardsMultiBinding)bind(component, view, R.layout.popup_change_cards_multi);
  }
}
