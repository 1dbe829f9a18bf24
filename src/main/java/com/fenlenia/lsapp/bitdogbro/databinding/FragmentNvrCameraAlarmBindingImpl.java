/*
 * Binds an NVRSurveillanceViewModel to one switch inside a LinearLayout. The switch is checked
 * only when the model's cameraAlarmOpen equals 1 and supportAlarmEnable is true, and it is enabled
 * whenever supportAlarmEnable is true. setViewModel and the model's property callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes those bits, reads only the getters
 * they call for, and writes the results to the switch. Bits 0x10 and 0x20 are set only in that
 * local copy, to record which side of the cameraAlarmOpen test was taken.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlenia.lsapp.bitdogbro.R;

@SuppressWarnings("unchecked")
public class FragmentNvrCameraAlarmBindingImpl extends FragmentNvrCameraAlarmBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 of the bindings array is found by this id; slot 0 is the root and slot 1 is the
        // switch.
        sViewsWithIds.put(R.id.camera_notice, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentNvrCameraAlarmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are filled: 0 the root LinearLayout, 1 the switch, 2 the camera_notice text;
        // the casts in the private constructor must use the same indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentNvrCameraAlarmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved; setViewModel uses it through updateRegistration(0,
        // ...) to observe the view model.
        super(bindingComponent, root, 1
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.caSwitch.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are cleared only after mapBindings has used them to find the views.
        setRootTag(root);
        // The first pass then runs even with no view model: both values default to false, so the
        // switch starts unchecked and disabled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x8 alone reaches every update: each one
                // tests mask 0xf or 0xd, and both include 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27: BR id of viewModel
        if (27 == variableId) {
            // A value of another type throws ClassCastException here.
            setViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel ViewModel) {
        // The new model is registered in local field 0 before it is stored, so its property
        // notifications arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is inside both masks 0xf and 0xd, so a new model refreshes both the checked
            // and the enabled state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 is registered, so every other slot reports no change.
                return onChangeViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel ViewModel, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 5: cameraAlarmOpen
        else if (fieldId == 5) {
            synchronized(this) {
                    // 0x2 is outside mask 0xd, so a cameraAlarmOpen change recomputes the checked
                    // state but skips setEnabled.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 24: supportAlarmEnable
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids leave the flags untouched and report no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change that arrives during this
            // pass marks a new rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelCameraAlarmOpenInt1 = false;
        int viewModelCameraAlarmOpen = 0;
        boolean viewModelCameraAlarmOpenInt1ViewModelSupportAlarmEnableBooleanFalse = false;
        boolean viewModelSupportAlarmEnable = false;
        com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {



                if (viewModel != null) {
                    // read viewModel.cameraAlarmOpen
                    viewModelCameraAlarmOpen = viewModel.getCameraAlarmOpen();
                }


                // read viewModel.cameraAlarmOpen == 1
                viewModelCameraAlarmOpenInt1 = (viewModelCameraAlarmOpen) == (1);
            // Records in the local copy which branch of the ternary is taken; 0x20 means the
            // supportAlarmEnable getter is needed for the checked state.
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelCameraAlarmOpenInt1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Here supportAlarmEnable is read only when the model, that property or everything was
            // invalidated.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.supportAlarmEnable
                        viewModelSupportAlarmEnable = viewModel.getSupportAlarmEnable();
                    }
            }
        }
        // Example: only cameraAlarmOpen changed (0x2) and it is now 1. 0x2 & 0xd is 0, so the read
        // above was skipped, but 0x20 was just set, so the getter is read here.
        if ((dirtyFlags & 0x20L) != 0) {

                if (viewModel != null) {
                    // read viewModel.supportAlarmEnable
                    viewModelSupportAlarmEnable = viewModel.getSupportAlarmEnable();
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {

                // read (viewModel.cameraAlarmOpen == 1) ? (viewModel.supportAlarmEnable) : (false)
                viewModelCameraAlarmOpenInt1ViewModelSupportAlarmEnableBooleanFalse = ((viewModelCameraAlarmOpenInt1) ? (viewModelSupportAlarmEnable) : (false));
        }
        if ((dirtyFlags & 0xfL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.caSwitch, viewModelCameraAlarmOpenInt1ViewModelSupportAlarmEnableBooleanFalse);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The enabled state follows supportAlarmEnable alone, whatever cameraAlarmOpen is.
            this.caSwitch.setEnabled(viewModelSupportAlarmEnable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.cameraAlarmOpen
        flag 2 (0x4L): viewModel.supportAlarmEnable
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.cameraAlarmOpen == 1 is false
        flag 5 (0x20L): viewModel.cameraAlarmOpen == 1 is true
    flag mapping end*/
}
