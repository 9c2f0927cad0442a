/*
 * Abstract binding for R.layout.logs_fragment that exposes its RecyclerView as logItems. The
 * static inflate and bind overloads build the concrete binding. The non-deprecated overloads pass
 * DataBindingUtil's default component to the deprecated ones that take an explicit component.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.workforce.R;

/**
 * Typed access to the views of R.layout.logs_fragment. The layout declares no variables; the
 * fragment fills the list through its own adapter.
 */
public abstract class LogsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView logItems;

  protected LogsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView logItems) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stored as handed in by the subclass, which takes it from mapping slot 1.
    this.logItems = logItems;
  }

  @NonNull
  public static LogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates logs_fragment under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<LogsFragmentBinding>inflateInternal(inflater, R.layout.logs_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LogsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters of the root view are not resolved against one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the caller must add getRoot() to a view hierarchy itself.
    return ViewDataBinding.<LogsFragmentBinding>inflateInternal(inflater, R.layout.logs_fragment, null, false, component);
  }

  public static LogsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LogsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a logs_fragment layout.
    return (LogsFragmentBinding)bind(component, view, R.layout.logs_fragment);
  }
}
