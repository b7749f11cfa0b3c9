/*
 * Maps popup_change_cards_multi into six slots and passes them to PopupChangeCardsMultiBinding:
 * the root LinearLayout in slot 0 becomes popupLayout, and the hint text, the three card images
 * and the button fill slots 1 to 5. Nothing in the layout is bound to data, so invalidateAll only
 * sets one flag and executeBindings only clears it.
 */
package belrenex.hearts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belrenex.hearts.R;

/**
 * Concrete binding for popup_change_cards_multi, six slots in all. The root is popupLayout itself:
 * it is found by its layout tag, because an include that names an id replaces the root's own id.
 */
public class PopupChangeCardsMultiBindingImpl extends PopupChangeCardsMultiBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot order does not follow argument order: textVCardChangeInfo is slot 1 but the last
        // argument, and buttonChangeCards is slot 5 but the first.
        sViewsWithIds.put(R.id.textVCardChangeInfo, 1);
        sViewsWithIds.put(R.id.cardV1, 2);
        sViewsWithIds.put(R.id.cardV2, 3);
        sViewsWithIds.put(R.id.cardV3, 4);
        sViewsWithIds.put(R.id.buttonChangeCards, 5);
    }

    public PopupChangeCardsMultiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PopupChangeCardsMultiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // popupLayout is the root, so its layout tag is cleared here, where the other bindings
        // clear an mboundView0; setRootTag then attaches this binding to root.
        this.popupLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and the pass it triggers does nothing but clear it.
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
        // Accepts any id and stores nothing, as the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
