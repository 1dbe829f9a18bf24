/*
 * Abstract data-binding class for message_detail_player with no view fields and no variables; it
 * only supplies the static inflate and bind entry points, which build or attach the layout's
 * binding through ViewDataBinding with the default component.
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
 * Binding for message_detail_player.
 */
public abstract class MessageDetailPlayerBinding extends ViewDataBinding {
  protected MessageDetailPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MessageDetailPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<MessageDetailPlayerBinding>inflateInternal(inflater, R.layout.message_detail_player, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MessageDetailPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds getRoot() to its own
    // hierarchy.
    return ViewDataBinding.<MessageDetailPlayerBinding>inflateInternal(inflater, R.layout.message_detail_player, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static MessageDetailPlayerBinding bind(@NonNull View view) {
    // The view passed in must be the root of message_detail_player.
    return (MessageDetailPlayerBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.message_detail_player);
  }
}
