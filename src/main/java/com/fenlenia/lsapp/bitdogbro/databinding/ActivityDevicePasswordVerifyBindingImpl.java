/*
 * Finds the password verification views by id and gives them to the base class in its parameter
 * order. The layout has no variables or observed fields, so executeBindings only resets
 * mDirtyFlags. The constructor's invalidateAll leaves one pass pending, and hasPendingBindings
 * reports true until that pass clears the flags.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class ActivityDevicePasswordVerifyBindingImpl extends ActivityDevicePasswordVerifyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title view gets slot 1, the two texts slots 2 and 3, the edit field slot 4 and the
        // button slot 5; slot 0 is the root.
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.pwd_verify_tv, 2);
        sViewsWithIds.put(R.id.pwd_verify_tips_tv, 3);
        sViewsWithIds.put(R.id.pwdEdit, 4);
        sViewsWithIds.put(R.id.nextStep, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * All bits start set, marking a pass as pending until the first one runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityDevicePasswordVerifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, the ConstraintLayout root plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityDevicePasswordVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, nextStep is read from bindings[5] even though it is the first constructor
        // argument, matching the ids listed above.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (AppCompatEditText) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (TitleView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only dirty bit this binding uses.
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
        // Returns true for every id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty, because nothing was registered for change tracking.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags completes the pass; no view property is written here.
            mDirtyFlags = 0;
        }
    }
}
