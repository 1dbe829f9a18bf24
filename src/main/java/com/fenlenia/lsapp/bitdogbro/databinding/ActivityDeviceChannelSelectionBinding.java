/*
 * Binds the device channel selection layout, exposing a recycler view inside a card container, a
 * save button, a tips text view and a title view as final fields. It declares no variables, so the
 * layout carries no bound expressions to refresh. Each inflate overload without a component
 * argument adds DataBindingUtil's default component and calls the matching overload. Those
 * overloads inflate activity_device_channel_selection through ViewDataBinding.inflateInternal,
 * while bind wraps a view of that layout that already exists.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public abstract class ActivityDeviceChannelSelectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CardView recyclerViewContainer;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final AppCompatTextView tipsTv;

  @NonNull
  public final TitleView titleView;

  /**
   * Stores the views the subclass has looked up; the base class keeps the root and the component.
   */
  protected ActivityDeviceChannelSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, CardView recyclerViewContainer,
      Button saveBtn, AppCompatTextView tipsTv, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.recyclerViewContainer = recyclerViewContainer;
    this.saveBtn = saveBtn;
    this.tipsTv = tipsTv;
    this.titleView = titleView;
  }

  @NonNull
  public static ActivityDeviceChannelSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing true for attachToRoot adds the new tree to root; passing false uses root only for
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceChannelSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding class registered for this layout resource.
    return ViewDataBinding.<ActivityDeviceChannelSelectionBinding>inflateInternal(inflater, R.layout.activity_device_channel_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceChannelSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, through the component-taking overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceChannelSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached, so the caller must place getRoot()
    // into the hierarchy.
    return ViewDataBinding.<ActivityDeviceChannelSelectionBinding>inflateInternal(inflater, R.layout.activity_device_channel_selection, null, false, component);
  }

  public static ActivityDeviceChannelSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceChannelSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout, since the lookup is keyed on its id and the result
    // is cast to this type.
    return (ActivityDeviceChannelSelectionBinding)bind(component, view, R.layout.activity_device_channel_selection);
  }
}
