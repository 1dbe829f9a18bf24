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
 * Binding for activity_channel_video_encode.
 */
public abstract class ActivityChannelVideoEncodeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView mainBitRate;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView mainFrameRate;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView mainResolution;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView subBitRate;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView subFrameRate;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView subResolution;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView videoEncoding;

  @NonNull
  public final android.widget.LinearLayout videoEncodingLl;

  protected ActivityChannelVideoEncodeBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView mainBitRate, androidx.appcompat.widget.AppCompatTextView mainFrameRate, androidx.appcompat.widget.AppCompatTextView mainResolution, androidx.appcompat.widget.AppCompatTextView subBitRate, androidx.appcompat.widget.AppCompatTextView subFrameRate, androidx.appcompat.widget.AppCompatTextView subResolution, androidx.appcompat.widget.AppCompatTextView videoEncoding, android.widget.LinearLayout videoEncodingLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainBitRate = mainBitRate;
    this.mainFrameRate = mainFrameRate;
    this.mainResolution = mainResolution;
    this.subBitRate = subBitRate;
    this.subFrameRate = subFrameRate;
    this.subResolution = subResolution;
    this.videoEncoding = videoEncoding;
    this.videoEncodingLl = videoEncodingLl;
  }

  @NonNull
  public static ActivityChannelVideoEncodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityChannelVideoEncodeBinding>inflateInternal(inflater, R.layout.activity_channel_video_encode, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChannelVideoEncodeBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityChannelVideoEncodeBinding>inflateInternal(inflater, R.layout.activity_channel_video_encode, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChannelVideoEncodeBinding bind(@NonNull View view) {
    return (ActivityChannelVideoEncodeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_channel_video_encode);
  }
}
