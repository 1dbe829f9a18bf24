/*
 * Connects activity_nvr_detection's views to its three variables through one dirty flag held under
 * the instance lock. Each setter stores its value, notifies property listeners and calls
 * invalidateAll. The view model is also observed at local id 0, so a property change on it reaches
 * onFieldChange, which sets the flag. executeBindings then clears the flag and redraws from
 * current state: visibility from the two configs first, then checked states and volume from the
 * view model's detection config when there is one.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fenlenia.lsapp.bitdogbro.BR;
import com.fenlenia.lsapp.bitdogbro.R;

/**
 * Binds activity_nvr_detection: its views are found by id; the alarm light and sound switches and the volume show the
 * view model's detection config, each shown only where the channel's light or audio config supports that alarm.
 */
public class ActivityNvrDetectionBindingImpl extends ActivityNvrDetectionBinding {

  /**
   * Nine ids in slots 1 to 9, which the constructor reads at the same indexes.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.alarm_area_container, 1);
    sViewsWithIds.put(R.id.alarm_detection_time_container, 2);
    sViewsWithIds.put(R.id.detection_sens_container, 3);
    sViewsWithIds.put(R.id.detection_type_container, 4);
    sViewsWithIds.put(R.id.light_switch, 5);
    sViewsWithIds.put(R.id.sound_and_light_ll, 6);
    sViewsWithIds.put(R.id.sound_seekbar, 7);
    sViewsWithIds.put(R.id.sound_switch, 8);
    sViewsWithIds.put(R.id.title_view, 9);
  }

  public ActivityNvrDetectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus nine ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private ActivityNvrDetectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observable slot, the local id 0 used by setViewModel. bindings[5] and [8]
    // are the light and sound switches.
    super(bindingComponent, root, 1, (android.view.View) bindings[1], (android.view.View) bindings[2], (android.view.View) bindings[3], (android.view.View) bindings[4], (androidx.appcompat.widget.SwitchCompat) bindings[5], (android.view.View) bindings[6], (android.widget.SeekBar) bindings[7], (androidx.appcompat.widget.SwitchCompat) bindings[8], (com.hs.smart.projectutils.view.TitleView) bindings[9]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // mDirty is already true here, because field initializers run right after super returns. This
    // call mainly schedules the first rebind.
    invalidateAll();
  }

  /** Set when a variable or a view model property changed and the views are not yet updated. */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // Called outside the lock, since scheduling a rebind does not need the flag held.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Read under the same lock the writers use.
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Each accepted id calls its setter, so views refresh just as with a direct call. An unknown
    // id returns false.
    if (BR.audioConfig == variableId) {
      setAudioConfig((com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig) variable);
      return true;
    }
    if (BR.lightConfig == variableId) {
      setLightConfig((com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig) variable);
      return true;
    }
    if (BR.viewModel == variableId) {
      setViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setAudioConfig(@Nullable com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig audioConfig) {
    this.mAudioConfig = audioConfig;
    notifyPropertyChanged(BR.audioConfig);
    // Any of the three setters triggers a full rebind. There is no per-variable flag, so all views
    // are rewritten.
    invalidateAll();
  }

  @Override
  public void setLightConfig(@Nullable com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig lightConfig) {
    this.mLightConfig = lightConfig;
    notifyPropertyChanged(BR.lightConfig);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel) {
    // Registered at local id 0, so a new detection config from the NVR marks the views dirty.
    updateRegistration(0, viewModel);
    // Passing null to the registration above drops the listener on the old view model, so that
    // model stops marking the views dirty.
    this.mViewModel = viewModel;
    notifyPropertyChanged(BR.viewModel);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Marks the views dirty for any field id from the registered view model. Returning true makes
    // the library schedule a rebind.
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared before the variables are read, so a change made during binding sets the flag again
      // and is not lost.
      mDirty = false;
    }
    // Read into locals once, so both visibility decisions use the same instances.
    com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig lightConfig = mLightConfig;
    com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig audioConfig = mAudioConfig;
    // For example, an audio config that supports speaker alarms gives VISIBLE for both the sound
    // switch and the seekbar, while a null audio config hides both.
    int sound = audioConfig != null && audioConfig.getSpeakerAlarmIsSupport() ? View.VISIBLE : View.GONE;
    this.lightSwitch.setVisibility(lightConfig != null && lightConfig.isLightAlarmIsSupport() ? View.VISIBLE : View.GONE);
    this.soundSwitch.setVisibility(sound);
    this.soundSeekbar.setVisibility(sound);
    com.aliyun.iot.ilop.herospeed.bean.NVRDetectionConfig config = mViewModel == null ? null : mViewModel.getChannelDetectionConfig();
    // Without a config, only visibility is updated; checked states and volume keep their last
    // values.
    if (config == null) {
      return;
    }
    androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.lightSwitch, config.getAlarmLightEnable());
    androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.soundSwitch, config.getAlarmSoundEnable());
    // Max goes before progress because SeekBar clamps progress to the current max. With the
    // default max of 100, a volume of 120 set first would become 100 even when the new max is 150.
    this.soundSeekbar.setMax(config.getAlarmSoundVolumeMax());
    this.soundSeekbar.setProgress(config.getAlarmSoundVolume());
  }
}
