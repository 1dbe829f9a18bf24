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
 * Binding for activity_channel_settings.
 */
public abstract class ActivityChannelSettingsBinding extends ViewDataBinding {
  protected ActivityChannelSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityChannelSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityChannelSettingsBinding>inflateInternal(inflater, R.layout.activity_channel_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChannelSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityChannelSettingsBinding>inflateInternal(inflater, R.layout.activity_channel_settings, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChannelSettingsBinding bind(@NonNull View view) {
    return (ActivityChannelSettingsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_channel_settings);
  }
}
