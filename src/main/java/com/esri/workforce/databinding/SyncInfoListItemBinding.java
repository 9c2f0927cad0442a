/*
 * Declares the typed view holder for the sync info list item layout. It exposes that layout's
 * views as final fields, holds the bound SyncInfoViewModel, and offers static factories that
 * inflate or bind the layout. The constructor fills the fields once from views that a concrete
 * subclass passes in. setViewModel is abstract, so the subclass decides how a new model schedules
 * a rebind. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.sync_info_list_item, and the shorter overloads supply DataBindingUtil's default
 * component.
 */
package com.esri.workforce.databinding;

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

import com.esri.workforce.R;
import com.esri.workforce.sync.SyncInfoViewModel;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public abstract class SyncInfoListItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout autoSyncGroup;

  @NonNull
  public final SwitchMaterial autoSyncSwitch;

  @NonNull
  public final MaterialTextView autoSyncTitle;

  @NonNull
  public final View editedAssignmentsSeparator;

  @NonNull
  public final MaterialTextView editedAssignmentsStatus;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final View errorsSeparator;

  @NonNull
  public final ConstraintLayout syncErrorsGroup;

  @NonNull
  public final MaterialTextView syncErrorsTitle;

  @Bindable
  protected SyncInfoViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will track. Each
   * view argument must already be cast from the mapped bindings array.
   */
  protected SyncInfoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout autoSyncGroup, SwitchMaterial autoSyncSwitch,
      MaterialTextView autoSyncTitle, View editedAssignmentsSeparator,
      MaterialTextView editedAssignmentsStatus, ImageView errorImage, View errorsSeparator,
      ConstraintLayout syncErrorsGroup, MaterialTextView syncErrorsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoSyncGroup = autoSyncGroup;
    this.autoSyncSwitch = autoSyncSwitch;
    this.autoSyncTitle = autoSyncTitle;
    this.editedAssignmentsSeparator = editedAssignmentsSeparator;
    this.editedAssignmentsStatus = editedAssignmentsStatus;
    this.errorImage = errorImage;
    this.errorsSeparator = errorsSeparator;
    this.syncErrorsGroup = syncErrorsGroup;
    this.syncErrorsTitle = syncErrorsTitle;
  }

  public abstract void setViewModel(@Nullable SyncInfoViewModel viewModel);

  @Nullable
  public SyncInfoViewModel getViewModel() {
    // Returns null until a view model has been set, or after null was set.
    return mViewModel;
  }

  @NonNull
  public static SyncInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<SyncInfoListItemBinding>inflateInternal(inflater, R.layout.sync_info_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static SyncInfoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<SyncInfoListItemBinding>inflateInternal(inflater, R.layout.sync_info_list_item, null, false, component);
  }

  public static SyncInfoListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SyncInfoListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class is created for the view, so the cast succeeds only
    // for a view inflated from sync_info_list_item.
    return (SyncInfoListItemBinding)bind(component, view, R.layout.sync_info_list_item);
  }
}
