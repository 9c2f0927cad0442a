/*
 * Abstract binding for the details header layout, holding its TextView and a PopupHeaderViewModel.
 * Its inflate and bind factories route to inflateInternal or bind with
 * R.layout.popup_details_header, using DataBindingUtil's default component when none is given. The
 * subclass supplies setViewModel and writes the title.
 */
package com.esri.popupui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.R;
import com.esri.popupui.details.PopupHeaderViewModel;

public abstract class PopupDetailsHeaderBinding extends ViewDataBinding  {

    /**
     * The header's text view; the subclass writes the view model's title into it.
     */
    @NonNull
    public final TextView textView;

    @Bindable
    protected PopupHeaderViewModel mViewModel;

    protected PopupDetailsHeaderBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView textView
    ) {
        // localFieldCount is passed on unchanged; the header implementation gives 0, so it
        // observes nothing.
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

    @Nullable
    public PopupHeaderViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable PopupHeaderViewModel ViewModel);

    @NonNull
    public static PopupDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil and calls the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @UiThread
    public static PopupDetailsHeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        // With attachToRoot false, root only supplies layout parameters; with true the header is
        // added to root.
        return ViewDataBinding.<PopupDetailsHeaderBinding>inflateInternal(inflater,
                R.layout.popup_details_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PopupDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @UiThread
    public static PopupDetailsHeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent
    ) {
        // Inflates with no parent, so the header comes back detached and without parent layout
        // parameters.
        return ViewDataBinding.<PopupDetailsHeaderBinding>inflateInternal(inflater,
                R.layout.popup_details_header, null, false, bindingComponent);
    }

    @NonNull
    public static PopupDetailsHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PopupDetailsHeaderBinding bind(
            @NonNull View view,
            @Nullable Object bindingComponent
    ) {
        // Wraps a view already inflated from the header layout instead of inflating a new one.
        return (PopupDetailsHeaderBinding) bind(bindingComponent, view,
                R.layout.popup_details_header);
    }

}
