/*
 * Exposes the single title view of activity_nvr_email_alert and the factories that inflate the
 * layout or bind an inflated root. It declares no variables.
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
 * Holds the views of activity_nvr_email_alert: the title of the email alert screen.
 */
public abstract class ActivityNvrEmailAlertBinding extends ViewDataBinding {
  @NonNull
  public final com.hs.smart.projectutils.view.TitleView titleView;

  /**
   * The subclass passes the title view it found at slot 1.
   */
  protected ActivityNvrEmailAlertBinding(Object _bindingComponent, View _root, int _localFieldCount, com.hs.smart.projectutils.view.TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  @NonNull
  public static ActivityNvrEmailAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or only takes layout
    // parameters from it.
    return ViewDataBinding.<ActivityNvrEmailAlertBinding>inflateInternal(inflater, R.layout.activity_nvr_email_alert, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNvrEmailAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places the root view.
    return inflate(inflater, null, false);
  }

  public static ActivityNvrEmailAlertBinding bind(@NonNull View view) {
    // Works only on a view inflated from activity_nvr_email_alert, matched by the layout id.
    return (ActivityNvrEmailAlertBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_nvr_email_alert);
  }
}
