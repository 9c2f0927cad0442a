/*
 * Abstract binding for the edited assignment item layout. It holds the date and type text views, a
 * disabled overlay and a status image, plus the bindable view model, and offers static factories
 * that inflate the layout or bind an existing view. Subclasses supply setViewModel and pass the
 * located views in through the constructor.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.sync.EditedAssignmentViewModel;

public abstract class EditedAssignmentItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final View disabledOverlay;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView type;

  @Bindable
  protected EditedAssignmentViewModel mViewModel;

  /**
   * The subclass passes in the views after locating them in the layout; _localFieldCount is the
   * number of observed fields it tracks.
   */
  protected EditedAssignmentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, View disabledOverlay, ImageView statusImage, TextView type) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.disabledOverlay = disabledOverlay;
    this.statusImage = statusImage;
    this.type = type;
  }

  /**
   * Implementations store the model and schedule a rebind; getViewModel returns that stored field,
   * which may be null.
   */
  public abstract void setViewModel(@Nullable EditedAssignmentViewModel viewModel);

  @Nullable
  public EditedAssignmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static EditedAssignmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil. attachToRoot decides whether the
    // inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditedAssignmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EditedAssignmentItemBinding>inflateInternal(inflater, R.layout.edited_assignment_item, root, attachToRoot, component);
  }

  @NonNull
  public static EditedAssignmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditedAssignmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root has no parent layout
    // params.
    return ViewDataBinding.<EditedAssignmentItemBinding>inflateInternal(inflater, R.layout.edited_assignment_item, null, false, component);
  }

  public static EditedAssignmentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditedAssignmentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from edited_assignment_item.
    return (EditedAssignmentItemBinding)bind(component, view, R.layout.edited_assignment_item);
  }
}
