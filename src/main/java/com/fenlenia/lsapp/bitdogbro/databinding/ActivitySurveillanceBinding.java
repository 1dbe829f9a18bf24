/*
 * Declares the typed binding for the surveillance layout, exposing its title view as a final field
 * and no variables. Both inflate overloads and bind go through the default binding component and
 * cast to this type.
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
 * Holds the views of activity_surveillance: the title over the surveillance navigation host.
 */
public abstract class ActivitySurveillanceBinding extends ViewDataBinding {
  @NonNull
  public final com.hs.smart.projectutils.view.TitleView titleView;

  protected ActivitySurveillanceBinding(Object _bindingComponent, View _root, int _localFieldCount, com.hs.smart.projectutils.view.TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once here; the subclass passes the view it found at its mapped slot.
    this.titleView = titleView;
  }

  @NonNull
  public static ActivitySurveillanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivitySurveillanceBinding>inflateInternal(inflater, R.layout.activity_surveillance, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySurveillanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  public static ActivitySurveillanceBinding bind(@NonNull View view) {
    return (ActivitySurveillanceBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_surveillance);
  }
}
