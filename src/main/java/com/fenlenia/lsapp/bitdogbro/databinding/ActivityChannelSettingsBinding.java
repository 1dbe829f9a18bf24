/*
 * Gives typed access to the title view and the fragment container of activity_channel_settings.
 * inflate builds the layout and bind attaches to a view already inflated from it, both through the
 * default data binding component, which creates ActivityChannelSettingsBindingImpl to find the
 * views. Only the three-argument inflate is offered.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

/**
 * Holds the views of activity_channel_settings: the title and the host of the channel settings
 * navigation. It declares no binding variables.
 */
public abstract class ActivityChannelSettingsBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final TitleView titleView;

  /**
   * The fragment container comes before the title in this parameter list, and the subclass passes
   * its slots in that order.
   */
  protected ActivityChannelSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView navHostFragment, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragment = navHostFragment;
    this.titleView = titleView;
  }

  @NonNull
  public static ActivityChannelSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the layout is attached to it only when attachToRoot is true.
    return ViewDataBinding.<ActivityChannelSettingsBinding>inflateInternal(inflater, R.layout.activity_channel_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChannelSettingsBinding bind(@NonNull View view) {
    return (ActivityChannelSettingsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_channel_settings);
  }
}
