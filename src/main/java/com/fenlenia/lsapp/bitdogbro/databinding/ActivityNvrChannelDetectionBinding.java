/*
 * Holds typed references to the views of the NVR channel detection layout and the view model bound
 * to them. It also offers static factories that either inflate
 * R.layout.activity_nvr_channel_detection or attach to a root that is already inflated. Each
 * factory ends in ViewDataBinding.inflateInternal or the base bind lookup, and the forms without a
 * component argument pass DataBindingUtil.getDefaultComponent(). setViewModel is abstract, so
 * ActivityNvrChannelDetectionBindingImpl decides how the model is stored, observed and turned into
 * view updates, while getViewModel only reads mViewModel.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public abstract class ActivityNvrChannelDetectionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView copy;

  @NonNull
  public final AppCompatTextView fridayTv;

  @NonNull
  public final AppCompatTextView mondayTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView saturdayTv;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final AppCompatTextView sundayTv;

  @NonNull
  public final AppCompatTextView thursdayTv;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final AppCompatTextView tuesdayTv;

  @NonNull
  public final AppCompatTextView wednesdayTv;

  @NonNull
  public final CardView weekdayContainer;

  @Bindable
  protected NVRChannelDetectionViewModel mViewModel;

  /**
   * Receives views already located in the inflated hierarchy. _localFieldCount is the number of
   * observable slots the base class tracks, and ActivityNvrChannelDetectionBindingImpl passes 1
   * for the view model.
   */
  protected ActivityNvrChannelDetectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView copy, AppCompatTextView fridayTv,
      AppCompatTextView mondayTv, RecyclerView recyclerView, AppCompatTextView saturdayTv,
      Button saveBtn, AppCompatTextView sundayTv, AppCompatTextView thursdayTv,
      TitleView titleView, AppCompatTextView tuesdayTv, AppCompatTextView wednesdayTv,
      CardView weekdayContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copy = copy;
    this.fridayTv = fridayTv;
    this.mondayTv = mondayTv;
    this.recyclerView = recyclerView;
    this.saturdayTv = saturdayTv;
    this.saveBtn = saveBtn;
    this.sundayTv = sundayTv;
    this.thursdayTv = thursdayTv;
    this.titleView = titleView;
    this.tuesdayTv = tuesdayTv;
    this.wednesdayTv = wednesdayTv;
    this.weekdayContainer = weekdayContainer;
  }

  /**
   * Null is accepted; in ActivityNvrChannelDetectionBindingImpl a null model makes the day labels
   * fall back to index 0.
   */
  public abstract void setViewModel(@Nullable NVRChannelDetectionViewModel viewModel);

  @Nullable
  public NVRChannelDetectionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityNvrChannelDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; either way the binding for the
    // new tree is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNvrChannelDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNvrChannelDetectionBinding>inflateInternal(inflater, R.layout.activity_nvr_channel_detection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNvrChannelDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNvrChannelDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNvrChannelDetectionBinding>inflateInternal(inflater, R.layout.activity_nvr_channel_detection, null, false, component);
  }

  public static ActivityNvrChannelDetectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNvrChannelDetectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated activity_nvr_channel_detection layout;
    // the result of the base lookup is cast to this type.
    return (ActivityNvrChannelDetectionBinding)bind(component, view, R.layout.activity_nvr_channel_detection);
  }
}
