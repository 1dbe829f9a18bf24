/*
 * Binds an audio settings layout that has a microphone switch and a speaker volume seekbar, which
 * callers reach as public fields. It extends ViewDataBinding directly, so the constructor both
 * maps the three slots and assigns the view fields itself. There are no variables, so the dirty
 * flag only records that one empty pass is due.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

public class FragmentNvrAudioSettingBindingImpl extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mic_switch, 1);
        // Slots 1 and 2 must agree with the indexes cast in the constructor and with the count 3
        // passed to mapBindings, which covers the root plus two views.
        sViewsWithIds.put(R.id.speaker_volume_seekbar, 2);
    }

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat micSwitch;
    @NonNull
    public final android.widget.SeekBar speakerVolumeSeekbar;

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentNvrAudioSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentNvrAudioSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These casts throw ClassCastException if the views carrying these ids have other types.
        this.micSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[1];
        this.speakerVolumeSeekbar = (android.widget.SeekBar) bindings[2];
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
        // Every id is refused, so the switch and the seekbar get no values from this binding.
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
