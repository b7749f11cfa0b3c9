/*
 * Connects the fragment_splash view tree to FragmentSplashBinding: mapBindings fills a three-slot
 * array from the tables below, and the private constructor casts slot 1 to the included title
 * binding and slot 2 to the light image. The remaining methods only keep dirty flags and pass work
 * on to that title binding. Flag 0x1 records a whole-object change of the title and 0x2 a full
 * invalidation; both are touched under the object's lock.
 */
package belrenex.hearts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belrenex.hearts.BR;
import belrenex.hearts.R;

/**
 * Concrete binding for fragment_splash, three slots in all, forwarding its work to the included
 * title binding.
 */
public class FragmentSplashBindingImpl extends FragmentSplashBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root RelativeLayout, 1 the included title's binding, 2
        // splash_light_image.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The title is included directly in the root (slot 0); its binding lands in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_menu_app_text"},
            new int[] {1},
            new int[] {R.layout.layout_menu_app_text});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.splash_light_image, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentSplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills all three slots in one walk of the tree under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1: layoutMenuAppText is local field 0.
        super(bindingComponent, root, 1
            , (belrenex.hearts.databinding.LayoutMenuAppTextBinding) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag now that mapping is done; setRootTag then attaches this
        // binding to root so it can be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with 0x2 set and a rebind requested, so the first frame executes the title's
        // bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits, since the single-field flag 0x1 adds nothing once
                // everything is invalid.
                mDirtyFlags = 0x2L;
        }
        layoutMenuAppText.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work waiting only in the title binding still makes this binding report pending.
        if (layoutMenuAppText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and keeps nothing, as no variable exists here.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the title binding on the same lifecycle owner as the splash.
        layoutMenuAppText.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is layoutMenuAppText, registered by setContainedBinding in
                // FragmentSplashBinding's constructor; the count of 1 passed to super leaves room
                // for it alone.
                return onChangeLayoutMenuAppText((belrenex.hearts.databinding.LayoutMenuAppTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutMenuAppText(belrenex.hearts.databinding.LayoutMenuAppTextBinding LayoutMenuAppText, int fieldId) {
        // A whole-object change sets 0x1 and returns true, so a rebind is scheduled; any other
        // field id is ignored.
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
            // Flags are cleared before executeBindingsOn, so a change reported during it is kept
            // for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutMenuAppText);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutMenuAppText
        flag 1 (0x2L): null
    flag mapping end*/
}
