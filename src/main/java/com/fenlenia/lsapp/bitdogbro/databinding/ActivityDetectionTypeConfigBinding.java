/*
 * Binds the detection-type configuration layout, which has four checkboxes, a title view and a
 * bindable view model field. Each inflate overload without a component argument calls the overload
 * that takes one, passing DataBindingUtil's default component. Those overloads inflate
 * activity_detection_type_config through ViewDataBinding.inflateInternal, while bind wraps a view
 * that already exists. The concrete subclass implements setViewModel and writes the model into
 * mViewModel, so getViewModel returns whatever was last set, including null.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public abstract class ActivityDetectionTypeConfigBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkboxCar;

  @NonNull
  public final AppCompatCheckBox checkboxHumman;

  @NonNull
  public final AppCompatCheckBox checkboxMotion;

  @NonNull
  public final AppCompatCheckBox checkboxPet;

  @NonNull
  public final TitleView titleView;

  @Bindable
  protected NVRChannelDetectionViewModel mViewModel;

  protected ActivityDetectionTypeConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkboxCar, AppCompatCheckBox checkboxHumman,
      AppCompatCheckBox checkboxMotion, AppCompatCheckBox checkboxPet, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxCar = checkboxCar;
    this.checkboxHumman = checkboxHumman;
    this.checkboxMotion = checkboxMotion;
    this.checkboxPet = checkboxPet;
    this.titleView = titleView;
  }

  /**
   * Null is accepted; in the implementation a null model or a model without a config leaves every
   * checkbox unchecked.
   */
  public abstract void setViewModel(@Nullable NVRChannelDetectionViewModel viewModel);

  @Nullable
  public NVRChannelDetectionViewModel getViewModel() {
    // Returns the stored reference without consulting the layout, so it stays null until
    // setViewModel has been called.
    return mViewModel;
  }

  @NonNull
  public static ActivityDetectionTypeConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component; attachToRoot true
    // adds the inflated tree to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetectionTypeConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal looks up this layout resource and returns the binding subclass registered
    // for it, hence the typed generic call.
    return ViewDataBinding.<ActivityDetectionTypeConfigBinding>inflateInternal(inflater, R.layout.activity_detection_type_config, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetectionTypeConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument form, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetectionTypeConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is never attached, so the caller must add
    // binding.getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityDetectionTypeConfigBinding>inflateInternal(inflater, R.layout.activity_detection_type_config, null, false, component);
  }

  public static ActivityDetectionTypeConfigBinding bind(@NonNull View view) {
    // Uses the default component so any binding adapters in it apply to the existing view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDetectionTypeConfigBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated activity_detection_type_config, because the lookup
    // is keyed on that layout id and the result is cast to this type.
    return (ActivityDetectionTypeConfigBinding)bind(component, view, R.layout.activity_detection_type_config);
  }
}
