/*
 * Maps layout_menu_app_text into five slots and casts slots 1 to 4 to the heart fields. With
 * nothing to bind, its dirty-flag methods only record that a pass is due and then clear it.
 * FragmentMenuBindingImpl and FragmentSplashBindingImpl drive it through invalidateAll,
 * hasPendingBindings and executeBindingsOn.
 */
package belrenex.hearts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belrenex.hearts.R;

/**
 * Concrete binding for layout_menu_app_text: the root plus the four heart cards, five slots in
 * all. The layout has no variables and no expressions.
 */
public class LayoutMenuAppTextBindingImpl extends LayoutMenuAppTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags, so mapBindings is given no include table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // heart11 to heart14 fill slots 1 to 4 in order; slot 0 is the root.
        sViewsWithIds.put(R.id.heart11, 1);
        sViewsWithIds.put(R.id.heart12, 2);
        sViewsWithIds.put(R.id.heart13, 3);
        sViewsWithIds.put(R.id.heart14, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutMenuAppTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutMenuAppTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: the layout observes nothing, so onFieldChange has no case to
        // handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x1 and asks for a rebind; the pass that follows only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, the full-invalidation bit in the flag mapping.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: with no local fields, every change report returns false and schedules
        // nothing.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
