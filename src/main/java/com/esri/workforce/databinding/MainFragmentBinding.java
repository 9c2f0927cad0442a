/*
 * Typed access to R.layout.main_fragment: thirteen final view references, assigned once in the
 * constructor, and two bindable variables, MainViewModel and AssignmentListToolbarViewModel. A
 * subclass implements both setters and the binding logic. The static inflate and bind overloads
 * build the binding, the non-deprecated ones with DataBindingUtil's default component.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.workforce.AssignmentListToolbarViewModel;
import com.esri.workforce.MainViewModel;
import com.esri.workforce.R;
import com.esri.workforce.compass.MapViewCompassButton;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Abstract base for the main map screen (main_fragment, with a w601dp variant). It holds the map,
 * toolbars, spinners, bottom sheet, loading and error views, plus the MainViewModel and the
 * AssignmentListToolbarViewModel variables.
 */
public abstract class MainFragmentBinding extends ViewDataBinding {
  // views
  @NonNull
  public final BottomNavigationView actionsBottomNavigationView;

  @NonNull
  public final ConstraintLayout assignmentsListToolbar;

  @NonNull
  public final FrameLayout bottomSheetContainer;

  @NonNull
  public final MapViewCompassButton compassButton;

  @NonNull
  public final FloatingActionButton gpsButton;

  @NonNull
  public final ImageView loadErrorImage;

  @NonNull
  public final TextView loadErrorSubtitle;

  @NonNull
  public final TextView loadErrorTitle;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Declared as a TextView, so only TextView methods are available through this field.
   */
  @NonNull
  public final TextView sortSpinner;

  /**
   * Declared as an ImageButton, so callers get ImageButton methods only.
   */
  @NonNull
  public final ImageButton workerStatusSpinner;

  // variables
  @Nullable
  @Bindable
  protected MainViewModel mViewModel;

  @Nullable
  @Bindable
  protected AssignmentListToolbarViewModel mAssignmentsListToolbarViewModel;

  /**
   * Views are matched by position, in the order both Impls pass them.
   */
  protected MainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView actionsBottomNavigationView, ConstraintLayout assignmentsListToolbar,
      FrameLayout bottomSheetContainer, MapViewCompassButton compassButton,
      FloatingActionButton gpsButton, ImageView loadErrorImage, TextView loadErrorSubtitle,
      TextView loadErrorTitle, Toolbar mainToolbar, MapView mapView, ProgressBar progressBar,
      TextView sortSpinner, ImageButton workerStatusSpinner) {
    // The local field count, set by the subclass, fixes how many observables the base class can
    // track.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsBottomNavigationView = actionsBottomNavigationView;
    this.assignmentsListToolbar = assignmentsListToolbar;
    this.bottomSheetContainer = bottomSheetContainer;
    this.compassButton = compassButton;
    this.gpsButton = gpsButton;
    this.loadErrorImage = loadErrorImage;
    this.loadErrorSubtitle = loadErrorSubtitle;
    this.loadErrorTitle = loadErrorTitle;
    this.mainToolbar = mainToolbar;
    this.mapView = mapView;
    this.progressBar = progressBar;
    this.sortSpinner = sortSpinner;
    this.workerStatusSpinner = workerStatusSpinner;
  }

  /**
   * The subclass must store the value in mViewModel so getViewModel returns it.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass must store the value in mAssignmentsListToolbarViewModel.
   */
  public abstract void setAssignmentsListToolbarViewModel(
      @Nullable AssignmentListToolbarViewModel assignmentsListToolbarViewModel);

  @Nullable
  public AssignmentListToolbarViewModel getAssignmentsListToolbarViewModel() {
    return mAssignmentsListToolbarViewModel;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates main_fragment under root, attaching only when attachToRoot is true, and returns its
    // binding.
    return (MainFragmentBinding) ViewDataBinding.<MainFragmentBinding>inflateInternal(inflater, R.layout.main_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attach: the caller must place getRoot() into a hierarchy.
    return (MainFragmentBinding) ViewDataBinding.<MainFragmentBinding>inflateInternal(inflater, R.layout.main_fragment, null, false, bindingComponent);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View view) {
    // Delegates with the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on view being the root of a main_fragment layout.
    return (MainFragmentBinding)bind(bindingComponent, view, R.layout.main_fragment);
  }
}
