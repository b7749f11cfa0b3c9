package belrenex.hearts.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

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
}
