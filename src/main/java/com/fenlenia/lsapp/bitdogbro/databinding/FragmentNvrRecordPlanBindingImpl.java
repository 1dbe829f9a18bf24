/*
 * Maps the six views of fragment_nvr_record_plan into the base class fields and holds a view model
 * without observing it. The local field count is 0 and executeBindings is empty, so no view's text
 * depends on the model. setViewModel only stores the model and notifies listeners of BR.viewModel,
 * and hasPendingBindings always reports false.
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
 * Binds fragment_nvr_record_plan: its views are found by id; the variables are kept for the screen that reads them.
 */
public class FragmentNvrRecordPlanBindingImpl extends FragmentNvrRecordPlanBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Indexes 1 to 6 follow the argument order of the base constructor, and the count 7 given to
    // mapBindings leaves slot 0 for the root.
    sViewsWithIds.put(R.id.intelligent_arrow, 1);
    sViewsWithIds.put(R.id.intelligent_tv, 2);
    sViewsWithIds.put(R.id.intelligent_tv_title, 3);
    sViewsWithIds.put(R.id.timed_record_arrow, 4);
    sViewsWithIds.put(R.id.timed_record_tv, 5);
    sViewsWithIds.put(R.id.timed_record_tv_title, 6);
  }

  public FragmentNvrRecordPlanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentNvrRecordPlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.view.View) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.view.View) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Only requests a rebind; there is no dirty state to set.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel viewModel) {
    this.mViewModel = viewModel;
    // Listeners on this binding are told about the new model, but no registration is made, so
    // later changes inside the model raise nothing here.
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
