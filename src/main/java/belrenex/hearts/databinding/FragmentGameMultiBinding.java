/*
 * Binding for the multiplayer game layout fragment_game_multi. It holds a final reference to each
 * view the game screen uses: each seat's pointer, card-count and score views, the player's hand
 * list, the timer and animation views, and the included card-change popup binding. All the static
 * inflate and bind methods end in ViewDataBinding, which creates or matches the view tree and
 * builds FragmentGameMultiBindingImpl. That subclass supplies the views to the protected
 * constructor.
 */
package belrenex.hearts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import belrenex.hearts.R;

/**
 * Abstract because view lookup and rebinding are done in FragmentGameMultiBindingImpl.
 */
public abstract class FragmentGameMultiBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonScreenShot;

  @NonNull
  public final Button buttonUserHandOk;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The bottom, left, top and right seats each get an ImageView pointer, a TextView card count and
   * a TextView score, named after the seat.
   */
  @NonNull
  public final TextView gameBottomCardSizeText;

  @NonNull
  public final ImageView gameBottomPointer;

  @NonNull
  public final TextView gameBottomScore;

  @NonNull
  public final RelativeLayout gameCards;

  @NonNull
  public final TextView gameLeftCardSizeText;

  @NonNull
  public final ImageView gameLeftPointer;

  @NonNull
  public final TextView gameLeftScore;

  @NonNull
  public final TextView gameRightCardSizeText;

  @NonNull
  public final ImageView gameRightPointer;

  @NonNull
  public final TextView gameRightScore;

  @NonNull
  public final ImageView gameSortButton;

  @NonNull
  public final CheckBox gameSound;

  @NonNull
  public final TextView gameTopCardSizeText;

  @NonNull
  public final ImageView gameTopPointer;

  @NonNull
  public final TextView gameTopScore;

  /**
   * Holds the binding of the included popup layout rather than a plain view; it is refreshed
   * together with this binding.
   */
  @NonNull
  public final PopupChangeCardsMultiBinding layoutCardChange;

  @NonNull
  public final LinearLayout linearLUserHand;

  @NonNull
  public final TextView peopleCountText;

  @NonNull
  public final FrameLayout timerLayout;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView userHandCardCount;

  @NonNull
  public final RecyclerView userhandRecyclerView;

  @NonNull
  public final LottieAnimationView viewLottie;

  @NonNull
  public final LottieAnimationView viewLottieTimer;

  @NonNull
  public final TextView waitingText;

  /**
   * _localFieldCount tells ViewDataBinding how many observable children to track, and the subclass
   * passes 1 for layoutCardChange; each view argument lands in the field of the same name.
   */
  protected FragmentGameMultiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonScreenShot, Button buttonUserHandOk, FrameLayout frameLayout,
      TextView gameBottomCardSizeText, ImageView gameBottomPointer, TextView gameBottomScore,
      RelativeLayout gameCards, TextView gameLeftCardSizeText, ImageView gameLeftPointer,
      TextView gameLeftScore, TextView gameRightCardSizeText, ImageView gameRightPointer,
      TextView gameRightScore, ImageView gameSortButton, CheckBox gameSound,
      TextView gameTopCardSizeText, ImageView gameTopPointer, TextView gameTopScore,
      PopupChangeCardsMultiBinding layoutCardChange, LinearLayout linearLUserHand,
      TextView peopleCountText, FrameLayout timerLayout, TextView timerText,
      TextView userHandCardCount, RecyclerView userhandRecyclerView,
      LottieAnimationView viewLottie, LottieAnimationView viewLottieTimer, TextView waitingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonScreenShot = buttonScreenShot;
    this.buttonUserHandOk = buttonUserHandOk;
    this.frameLayout = frameLayout;
    this.gameBottomCardSizeText = gameBottomCardSizeText;
    this.gameBottomPointer = gameBottomPointer;
    this.gameBottomScore = gameBottomScore;
    this.gameCards = gameCards;
    this.gameLeftCardSizeText = gameLeftCardSizeText;
    this.gameLeftPointer = gameLeftPointer;
    this.gameLeftScore = gameLeftScore;
    this.gameRightCardSizeText = gameRightCardSizeText;
    this.gameRightPointer = gameRightPointer;
    this.gameRightScore = gameRightScore;
    this.gameSortButton = gameSortButton;
    this.gameSound = gameSound;
    this.gameTopCardSizeText = gameTopCardSizeText;
    this.gameTopPointer = gameTopPointer;
    this.gameTopScore = gameTopScore;
    this.layoutCardChange = layoutCardChange;
    // Registers the included binding as a child, so the lifecycle owner and pending rebinds reach
    // it through this binding.
    setContainedBinding(this.layoutCardChange);
    this.linearLUserHand = linearLUserHand;
    this.peopleCountText = peopleCountText;
    this.timerLayout = timerLayout;
    this.timerText = timerText;
    this.userHandCardCount = userHandCardCount;
    this.userhandRecyclerView = userhandRecyclerView;
    this.viewLottie = viewLottie;
    this.viewLottieTimer = viewLottieTimer;
    this.waitingText = waitingText;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot true the inflated tree is added to
   * root at once, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentGameMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component, typed as Object, and passes it
   * on to inflateInternal with the layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentGameMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGameMultiBinding>inflateInternal(inflater, R.layout.fragment_game_multi, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot() to a container.
   */
  @NonNull
  public static FragmentGameMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGameMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGameMultiBinding>inflateInternal(inflater, R.layout.fragment_game_multi, null, false, component);
  }

  /**
   * Wraps an already inflated view, which must come from the fragment_game_multi layout for the
   * binding to be built.
   */
  public static FragmentGameMultiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGameMultiBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding.
    return (FragmentGameMultiBinding)bind(component, view, R.layout.fragment_game_multi);
  }
}
