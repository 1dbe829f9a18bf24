/*
 * Gives typed access to the three named views of the activity_channel_selection layout. The
 * inflate methods build that layout and bind attaches to a view already inflated from it; both go
 * through the default data binding component, which creates ActivityChannelSelectionBindingImpl to
 * find the views and pass them to the constructor.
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
 * Holds the views of activity_channel_selection: the NVR name, the channel list and the share button.
 */
public abstract class ActivityChannelSelectionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView homeNameTv;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.view.View share;

  /**
   * The views arrive already found and are only stored here; _localFieldCount counts observed
   * fields, which the subclass passes as 0.
   */
  protected ActivityChannelSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView homeNameTv, androidx.recyclerview.widget.RecyclerView recyclerView, android.view.View share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeNameTv = homeNameTv;
    this.recyclerView = recyclerView;
    this.share = share;
  }

  @NonNull
  public static ActivityChannelSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityChannelSelectionBinding>inflateInternal(inflater, R.layout.activity_channel_selection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChannelSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds the root view itself.
    return inflate(inflater, null, false);
  }

  public static ActivityChannelSelectionBinding bind(@NonNull View view) {
    // Passes the layout id with the view so the default component returns the binding for this
    // layout.
    return (ActivityChannelSelectionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_channel_selection);
  }
}
