/*
 * Binding for the popup container screen: it exposes the header, title, location and distance
 * texts, status image, header and close buttons, tab layout, separator and fragment container as
 * final view fields, together with the PopupContainerViewModel. Every inflate overload and the
 * bind methods use the popup_container_fragment layout and go through ViewDataBinding. Overloads
 * without a component pass DataBindingUtil's default one. A subclass implements setViewModel and
 * decides how the model reaches the views.
 */
package com.esri.popupui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.esri.popupui.PopupContainerViewModel;
import com.esri.popupui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class PopupContainerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ConstraintLayout containerTopLayout;

  @NonNull
  public final MaterialTextView distanceTextView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final MaterialButton headerButton;

  @NonNull
  public final MaterialTextView locationTextView;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final FragmentContainerView tabFragmentContainerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View tabSeparatorView;

  @NonNull
  public final MaterialTextView titleTextView;

  /**
   * Stays null until the subclass's setViewModel stores a model, and getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected PopupContainerViewModel mViewModel;

  protected PopupContainerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton closeButton, ConstraintLayout containerTopLayout,
      MaterialTextView distanceTextView, ConstraintLayout header, MaterialButton headerButton,
      MaterialTextView locationTextView, ImageView statusImage,
      FragmentContainerView tabFragmentContainerView, TabLayout tabLayout, View tabSeparatorView,
      MaterialTextView titleTextView) {
    // The views arrive already located in the inflated layout. _localFieldCount is passed through
    // so the base class can size its observer slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.containerTopLayout = containerTopLayout;
    this.distanceTextView = distanceTextView;
    this.header = header;
    this.headerButton = headerButton;
    this.locationTextView = locationTextView;
    this.statusImage = statusImage;
    this.tabFragmentContainerView = tabFragmentContainerView;
    this.tabLayout = tabLayout;
    this.tabSeparatorView = tabSeparatorView;
    this.titleTextView = titleTextView;
  }

  public abstract void setViewModel(@Nullable PopupContainerViewModel viewModel);

  @Nullable
  public PopupContainerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PopupContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<PopupContainerFragmentBinding>inflateInternal(inflater, R.layout.popup_container_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PopupContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component and delegates to the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root layout parameters are not resolved
    // against any container.
    return ViewDataBinding.<PopupContainerFragmentBinding>inflateInternal(inflater, R.layout.popup_container_fragment, null, false, component);
  }

  public static PopupContainerFragmentBinding bind(@NonNull View view) {
    // The view is expected to be the root of the popup_container_fragment layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupContainerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for popup_container_fragment to this type.
    return (PopupContainerFragmentBinding) bind(component, view, R.layout.popup_container_fragment);
  }
}
