/*
 * Gives typed access to eight views of activity_channel_video_encode: a text for the encoding and
 * its row, and resolution, frame rate and bit rate texts for each of the main and sub streams. The
 * inflate methods build the layout and bind attaches to a view already inflated from it; both use
 * the default data binding component, which creates ActivityChannelVideoEncodeBindingImpl to look
 * the views up and hand them to the constructor.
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
 * Holds the views of activity_channel_video_encode: the encoding and the main and sub stream settings of an NVR channel.
 */
public abstract class ActivityChannelVideoEncodeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView mainBitRate;

  @NonNull
  public final android.widget.TextView mainFrameRate;

  @NonNull
  public final android.widget.TextView mainResolution;

  @NonNull
  public final android.widget.TextView subBitRate;

  @NonNull
  public final android.widget.TextView subFrameRate;

  @NonNull
  public final android.widget.TextView subResolution;

  @NonNull
  public final android.widget.TextView videoEncoding;

  /**
   * Typed as a plain View, so only View methods such as visibility or click listeners apply
   * without a cast.
   */
  @NonNull
  public final android.view.View videoEncodingLl;

  /**
   * Parameters follow field name order, main before sub and bit rate before frame rate before
   * resolution; the subclass passes its slots in the same order.
   */
  protected ActivityChannelVideoEncodeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView mainBitRate, android.widget.TextView mainFrameRate, android.widget.TextView mainResolution, android.widget.TextView subBitRate, android.widget.TextView subFrameRate, android.widget.TextView subResolution, android.widget.TextView videoEncoding, android.view.View videoEncodingLl) {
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
  public static ActivityChannelVideoEncodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityChannelVideoEncodeBinding>inflateInternal(inflater, R.layout.activity_channel_video_encode, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChannelVideoEncodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static ActivityChannelVideoEncodeBinding bind(@NonNull View view) {
    // Returns the binding for a view inflated from activity_channel_video_encode, passing its
    // layout id to the default component.
    return (ActivityChannelVideoEncodeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_channel_video_encode);
  }
}
