/*
 * Binding for the legend_fragment layout that exposes its views as final fields: a header
 * container with a title and two buttons, a separator view and a RecyclerView for the legend. It
 * declares no data variables, so callers use it only for view references. Static inflate and bind
 * overloads without a component pass DataBindingUtil's default component to their deprecated
 * counterparts, which create the binding through ViewDataBinding.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.workforce.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class LegendFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final MaterialButton headerButton;

  @NonNull
  public final RecyclerView legendRecyclerView;

  @NonNull
  public final View separator;

  @NonNull
  public final MaterialTextView titleTextView;

  /**
   * Each view argument becomes a final field, so the fields reflect the views found when the
   * binding was created and never change afterwards.
   */
  protected LegendFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton closeButton, ConstraintLayout header, MaterialButton headerButton,
      RecyclerView legendRecyclerView, View separator, MaterialTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.header = header;
    this.headerButton = headerButton;
    this.legendRecyclerView = legendRecyclerView;
    this.separator = separator;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static LegendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LegendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<LegendFragmentBinding>inflateInternal(inflater, R.layout.legend_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LegendFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LegendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and gets no layout parameters
    // from a container.
    return ViewDataBinding.<LegendFragmentBinding>inflateInternal(inflater, R.layout.legend_fragment, null, false, component);
  }

  @NonNull
  public static LegendFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LegendFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view; the cast depends
    // on the view coming from legend_fragment.
    return (LegendFragmentBinding)bind(component, view, R.layout.legend_fragment);
  }
}
