/*
 * Base binding for the fragment_nvr_surveillance layout: it keeps non-null references to four rows
 * (buz, ca, email, push), each with a title text, a value text and an arrow image, along with a
 * ConstraintLayout and the bindable NVRSurveillanceViewModel. A concrete subclass supplies
 * setViewModel and the binding logic. The static inflate and bind methods all end in
 * ViewDataBinding.inflateInternal or bind with this layout's id, and the overloads without a
 * component argument pass DataBindingUtil's default component.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel;
import com.fenlenia.lsapp.bitdogbro.R;

public abstract class FragmentNvrSurveillanceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView buzArrow;

  @NonNull
  public final AppCompatTextView buzTv;

  @NonNull
  public final AppCompatTextView buzTvTitle;

  @NonNull
  public final AppCompatImageView caArrow;

  @NonNull
  public final AppCompatTextView caTv;

  @NonNull
  public final AppCompatTextView caTvTitle;

  @NonNull
  public final AppCompatImageView emailArrow;

  @NonNull
  public final AppCompatTextView emailTv;

  @NonNull
  public final AppCompatTextView emailTvTitle;

  @NonNull
  public final AppCompatImageView pushArrow;

  @NonNull
  public final AppCompatTextView pushTv;

  @NonNull
  public final AppCompatTextView pushTvTitle;

  @NonNull
  public final ConstraintLayout surLl1;

  /**
   * Written only by the subclass's setViewModel and read by getViewModel; it is null until a view
   * model is set.
   */
  @Bindable
  protected NVRSurveillanceViewModel mViewModel;

  /**
   * The view arguments are stored as given, and _localFieldCount tells the base class how many
   * observable fields the subclass will watch.
   */
  protected FragmentNvrSurveillanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView buzArrow, AppCompatTextView buzTv, AppCompatTextView buzTvTitle,
      AppCompatImageView caArrow, AppCompatTextView caTv, AppCompatTextView caTvTitle,
      AppCompatImageView emailArrow, AppCompatTextView emailTv, AppCompatTextView emailTvTitle,
      AppCompatImageView pushArrow, AppCompatTextView pushTv, AppCompatTextView pushTvTitle,
      ConstraintLayout surLl1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buzArrow = buzArrow;
    this.buzTv = buzTv;
    this.buzTvTitle = buzTvTitle;
    this.caArrow = caArrow;
    this.caTv = caTv;
    this.caTvTitle = caTvTitle;
    this.emailArrow = emailArrow;
    this.emailTv = emailTv;
    this.emailTvTitle = emailTvTitle;
    this.pushArrow = pushArrow;
    this.pushTv = pushTv;
    this.pushTvTitle = pushTvTitle;
    this.surLl1 = surLl1;
  }

  /**
   * Implementations are expected to store the model in mViewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable NVRSurveillanceViewModel viewModel);

  @Nullable
  public NVRSurveillanceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentNvrSurveillanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root; root may be null only if
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNvrSurveillanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNvrSurveillanceBinding>inflateInternal(inflater, R.layout.fragment_nvr_surveillance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNvrSurveillanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNvrSurveillanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNvrSurveillanceBinding>inflateInternal(inflater, R.layout.fragment_nvr_surveillance, null, false, component);
  }

  @NonNull
  public static FragmentNvrSurveillanceBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_nvr_surveillance layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNvrSurveillanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because bind is given this layout's id.
    return (FragmentNvrSurveillanceBinding)bind(component, view, R.layout.fragment_nvr_surveillance);
  }
}
