/*
 * Holds typed references to the toolbar, snackbar area and view pager of the quick_look_fragment
 * layout, plus the view model bound to it. Static factories inflate that layout, with or without a
 * parent, or bind a view already inflated from it, each delegating to ViewDataBinding's
 * inflateInternal or bind with R.layout.quick_look_fragment. Callers set the view model through
 * setViewModel, which a subclass implements.
 */
package com.esri.utilities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.esri.utilities.R;
import com.esri.utilities.attachments.QuickLookViewModel;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class QuickLookFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar quickLookToolbar;

  @NonNull
  public final CoordinatorLayout snackbarArea;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Null until setViewModel is called, and getViewModel returns it without a check, so callers
   * must handle null.
   */
  @Bindable
  protected QuickLookViewModel mViewModel;

  /**
   * The toolbar, snackbar area and view pager are assigned once here and never change.
   * _localFieldCount is passed to the base class unchanged.
   */
  protected QuickLookFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar quickLookToolbar, CoordinatorLayout snackbarArea, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quickLookToolbar = quickLookToolbar;
    this.snackbarArea = snackbarArea;
    this.viewPager = viewPager;
  }

  /**
   * The abstract setter leaves storing the model and scheduling a rebind to the subclass; the
   * parameter may be null.
   */
  public abstract void setViewModel(@Nullable QuickLookViewModel viewModel);

  @Nullable
  public QuickLookViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default binding component. When attachToRoot is false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static QuickLookFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuickLookFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuickLookFragmentBinding>inflateInternal(inflater, R.layout.quick_look_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout parameters apply to the root view.
   */
  @NonNull
  public static QuickLookFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuickLookFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<QuickLookFragmentBinding>inflateInternal(inflater, R.layout.quick_look_fragment, null, false, component);
  }

  /**
   * The view must be the root of a quick_look_fragment layout for the cast to this type to
   * succeed.
   */
  public static QuickLookFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuickLookFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (QuickLookFragmentBinding)bind(component, view, R.layout.quick_look_fragment);
  }
}
