/*
 * Ties the fragment_menu view tree to its binding: the static tables tell mapBindings which slot
 * each view with an id and the included title land in, the private constructor casts those slots
 * into the base class fields, and the remaining methods track dirty state. The layout binds no
 * expressions, so all pending work belongs to the included title binding: invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each pass on to menuLayout. Dirty bits
 * are read and written under the object's lock; flag 0x1 marks a change reported by menuLayout,
 * 0x2 a full invalidation.
 */
package belrenex.hearts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belrenex.hearts.BR;
import belrenex.hearts.R;

/**
 * Concrete binding that resolves the fragment_menu views into a 17-slot array and forwards its
 * work to the included title binding.
 */
public class FragmentMenuBindingImpl extends FragmentMenuBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 17 slots of the bindings array: slot 0 is the root RelativeLayout, slot 1
        // the title binding, and slots 2 to 16 the views with ids below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        // The title is included directly in the root (slot 0); its binding lands in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_menu_app_text"},
            new int[] {1},
            new int[] {R.layout.layout_menu_app_text});
        // These indices must agree with the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id middle_point lands in bindings[2], which the private
        // constructor casts to a plain View for the base class.
        sViewsWithIds.put(R.id.middle_point, 2);
        sViewsWithIds.put(R.id.menu_light_band, 3);
        sViewsWithIds.put(R.id.menu_ic_start_single, 4);
        sViewsWithIds.put(R.id.menu_start_button, 5);
        sViewsWithIds.put(R.id.menu_start_single_line1, 6);
        sViewsWithIds.put(R.id.menu_ic_start_multiplayer, 7);
        sViewsWithIds.put(R.id.menu_start_multiplayer_text, 8);
        sViewsWithIds.put(R.id.menu_start_single_line2, 9);
        sViewsWithIds.put(R.id.menu_settings_button, 10);
        sViewsWithIds.put(R.id.menu_help_button, 11);
        sViewsWithIds.put(R.id.menu_game_services_button, 12);
        sViewsWithIds.put(R.id.menu_sign_in_button, 13);
        sViewsWithIds.put(R.id.menu_sign_out_button, 14);
        sViewsWithIds.put(R.id.other_button, 15);
        // The ad view takes slot 16, the highest index, which is why the array needs 17 entries.
        sViewsWithIds.put(R.id.menu_ad_view, 16);
    }
    /**
     * The root is not in the id table; mapBindings finds it through its layout tag, and it is kept
     * here only so that tag can be cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns the 17-entry array that the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1: menuLayout is local field 0.
        super(bindingComponent, root, 1
            , (com.google.android.gms.ads.AdView) bindings[16]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (belrenex.hearts.databinding.LayoutMenuAppTextBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageButton) bindings[10]
            , (com.google.android.gms.common.SignInButton) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[2]
            , (zenlanex.otherapps.OurOtherAppsButton) bindings[15]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The layout tag is no longer needed once mapping is done, so it is cleared; setRootTag
        // then stores this binding on root, which is where DataBindingUtil.getBinding looks it up.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves 0x2 set and a rebind scheduled, so the first frame runs executeBindings even
        // though no value was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: a full invalidation covers any single-field flag, so
                // afterwards mDirtyFlags is exactly 0x2.
                mDirtyFlags = 0x2L;
        }
        // Marks the title binding dirty too, so its own pending work runs when executeBindingsOn
        // reaches it.
        menuLayout.invalidateAll();
        // Schedules executeBindings for the next frame instead of running it now, so several
        // invalidations in a row lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means this binding itself has work waiting; the read takes the same lock
            // as invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work waiting only inside the title also counts, since executeBindings is what would run
        // it.
        if (menuLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variableId without storing anything; this binding has no variables to set.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included title binding observes with the same owner as this one.
        menuLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is menuLayout, the only local field, matching the count of 1 given to
        // super.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuLayout((belrenex.hearts.databinding.LayoutMenuAppTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuLayout(belrenex.hearts.databinding.LayoutMenuAppTextBinding MenuLayout, int fieldId) {
        // Only a whole-object change of the title (BR._all) sets flag 0x1 and returns true, which
        // lets the base class schedule a rebind; any other field id returns false and is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the work and under the lock, so a change reported while bindings run
            // sets its bit again and is not wiped out.
            mDirtyFlags = 0;
        }
        // The only binding work: runs the title binding's pending bindings, if it has any.
        executeBindingsOn(menuLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
