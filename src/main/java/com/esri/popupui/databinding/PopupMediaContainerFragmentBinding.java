/*
 * Declares the bound views of the popup_media_container_fragment layout, a TabLayout and a
 * ViewPager, and holds the PopupMediaContainerViewModel that a subclass binds to them. The static
 * inflate and bind methods all go through ViewDataBinding with this layout id. The overloads
 * without a component pass DataBindingUtil's default one.
 */
package com.esri.popupui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.R;

/**
 * Binding of popup_media_container_fragment: a pager of a popup's media with page indicators.
 */
public abstract class PopupMediaContainerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * Assigned by the subclass's setViewModel, which also schedules the rebind; getViewModel returns
   * it as is, possibly null.
   */
  @Bindable
  protected com.esri.popupui.media.PopupMediaContainerViewModel mViewModel;

  protected PopupMediaContainerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.tabs.TabLayout tabLayout,
      androidx.viewpager.widget.ViewPager viewPager) {
    // The local field count tells the base class how many observable slots the subclass may
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable com.esri.popupui.media.PopupMediaContainerViewModel viewModel);

  @Nullable
  public com.esri.popupui.media.PopupMediaContainerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PopupMediaContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root is used only for layout parameters, and the caller adds the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupMediaContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<PopupMediaContainerFragmentBinding>inflateInternal(inflater, R.layout.popup_media_container_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PopupMediaContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupMediaContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the inflated root gets no layout parameters from a container.
    return ViewDataBinding.<PopupMediaContainerFragmentBinding>inflateInternal(inflater, R.layout.popup_media_container_fragment, null, false, component);
  }

  public static PopupMediaContainerFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupMediaContainerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime maps the layout id to its concrete binding class, which this cast narrows to
    // this type.
    return (PopupMediaContainerFragmentBinding) bind(component, view, R.layout.popup_media_container_fragment);
  }
}
