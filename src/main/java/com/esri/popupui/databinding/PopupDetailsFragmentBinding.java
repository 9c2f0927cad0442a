/*
 * Abstract binding for the details fragment layout. It exposes that layout's RecyclerView and
 * holds a PopupDetailsViewModel. Its inflate and bind factories route to inflateInternal or bind
 * with R.layout.popup_details_fragment, using DataBindingUtil's default component when none is
 * passed. The subclass decides what setting the view model does.
 */
package com.esri.popupui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.popupui.R;
import com.esri.popupui.details.PopupDetailsViewModel;

public abstract class PopupDetailsFragmentBinding extends ViewDataBinding  {

    /**
     * Filled by the subclass from index 0 of the bound views array.
     */
    @NonNull
    public final RecyclerView detailsRecyclerView;

    /**
     * Set only through the subclass's setViewModel; callers read it back with getViewModel.
     */
    @Bindable
    protected PopupDetailsViewModel mViewModel;

    protected PopupDetailsFragmentBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            RecyclerView detailsRecyclerView
    ) {
        // localFieldCount is passed on unchanged; the fragment implementation gives 0, so it
        // observes nothing.
        super(bindingComponent, root, localFieldCount);
        this.detailsRecyclerView = detailsRecyclerView;
    }

    @Nullable
    public PopupDetailsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable PopupDetailsViewModel ViewModel);

    @NonNull
    public static PopupDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil and delegates to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @UiThread
    public static PopupDetailsFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        // With attachToRoot false, root only lends layout parameters; with true the new view is
        // added to root.
        return ViewDataBinding.<PopupDetailsFragmentBinding>inflateInternal(inflater,
                R.layout.popup_details_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PopupDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @UiThread
    public static PopupDetailsFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent
    ) {
        // Inflates with no parent, so the view comes back detached and without parent layout
        // parameters.
        return ViewDataBinding.<PopupDetailsFragmentBinding>inflateInternal(inflater,
                R.layout.popup_details_fragment, null, false, bindingComponent);
    }

    @NonNull
    public static PopupDetailsFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PopupDetailsFragmentBinding bind(
            @NonNull View view,
            @Nullable Object bindingComponent
    ) {
        // Wraps an existing view inflated from the fragment layout instead of inflating a new one.
        return (PopupDetailsFragmentBinding) bind(bindingComponent, view,
                R.layout.popup_details_fragment);
    }

}
