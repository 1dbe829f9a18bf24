/*
 * Gives callers the fragment_live_player layout as a typed object that exposes its player view as
 * a field. The two inflate methods create the views and the binding together, and bind wraps views
 * that are already inflated; each path uses the default binding component.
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
 * Binding for fragment_live_player.
 */
public abstract class FragmentLivePlayerBinding extends ViewDataBinding {
  @NonNull
  public final com.hs.smart.iotplayers.player.action.PlayerView playerView;

  /**
   * Subclasses pass in the player view they found while mapping the layout; the base class only
   * stores it.
   */
  protected FragmentLivePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, com.hs.smart.iotplayers.player.action.PlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
  }

  @NonNull
  public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentLivePlayerBinding>inflateInternal(inflater, R.layout.fragment_live_player, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument form called with no parent and no attach, but makes the call
    // itself instead of delegating.
    return ViewDataBinding.<FragmentLivePlayerBinding>inflateInternal(inflater, R.layout.fragment_live_player, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLivePlayerBinding bind(@NonNull View view) {
    return (FragmentLivePlayerBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_live_player);
  }
}
