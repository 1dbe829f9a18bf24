package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

public class ActivityNvrDetectionBindingImpl extends ActivityNvrDetectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 4);
        sViewsWithIds.put(R.id.detection_type_container, 5);
        sViewsWithIds.put(R.id.detection_sens_container, 6);
        sViewsWithIds.put(R.id.alarm_area_container, 7);
        sViewsWithIds.put(R.id.alarm_detection_time_container, 8);
        sViewsWithIds.put(R.id.sound_and_light_ll, 9);
    }

    @NonNull
    private final android.widget.ScrollView mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityNvrDetectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityNvrDetectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.SeekBar) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (com.hs.smart.projectutils.view.TitleView) bindings[4]);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.lightSwitch.setTag(null);
        this.soundSwitch.setTag(null);
        this.soundSeekbar.setTag(null);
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
        if (27 == variableId) {
            setViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel) variable);
            return true;
        }
        if (15 == variableId) {
            setLightConfig((com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig) variable);
            return true;
        }
        if (2 == variableId) {
            setAudioConfig((com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLightConfig(@Nullable com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig lightConfig) {
        this.mLightConfig = lightConfig;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setAudioConfig(@Nullable com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig audioConfig) {
        this.mAudioConfig = audioConfig;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return;
            }
            mDirtyFlags = 0;
        }
        com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel = mViewModel;
        com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig lightConfig = mLightConfig;
        com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig audioConfig = mAudioConfig;
        com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig config = viewModel != null ? viewModel.getChannelDetectionConfig() : null;
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.lightSwitch, config != null && config.getAlarmLightEnable());
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.soundSwitch, config != null && config.getAlarmSoundEnable());
        if (config != null) {
            this.soundSeekbar.setMax(config.getAlarmSoundVolumeMax());
            this.soundSeekbar.setProgress(config.getAlarmSoundVolume());
        }
    }
}
