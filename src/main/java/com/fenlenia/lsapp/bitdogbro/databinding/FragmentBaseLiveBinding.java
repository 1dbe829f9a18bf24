/*
 * Exposes the views of the fragment_base_live layout as public final fields, set once through the
 * constructor, together with the @Bindable view model. Each static inflate and bind factory ends
 * in ViewDataBinding.inflateInternal or bind with R.layout.fragment_base_live. Those without a
 * component argument pass DataBindingUtil.getDefaultComponent(). The concrete subclass that this
 * machinery creates supplies setViewModel.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.player.BaseLongSePlayerView;
import com.hs.smart.iotplayers.view.RockerView;
import com.hs.smart.projectutils.view.TimeRuler;

/**
 * Callers reach views directly through the fields, for example binding.playBtn, with no
 * findViewById lookups.
 */
public abstract class FragmentBaseLiveBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView alarmBtn;

  @NonNull
  public final AppCompatTextView currentTimeTv;

  @NonNull
  public final CardView dataSelectCv;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final ConstraintLayout deviceOptContainer;

  @NonNull
  public final AppCompatTextView flipBtn;

  @NonNull
  public final AppCompatImageView fullScreenBtn;

  @NonNull
  public final AppCompatImageView landBackBtn;

  @NonNull
  public final LinearLayout landOptContainer;

  @NonNull
  public final AppCompatImageView landRecordBtn;

  @NonNull
  public final AppCompatImageView landSnapShotBtn;

  @NonNull
  public final Chronometer landTalkChronometer;

  @NonNull
  public final AppCompatImageView landTalkImg;

  @NonNull
  public final AppCompatImageView landVoiceBtn;

  @NonNull
  public final AppCompatTextView lightBtn;

  @NonNull
  public final AppCompatImageView nextDateIv;

  @NonNull
  public final CardView optContainer;

  @NonNull
  public final AppCompatImageView playBtn;

  @NonNull
  public final BaseLongSePlayerView playViewContainer;

  @NonNull
  public final AppCompatImageView preDateIv;

  @NonNull
  public final RecyclerView presetPositionRecyclerView;

  @NonNull
  public final ConstraintLayout ptrContainer;

  @NonNull
  public final AppCompatImageView recordBtn;

  @NonNull
  public final AppCompatTextView resetBtn;

  @NonNull
  public final AppCompatImageView revolutionBtn;

  @NonNull
  public final RockerView rockerView;

  @NonNull
  public final AppCompatImageView snapShotBtn;

  @NonNull
  public final AppCompatImageView speedBtn;

  @NonNull
  public final Chronometer talkChronometer;

  @NonNull
  public final AppCompatImageView talkImg;

  @NonNull
  public final TimeRuler timeRuler;

  @NonNull
  public final AppCompatTextView trackingBtn;

  @NonNull
  public final CardView videoTypeCv;

  @NonNull
  public final AppCompatImageView voiceBtn;

  /**
   * Read by getViewModel and written by the subclass's setViewModel, and it stays null until a
   * view model is set.
   */
  @Bindable
  protected BaseAVViewModel mViewModel;

  /**
   * _localFieldCount is the number of observables the subclass tracks. The view arguments are in
   * alphabetical field order and must match the subclass's call exactly. Many share a type, so a
   * swapped pair would still compile but bind the wrong views.
   */
  protected FragmentBaseLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView alarmBtn, AppCompatTextView currentTimeTv, CardView dataSelectCv,
      AppCompatTextView dateText, ConstraintLayout deviceOptContainer, AppCompatTextView flipBtn,
      AppCompatImageView fullScreenBtn, AppCompatImageView landBackBtn,
      LinearLayout landOptContainer, AppCompatImageView landRecordBtn,
      AppCompatImageView landSnapShotBtn, Chronometer landTalkChronometer,
      AppCompatImageView landTalkImg, AppCompatImageView landVoiceBtn, AppCompatTextView lightBtn,
      AppCompatImageView nextDateIv, CardView optContainer, AppCompatImageView playBtn,
      BaseLongSePlayerView playViewContainer, AppCompatImageView preDateIv,
      RecyclerView presetPositionRecyclerView, ConstraintLayout ptrContainer,
      AppCompatImageView recordBtn, AppCompatTextView resetBtn, AppCompatImageView revolutionBtn,
      RockerView rockerView, AppCompatImageView snapShotBtn, AppCompatImageView speedBtn,
      Chronometer talkChronometer, AppCompatImageView talkImg, TimeRuler timeRuler,
      AppCompatTextView trackingBtn, CardView videoTypeCv, AppCompatImageView voiceBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmBtn = alarmBtn;
    this.currentTimeTv = currentTimeTv;
    this.dataSelectCv = dataSelectCv;
    this.dateText = dateText;
    this.deviceOptContainer = deviceOptContainer;
    this.flipBtn = flipBtn;
    this.fullScreenBtn = fullScreenBtn;
    this.landBackBtn = landBackBtn;
    this.landOptContainer = landOptContainer;
    this.landRecordBtn = landRecordBtn;
    this.landSnapShotBtn = landSnapShotBtn;
    this.landTalkChronometer = landTalkChronometer;
    this.landTalkImg = landTalkImg;
    this.landVoiceBtn = landVoiceBtn;
    this.lightBtn = lightBtn;
    this.nextDateIv = nextDateIv;
    this.optContainer = optContainer;
    this.playBtn = playBtn;
    this.playViewContainer = playViewContainer;
    this.preDateIv = preDateIv;
    this.presetPositionRecyclerView = presetPositionRecyclerView;
    this.ptrContainer = ptrContainer;
    this.recordBtn = recordBtn;
    this.resetBtn = resetBtn;
    this.revolutionBtn = revolutionBtn;
    this.rockerView = rockerView;
    this.snapShotBtn = snapShotBtn;
    this.speedBtn = speedBtn;
    this.talkChronometer = talkChronometer;
    this.talkImg = talkImg;
    this.timeRuler = timeRuler;
    this.trackingBtn = trackingBtn;
    this.videoTypeCv = videoTypeCv;
    this.voiceBtn = voiceBtn;
  }

  /**
   * Implemented by the concrete binding, which stores the model and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable BaseAVViewModel viewModel);

  @Nullable
  public BaseAVViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent, so the layout is not attached anywhere and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static FragmentBaseLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root layout's XML layout params are not applied until the
    // view is added to a container.
    return ViewDataBinding.<FragmentBaseLiveBinding>inflateInternal(inflater, R.layout.fragment_base_live, null, false, component);
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root.
   */
  @NonNull
  public static FragmentBaseLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ((FragmentBaseLiveBinding)ViewDataBinding.<FragmentBaseLiveBinding>inflateInternal(inflater, R.layout.fragment_base_live, root, attachToRoot, component));
  }

  /**
   * Binds a view that was already inflated from fragment_base_live rather than inflating a new
   * one.
   */
  @NonNull
  public static FragmentBaseLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding machinery which layout the view must come from.
    return (FragmentBaseLiveBinding)bind(component, view, R.layout.fragment_base_live);
  }
}
