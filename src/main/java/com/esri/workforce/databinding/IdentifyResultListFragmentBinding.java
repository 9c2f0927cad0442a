/*
 * Abstract binding for the identify result list fragment layout. It exposes the close and header
 * buttons, the header layout, the option text, the result recycler view and a separator, plus the
 * bindable list view model. Static inflate and bind methods build the concrete binding from
 * identify_result_list_fragment, using either the default component from DataBindingUtil or one
 * the caller passes in.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.workforce.R;
import com.esri.workforce.resultlist.IdentifyResultListViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class IdentifyResultListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton headerButton;

  @NonNull
  public final ConstraintLayout headerlayout;

  @NonNull
  public final TextView optionTextView;

  @NonNull
  public final RecyclerView resultRecyclerView;

  @NonNull
  public final View separator;

  @Bindable
  protected IdentifyResultListViewModel mViewModel;

  /**
   * The subclass passes in the views after locating them in the layout; _localFieldCount is how
   * many observed fields it tracks.
   */
  protected IdentifyResultListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton closeButton, MaterialButton headerButton,
      ConstraintLayout headerlayout, TextView optionTextView, RecyclerView resultRecyclerView,
      View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.headerButton = headerButton;
    this.headerlayout = headerlayout;
    this.optionTextView = optionTextView;
    this.resultRecyclerView = resultRecyclerView;
    this.separator = separator;
  }

  /**
   * Implementations store the model and schedule a rebind; getViewModel returns that stored field,
   * which may be null.
   */
  public abstract void setViewModel(@Nullable IdentifyResultListViewModel viewModel);

  @Nullable
  public IdentifyResultListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IdentifyResultListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component; with attachToRoot true the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentifyResultListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IdentifyResultListFragmentBinding>inflateInternal(inflater, R.layout.identify_result_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static IdentifyResultListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdentifyResultListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root has no parent layout
    // params.
    return ViewDataBinding.<IdentifyResultListFragmentBinding>inflateInternal(inflater, R.layout.identify_result_list_fragment, null, false, component);
  }

  public static IdentifyResultListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IdentifyResultListFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast expects the view to come from identify_result_list_fragment.
    return (IdentifyResultListFragmentBinding)bind(component, view, R.layout.identify_result_list_fragment);
  }
}
