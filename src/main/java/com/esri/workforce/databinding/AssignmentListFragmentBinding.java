/*
 * Declares typed handles for the assignment_list_fragment layout's views and a nullable
 * AssignmentListViewModel variable. The views are the assignment list, search controls and tabs,
 * header, progress bar and empty-state title. A concrete subclass implements setViewModel, while
 * getViewModel returns the stored value. The static inflate overloads create the layout and bind
 * wraps an existing view, with the short forms using DataBindingUtil's default component.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.workforce.R;
import com.esri.workforce.assignmentList.AssignmentListViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Abstract, so the layout-specific subclass carries the binding logic while callers depend on this
 * type.
 */
public abstract class AssignmentListFragmentBinding extends ViewDataBinding {
  // views
  @NonNull
  public final RecyclerView assignmentRecyclerView;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final MaterialButton cancelSearchButton;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final MaterialButton headerButton;

  @NonNull
  public final ConstraintLayout headerView;

  /**
   * Typed as a TextView, not a Spinner, so only TextView methods are reachable through this
   * handle.
   */
  @NonNull
  public final TextView optionSpinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton searchButton;

  @NonNull
  public final TabLayout searchTabLayout;

  /**
   * This is the androidx.appcompat SearchView, not android.widget.SearchView; code that casts or
   * configures it must use the same class.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final View separator;

  // variables
  @Nullable
  @Bindable
  protected AssignmentListViewModel mViewModel;

  /**
   * Each view argument is stored once in its matching final field; _localFieldCount is passed
   * through to ViewDataBinding unchanged.
   */
  protected AssignmentListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView assignmentRecyclerView, ImageView barcodeImage,
      MaterialButton cancelSearchButton, TextView emptyStateTitle, MaterialButton headerButton,
      ConstraintLayout headerView, TextView optionSpinner, ProgressBar progressBar,
      MaterialButton searchButton, TabLayout searchTabLayout, SearchView searchView,
      View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignmentRecyclerView = assignmentRecyclerView;
    this.barcodeImage = barcodeImage;
    this.cancelSearchButton = cancelSearchButton;
    this.emptyStateTitle = emptyStateTitle;
    this.headerButton = headerButton;
    this.headerView = headerView;
    this.optionSpinner = optionSpinner;
    this.progressBar = progressBar;
    this.searchButton = searchButton;
    this.searchTabLayout = searchTabLayout;
    this.searchView = searchView;
    this.separator = separator;
  }

  /**
   * Abstract, so storing the model and any rebind it causes are up to the subclass.
   */
  public abstract void setViewModel(@Nullable AssignmentListViewModel ViewModel);

  @Nullable
  public AssignmentListViewModel getViewModel() {
    // Null until setViewModel has stored a model.
    return mViewModel;
  }

  @NonNull
  public static AssignmentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssignmentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AssignmentListFragmentBinding) ViewDataBinding.<AssignmentListFragmentBinding>inflateInternal(inflater, R.layout.assignment_list_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AssignmentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssignmentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the fragment's root view comes back
    // detached.
    return (AssignmentListFragmentBinding) ViewDataBinding.<AssignmentListFragmentBinding>inflateInternal(inflater, R.layout.assignment_list_fragment, null, false, bindingComponent);
  }

  @NonNull
  public static AssignmentListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssignmentListFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view already inflated from assignment_list_fragment.
    return (AssignmentListFragmentBinding)bind(bindingComponent, view, R.layout.assignment_list_fragment);
  }
}
