/*
 * Declares typed handles for the views of the activity_display layout and three ways to get them:
 * inflate with a parent, inflate without one, or bind to a view that is already inflated. Every
 * factory passes R.layout.activity_display and the default binding component. A subclass
 * constructor fills the final fields, so each field is set once and never changes. The class
 * declares no variables and only exposes views.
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
 * Holds the views of activity_display: the OSD positions, rotation, mirroring and watermark of an NVR channel.
 */
public abstract class ActivityDisplayBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView cameraPosition;

  @NonNull
  public final android.view.View cltCameraName;

  @NonNull
  public final android.view.View cltDateTime;

  @NonNull
  public final android.view.View cltImgMirror;

  @NonNull
  public final android.view.View cltImgRotation;

  @NonNull
  public final android.widget.TextView datePosition;

  @NonNull
  public final android.view.View dpCv1;

  @NonNull
  public final android.view.View dpCv2;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat matemarkSwitch;

  @NonNull
  public final android.widget.TextView mirroringTv;

  @NonNull
  public final android.widget.TextView rotationTv;

  /**
   * Called only by a subclass, which must pass the views in this parameter order. A wrong order
   * would put a view into a field of another name, and a type mismatch fails at the subclass's
   * cast.
   */
  protected ActivityDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cameraPosition, android.view.View cltCameraName, android.view.View cltDateTime, android.view.View cltImgMirror, android.view.View cltImgRotation, android.widget.TextView datePosition, android.view.View dpCv1, android.view.View dpCv2, androidx.appcompat.widget.SwitchCompat matemarkSwitch, android.widget.TextView mirroringTv, android.widget.TextView rotationTv) {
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

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned root view itself.
   */
  @NonNull
  public static ActivityDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityDisplayBinding>inflateInternal(inflater, R.layout.activity_display, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is inflated detached and the caller must set it as content
    // or add it somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * The view must be the root of an inflated activity_display, because the layout id passed here
   * picks the binding that gets built.
   */
  public static ActivityDisplayBinding bind(@NonNull View view) {
    return (ActivityDisplayBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_display);
  }
}
