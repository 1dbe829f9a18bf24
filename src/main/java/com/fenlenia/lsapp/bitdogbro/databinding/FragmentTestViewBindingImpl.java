package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.player.BaseLongSePlayerView;
import com.hs.smart.projectutils.view.TimeRuler;

public class FragmentTestViewBindingImpl extends FragmentTestViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // No view has an expression, so each one is found by id; slot 0 is the root.
        sViewsWithIds.put(R.id.dismiss_loading, 1);
        sViewsWithIds.put(R.id.fullscreen, 2);
        sViewsWithIds.put(R.id.loading, 3);
        sViewsWithIds.put(R.id.pause_play, 4);
        sViewsWithIds.put(R.id.player_view, 5);
        sViewsWithIds.put(R.id.pos_time_ruler_hor, 6);
        sViewsWithIds.put(R.id.positive_time_ruler, 7);
        sViewsWithIds.put(R.id.rev_time_ruler_hor, 8);
        sViewsWithIds.put(R.id.reverse_time_ruler, 9);
        sViewsWithIds.put(R.id.sleep, 10);
        sViewsWithIds.put(R.id.start_play, 11);
        sViewsWithIds.put(R.id.start_record, 12);
        sViewsWithIds.put(R.id.stop_record, 13);
        sViewsWithIds.put(R.id.wakeup, 14);
    }
    @NonNull
    private final ScrollView mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentTestViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentTestViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (Button) bindings[4]
            , (BaseLongSePlayerView) bindings[5]
            , (TimeRuler) bindings[6]
            , (TimeRuler) bindings[7]
            , (TimeRuler) bindings[8]
            , (TimeRuler) bindings[9]
            , (Button) bindings[10]
            , (Button) bindings[11]
            , (Button) bindings[12]
            , (Button) bindings[13]
            , (Button) bindings[14]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
