/*
 * Declares the typed binding for the device message list layout: fourteen views as final fields
 * and a bindable DeviceMessageListViewModel. FragmentDeviceMessageListKtBindingImpl finds the
 * views, passes them up in this constructor's order, and drives the edit bar and the read and
 * delete buttons from the view model. This class only stores references and offers static inflate
 * and bind entry points through the default binding component.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

/**
 * Binding for fragment_device_message_list_kt.
 */
public abstract class FragmentDeviceMessageListKtBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView backBtn;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView btnBackToToday;

  /**
   * The subclass enables this only while the view model reports at least one selected message;
   * btnReadMessage follows the same rule.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView btnDeleteMessage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView btnReadMessage;

  /**
   * Typed with the calendar library's own classes, so callers use that library's API directly on
   * calendarLayout and calendarView.
   */
  @NonNull
  public final com.haibin.calendarview.CalendarLayout calendarLayout;

  @NonNull
  public final com.haibin.calendarview.CalendarView calendarView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivClearSelectType;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivEdit;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivFilter;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvCurrentSelectType;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvEmpty;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvMonth;

  /**
   * Null until setViewModel runs; while it is null the subclass keeps the edit bar hidden and both
   * message buttons disabled.
   */
  @Bindable
  protected com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListViewModel mViewModel;

  /**
   * Parameters follow the alphabetical order of the field names, not the layout's slot order; the
   * subclass maps slots onto them, for instance slot 3 to btnDeleteMessage and slot 2 to
   * btnReadMessage.
   */
  protected FragmentDeviceMessageListKtBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView backBtn, androidx.appcompat.widget.AppCompatTextView btnBackToToday, androidx.appcompat.widget.AppCompatTextView btnDeleteMessage, androidx.appcompat.widget.AppCompatTextView btnReadMessage, com.haibin.calendarview.CalendarLayout calendarLayout, com.haibin.calendarview.CalendarView calendarView, androidx.appcompat.widget.AppCompatImageView ivClearSelectType, androidx.appcompat.widget.AppCompatImageView ivEdit, androidx.appcompat.widget.AppCompatImageView ivFilter, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout, androidx.appcompat.widget.AppCompatTextView tvCurrentSelectType, androidx.appcompat.widget.AppCompatTextView tvEmpty, androidx.appcompat.widget.AppCompatTextView tvMonth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.btnBackToToday = btnBackToToday;
    this.btnDeleteMessage = btnDeleteMessage;
    this.btnReadMessage = btnReadMessage;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.ivClearSelectType = ivClearSelectType;
    this.ivEdit = ivEdit;
    this.ivFilter = ivFilter;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCurrentSelectType = tvCurrentSelectType;
    this.tvEmpty = tvEmpty;
    this.tvMonth = tvMonth;
  }

  /**
   * The subclass stores the value, registers it for change callbacks and marks the views dirty.
   */
  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDeviceMessageListKtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentDeviceMessageListKtBinding>inflateInternal(inflater, R.layout.fragment_device_message_list_kt, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDeviceMessageListKtBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentDeviceMessageListKtBinding>inflateInternal(inflater, R.layout.fragment_device_message_list_kt, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDeviceMessageListKtBinding bind(@NonNull View view) {
    // Builds the binding around an existing view of this layout without inflating again.
    return (FragmentDeviceMessageListKtBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_device_message_list_kt);
  }
}
