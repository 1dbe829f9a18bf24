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
 * Binding for activity_display.
 */
public abstract class ActivityDisplayBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView cameraPosition;

  @NonNull
  public final android.widget.LinearLayout cltCameraName;

  @NonNull
  public final android.widget.LinearLayout cltDateTime;

  @NonNull
  public final android.widget.LinearLayout cltImgMirror;

  @NonNull
  public final android.widget.LinearLayout cltImgRotation;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView datePosition;

  @NonNull
  public final androidx.cardview.widget.CardView dpCv1;

  @NonNull
  public final androidx.cardview.widget.CardView dpCv2;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat matemarkSwitch;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView mirroringTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView rotationTv;

  protected ActivityDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView cameraPosition, android.widget.LinearLayout cltCameraName, android.widget.LinearLayout cltDateTime, android.widget.LinearLayout cltImgMirror, android.widget.LinearLayout cltImgRotation, androidx.appcompat.widget.AppCompatTextView datePosition, androidx.cardview.widget.CardView dpCv1, androidx.cardview.widget.CardView dpCv2, androidx.appcompat.widget.SwitchCompat matemarkSwitch, androidx.appcompat.widget.AppCompatTextView mirroringTv, androidx.appcompat.widget.AppCompatTextView rotationTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraPosition = cameraPosition;
    this.cltCameraName = cltCameraName;
    this.cltDateTime = cltDateTime;
    this.cltImgMirror = cltImgMirror;
    this.cltImgRotation = cltImgRotation;
    this.datePosition = datePosition;
    this.dpCv1 = dpCv1;
    this.dpCv2 = dpCv2;
    this.matemarkSwitch = matemarkSwitch;
    this.mirroringTv = mirroringTv;
    this.rotationTv = rotationTv;
  }

  @NonNull
  public static ActivityDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDisplayBinding>inflateInternal(inflater, R.layout.activity_display, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDisplayBinding>inflateInternal(inflater, R.layout.activity_display, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDisplayBinding bind(@NonNull View view) {
    return (ActivityDisplayBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_display);
  }
}
