/*
 * Concrete binding for fragment_test_view with no variables or observed fields. On construction,
 * mapBindings walks the inflated tree and fills a fifteen-slot array: slot 0 is the root
 * ScrollView and slots 1 to 14 are the views listed in sViewsWithIds. These are cast and handed to
 * the parent constructor, and afterwards the dirty flags only record whether the single empty
 * binding pass is still pending.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

public class FragmentTestViewBindingImpl extends FragmentTestViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is the view's slot in the array mapBindings returns; the private constructor
        // reads those same slots, so changing one here means changing the matching cast too.
        sViewsWithIds.put(R.id.player_view, 1);
        sViewsWithIds.put(R.id.start_record, 2);
        sViewsWithIds.put(R.id.stop_record, 3);
        sViewsWithIds.put(R.id.sleep, 4);
        sViewsWithIds.put(R.id.wakeup, 5);
        sViewsWithIds.put(R.id.start_play, 6);
        sViewsWithIds.put(R.id.pause_play, 7);
        sViewsWithIds.put(R.id.dismiss_loading, 8);
        sViewsWithIds.put(R.id.loading, 9);
        sViewsWithIds.put(R.id.fullscreen, 10);
        sViewsWithIds.put(R.id.reverse_time_ruler, 11);
        sViewsWithIds.put(R.id.positive_time_ruler, 12);
        sViewsWithIds.put(R.id.pos_time_ruler_hor, 13);
        sViewsWithIds.put(R.id.rev_time_ruler_hor, 14);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Starts with every bit set so a pass is pending from construction; invalidateAll sets it to 1
     * and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentTestViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root at 0 plus the fourteen mapped ids at 1 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentTestViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing is observed. For example, dismissLoading comes
        // first in the parent's parameter list and reads slot 8, the slot given to
        // R.id.dismiss_loading above.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[7]
            , (com.hs.smart.iotplayers.player.BaseLongSePlayerView) bindings[1]
            , (com.hs.smart.projectutils.view.TimeRuler) bindings[13]
            , (com.hs.smart.projectutils.view.TimeRuler) bindings[12]
            , (com.hs.smart.projectutils.view.TimeRuler) bindings[14]
            , (com.hs.smart.projectutils.view.TimeRuler) bindings[11]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[5]);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return;
            }
            mDirtyFlags = 0;
        }
    }
}
