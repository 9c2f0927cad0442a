/*
 * Abstract binding for the description item layout. It holds the container, progress bar and web
 * view found in that layout, plus the PopupDescriptionViewModel bound to them. Every static
 * inflate and bind factory ends in inflateInternal or bind with
 * R.layout.popup_details_description_item, using DataBindingUtil's default component when none is
 * given. The subclass supplies setViewModel and the code that writes the views.
 */
package com.esri.popupui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.R;
import com.esri.popupui.details.PopupDescriptionViewModel;

public abstract class PopupDetailsDescriptionItemBinding extends ViewDataBinding  {

    @NonNull
    public final ConstraintLayout layout_2;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webview;

    @Bindable
    protected PopupDescriptionViewModel mViewModel;

    /**
     * localFieldCount is the number of observable slots the subclass may watch; the description
     * implementation passes 1 for its loading LiveData.
     */
    protected PopupDetailsDescriptionItemBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ConstraintLayout layout_2,
            ProgressBar progressBar,
            WebView webview
    ) {
        // The view references are final and set once here, so they stay the same views for the
        // binding's whole life.
        super(bindingComponent, root, localFieldCount);
        this.layout_2 = layout_2;
        this.progressBar = progressBar;
        this.webview = webview;
    }

    @Nullable
    public PopupDescriptionViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable PopupDescriptionViewModel ViewModel);

    @NonNull
    public static PopupDetailsDescriptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil and defers to the four-argument
        // form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @UiThread
    public static PopupDetailsDescriptionItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        // With attachToRoot false, root only supplies layout parameters and the returned view has
        // no parent; with true it is added to root.
        return ViewDataBinding.<PopupDetailsDescriptionItemBinding>inflateInternal(inflater,
                R.layout.popup_details_description_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PopupDetailsDescriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same default-component delegation as the three-argument form, but with no parent view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @UiThread
    public static PopupDetailsDescriptionItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent
    ) {
        // A null parent and false mean the inflated view is detached and has no parent layout
        // parameters.
        return ViewDataBinding.<PopupDetailsDescriptionItemBinding>inflateInternal(inflater,
                R.layout.popup_details_description_item, null, false, bindingComponent);
    }

    @NonNull
    public static PopupDetailsDescriptionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PopupDetailsDescriptionItemBinding bind(
            @NonNull View view,
            @Nullable Object bindingComponent
    ) {
        // Wraps a view already inflated from the description item layout instead of inflating a
        // new one.
        return (PopupDetailsDescriptionItemBinding) bind(bindingComponent, view,
                R.layout.popup_details_description_item);
    }

}
