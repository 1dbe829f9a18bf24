/*
 * Gives typed access to thirteen views of activity_cloud_service: seven text views, two image
 * views, two recycler lists, a linear layout and a button. The inflate overloads build the layout
 * and bind attaches to a view already inflated from it, each through the default data binding
 * component, which creates ActivityCloudServiceBindingImpl to find the views and pass them to the
 * constructor. The class keeps only these references and declares no binding variables.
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
 * Binding for activity_cloud_service.
 */
public abstract class ActivityCloudServiceBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView addxBirdBuddyPlan;

  @NonNull
  public final android.widget.LinearLayout addxPackageDetail;

  @NonNull
  public final android.widget.Button btnBuy;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView btnExchange;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView currentBack;

  @NonNull
  public final android.widget.ImageView deviceImageIv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView deviceNameTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView deviceStatusTv;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView packageListRv;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView packageTitleListRv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView recordBtn;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView serviceDesTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView serviceTimeTv;

  /**
   * Parameters follow field name order, not slot order; the subclass maps its slots onto that
   * order, for example slot 12 to the first parameter.
   */
  protected ActivityCloudServiceBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView addxBirdBuddyPlan, android.widget.LinearLayout addxPackageDetail, android.widget.Button btnBuy, androidx.appcompat.widget.AppCompatTextView btnExchange, androidx.appcompat.widget.AppCompatImageView currentBack, android.widget.ImageView deviceImageIv, androidx.appcompat.widget.AppCompatTextView deviceNameTv, androidx.appcompat.widget.AppCompatTextView deviceStatusTv, androidx.recyclerview.widget.RecyclerView packageListRv, androidx.recyclerview.widget.RecyclerView packageTitleListRv, androidx.appcompat.widget.AppCompatTextView recordBtn, androidx.appcompat.widget.AppCompatTextView serviceDesTv, androidx.appcompat.widget.AppCompatTextView serviceTimeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addxBirdBuddyPlan = addxBirdBuddyPlan;
    this.addxPackageDetail = addxPackageDetail;
    this.btnBuy = btnBuy;
    this.btnExchange = btnExchange;
    this.currentBack = currentBack;
    this.deviceImageIv = deviceImageIv;
    this.deviceNameTv = deviceNameTv;
    this.deviceStatusTv = deviceStatusTv;
    this.packageListRv = packageListRv;
    this.packageTitleListRv = packageTitleListRv;
    this.recordBtn = recordBtn;
    this.serviceDesTv = serviceDesTv;
    this.serviceTimeTv = serviceTimeTv;
  }

  @NonNull
  public static ActivityCloudServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null; the layout is attached to it only when attachToRoot is true.
    return ViewDataBinding.<ActivityCloudServiceBinding>inflateInternal(inflater, R.layout.activity_cloud_service, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCloudServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, like the three-argument call with null and false.
    return ViewDataBinding.<ActivityCloudServiceBinding>inflateInternal(inflater, R.layout.activity_cloud_service, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCloudServiceBinding bind(@NonNull View view) {
    // Passes the layout id with the view so the default component returns the cloud service
    // binding for it.
    return (ActivityCloudServiceBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_cloud_service);
  }
}
