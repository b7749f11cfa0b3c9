/*
 * Concrete binding for fragment_game_multi: a static table maps each view id to a slot in a
 * 30-element array, and mapBindings fills that array from the inflated tree. The constructor then
 * hands the slots to the abstract parent as typed views. Slot 1 holds the RelativeLayout that
 * includes popup_change_cards_multi, whose binding lands in slot 2. Rebinding runs on mDirtyFlags:
 * invalidateAll and changes in the included binding set bits, and executeBindings clears them and
 * rebinds the include, so all rebinding work here is passed on to layoutCardChange.
 */
package belrenex.hearts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belrenex.hearts.BR;
import belrenex.hearts.R;

public class FragmentGameMultiBindingImpl extends FragmentGameMultiBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 30 matches the slot count given to mapBindings; setIncludes(1, ...) says the view in
        // slot 1 contains one include, popup_change_cards_multi, whose binding is stored in slot
        // 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(1, 
            new String[] {"popup_change_cards_multi"},
            new int[] {2},
            new int[] {R.layout.popup_change_cards_multi});
        // Slots 3 to 29 belong to views found by id, slot 0 is the root and slots 1 and 2 are
        // covered by the include table, so each slot from 0 to 29 is used once.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonScreenShot, 3);
        sViewsWithIds.put(R.id.game_bottom_pointer, 4);
        sViewsWithIds.put(R.id.game_bottom_card_size_text, 5);
        sViewsWithIds.put(R.id.game_bottom_score, 6);
        sViewsWithIds.put(R.id.game_left_pointer, 7);
        sViewsWithIds.put(R.id.game_left_card_size_text, 8);
        sViewsWithIds.put(R.id.game_left_score, 9);
        sViewsWithIds.put(R.id.game_top_score, 10);
        sViewsWithIds.put(R.id.game_top_card_size_text, 11);
        sViewsWithIds.put(R.id.game_top_pointer, 12);
        sViewsWithIds.put(R.id.game_right_pointer, 13);
        sViewsWithIds.put(R.id.game_right_card_size_text, 14);
        sViewsWithIds.put(R.id.game_right_score, 15);
        sViewsWithIds.put(R.id.game_sort_button, 16);
        sViewsWithIds.put(R.id.game_sound, 17);
        sViewsWithIds.put(R.id.game_cards, 18);
        sViewsWithIds.put(R.id.linearLUserHand, 19);
        sViewsWithIds.put(R.id.userhand_recycler_view, 20);
        sViewsWithIds.put(R.id.user_hand_card_count, 21);
        sViewsWithIds.put(R.id.buttonUserHandOk, 22);
        sViewsWithIds.put(R.id.frame_layout, 23);
        sViewsWithIds.put(R.id.people_count_text, 24);
        sViewsWithIds.put(R.id.waiting_text, 25);
        sViewsWithIds.put(R.id.view_lottie, 26);
        sViewsWithIds.put(R.id.timer_layout, 27);
        sViewsWithIds.put(R.id.view_lottie_timer, 28);
        sViewsWithIds.put(R.id.timer_text, 29);
    }
    /**
     * Root and include-parent views have no public field; they are kept so their tags can be
     * cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentGameMultiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentGameMultiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves local field 0 for layoutCardChange, matching onFieldChange;
        // each slot index must match the view type expected at its parameter position, or the cast
        // throws ClassCastException during construction.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[22]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (belrenex.hearts.databinding.PopupChangeCardsMultiBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (com.airbnb.lottie.LottieAnimationView) bindings[26]
            , (com.airbnb.lottie.LottieAnimationView) bindings[28]
            , (android.widget.TextView) bindings[25]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that marked these views during mapping; setRootTag then ties the root
        // view to this binding object.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only read and written under this lock, because a rebind can be requested
        // from another thread.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        layoutCardChange.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutCardChange.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutCardChange.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutCardChange((belrenex.hearts.databinding.PopupChangeCardsMultiBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutCardChange(belrenex.hearts.databinding.PopupChangeCardsMultiBinding LayoutCardChange, int fieldId) {
        // Only a whole-binding change (BR._all) sets bit 0x1; any other field id returns false and
        // schedules nothing.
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
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutCardChange);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutCardChange
    flag mapping end*/
}
