/*
 * Declares the typed binding for the card fragment layout: twenty-six views exposed as final
 * fields plus a bindable BaseAVViewModel that a subclass stores through setViewModel. A subclass
 * finds the views and passes them up positionally; this class only assigns them. Callers get an
 * instance through the static inflate or bind methods, which go through the default binding
 * component and cast to this type.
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
 * Binding for fragment_base_card: the views that FragmentBaseCardBindingImpl maps, in its constructor order.
 */
public abstract class FragmentBaseCardBinding extends ViewDataBinding {
  /**
   * Fields are declared, and passed to the constructor, in alphabetical order of their names; a
   * subclass supplies the views positionally in that order.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView currentTimeTv;

  @NonNull
  public final androidx.cardview.widget.CardView dataSelectCv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView dateText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView fullScreenBtn;

  @NonNull
  public final android.widget.ImageView ivRulerLeft;

  @NonNull
  public final android.widget.ImageView ivRulerRight;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView landBackBtn;

  @NonNull
  public final android.widget.LinearLayout landOptContainer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView landRecordBtn;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView landSnapShotBtn;

  /**
   * A Chronometer rather than a plain text view, so callers can start and stop its running count
   * through the platform timer API.
   */
  @NonNull
  public final android.widget.Chronometer landTalkChronometer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView landTalkImg;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView landVoiceBtn;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView nextDateIv;

  @NonNull
  public final androidx.cardview.widget.CardView optContainer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView playBtn;

  /**
   * Typed as the player view class itself, so callers reach its player methods without a cast.
   */
  @NonNull
  public final com.hs.smart.iotplayers.player.BaseLongSePlayerView playViewContainer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView preDateIv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView recordBtn;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView recordTypeTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView revolutionBtn;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView snapShotBtn;

  /**
   * Held with its own TimeRuler type; the seek bar in timeRulerScaleController is a separate
   * field, and no link between the two is made here.
   */
  @NonNull
  public final com.hs.smart.projectutils.view.TimeRuler timeRuler;

  @NonNull
  public final android.widget.SeekBar timeRulerScaleController;

  @NonNull
  public final androidx.cardview.widget.CardView videoTypeCv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView voiceBtn;

  @Bindable
  protected com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel mViewModel;

  /**
   * Many parameters share a type, such as the AppCompatImageView buttons, so swapping two
   * arguments still compiles and shows up only as the wrong view behind a field; keep callers
   * matched to this parameter order.
   */
  protected FragmentBaseCardBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView currentTimeTv, androidx.cardview.widget.CardView dataSelectCv, androidx.appcompat.widget.AppCompatTextView dateText, androidx.appcompat.widget.AppCompatImageView fullScreenBtn, android.widget.ImageView ivRulerLeft, android.widget.ImageView ivRulerRight, androidx.appcompat.widget.AppCompatImageView landBackBtn, android.widget.LinearLayout landOptContainer, androidx.appcompat.widget.AppCompatImageView landRecordBtn, androidx.appcompat.widget.AppCompatImageView landSnapShotBtn, android.widget.Chronometer landTalkChronometer, androidx.appcompat.widget.AppCompatImageView landTalkImg, androidx.appcompat.widget.AppCompatImageView landVoiceBtn, androidx.appcompat.widget.AppCompatImageView nextDateIv, androidx.cardview.widget.CardView optContainer, androidx.appcompat.widget.AppCompatImageView playBtn, com.hs.smart.iotplayers.player.BaseLongSePlayerView playViewContainer, androidx.appcompat.widget.AppCompatImageView preDateIv, androidx.appcompat.widget.AppCompatImageView recordBtn, androidx.appcompat.widget.AppCompatTextView recordTypeTv, androidx.appcompat.widget.AppCompatImageView revolutionBtn, androidx.appcompat.widget.AppCompatImageView snapShotBtn, com.hs.smart.projectutils.view.TimeRuler timeRuler, android.widget.SeekBar timeRulerScaleController, androidx.cardview.widget.CardView videoTypeCv, androidx.appcompat.widget.AppCompatImageView voiceBtn) {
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

  /**
   * How the value reaches mViewModel is left to the subclass; getViewModel only reads that field.
   */
  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates fragment_base_card and returns its binding; root supplies layout parameters and
    // receives the view only when attachToRoot is true.
    return ViewDataBinding.<FragmentBaseCardBinding>inflateInternal(inflater, R.layout.fragment_base_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBaseCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same result as the three-argument overload with a null parent and false, so the returned
    // root is not attached to any view.
    return ViewDataBinding.<FragmentBaseCardBinding>inflateInternal(inflater, R.layout.fragment_base_card, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBaseCardBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating; the cast assumes the view came from
    // fragment_base_card.
    return (FragmentBaseCardBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_base_card);
  }
}
