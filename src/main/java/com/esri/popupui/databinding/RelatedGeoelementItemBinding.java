/*
 * Declares the views of the related_geoelement_item layout and the GeoFeatureElementItem view
 * model they show, leaving the setter to a subclass. The static inflate and bind helpers turn a
 * layout resource or an existing view into a binding, filling in the default binding component
 * when the caller gives none.
 */
package com.esri.popupui.databinding;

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

import com.esri.popupui.R;
import com.esri.popupui.details.relatedrecords.GeoFeatureElementItem;
import com.google.android.material.textview.MaterialTextView;

public abstract class RelatedGeoelementItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView distanceTextView;

  @NonNull
  public final ImageView featureSymbol;

  @NonNull
  public final MaterialTextView locationTextView;

  /**
   * Despite its name, the implementation passes the row's root view into this field.
   */
  @NonNull
  public final ConstraintLayout priorityGroup;

  @NonNull
  public final MaterialTextView titleTextView;

  /**
   * Read through getViewModel; only the subclass setter assigns it.
   */
  @Bindable
  protected GeoFeatureElementItem mViewModel;

  /**
   * _localFieldCount tells the base class how many observed values to track; the implementation
   * passes 2.
   */
  protected RelatedGeoelementItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView distanceTextView, ImageView featureSymbol, MaterialTextView locationTextView,
      ConstraintLayout priorityGroup, MaterialTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.distanceTextView = distanceTextView;
    this.featureSymbol = featureSymbol;
    this.locationTextView = locationTextView;
    this.priorityGroup = priorityGroup;
    this.titleTextView = titleTextView;
  }

  public abstract void setViewModel(@Nullable GeoFeatureElementItem viewModel);

  @Nullable
  public GeoFeatureElementItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RelatedGeoelementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form so both paths share one inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelatedGeoelementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the caller must add
    // the view itself.
    return ViewDataBinding.<RelatedGeoelementItemBinding>inflateInternal(inflater, R.layout.related_geoelement_item, root, attachToRoot, component);
  }

  @NonNull
  public static RelatedGeoelementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelatedGeoelementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row is never attached and gets no parent layout
    // parameters.
    return ViewDataBinding.<RelatedGeoelementItemBinding>inflateInternal(inflater, R.layout.related_geoelement_item, null, false, component);
  }

  @NonNull
  public static RelatedGeoelementItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RelatedGeoelementItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the returned binding matches related_geoelement_item, which the cast
    // relies on.
    return (RelatedGeoelementItemBinding)bind(component, view, R.layout.related_geoelement_item);
  }
}
