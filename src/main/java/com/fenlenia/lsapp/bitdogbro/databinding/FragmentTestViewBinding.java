/*
 * Abstract data-binding class for fragment_test_view that exposes fourteen of its views as public
 * final fields: nine buttons, one player view and four time rulers. It declares no variables or
 * view model. The static inflate and bind methods produce an instance through ViewDataBinding with
 * the default component, and the layout's implementation class passes every view into the
 * constructor once.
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
 * Binding for fragment_test_view.
 */
public abstract class FragmentTestViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button dismissLoading;

  @NonNull
  public final android.widget.Button fullscreen;

  @NonNull
  public final android.widget.Button loading;

  @NonNull
  public final android.widget.Button pausePlay;

  @NonNull
  public final com.hs.smart.iotplayers.player.BaseLongSePlayerView playerView;

  @NonNull
  public final com.hs.smart.projectutils.view.TimeRuler posTimeRulerHor;

  @NonNull
  public final com.hs.smart.projectutils.view.TimeRuler positiveTimeRuler;

  @NonNull
  public final com.hs.smart.projectutils.view.TimeRuler revTimeRulerHor;

  @NonNull
  public final com.hs.smart.projectutils.view.TimeRuler reverseTimeRuler;

  @NonNull
  public final android.widget.Button sleep;

  @NonNull
  public final android.widget.Button startPlay;

  @NonNull
  public final android.widget.Button startRecord;

  @NonNull
  public final android.widget.Button stopRecord;

  @NonNull
  public final android.widget.Button wakeup;

  /**
   * Views come in the alphabetical order of the field names, not the layout's order, and are
   * assigned by position; with nine Button parameters, swapping two arguments would still compile
   * but wire the wrong button.
   */
  protected FragmentTestViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button dismissLoading, android.widget.Button fullscreen, android.widget.Button loading, android.widget.Button pausePlay, com.hs.smart.iotplayers.player.BaseLongSePlayerView playerView, com.hs.smart.projectutils.view.TimeRuler posTimeRulerHor, com.hs.smart.projectutils.view.TimeRuler positiveTimeRuler, com.hs.smart.projectutils.view.TimeRuler revTimeRulerHor, com.hs.smart.projectutils.view.TimeRuler reverseTimeRuler, android.widget.Button sleep, android.widget.Button startPlay, android.widget.Button startRecord, android.widget.Button stopRecord, android.widget.Button wakeup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dismissLoading = dismissLoading;
    this.fullscreen = fullscreen;
    this.loading = loading;
    this.pausePlay = pausePlay;
    this.playerView = playerView;
    this.posTimeRulerHor = posTimeRulerHor;
    this.positiveTimeRuler = positiveTimeRuler;
    this.revTimeRulerHor = revTimeRulerHor;
    this.reverseTimeRuler = reverseTimeRuler;
    this.sleep = sleep;
    this.startPlay = startPlay;
    this.startRecord = startRecord;
    this.stopRecord = stopRecord;
    this.wakeup = wakeup;
  }

  @NonNull
  public static FragmentTestViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // inflateInternal inflates the layout and returns the binding created for it, attached to root
    // only when attachToRoot is true.
    return ViewDataBinding.<FragmentTestViewBinding>inflateInternal(inflater, R.layout.fragment_test_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTestViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and false, so the returned root view
    // is detached and has no parent layout params.
    return ViewDataBinding.<FragmentTestViewBinding>inflateInternal(inflater, R.layout.fragment_test_view, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTestViewBinding bind(@NonNull View view) {
    // Binds an already inflated view, which must be the root of fragment_test_view because the
    // layout id passed here is checked against the view.
    return (FragmentTestViewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_test_view);
  }
}
