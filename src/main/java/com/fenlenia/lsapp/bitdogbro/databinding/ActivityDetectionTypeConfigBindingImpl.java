/*
 * Fills the detection-type screen from the view model's channel detection config, setting four
 * checkboxes and the visibility of the pet row. Dirty state lives in mDirtyFlags and is always
 * read and written under synchronized(this). setViewModel and the field-change callback set bits
 * and request a rebind, and executeBindings later takes and clears those bits, then reads the
 * model. Bit 0x1 marks a new view model, 0x2 marks its observed field 6, and 0x4 comes from
 * invalidateAll. The higher bits are set only inside executeBindings, where they select which
 * config getters run.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class ActivityDetectionTypeConfigBindingImpl extends ActivityDetectionTypeConfigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only title_view is located by id; it lands in slot 6 of the bindings array, and the
        // other bound views are located by their binding tags.
        sViewsWithIds.put(R.id.title_view, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The row whose visibility follows pet-detection support; it sits at bindings[4], between the
     * motion and pet checkboxes.
     */
    @NonNull
    private final LinearLayout mboundView4;

    /**
     * Starts with all bits set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityDetectionTypeConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size, covering slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityDetectionTypeConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, is reserved for the view model; note that the pet checkbox
        // comes from bindings[5], not [4].
        super(bindingComponent, root, 1
            , (AppCompatCheckBox) bindings[1]
            , (AppCompatCheckBox) bindings[2]
            , (AppCompatCheckBox) bindings[3]
            , (AppCompatCheckBox) bindings[5]
            , (TitleView) bindings[6]
            );
        // Clears the tags mapBindings used to find these views, so they can hold app tags again.
        this.checkboxCar.setTag(null);
        this.checkboxHumman.setTag(null);
        this.checkboxMotion.setTag(null);
        this.checkboxPet.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Forces a first executeBindings, so the checkboxes reflect the model, or show unchecked,
        // as soon as bindings execute.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough, because executeBindings treats any bit in 0x7 as a request
                // to recompute everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit, including the ones only executeBindings sets, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the binding id of the viewModel variable
        if (27 == variableId) {
            setViewModel((NVRChannelDetectionViewModel) variable);
        }
        else {
            // Any other id returns false, telling the caller this binding has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NVRChannelDetectionViewModel ViewModel) {
        // Registers the new model in slot 0 so its property changes reach onFieldChange, replacing
        // the listener on any model previously held there.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces property 27 so outside listeners on this binding see that the view model
        // changed.
        notifyPropertyChanged(27);
        // requestRebind schedules executeBindings rather than running it immediately, so several
        // changes in a row cost one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so every other slot id falls through
                // to false.
                return onChangeViewModel((NVRChannelDetectionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(NVRChannelDetectionViewModel ViewModel, int fieldId) {
        // Field id 0 is data binding's "all properties" id, so a blanket change is treated the
        // same as a new model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other field ids return false and set no bit, so those changes trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives mid-pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NVRChannelDetectionViewModel viewModel = mViewModel;
        NVRDetectionConfig config = null;
        boolean configIsNull = false;
        boolean supportPetDetection = false;
        int petLayoutVisibility = 0;
        boolean vehicleEnable = false;
        boolean humanEnable = false;
        boolean motionEnable = false;
        boolean petEnable = false;

        // 0x7 covers the new-model, field-6 and invalidate bits; if none is set, every value keeps
        // its default and no view is touched.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    config = viewModel.getChannelDetectionConfig();
                }
                if (config != null) {
                    supportPetDetection = config.supportPetDetection();
                }
            // These branch bits record which side of each condition applies, and the getter blocks
            // below test them.
            if((dirtyFlags & 0x7L) != 0) {
                if (supportPetDetection) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // For example, with a null model, config stays null, so 0x10, 0x40, 0x100 and
                // 0x1000 are set, and none of the four getter guards below passes.
                configIsNull = config == null;
            if((dirtyFlags & 0x7L) != 0) {
                if(configIsNull) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
            }
                // With no config, supportPetDetection stays false, so the pet row is hidden.
                petLayoutVisibility = (supportPetDetection) ? (View.VISIBLE) : (View.GONE);
        }
        // 0x20 is set only when config is non-null, so this getter runs only when the config
        // exists.
        if ((dirtyFlags & 0x20L) != 0 && config != null) {
            vehicleEnable = config.getVehicleEnable();
        }
        if ((dirtyFlags & 0x800L) != 0 && config != null) {
            humanEnable = config.getHumanEnable();
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // safeUnbox turns a null result into false, so a missing pet flag reads as unchecked.
            petEnable = ViewDataBinding.safeUnbox(config != null ? config.getPetEnable() : null);
        }
        if ((dirtyFlags & 0x80L) != 0 && config != null) {
            motionEnable = config.getMotionEnable();
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // without a config every box is unchecked
            if (configIsNull) {
                petEnable = false;
                motionEnable = false;
                vehicleEnable = false;
                humanEnable = false;
            }

            // For example, a config with vehicle true, human false, motion true and no pet support
            // yields car and motion checked, human and pet unchecked, and the pet row GONE.
            CompoundButtonBindingAdapter.setChecked(this.checkboxCar, vehicleEnable);
            CompoundButtonBindingAdapter.setChecked(this.checkboxHumman, humanEnable);
            CompoundButtonBindingAdapter.setChecked(this.checkboxMotion, motionEnable);
            CompoundButtonBindingAdapter.setChecked(this.checkboxPet, petEnable);
            // The pet checkbox is still set even when its row is hidden, so it keeps the config's
            // value.
            this.mboundView4.setVisibility(petLayoutVisibility);
        }
    }
}
