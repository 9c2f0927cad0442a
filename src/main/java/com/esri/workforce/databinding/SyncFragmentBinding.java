/*
 * Gives typed access to the views of the sync_fragment layout and creates the binding, either by
 * inflating the layout or by attaching to an inflated view. The subclass passes the mapped views
 * into the protected constructor and implements setViewModel. getViewModel returns whatever model
 * was stored in mViewModel, which stays null until one is set.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.workforce.R;
import com.esri.workforce.sync.SyncViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class SyncFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout actionButtonLayout;

  @NonNull
  public final MaterialTextView actionPrimaryText;

  @NonNull
  public final MaterialTextView actionSecondaryText;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final RecyclerView editedAssignmentsRecyclerView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final MaterialButton headerButton;

  /**
   * Typed as a plain View. The subclass passes it to the header elevation adapter together with
   * header and the RecyclerView.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ConstraintLayout syncPanel;

  @NonNull
  public final MaterialTextView titleTextView;

  @Bindable
  protected SyncViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass uses, which is four in the
   * shown implementation. The view arguments are supplied after the subclass has mapped the
   * layout.
   */
  protected SyncFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, ConstraintLayout actionButtonLayout,
      MaterialTextView actionPrimaryText, MaterialTextView actionSecondaryText,
      MaterialButton closeButton, RecyclerView editedAssignmentsRecyclerView,
      ConstraintLayout header, MaterialButton headerButton, View separator,
      ConstraintLayout syncPanel, MaterialTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionButtonLayout = actionButtonLayout;
    this.actionPrimaryText = actionPrimaryText;
    this.actionSecondaryText = actionSecondaryText;
    this.closeButton = closeButton;
    this.editedAssignmentsRecyclerView = editedAssignmentsRecyclerView;
    this.header = header;
    this.headerButton = headerButton;
    this.separator = separator;
    this.syncPanel = syncPanel;
    this.titleTextView = titleTextView;
  }

  /**
   * Implementations store the model and schedule a rebind; a null model is accepted.
   */
  public abstract void setViewModel(@Nullable SyncViewModel viewModel);

  @Nullable
  public SyncViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SyncFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which can be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<SyncFragmentBinding>inflateInternal(inflater, R.layout.sync_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SyncFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout parameters.
    return ViewDataBinding.<SyncFragmentBinding>inflateInternal(inflater, R.layout.sync_fragment, null, false, component);
  }

  @NonNull
  public static SyncFragmentBinding bind(@NonNull View view) {
    // Used for a view that was already inflated from sync_fragment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SyncFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of a sync_fragment layout.
    return (SyncFragmentBinding)bind(component, view, R.layout.sync_fragment);
  }
}
