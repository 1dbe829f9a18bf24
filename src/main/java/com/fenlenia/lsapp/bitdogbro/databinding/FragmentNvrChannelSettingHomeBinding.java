/*
 * Holds 49 public view references for the fragment_nvr_channel_setting_home layout and declares no
 * bindable variables. The static inflate and bind methods get an instance through ViewDataBinding
 * and DataBindingUtil, which build the concrete subclass for this layout. That subclass finds each
 * view and passes it to the protected constructor, which only stores it. The overloads without a
 * component argument fill in DataBindingUtil's default component and delegate to the deprecated
 * overloads that take one.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;

/**
 * The class is abstract and has no setter or variable, so none of these views is changed by a
 * binding expression here.
 */
public abstract class FragmentNvrChannelSettingHomeBinding extends ViewDataBinding {

  /**
   * Each field name follows its layout id; this one keeps the capital L of the id Light_style.
   */
  @NonNull
  public final AppCompatTextView LightStyle;

  @NonNull
  public final ConstraintLayout audioContainer;

  @NonNull
  public final AppCompatTextView audioState;

  @NonNull
  public final AppCompatTextView audioTl;

  @NonNull
  public final AppCompatTextView buildDateTl;

  @NonNull
  public final AppCompatTextView buildDateTv;

  @NonNull
  public final ConstraintLayout cameraNameContainer;

  @NonNull
  public final AppCompatTextView cameraNameTl;

  @NonNull
  public final AppCompatTextView cameraNameTv;

  @NonNull
  public final ConstraintLayout cameraUpdateContainer;

  @NonNull
  public final AppCompatTextView cameraVersion;

  /**
   * cardview1, cardview2 and cardview3 are distinct fields of the same type, so only the argument
   * order in the subclass keeps them apart.
   */
  @NonNull
  public final CardView cardview1;

  @NonNull
  public final CardView cardview2;

  @NonNull
  public final CardView cardview3;

  /**
   * channelCl10 to channelCl14 share one type and differ only by number, so a swapped argument
   * compiles without error.
   */
  @NonNull
  public final ConstraintLayout channelCl10;

  @NonNull
  public final ConstraintLayout channelCl11;

  @NonNull
  public final ConstraintLayout channelCl12;

  @NonNull
  public final ConstraintLayout channelCl13;

  @NonNull
  public final ConstraintLayout channelCl14;

  @NonNull
  public final AppCompatTextView channelHomeTv;

  /**
   * The four channelImg fields are separate image views; their numbers follow the layout ids
   * channel_img1 to channel_img4.
   */
  @NonNull
  public final AppCompatImageView channelImg1;

  @NonNull
  public final AppCompatImageView channelImg2;

  @NonNull
  public final AppCompatImageView channelImg3;

  @NonNull
  public final AppCompatImageView channelImg4;

  /**
   * This is the only RecyclerView here, and this class gives it no adapter.
   */
  @NonNull
  public final RecyclerView channelRcv;

  /**
   * The spelling follows the layout id detction_tl; renaming the field alone does not change the
   * generated lookup.
   */
  @NonNull
  public final AppCompatTextView detctionTl;

  @NonNull
  public final ConstraintLayout detectionContainer;

  @NonNull
  public final ConstraintLayout displayContainer;

  @NonNull
  public final AppCompatTextView displayTl;

  @NonNull
  public final AppCompatTextView firVerTl;

  @NonNull
  public final ConstraintLayout lightContainer;

  @NonNull
  public final AppCompatTextView lightTl;

  @NonNull
  public final AppCompatTextView macAddrTl;

  @NonNull
  public final AppCompatTextView macAddrTv;

  @NonNull
  public final AppCompatTextView modelName;

  @NonNull
  public final AppCompatTextView modelTv;

  @NonNull
  public final AppCompatTextView newTips;

  @NonNull
  public final ConstraintLayout rebootContainer;

  @NonNull
  public final AppCompatTextView rebootTl;

  @NonNull
  public final ConstraintLayout recordingContainer;

  @NonNull
  public final AppCompatTextView recordingTl;

  @NonNull
  public final ConstraintLayout surveillanceContainer;

  @NonNull
  public final AppCompatTextView surveillanceTl;

  @NonNull
  public final AppCompatTextView updateTl;

  @NonNull
  public final AppCompatTextView verVersion;

  @NonNull
  public final ConstraintLayout videoParameters;

  @NonNull
  public final AppCompatTextView videoParametersTl;

  /**
   * The name wireMacAddTl and its neighbour wireMacAddrTv each follow their own layout id as
   * spelled.
   */
  @NonNull
  public final AppCompatTextView wireMacAddTl;

  @NonNull
  public final AppCompatTextView wireMacAddrTv;

