/*
 * Declares the binding for the worker details layout: one public final reference per view the
 * layout marks with an id, plus a bindable WorkerDetailsViewModel. Callers get an instance either
 * by inflating the layout through an inflate overload or by attaching to an already inflated view
 * through bind. Both routes resolve to R.layout.worker_details_fragment. The view-model setter is
 * abstract, so storing the model and refreshing views is left to a concrete subclass, and
 * getViewModel only returns what that subclass writes.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.WorkerDetailsViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class WorkerDetailsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionsGroup;

  @NonNull
  public final View actionsSeparator;

  @NonNull
  public final ConstraintLayout assignmentInfo;

  @NonNull
  public final NestedScrollView attributesNestedScrollView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ConstraintLayout compassAction;

  @NonNull
  public final ImageView compassImage;

  @NonNull
  public final MaterialTextView compassTitle;

  @NonNull
  public final ConstraintLayout contactGroup;

  @NonNull
  public final MaterialTextView contactNumberTitle;

  @NonNull
  public final ConstraintLayout directionsAction;

  @NonNull
  public final ImageView directionsImage;

  @NonNull
  public final MaterialTextView directionsTitle;

  @NonNull
  public final MaterialTextView distanceTextView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final MaterialButton headerButton;

  @NonNull
  public final ConstraintLayout locationGroup;

  @NonNull
  public final MaterialTextView locationTitle;

  @NonNull
  public final MaterialTextView nameTextView;

  @NonNull
  public final MaterialTextView notes;

  @NonNull
  public final ConstraintLayout notesGroup;

  @NonNull
  public final MaterialTextView notesTitle;

  @NonNull
  public final View separator;

  @NonNull
  public final MaterialTextView statusTextView;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final ConstraintLayout titleGroup;

  @NonNull
  public final ImageView workerImage;

  @Bindable
  protected WorkerDetailsViewModel mViewModel;

  /**
   * Receives views already looked up by the subclass. Many parameters share a type, so passing
   * them in a different order would still compile but would point fields at the wrong views.
   */
  protected WorkerDetailsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionsGroup, View actionsSeparator, ConstraintLayout assignmentInfo,
      NestedScrollView attributesNestedScrollView, MaterialButton closeButton,
      ConstraintLayout compassAction, ImageView compassImage, MaterialTextView compassTitle,
      ConstraintLayout contactGroup, MaterialTextView contactNumberTitle,
      ConstraintLayout directionsAction, ImageView directionsImage, MaterialTextView directionsTitle,
      MaterialTextView distanceTextView, ConstraintLayout header, MaterialButton headerButton,
      ConstraintLayout locationGroup, MaterialTextView locationTitle, MaterialTextView nameTextView,
      MaterialTextView notes, ConstraintLayout notesGroup, MaterialTextView notesTitle,
      View separator, MaterialTextView statusTextView, MaterialTextView title,
      ConstraintLayout titleGroup, ImageView workerImage) {
    // _localFieldCount is the number of observable fields the subclass watches. It is forwarded
    // unchanged to the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsGroup = actionsGroup;
    this.actionsSeparator = actionsSeparator;
    this.assignmentInfo = assignmentInfo;
    this.attributesNestedScrollView = attributesNestedScrollView;
    this.closeButton = closeButton;
    this.compassAction = compassAction;
    this.compassImage = compassImage;
    this.compassTitle = compassTitle;
    this.contactGroup = contactGroup;
    this.contactNumberTitle = contactNumberTitle;
    this.directionsAction = directionsAction;
    this.directionsImage = directionsImage;
    this.directionsTitle = directionsTitle;
    this.distanceTextView = distanceTextView;
    this.header = header;
    this.headerButton = headerButton;
    this.locationGroup = locationGroup;
    this.locationTitle = locationTitle;
    this.nameTextView = nameTextView;
    this.notes = notes;
    this.notesGroup = notesGroup;
    this.notesTitle = notesTitle;
    this.separator = separator;
    this.statusTextView = statusTextView;
    this.title = title;
    this.titleGroup = titleGroup;
    this.workerImage = workerImage;
  }

  public abstract void setViewModel(@Nullable WorkerDetailsViewModel viewModel);

  @Nullable
  public WorkerDetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static WorkerDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static WorkerDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id ties every binding from this path to the worker details layout, whatever
    // parent and attach flag are given.
    return ViewDataBinding.<WorkerDetailsFragmentBinding>inflateInternal(inflater, R.layout.worker_details_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WorkerDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component delegation as the three-argument overload, but with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static WorkerDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attaching is off, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<WorkerDetailsFragmentBinding>inflateInternal(inflater, R.layout.worker_details_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from the worker details layout, using the default component.
   */
  public static WorkerDetailsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static WorkerDetailsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view under the worker details layout id and narrows it to this
    // type.
    return (WorkerDetailsFragmentBinding)bind(component, view, R.layout.worker_details_fragment);
  }
}
