package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fenlenia.lsapp.bitdogbro.BR;
import com.fenlenia.lsapp.bitdogbro.R;

/**
 * Binds fragment_nvr_email_alert_home: its views are found by id; the variables are kept for the screen that reads them.
 */
public class FragmentNvrEmailAlertHomeBindingImpl extends FragmentNvrEmailAlertHomeBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cv, 1);
    sViewsWithIds.put(R.id.email_des_tv, 2);
    sViewsWithIds.put(R.id.email_tv, 3);
    sViewsWithIds.put(R.id.switch_btn, 4);
  }

  public FragmentNvrEmailAlertHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private FragmentNvrEmailAlertHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (androidx.cardview.widget.CardView) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[3], (com.google.android.material.switchmaterial.SwitchMaterial) bindings[4]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /** Set when the view model or one of its properties changed and the views are not yet updated. */
  private boolean mDirty = true;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel viewModel) {
    // Registered at local id 0, so each property change of the view model marks the views dirty.
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    notifyPropertyChanged(BR.viewModel);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  /** Binds the email switch shows emailOpen. */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel viewModel = mViewModel;
    if (viewModel == null) {
      return;
    }
    androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchBtn, viewModel.getEmailOpen() == 1);
  }
}