  /**
   * Parameters come in the same order as the fields, which is sorted by name with capitals before
   * lowercase, so LightStyle comes first. Many share a type, so a swapped argument in the subclass
   * compiles and stores the wrong view.
   */
  protected FragmentNvrChannelSettingHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView LightStyle, ConstraintLayout audioContainer,
      AppCompatTextView audioState, AppCompatTextView audioTl, AppCompatTextView buildDateTl,
      AppCompatTextView buildDateTv, ConstraintLayout cameraNameContainer,
      AppCompatTextView cameraNameTl, AppCompatTextView cameraNameTv,
      ConstraintLayout cameraUpdateContainer, AppCompatTextView cameraVersion, CardView cardview1,
      CardView cardview2, CardView cardview3, ConstraintLayout channelCl10,
      ConstraintLayout channelCl11, ConstraintLayout channelCl12, ConstraintLayout channelCl13,
      ConstraintLayout channelCl14, AppCompatTextView channelHomeTv, AppCompatImageView channelImg1,
      AppCompatImageView channelImg2, AppCompatImageView channelImg3, AppCompatImageView channelImg4,
      RecyclerView channelRcv, AppCompatTextView detctionTl, ConstraintLayout detectionContainer,
      ConstraintLayout displayContainer, AppCompatTextView displayTl, AppCompatTextView firVerTl,
      ConstraintLayout lightContainer, AppCompatTextView lightTl, AppCompatTextView macAddrTl,
      AppCompatTextView macAddrTv, AppCompatTextView modelName, AppCompatTextView modelTv,
      AppCompatTextView newTips, ConstraintLayout rebootContainer, AppCompatTextView rebootTl,
      ConstraintLayout recordingContainer, AppCompatTextView recordingTl,
      ConstraintLayout surveillanceContainer, AppCompatTextView surveillanceTl,
      AppCompatTextView updateTl, AppCompatTextView verVersion, ConstraintLayout videoParameters,
      AppCompatTextView videoParametersTl, AppCompatTextView wireMacAddTl,
      AppCompatTextView wireMacAddrTv) {
    // _localFieldCount sets how many observable slots the base class allocates; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment only stores the reference; no view is read or changed.
    this.LightStyle = LightStyle;
    this.audioContainer = audioContainer;
    this.audioState = audioState;
    this.audioTl = audioTl;
    this.buildDateTl = buildDateTl;
    this.buildDateTv = buildDateTv;
    this.cameraNameContainer = cameraNameContainer;
    this.cameraNameTl = cameraNameTl;
    this.cameraNameTv = cameraNameTv;
    this.cameraUpdateContainer = cameraUpdateContainer;
    this.cameraVersion = cameraVersion;
    this.cardview1 = cardview1;
    this.cardview2 = cardview2;
    this.cardview3 = cardview3;
    this.channelCl10 = channelCl10;
    this.channelCl11 = channelCl11;
    this.channelCl12 = channelCl12;
    this.channelCl13 = channelCl13;
    this.channelCl14 = channelCl14;
    this.channelHomeTv = channelHomeTv;
    this.channelImg1 = channelImg1;
    this.channelImg2 = channelImg2;
    this.channelImg3 = channelImg3;
    this.channelImg4 = channelImg4;
    this.channelRcv = channelRcv;
    this.detctionTl = detctionTl;
    this.detectionContainer = detectionContainer;
    this.displayContainer = displayContainer;
    this.displayTl = displayTl;
    this.firVerTl = firVerTl;
    this.lightContainer = lightContainer;
    this.lightTl = lightTl;
    this.macAddrTl = macAddrTl;
    this.macAddrTv = macAddrTv;
    this.modelName = modelName;
    this.modelTv = modelTv;
    this.newTips = newTips;
    this.rebootContainer = rebootContainer;
    this.rebootTl = rebootTl;
    this.recordingContainer = recordingContainer;
    this.recordingTl = recordingTl;
    this.surveillanceContainer = surveillanceContainer;
    this.surveillanceTl = surveillanceTl;
    this.updateTl = updateTl;
    this.verVersion = verVersion;
    this.videoParameters = videoParameters;
    this.videoParametersTl = videoParametersTl;
    this.wireMacAddTl = wireMacAddTl;
    this.wireMacAddrTv = wireMacAddrTv;
  }

  @NonNull
  public static FragmentNvrChannelSettingHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which may be null when none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNvrChannelSettingHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToParent is false, so the inflated root is returned unattached.
    return ViewDataBinding.<FragmentNvrChannelSettingHomeBinding>inflateInternal(inflater, R.layout.fragment_nvr_channel_setting_home, null, false, component);
  }

  @NonNull
  public static FragmentNvrChannelSettingHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNvrChannelSettingHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout resource id tells inflateInternal which generated binding class to build.
    return ViewDataBinding.<FragmentNvrChannelSettingHomeBinding>inflateInternal(inflater, R.layout.fragment_nvr_channel_setting_home, parent, attachToParent, component);
  }

  public static FragmentNvrChannelSettingHomeBinding bind(@NonNull View view) {
    // For a view that is already inflated; the default component is added as in inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNvrChannelSettingHomeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The resource id selects the binding class for the view, and the result is cast to this type.
    return (FragmentNvrChannelSettingHomeBinding)bind(component, view, R.layout.fragment_nvr_channel_setting_home);
  }
}
