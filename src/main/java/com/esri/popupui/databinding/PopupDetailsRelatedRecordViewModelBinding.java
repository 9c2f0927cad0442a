/*
 * Abstract binding for the related-record row layout. It exposes an action image, a subtitle and a
 * title view, and holds a RelatedRecordViewModel. Its inflate and bind factories resolve to
 * inflateInternal or bind with R.layout.popup_details_related_record_view_model. When no component
 * is passed, DataBindingUtil's default is used. A subclass provides setViewModel and decides how
 * the view model fills the three views.
 */
package com.esri.popupui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.R;
import com.esri.popupui.details.relatedrecords.RelatedRecordViewModel;
import com.google.android.material.textview.MaterialTextView;

public abstract class PopupDetailsRelatedRecordViewModelBinding extends ViewDataBinding  {

    /**
     * Image view in the row; any content it shows comes from the subclass, since this class never
     * writes it.
     */
    @NonNull
    public final AppCompatImageView actionImage;

    /**
     * Secondary text view of the row; this class keeps the reference and writes nothing to it.
     */
    @NonNull
    public final MaterialTextView attributeSubtitle;

    /**
     * Primary text view of the row; any text is written by the subclass's bindings.
     */
    @NonNull
    public final MaterialTextView attributeTitle;

    @Bindable
    protected RelatedRecordViewModel mViewModel;

    /**
     * The three views come from the subclass's mapped bindings; localFieldCount sets how many
     * observable slots the subclass may use.
     */
    protected PopupDetailsRelatedRecordViewModelBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppCompatImageView actionImage,
            MaterialTextView attributeSubtitle,
            MaterialTextView attributeTitle
    ) {
        // The view references are final and set once, so they name the same views for the
        // binding's whole life.
        super(bindingComponent, root, localFieldCount);
        this.actionImage = actionImage;
        this.attributeSubtitle = attributeSubtitle;
        this.attributeTitle = attributeTitle;
    }

    @Nullable
    public RelatedRecordViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable RelatedRecordViewModel ViewModel);

    @NonNull
    public static PopupDetailsRelatedRecordViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil and delegates to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @UiThread
    public static PopupDetailsRelatedRecordViewModelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        // With attachToRoot false, root only lends layout parameters; with true the row is added
        // to root.
        return ViewDataBinding.<PopupDetailsRelatedRecordViewModelBinding>inflateInternal(inflater,
                R.layout.popup_details_related_record_view_model, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PopupDetailsRelatedRecordViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    @UiThread
    public static PopupDetailsRelatedRecordViewModelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent
    ) {
        // Inflates with no parent, so the row comes back detached and without parent layout
        // parameters.
        return ViewDataBinding.<PopupDetailsRelatedRecordViewModelBinding>inflateInternal(inflater,
                R.layout.popup_details_related_record_view_model, null, false, bindingComponent);
    }

    @NonNull
    public static PopupDetailsRelatedRecordViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PopupDetailsRelatedRecordViewModelBinding bind(
            @NonNull View view,
            @Nullable Object bindingComponent
    ) {
        // Wraps a view already inflated from the related-record layout instead of inflating a new
        // one.
        return (PopupDetailsRelatedRecordViewModelBinding) bind(bindingComponent, view,
                R.layout.popup_details_related_record_view_model);
    }

}
