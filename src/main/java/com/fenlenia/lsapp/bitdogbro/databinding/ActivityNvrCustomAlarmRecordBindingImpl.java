/*
 * Fills the fields of ActivityNvrCustomAlarmRecordBinding from six view ids in slots 1 to 6, with
 * slot 0 as the root. The only variable it accepts is the view model: setVariable routes
 * BR.viewModel to setViewModel, which stores the value and notifies property listeners.
 * executeBindings is empty and hasPendingBindings reports false. The view model is therefore held
 * for readers of the binding and is not pushed into views.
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
 * Binds activity_nvr_custom_alarm_record: its views are found by id; the variables are kept for the screen that reads them.
 */
public class ActivityNvrCustomAlarmRecordBindingImpl extends ActivityNvrCustomAlarmRecordBinding {

  /**
   * Slots 1 to 6 must match the indexes read in the private constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.animation_progress_bar, 1);
    sViewsWithIds.put(R.id.iv_playing, 2);
    sViewsWithIds.put(R.id.record_btn, 3);
    sViewsWithIds.put(R.id.recording_tv, 4);
    sViewsWithIds.put(R.id.title_view, 5);
    sViewsWithIds.put(R.id.tv_voice, 6);
  }

  public ActivityNvrCustomAlarmRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus six ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ActivityNvrCustomAlarmRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Indexes follow the table; for example, bindings[3] is the view with id record_btn, cast to
    // ImageView. The casts to the progress bar and title view types fail if the layout uses other
    // classes for those ids.
    super(bindingComponent, root, 0, (com.hs.smart.projectutils.view.AnimationCircleProgressBar) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (com.hs.smart.projectutils.view.TitleView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other id falls through to false, so the caller can tell the variable was not taken.
    if (BR.viewModel == variableId) {
      setViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRCustomAlarmRecordViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRCustomAlarmRecordViewModel viewModel) {
    // Stores the value without scheduling a rebind, since executeBindings writes nothing.
    // Listeners still learn of the change through the notify below.
    this.mViewModel = viewModel;
    notifyPropertyChanged(BR.viewModel);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
