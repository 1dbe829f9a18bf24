package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hs.smart.iotplayers.player.BaseLongSePlayerView;
import com.hs.smart.projectutils.view.TimeRuler;

/**
 * Holds the views of fragment_test_view (the internal player and ruler test page). It declares no
 * binding variables.
 */
public abstract class FragmentTestViewBinding extends ViewDataBinding {
  @NonNull
  public final Button dismissLoading;

  @NonNull
  public final Button fullscreen;

  @NonNull
  public final Button loading;

  @NonNull
  public final Button pausePlay;

  @NonNull
  public final BaseLongSePlayerView playerView;

  @NonNull
  public final TimeRuler posTimeRulerHor;

  @NonNull
  public final TimeRuler positiveTimeRuler;

  @NonNull
  public final TimeRuler revTimeRulerHor;

  @NonNull
  public final TimeRuler reverseTimeRuler;

  @NonNull
  public final Button sleep;

  @NonNull
  public final Button startPlay;

  @NonNull
  public final Button startRecord;

  @NonNull
  public final Button stopRecord;

  @NonNull
  public final Button wakeup;

  protected FragmentTestViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button dismissLoading, Button fullscreen, Button loading, Button pausePlay, BaseLongSePlayerView playerView, TimeRuler posTimeRulerHor, TimeRuler positiveTimeRuler, TimeRuler revTimeRulerHor, TimeRuler reverseTimeRuler, Button sleep, Button startPlay, Button startRecord, Button stopRecord, Button wakeup) {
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
}
