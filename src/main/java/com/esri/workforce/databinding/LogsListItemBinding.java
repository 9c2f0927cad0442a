/*
 * Abstract binding for R.layout.logs_list_item, holding the LogEntry shown by one row. A subclass
 * implements setLogEntry and the view updates. The static inflate and bind overloads build the
 * binding, the non-deprecated ones with DataBindingUtil's default component.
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
import com.esri.workforce.profile.LogEntry;

/**
 * One row of the logs list, bound to a LogEntry (variable logEntry, BR id 6). The text views have
 * no ids, so the class has no view fields.
 */
public abstract class LogsListItemBinding extends ViewDataBinding {
  @Bindable
  protected LogEntry mLogEntry;

  protected LogsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The local field count comes from the subclass; LogsListItemBindingImpl passes zero.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLogEntry(@Nullable LogEntry logEntry);

  @Nullable
  public LogEntry getLogEntry() {
    return mLogEntry;
  }

  @NonNull
  public static LogsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LogsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates logs_list_item under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<LogsListItemBinding>inflateInternal(inflater, R.layout.logs_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static LogsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LogsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller adds the root view, as a list adapter does when it
    // returns it.
    return ViewDataBinding.<LogsListItemBinding>inflateInternal(inflater, R.layout.logs_list_item, null, false, component);
  }

  public static LogsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LogsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a logs_list_item layout.
    return (LogsListItemBinding)bind(component, view, R.layout.logs_list_item);
  }
}
