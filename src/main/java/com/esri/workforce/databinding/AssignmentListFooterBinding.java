/*
 * Declares typed handles for the assignment_list_footer layout's title, subtitle and separator
 * views, plus a nullable AssignmentFooterViewModel variable whose setter a concrete subclass
 * implements. The static inflate and bind overloads create or attach the binding, and the short
 * forms pass DataBindingUtil's default component.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.assignmentList.AssignmentFooterViewModel;

public abstract class AssignmentListFooterBinding extends ViewDataBinding {
  // views
  @NonNull
  public final TextView footerSubtitle;

  @NonNull
  public final TextView footerTitle;

  @NonNull
  public final View separator;

  // variables
  @Nullable
  @Bindable
  protected AssignmentFooterViewModel mViewModel;

  /**
   * Arguments come as subtitle, title, separator; AssignmentListFooterBindingImpl fills them from
   * slots 3, 1 and 2 of its bindings array, so changing the order on either side swaps views.
   */
  protected AssignmentListFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView footerSubtitle, TextView footerTitle, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerSubtitle = footerSubtitle;
    this.footerTitle = footerTitle;
    this.separator = separator;
  }

  public abstract void setViewModel(@Nullable AssignmentFooterViewModel ViewModel);

  @Nullable
  public AssignmentFooterViewModel getViewModel() {
    // Null until setViewModel has stored a model.
    return mViewModel;
  }

  @NonNull
  public static AssignmentListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated footer is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssignmentListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AssignmentListFooterBinding) ViewDataBinding.<AssignmentListFooterBinding>inflateInternal(inflater, R.layout.assignment_list_footer, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AssignmentListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssignmentListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attaching, so the footer view comes back detached.
    return (AssignmentListFooterBinding) ViewDataBinding.<AssignmentListFooterBinding>inflateInternal(inflater, R.layout.assignment_list_footer, null, false, bindingComponent);
  }

  @NonNull
  public static AssignmentListFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssignmentListFooterBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view already inflated from assignment_list_footer.
    return (AssignmentListFooterBinding)bind(bindingComponent, view, R.layout.assignment_list_footer);
  }
}
