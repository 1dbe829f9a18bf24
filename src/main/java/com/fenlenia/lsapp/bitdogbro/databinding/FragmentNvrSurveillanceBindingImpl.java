/*
 * Shows four states of an NVR surveillance model as text rows, one each for notification, buzzer,
 * email and camera alarm. The constructor maps thirteen views into the base class. setViewModel
 * then registers the model at local id 0, so its property changes call onFieldChange. That
 * callback and invalidateAll set the shared mDirty flag and request a rebind, and executeBindings
 * clears the flag and writes each row's text through state.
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
 * Binds fragment_nvr_surveillance: its views are found by id; the variables are kept for the screen that reads them.
 */
public class FragmentNvrSurveillanceBindingImpl extends FragmentNvrSurveillanceBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.buz_arrow, 1);
    sViewsWithIds.put(R.id.buz_tv, 2);
    sViewsWithIds.put(R.id.buz_tv_title, 3);
    sViewsWithIds.put(R.id.ca_arrow, 4);
    sViewsWithIds.put(R.id.ca_tv, 5);
    sViewsWithIds.put(R.id.ca_tv_title, 6);
    sViewsWithIds.put(R.id.email_arrow, 7);
    sViewsWithIds.put(R.id.email_tv, 8);
    sViewsWithIds.put(R.id.email_tv_title, 9);
    sViewsWithIds.put(R.id.push_arrow, 10);
    sViewsWithIds.put(R.id.push_tv, 11);
    sViewsWithIds.put(R.id.push_tv_title, 12);
    // Slots 1 to 13 match the casts in the constructor, and mapBindings is told 14 so that slot 0
    // holds the root.
    sViewsWithIds.put(R.id.sur_ll1, 13);
  }

  public FragmentNvrSurveillanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  private FragmentNvrSurveillanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (androidx.appcompat.widget.AppCompatImageView) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[3], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (androidx.appcompat.widget.AppCompatImageView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[9], (androidx.appcompat.widget.AppCompatImageView) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[12], (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // mDirty is already true here, because field initializers run after super returns and before
    // the rest of the constructor body; this call still requests the first pass.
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
    // Any other id returns false, so the caller knows the layout has no such variable.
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
    // Marks the binding dirty for every property of the model, not only the four shown, and
    // returning true asks the framework for a rebind.
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  /** Binds each output row shows its state (on, off, or nothing while not loaded). */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the model is read, so a change arriving during this pass sets
      // it again and leads to another pass instead of being lost.
      mDirty = false;
    }
    com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel viewModel = mViewModel;
    if (viewModel == null) {
      // With no model, the rows keep whatever text they already had.
      return;
    }
    this.pushTv.setText(state(viewModel.getNotificationOpen()));
    this.buzTv.setText(state(viewModel.getBuzzerOpen()));
    this.emailTv.setText(state(viewModel.getEmailOpen()));
    this.caTv.setText(state(viewModel.getCameraAlarmOpen()));
  }

  /**
   * Turns a model value into row text: -1 gives an empty string, 1 gives open_led, and any other
   * value gives close_led. For example, getEmailOpen() returning 0 shows the close_led text.
   */
  private String state(int open) {
    return open == -1 ? "" : getRoot().getContext().getString(open == 1 ? com.ai.addxbase.R.string.open_led : com.ai.addxbase.R.string.close_led);
  }
}
