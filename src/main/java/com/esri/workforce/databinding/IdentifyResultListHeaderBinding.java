/*
 * Lets callers inflate or attach the identify_result_list_header layout and give it a
 * SeparatedHeaderViewModel. Each inflate and bind overload without a component argument fetches
 * DataBindingUtil's default component and passes it to the matching deprecated overload. That
 * overload does the work through ViewDataBinding, using the layout id. The model lives in
 * mViewModel, which is shared with the concrete subclass; that subclass implements setViewModel
 * and decides how a new model reaches the views.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.browse.SeparatedHeaderViewModel;

/**
 * Binding for the identify_result_list_header layout: a section header with an optional separator.
 */
public abstract class IdentifyResultListHeaderBinding extends ViewDataBinding {
  @Bindable
  protected SeparatedHeaderViewModel mViewModel;

  protected IdentifyResultListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so the concrete binding can both store the model and schedule a rebind; a null model
   * is accepted.
   */
  public abstract void setViewModel(@Nullable SeparatedHeaderViewModel viewModel);

  @Nullable
  public SeparatedHeaderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IdentifyResultListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentifyResultListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated view
    // is also added to it, following LayoutInflater's rules.
    return ViewDataBinding.<IdentifyResultListHeaderBinding>inflateInternal(inflater, R.layout.identify_result_list_header, root, attachToRoot, component);
  }

  @NonNull
  public static IdentifyResultListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentifyResultListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IdentifyResultListHeaderBinding>inflateInternal(inflater, R.layout.identify_result_list_header, null, false, component);
  }

  @NonNull
  public static IdentifyResultListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentifyResultListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (IdentifyResultListHeaderBinding)bind(component, view, R.layout.identify_result_list_header);
  }
}
