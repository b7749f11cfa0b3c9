/*
 * Binding for the main menu layout fragment_menu. It keeps final references to the banner AdView,
 * the sign-in and sign-out buttons, the help, settings and game-services image buttons, the
 * single-player and multiplayer start views and the OurOtherAppsButton. It also holds the included
 * LayoutMenuAppTextBinding. The static inflate and bind methods route to ViewDataBinding with
 * R.layout.fragment_menu, which builds the concrete subclass that passes the views to the
 * protected constructor.
 */
package belrenex.hearts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.SignInButton;

import belrenex.hearts.R;

import zenlanex.otherapps.OurOtherAppsButton;

/**
 * Abstract, so instances come only from the inflate and bind factories below.
 */
public abstract class FragmentMenuBinding extends ViewDataBinding {
  @NonNull
  public final AdView menuAdView;

  @NonNull
  public final ImageButton menuGameServicesButton;

  @NonNull
  public final ImageButton menuHelpButton;

  @NonNull
  public final ImageView menuIcStartMultiplayer;

  @NonNull
  public final ImageView menuIcStartSingle;

  /**
   * Holds the binding of an included layout rather than a view; the constructor registers it as a
   * child.
   */
  @NonNull
  public final LayoutMenuAppTextBinding menuLayout;

  @NonNull
  public final LinearLayout menuLightBand;

  @NonNull
  public final ImageButton menuSettingsButton;

  @NonNull
  public final SignInButton menuSignInButton;

  @NonNull
  public final Button menuSignOutButton;

  @NonNull
  public final TextView menuStartButton;

  @NonNull
  public final TextView menuStartMultiplayerText;

  @NonNull
  public final View menuStartSingleLine1;

  @NonNull
  public final View menuStartSingleLine2;

  @NonNull
  public final View middlePoint;

  @NonNull
  public final OurOtherAppsButton otherButton;

  /**
   * _localFieldCount is passed on to ViewDataBinding so it can track observable children; the view
   * arguments go in order into the fields of the same name.
   */
  protected FragmentMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView menuAdView, ImageButton menuGameServicesButton, ImageButton menuHelpButton,
      ImageView menuIcStartMultiplayer, ImageView menuIcStartSingle,
      LayoutMenuAppTextBinding menuLayout, LinearLayout menuLightBand,
      ImageButton menuSettingsButton, SignInButton menuSignInButton, Button menuSignOutButton,
      TextView menuStartButton, TextView menuStartMultiplayerText, View menuStartSingleLine1,
      View menuStartSingleLine2, View middlePoint, OurOtherAppsButton otherButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuAdView = menuAdView;
    this.menuGameServicesButton = menuGameServicesButton;
    this.menuHelpButton = menuHelpButton;
    this.menuIcStartMultiplayer = menuIcStartMultiplayer;
    this.menuIcStartSingle = menuIcStartSingle;
    this.menuLayout = menuLayout;
    // Makes the included menu text binding follow this binding's lifecycle owner and rebinds.
    setContainedBinding(this.menuLayout);
    this.menuLightBand = menuLightBand;
    this.menuSettingsButton = menuSettingsButton;
    this.menuSignInButton = menuSignInButton;
    this.menuSignOutButton = menuSignOutButton;
    this.menuStartButton = menuStartButton;
    this.menuStartMultiplayerText = menuStartMultiplayerText;
    this.menuStartSingleLine1 = menuStartSingleLine1;
    this.menuStartSingleLine2 = menuStartSingleLine2;
    this.middlePoint = middlePoint;
    this.otherButton = otherButton;
  }

  /**
   * Default-component inflate; with attachToRoot true the new view is added to root at once.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMenuBinding>inflateInternal(inflater, R.layout.fragment_menu, root, attachToRoot, component);
  }

  /**
   * Inflates detached with no parent, leaving the caller to place getRoot() in a container.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMenuBinding>inflateInternal(inflater, R.layout.fragment_menu, null, false, component);
  }

  /**
   * Binds an existing view, which must come from the fragment_menu layout.
   */
  public static FragmentMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit component typed as Object.
   */
  @Deprecated
  public static FragmentMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMenuBinding)bind(component, view, R.layout.fragment_menu);
  }
}
