/*
 * Declares the typed view references and view-model slot for the fragment_base_cloud layout, plus
 * static factories that inflate that layout or bind an already inflated view. The factories
 * without a component use the default data-binding component from DataBindingUtil. Each one passes
 * R.layout.fragment_base_cloud, so the concrete binding is picked for that layout. A subclass
 * fills in setViewModel and the refresh of the views.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.projectutils.view.TimeRuler;

/**
 * Every field is final and set once by the constructor from views found in the inflated layout.
 * They are marked non-null, so callers can use them without checks.
 */
public abstract class FragmentBaseCloudBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView backCloud;

  @NonNull
  public final AppCompatTextView cloudStatusTv;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatImageView downloadBtn;

  @NonNull
  public final AppCompatTextView emptyView;

  @NonNull
  public final AppCompatImageView fullScreenBtn;

  @NonNull
  public final AppCompatTextView loadingText;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final AppCompatTextView openCloudTv;

  @NonNull
  public final CardView optContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomZoomableTextureView renderView;

  @NonNull
  public final AppCompatImageView snapShotBtn;

  @NonNull
  public final AppCompatImageView snapShotBtnLand;

  @NonNull
  public final AppCompatImageView speedBtn;

  @NonNull
  public final TimeRuler timeRuler;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView tv0;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  @NonNull
  public final AppCompatTextView tv5;

  @NonNull
  public final AppCompatTextView tv6;

  @NonNull
  public final AppCompatTextView tv7;

  @NonNull
  public final AppCompatTextView tv8;

  @NonNull
  public final AppCompatImageView voiceBtn;

  @NonNull
  public final AppCompatImageView voiceBtnLand;

  @Bindable
  protected BaseAVViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass will register;
   * the view arguments must come in the same order as the fields they fill.
   */
  protected FragmentBaseCloudBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, ImageView backCloud, AppCompatTextView cloudStatusTv,
      AppCompatTextView dateText, AppCompatImageView downloadBtn, AppCompatTextView emptyView,
      AppCompatImageView fullScreenBtn, AppCompatTextView loadingText, ImageView loadingView,
      AppCompatTextView openCloudTv, CardView optContainer, RecyclerView recyclerView,
      CustomZoomableTextureView renderView, AppCompatImageView snapShotBtn,
      AppCompatImageView snapShotBtnLand, AppCompatImageView speedBtn, TimeRuler timeRuler,
      AppCompatTextView titleText, AppCompatTextView tv0, AppCompatTextView tv1,
      AppCompatTextView tv2, AppCompatTextView tv3, AppCompatTextView tv4, AppCompatTextView tv5,
      AppCompatTextView tv6, AppCompatTextView tv7, AppCompatTextView tv8,
      AppCompatImageView voiceBtn, AppCompatImageView voiceBtnLand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.backCloud = backCloud;
    this.cloudStatusTv = cloudStatusTv;
    this.dateText = dateText;
    this.downloadBtn = downloadBtn;
    this.emptyView = emptyView;
    this.fullScreenBtn = fullScreenBtn;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
    this.openCloudTv = openCloudTv;
    this.optContainer = optContainer;
    this.recyclerView = recyclerView;
    this.renderView = renderView;
    this.snapShotBtn = snapShotBtn;
    this.snapShotBtnLand = snapShotBtnLand;
    this.speedBtn = speedBtn;
    this.timeRuler = timeRuler;
    this.titleText = titleText;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.voiceBtn = voiceBtn;
    this.voiceBtnLand = voiceBtnLand;
  }

  /**
   * A subclass must store the model and also trigger a rebind so the views reflect it.
   */
  public abstract void setViewModel(@Nullable BaseAVViewModel viewModel);

  /**
   * Returns null until a view model has been set.
   */
  @Nullable
  public BaseAVViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates without a parent, so the result is not attached to anything and has no parent layout
   * params.
   */
  @NonNull
  public static FragmentBaseCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the one-argument form but takes an explicit component; root is null and attachToRoot
   * false.
   */
  @NonNull
  @Deprecated
  public static FragmentBaseCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBaseCloudBinding>inflateInternal(inflater, R.layout.fragment_base_cloud, null, false, component);
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static FragmentBaseCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBaseCloudBinding>inflateInternal(inflater, R.layout.fragment_base_cloud, root, attachToRoot, component);
  }

  /**
   * For a view already inflated from fragment_base_cloud, such as a fragment's existing view.
   */
  @NonNull
  public static FragmentBaseCloudBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base class's result to this type; it passes the layout id so the binding made
   * matches this layout.
   */
  @NonNull
  @Deprecated
  public static FragmentBaseCloudBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBaseCloudBinding)bind(component, view, R.layout.fragment_base_cloud);
  }
}
