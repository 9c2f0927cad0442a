/*
 * Declares typed handles for the views of the assignment_details_fragment layout and two bindable
 * variables: the assignment details view model and its companion constants. The constructor
 * receives every view once and stores it in a final field, so callers reach each child view
 * directly instead of searching by id. A concrete subclass sets either variable through the
 * abstract setters; the getters only return what was stored. Each short inflate or bind overload
 * forwards to its deprecated counterpart with DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.esri.workforce.AssignmentDetailsViewModel;
import com.esri.workforce.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/**
 * Abstract so the layout-specific subclass carries the binding logic, while callers depend only on
 * this type and its public fields.
 */
public abstract class AssignmentDetailsFragmentBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ConstraintLayout DueDateGroup;

  /**
   * Capitalised names such as ID, IDGroup, IDTitle, NoteGroup and DueDateGroup are public final
   * fields like the rest, so renaming one changes what callers compile against.
   */
  @NonNull
  public final MaterialTextView ID;

  @NonNull
  public final ConstraintLayout IDGroup;

  @NonNull
  public final MaterialTextView IDTitle;

  @NonNull
  public final ConstraintLayout NoteGroup;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout actionButtonLayout;

  @NonNull
  public final ImageView actionStatusImage;

  @NonNull
  public final ConstraintLayout actionsGroup;

  /**
   * This class only holds the two RecyclerViews; it attaches no adapter or layout manager to
   * either of them.
   */
  @NonNull
  public final RecyclerView actionsRecyclerView;

  @NonNull
  public final View actionsSeparator;

  @NonNull
  public final MaterialTextView assignedBy;

  @NonNull
  public final ConstraintLayout assignedByGroup;

  @NonNull
  public final MaterialTextView assignedByTitle;

  @NonNull
  public final ConstraintLayout assignmentInfo;

  @NonNull
  public final MaterialButton attachButton;

  @NonNull
  public final ConstraintLayout attachmentsGroup;

  @NonNull
  public final RecyclerView attachmentsRecyclerView;

  @NonNull
  public final NestedScrollView attributesNestedScrollView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final ConstraintLayout descriptionGroup;

  @NonNull
  public final MaterialTextView descriptionTitle;

  @NonNull
  public final MaterialTextView distanceTextView;

  @NonNull
  public final MaterialTextView dueDate;

  @NonNull
  public final MaterialTextView dueDateTitle;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final MaterialButton headerButton;

  @NonNull
  public final ConstraintLayout locationGroup;

  @NonNull
  public final MaterialTextView locationTextView;

  @NonNull
  public final MaterialTextView locationTitle;

  @NonNull
  public final ImageView noteImage;

  @NonNull
  public final View noteSeparator;

  /**
   * Editable note field; nothing in this class copies its text back into mViewModel.
   */
  @NonNull
  public final TextInputEditText noteTextInputEditText;

  @NonNull
  public final MaterialTextView noteTitle;

  @NonNull
  public final MaterialTextView priority;

  @NonNull
  public final ConstraintLayout priorityGroup;

  @NonNull
  public final MaterialTextView priorityTitle;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final MaterialButton takePhotoButton;

  @NonNull
  public final MaterialTextView titleTextView;

  // variables
  @Nullable
  @Bindable
  protected AssignmentDetailsViewModel mViewModel;

  /**
   * Nullable like mViewModel and null until setConstants is called; it holds the companion object
   * of AssignmentDetailsViewModel as a separate bindable variable.
   */
  @Nullable
  @Bindable
  protected AssignmentDetailsViewModel.Companion mConstants;

  /**
   * Views arrive in the same order as the fields above and each is assigned once; _localFieldCount
   * goes to ViewDataBinding as the number of observable slots the subclass will track.
   */
  protected AssignmentDetailsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout DueDateGroup, MaterialTextView ID,
      ConstraintLayout IDGroup, MaterialTextView IDTitle, ConstraintLayout NoteGroup,
      MaterialButton actionButton, ConstraintLayout actionButtonLayout, ImageView actionStatusImage,
      ConstraintLayout actionsGroup, RecyclerView actionsRecyclerView, View actionsSeparator,
      MaterialTextView assignedBy, ConstraintLayout assignedByGroup,
      MaterialTextView assignedByTitle, ConstraintLayout assignmentInfo, MaterialButton attachButton,
      ConstraintLayout attachmentsGroup, RecyclerView attachmentsRecyclerView,
      NestedScrollView attributesNestedScrollView, MaterialButton closeButton,
      MaterialTextView description, ConstraintLayout descriptionGroup,
      MaterialTextView descriptionTitle, MaterialTextView distanceTextView,
      MaterialTextView dueDate, MaterialTextView dueDateTitle, ConstraintLayout header,
      MaterialButton headerButton, ConstraintLayout locationGroup,
      MaterialTextView locationTextView, MaterialTextView locationTitle, ImageView noteImage,
      View noteSeparator, TextInputEditText noteTextInputEditText, MaterialTextView noteTitle,
      MaterialTextView priority, ConstraintLayout priorityGroup, MaterialTextView priorityTitle,
      View separator, ImageView statusImage, MaterialButton takePhotoButton,
      MaterialTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.DueDateGroup = DueDateGroup;
    this.ID = ID;
    this.IDGroup = IDGroup;
    this.IDTitle = IDTitle;
    this.NoteGroup = NoteGroup;
    this.actionButton = actionButton;
    this.actionButtonLayout = actionButtonLayout;
    this.actionStatusImage = actionStatusImage;
    this.actionsGroup = actionsGroup;
    this.actionsRecyclerView = actionsRecyclerView;
    this.actionsSeparator = actionsSeparator;
    this.assignedBy = assignedBy;
    this.assignedByGroup = assignedByGroup;
    this.assignedByTitle = assignedByTitle;
    this.assignmentInfo = assignmentInfo;
    this.attachButton = attachButton;
    this.attachmentsGroup = attachmentsGroup;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.attributesNestedScrollView = attributesNestedScrollView;
    this.closeButton = closeButton;
    this.description = description;
    this.descriptionGroup = descriptionGroup;
    this.descriptionTitle = descriptionTitle;
    this.distanceTextView = distanceTextView;
    this.dueDate = dueDate;
    this.dueDateTitle = dueDateTitle;
    this.header = header;
    this.headerButton = headerButton;
    this.locationGroup = locationGroup;
    this.locationTextView = locationTextView;
    this.locationTitle = locationTitle;
    this.noteImage = noteImage;
    this.noteSeparator = noteSeparator;
    this.noteTextInputEditText = noteTextInputEditText;
    this.noteTitle = noteTitle;
    this.priority = priority;
    this.priorityGroup = priorityGroup;
    this.priorityTitle = priorityTitle;
    this.separator = separator;
    this.statusImage = statusImage;
    this.takePhotoButton = takePhotoButton;
    this.titleTextView = titleTextView;
  }

  /**
   * Abstract, so storing the model and scheduling any rebind is left to the subclass.
   */
  public abstract void setViewModel(@Nullable AssignmentDetailsViewModel ViewModel);

  @Nullable
  public AssignmentDetailsViewModel getViewModel() {
    // Null until setViewModel has stored a model.
    return mViewModel;
  }

  @Nullable
  public AssignmentDetailsViewModel.Companion getConstants() {
    return mConstants;
  }

  /**
   * Abstract counterpart of getConstants; the subclass decides what setting the constants
   * triggers.
   */
  public abstract void setConstants(@Nullable AssignmentDetailsViewModel.Companion Constants);

  @NonNull
  public static AssignmentDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssignmentDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.assignment_details_fragment and returns its binding; the
    // cast narrows the generic result to this type.
    return (AssignmentDetailsFragmentBinding) ViewDataBinding.<AssignmentDetailsFragmentBinding>inflateInternal(inflater, R.layout.assignment_details_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AssignmentDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument deprecated inflate with the default component: no parent, not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssignmentDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the view comes back detached and no
    // parent layout parameters are generated for its root.
    return (AssignmentDetailsFragmentBinding) ViewDataBinding.<AssignmentDetailsFragmentBinding>inflateInternal(inflater, R.layout.assignment_details_fragment, null, false, bindingComponent);
  }

  @NonNull
  public static AssignmentDetailsFragmentBinding bind(@NonNull View view) {
    // Short form of bind that supplies the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssignmentDetailsFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view already inflated from assignment_details_fragment instead of inflating a new
    // one.
    return (AssignmentDetailsFragmentBinding)bind(bindingComponent, view, R.layout.assignment_details_fragment);
  }
}
