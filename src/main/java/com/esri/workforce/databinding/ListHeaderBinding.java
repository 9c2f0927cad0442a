/*
 * Declares the abstract binding for R.layout.list_header, holding one HeaderViewModel variable.
 * The static inflate and bind methods create it with the default binding component, and a subclass
 * such as ListHeaderBindingImpl supplies setViewModel and the view updates.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;
import com.esri.workforce.browse.HeaderViewModel;

/**
 * Base binding for a section header of the map browse list. The root view shows the header title.
 */
public abstract class ListHeaderBinding extends ViewDataBinding {
  @Bindable
  protected HeaderViewModel mViewModel;

  protected ListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable HeaderViewModel viewModel);

  @Nullable
  public HeaderViewModel getViewModel() {
    // Returns the last value passed to setViewModel, which may be null.
    return mViewModel;
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates list_header into root when attachToRoot is true; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ListHeaderBinding>inflateInternal(inflater, R.layout.list_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ListHeaderBinding bind(@NonNull View view) {
    // The cast relies on view being the root of a list_header layout.
    return (ListHeaderBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_header);
  }
}
