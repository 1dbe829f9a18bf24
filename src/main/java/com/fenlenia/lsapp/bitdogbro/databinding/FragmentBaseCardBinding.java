package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.player.BaseLongSePlayerView;
import com.hs.smart.projectutils.view.TimeRuler;

/**
 * Abstract binding for fragment_base_card: the card playback screen's views and its BaseAVViewModel; FragmentBaseCardBindingImpl does the binding.
 */
public abstract class FragmentBaseCardBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView currentTimeTv;

  @NonNull
  public final CardView dataSelectCv;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatImageView fullScreenBtn;

  @NonNull
  public final ImageView ivRulerLeft;

  @NonNull
  public final ImageView ivRulerRight;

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
  public final AppCompatImageView recordBtn;

  @NonNull
  public final AppCompatTextView recordTypeTv;

  @NonNull
  public final AppCompatImageView revolutionBtn;

  @NonNull
  public final AppCompatImageView snapShotBtn;

  @NonNull
  public final TimeRuler timeRuler;

  @NonNull
  public final SeekBar timeRulerScaleController;

  @NonNull
  public final CardView videoTypeCv;

  @NonNull
  public final AppCompatImageView voiceBtn;

  @Bindable
  protected BaseAVViewModel mViewModel;

  protected FragmentBaseCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView currentTimeTv,
      CardView dataSelectCv,
      AppCompatTextView dateText,
      AppCompatImageView fullScreenBtn,
      ImageView ivRulerLeft,
      ImageView ivRulerRight,
      AppCompatImageView landBackBtn,
      LinearLayout landOptContainer,
      AppCompatImageView landRecordBtn,
      AppCompatImageView landSnapShotBtn,
      Chronometer landTalkChronometer,
      AppCompatImageView landTalkImg,
      AppCompatImageView landVoiceBtn,
      AppCompatImageView nextDateIv,
      CardView optContainer,
      AppCompatImageView playBtn,
      BaseLongSePlayerView playViewContainer,
      AppCompatImageView preDateIv,
      AppCompatImageView recordBtn,
      AppCompatTextView recordTypeTv,
      AppCompatImageView revolutionBtn,
      AppCompatImageView snapShotBtn,
      TimeRuler timeRuler,
      SeekBar timeRulerScaleController,
      CardView videoTypeCv,
      AppCompatImageView voiceBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentTimeTv = currentTimeTv;
    this.dataSelectCv = dataSelectCv;
    this.dateText = dateText;
    this.fullScreenBtn = fullScreenBtn;
    this.ivRulerLeft = ivRulerLeft;
    this.ivRulerRight = ivRulerRight;
    this.landBackBtn = landBackBtn;
    this.landOptContainer = landOptContainer;
    this.landRecordBtn = landRecordBtn;
    this.landSnapShotBtn = landSnapShotBtn;
    this.landTalkChronometer = landTalkChronometer;
    this.landTalkImg = landTalkImg;
    this.landVoiceBtn = landVoiceBtn;
    this.nextDateIv = nextDateIv;
    this.optContainer = optContainer;
    this.playBtn = playBtn;
    this.playViewContainer = playViewContainer;
    this.preDateIv = preDateIv;
    this.recordBtn = recordBtn;
    this.recordTypeTv = recordTypeTv;
    this.revolutionBtn = revolutionBtn;
    this.snapShotBtn = snapShotBtn;
    this.timeRuler = timeRuler;
    this.timeRulerScaleController = timeRulerScaleController;
    this.videoTypeCv = videoTypeCv;
    this.voiceBtn = voiceBtn;
  }

  public abstract void setViewModel(@Nullable BaseAVViewModel viewModel);

  @Nullable
  public BaseAVViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBaseCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentBaseCardBinding>inflateInternal(inflater, R.layout.fragment_base_card, null, false, component);
  }

  @NonNull
  public static FragmentBaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBaseCardBinding>inflateInternal(inflater, R.layout.fragment_base_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBaseCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBaseCardBinding)bind(component, view, R.layout.fragment_base_card);
  }
}

