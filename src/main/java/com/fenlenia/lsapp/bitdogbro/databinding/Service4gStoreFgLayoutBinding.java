/*
 * Abstract data-binding class for service_4g_store_fg_layout that exposes twelve of its views as
 * public final fields and declares no variables. The fields include a SuperExpandableListView, a
 * SmartRefreshLayout, a ScrollView, five LinearLayouts and three text views. The static inflate
 * and bind methods return the binding through ViewDataBinding and the default component, and the
 * implementation class passes each view into the constructor once.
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
 * Binding for service_4g_store_fg_layout.
 */
public abstract class Service4gStoreFgLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.aliyun.iot.ilop.herospeed.page.cloud.SuperExpandableListView expandView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivOrderList;

  /**
   * Five fields share the LinearLayout type, so only the constructor's argument order tells
   * ll4gContent, llCloudContent, llNoDevice, llTop4gContent and llTopCloudContent apart.
   */
  @NonNull
  public final android.widget.LinearLayout ll4gContent;

  @NonNull
  public final android.widget.LinearLayout llCloudContent;

  @NonNull
  public final android.widget.LinearLayout llNoDevice;

  @NonNull
  public final android.widget.LinearLayout llTop4gContent;

  @NonNull
  public final android.widget.LinearLayout llTopCloudContent;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshRl;

  @NonNull
  public final android.widget.ScrollView scrollView;

  /**
   * tv4gTabs, tvCloudTabs and tvServerTypeListName are all AppCompatTextView, so they too depend
   * on argument order.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tv4gTabs;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvCloudTabs;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvServerTypeListName;

  /**
   * Parameters follow the alphabetical order of the field names and are assigned by position;
   * swapping two same-typed views still compiles but binds the wrong one.
   */
  protected Service4gStoreFgLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, com.aliyun.iot.ilop.herospeed.page.cloud.SuperExpandableListView expandView, androidx.appcompat.widget.AppCompatImageView ivOrderList, android.widget.LinearLayout ll4gContent, android.widget.LinearLayout llCloudContent, android.widget.LinearLayout llNoDevice, android.widget.LinearLayout llTop4gContent, android.widget.LinearLayout llTopCloudContent, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshRl, android.widget.ScrollView scrollView, androidx.appcompat.widget.AppCompatTextView tv4gTabs, androidx.appcompat.widget.AppCompatTextView tvCloudTabs, androidx.appcompat.widget.AppCompatTextView tvServerTypeListName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandView = expandView;
    this.ivOrderList = ivOrderList;
    this.ll4gContent = ll4gContent;
    this.llCloudContent = llCloudContent;
    this.llNoDevice = llNoDevice;
    this.llTop4gContent = llTop4gContent;
    this.llTopCloudContent = llTopCloudContent;
    this.refreshRl = refreshRl;
    this.scrollView = scrollView;
    this.tv4gTabs = tv4gTabs;
    this.tvCloudTabs = tvCloudTabs;
    this.tvServerTypeListName = tvServerTypeListName;
  }

  @NonNull
  public static Service4gStoreFgLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Attaches the inflated view to root only when attachToRoot is true.
    return ViewDataBinding.<Service4gStoreFgLayoutBinding>inflateInternal(inflater, R.layout.service_4g_store_fg_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static Service4gStoreFgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the returned root is detached and the caller must add
    // it.
    return ViewDataBinding.<Service4gStoreFgLayoutBinding>inflateInternal(inflater, R.layout.service_4g_store_fg_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static Service4gStoreFgLayoutBinding bind(@NonNull View view) {
    // The view must be the root of service_4g_store_fg_layout.
    return (Service4gStoreFgLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.service_4g_store_fg_layout);
  }
}
