/*
 * Turns layout resource ids into their data-binding classes for five layouts, and turns binding
 * tags back into layout ids. getDataBinder first maps the resource id to a small local constant,
 * then checks the root view's tag before it builds the matching binding. The reverse lookup uses a
 * string map keyed by tag, and collectDependencies chains to the library's base adapter mapper for
 * layouts that are not handled here.
 */
package belrenex.hearts;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import belrenex.hearts.databinding.FragmentGameMultiBindingImpl;
import belrenex.hearts.databinding.FragmentMenuBindingImpl;
import belrenex.hearts.databinding.FragmentSplashBindingImpl;
import belrenex.hearts.databinding.LayoutMenuAppTextBindingImpl;
import belrenex.hearts.databinding.PopupChangeCardsMultiBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTGAMEMULTI = 1;

  private static final int LAYOUT_FRAGMENTMENU = 2;

  private static final int LAYOUT_FRAGMENTSPLASH = 3;

  private static final int LAYOUT_LAYOUTMENUAPPTEXT = 4;

  private static final int LAYOUT_POPUPCHANGECARDSMULTI = 5;

  /**
   * Maps resource ids to local constants; SparseIntArray returns 0 for an unknown id, which is why
   * the constants start at 1 and callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_multi, LAYOUT_FRAGMENTGAMEMULTI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_menu_app_text, LAYOUT_LAYOUTMENUAPPTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_change_cards_multi, LAYOUT_POPUPCHANGECARDSMULTI);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts that are not in the table return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag tells which layout variant was inflated, so a known layout without a tag is
      // treated as an error rather than a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTGAMEMULTI: {
          // Only the _0 variant of each layout is recognised; any other tag on a known layout
          // throws.
          if ("layout/fragment_game_multi_0".equals(tag)) {
            return new FragmentGameMultiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_multi is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENU: {
          if ("layout/fragment_menu_0".equals(tag)) {
            return new FragmentMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if ("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMENUAPPTEXT: {
          if ("layout/layout_menu_app_text_0".equals(tag)) {
            return new LayoutMenuAppTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_menu_app_text is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPCHANGECARDSMULTI: {
          if ("layout/popup_change_cards_multi_0".equals(tag)) {
            return new PopupChangeCardsMultiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_change_cards_multi is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags map to 0, the same convention as the lookup above.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as _all; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Layouts that belong to the library's own adapters are resolved through the library's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/fragment_game_multi_0", R.layout.fragment_game_multi);
      sKeys.put("layout/fragment_menu_0", R.layout.fragment_menu);
      sKeys.put("layout/fragment_splash_0", R.layout.fragment_splash);
      sKeys.put("layout/layout_menu_app_text_0", R.layout.layout_menu_app_text);
      sKeys.put("layout/popup_change_cards_multi_0", R.layout.popup_change_cards_multi);
    }
  }
}
