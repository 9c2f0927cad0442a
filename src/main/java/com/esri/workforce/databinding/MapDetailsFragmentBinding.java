/*
 * Holds the views of the map details layout and the view model bound to them, and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. A
 * subclass resolves every view reference once, in the constructor, and implements setViewModel.
 * getViewModel only returns what that subclass stored in mViewModel. The factory variants without
 * a component argument pass DataBindingUtil's default component to the variants that take one.
 * Those variants hand the map_details_fragment layout id to the ViewDataBinding helpers.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.browse.MapDetailsViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Abstract so that a subclass can map the inflated views and write mViewModel, which is protected
 * for that reason.
 */
public abstract class MapDetailsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ConstraintLayout createdGroup;

  @NonNull
  public final MaterialTextView createdTextView;

  @NonNull
  public final MaterialTextView createdTitle;

  @NonNull
  public final ConstraintLayout descriptionGroup;

  @NonNull
  public final View descriptionSeparator;

  @NonNull
  public final MaterialTextView descriptionTitle;

  @NonNull
  public final NestedScrollView detailsNestedScrollView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final MaterialTextView headerTitle;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ConstraintLayout mapItemLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final MaterialTextView summary;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final MaterialTextView titleTextView;

  @NonNull
  public final WebView webview;

  @Bindable
  protected MapDetailsViewModel mViewModel;

  /**
   * Each view arrives already resolved by the subclass, so the final fields are never reassigned.
   * _localFieldCount tells ViewDataBinding how many observable local fields to track.
   */
  protected MapDetailsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton closeButton, ConstraintLayout createdGroup, MaterialTextView createdTextView,
      MaterialTextView createdTitle, ConstraintLayout descriptionGroup, View descriptionSeparator,
      MaterialTextView descriptionTitle, NestedScrollView detailsNestedScrollView,
      ConstraintLayout header, View headerSeparator, MaterialTextView headerTitle,
      ConstraintLayout layout, ConstraintLayout mapItemLayout, View separator,
      MaterialTextView summary, LinearLayout summaryLayout, ImageView thumbnail,
      MaterialTextView titleTextView, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.createdGroup = createdGroup;
    this.createdTextView = createdTextView;
    this.createdTitle = createdTitle;
    this.descriptionGroup = descriptionGroup;
    this.descriptionSeparator = descriptionSeparator;
    this.descriptionTitle = descriptionTitle;
    this.detailsNestedScrollView = detailsNestedScrollView;
    this.header = header;
    this.headerSeparator = headerSeparator;
    this.headerTitle = headerTitle;
    this.layout = layout;
    this.mapItemLayout = mapItemLayout;
    this.separator = separator;
    this.summary = summary;
    this.summaryLayout = summaryLayout;
    this.thumbnail = thumbnail;
    this.titleTextView = titleTextView;
    this.webview = webview;
  }

  /**
   * Implementations are expected to store the value in mViewModel and schedule a rebind, so that
   * the views show the new model's data.
   */
  public abstract void setViewModel(@Nullable MapDetailsViewModel viewModel);

  /**
   * Returns null until a view model has been set, and also after null is passed to setViewModel.
   */
  @Nullable
  public MapDetailsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component so callers need not supply one. root and attachToRoot are passed
   * through unchanged to the inflating variant.
   */
  @NonNull
  public static MapDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the two-argument component variant, and both inflate
   * R.layout.map_details_fragment through inflateInternal.
   */
  @Deprecated
  @NonNull
  public static MapDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MapDetailsFragmentBinding>inflateInternal(inflater, R.layout.map_details_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, which is the same as passing a null root and attachToRoot false.
   */
  @NonNull
  public static MapDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MapDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MapDetailsFragmentBinding>inflateInternal(inflater, R.layout.map_details_fragment, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one, so the view must come from
   * map_details_fragment.
   */
  public static MapDetailsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MapDetailsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the layout id passed here maps to this binding type.
    return (MapDetailsFragmentBinding)bind(component, view, R.layout.map_details_fragment);
  }
}
