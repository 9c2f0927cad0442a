/*
 * Declares the abstract binding for the assignment_list_item layout: final fields for each named
 * view, the @Bindable view model, and static factories. The inflate overloads either create the
 * layout, optionally attached to a parent, or, with bind, wrap a view that already exists. All of
 * them go through ViewDataBinding or DataBindingUtil. A concrete subclass supplies setViewModel
 * and the binding logic.
 */
package com.esri.workforce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.SwipeRevealLayout;
import com.esri.workforce.R;
import com.esri.workforce.assignmentList.AssignmentListItemViewModel;

public abstract class AssignmentListItemBinding extends ViewDataBinding {
    @Bindable
    protected AssignmentListItemViewModel mViewModel;
    public final TextView bullet;
    public final TextView date;
    public final ConstraintLayout description;
    public final TextView distance;
    public final ConstraintLayout endLockedView;
    public final TextView location;
    public final ImageView primaryIcon;
    public final TextView primaryText;
    public final TextView priority;
    public final ImageView secondaryIcon;
    public final TextView secondaryText;
    public final ConstraintLayout startLockedView;
    public final ImageView statusImage;
    public final SwipeRevealLayout swipeLayout;
    public final TextView type;
    protected AssignmentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView bullet, TextView date, ConstraintLayout description, TextView distance,
            ConstraintLayout endLockedView, TextView location, ImageView primaryIcon,
            TextView primaryText, TextView priority, ImageView secondaryIcon, TextView secondaryText,
            ConstraintLayout startLockedView, ImageView statusImage, SwipeRevealLayout swipeLayout,
            TextView type) {
        // _localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.bullet = bullet;
        this.date = date;
        this.description = description;
        this.distance = distance;
        this.endLockedView = endLockedView;
        this.location = location;
        this.primaryIcon = primaryIcon;
        this.primaryText = primaryText;
        this.priority = priority;
        this.secondaryIcon = secondaryIcon;
        this.secondaryText = secondaryText;
        this.startLockedView = startLockedView;
        this.statusImage = statusImage;
        this.swipeLayout = swipeLayout;
        this.type = type;
    }
    public abstract void setViewModel(@Nullable AssignmentListItemViewModel ViewModel);
    public @Nullable AssignmentListItemViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Uses the default binding component; attachToRoot decides whether the new view is added to
     * root or only uses root for layout parameters.
     */
    public static AssignmentListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.assignment_list_item, root, attachToRoot, component)
     */
    @Deprecated
    public static AssignmentListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AssignmentListItemBinding>inflateInternal(inflater, R.layout.assignment_list_item, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and no attachment, so the caller must add the returned root view to
     * a container itself.
     */
    public static AssignmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.assignment_list_item, null, false, component)
     */
    @Deprecated
    public static AssignmentListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AssignmentListItemBinding>inflateInternal(inflater, R.layout.assignment_list_item, null, false, component);
    }
    /**
     * Binds a view that already holds this layout, using the default component.
     */
    public static AssignmentListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static AssignmentListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from assignment_list_item; the layout id passed
        // here lets the library pick the matching binding class.
        return (AssignmentListItemBinding)bind(component, view, R.layout.assignment_list_item);
    }
}
