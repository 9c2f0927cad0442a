/*
 * Keeps one swipeable assignment row in sync with an AssignmentListItemViewModel. Setting the view
 * model, invalidating, or a change in any of seven observed LiveData values sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits, reads only
 * the view model values whose groups are dirty, re-registers the LiveData observers in slots 0 to
 * 6, and pushes the results into the views. Taps on three action layouts come back through
 * _internalCallbackOnClick by source id, while swipes reach the view model through the two
 * Function0 holders.
 */
package com.esri.workforce.databinding;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.esri.workforce.BR;
import com.esri.workforce.R;
import com.esri.workforce.assignmentList.AssignmentListItemViewModel;

public class AssignmentListItemBindingImpl extends AssignmentListItemBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has none to resolve.
        sIncludes = null;
        // Views reached by id rather than by binding tag, each given a fixed slot in the bindings
        // array; slots 13 to 17 sit above the tagged slots 0 to 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.start_locked_view, 13);
        sViewsWithIds.put(R.id.secondary_icon, 14);
        sViewsWithIds.put(R.id.secondary_text, 15);
        sViewsWithIds.put(R.id.end_locked_view, 16);
        sViewsWithIds.put(R.id.description, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout finishLayout;
    /**
     * Row action areas known only to this class, like finishLayout and nextStatusLayout; each
     * receives one of the three click callbacks when the 0x100 flag is handled.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout makeCurrentLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout nextStatusLayout;
    /**
     * Click callbacks are built once in the constructor with source ids 3, 1 and 2; they look up
     * mViewModel on each tap, so they never need replacing when the view model changes.
     */
    @Nullable
    private final android.view.View.OnClickListener mMakeCurrentCallback;
    @Nullable
    private final android.view.View.OnClickListener mFinishCallback;
    @Nullable
    private final android.view.View.OnClickListener mAdvanceCallback;
    // listeners
    private AssignmentListItemBindingImpl.Function0Impl advanceToNextStatusFunction;
    /**
     * Created on the first non-null view model and reused for later ones, as
     * advanceToNextStatusFunction is; both are handed to the swipe layout.
     */
    private AssignmentListItemBindingImpl.Function0Impl1 finishAssignmentFunction;

    /**
     * mapBindings walks the root's view tree into an 18-slot array, one entry per bound or
     * id-mapped view, and passes it to the private constructor.
     */
    public AssignmentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AssignmentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the base constructor declares its view fields, so a wrong
        // index assigns the wrong view; 7 is the count of LiveData slots used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (com.esri.utilities.SwipeRevealLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            );
        // Each bound view's tag was needed only to find it during mapping and is cleared here.
        this.bullet.setTag(null);
        this.date.setTag(null);
        this.distance.setTag(null);
        this.location.setTag(null);
        this.finishLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.finishLayout.setTag(null);
        this.nextStatusLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.nextStatusLayout.setTag(null);
        this.makeCurrentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.makeCurrentLayout.setTag(null);
        this.primaryIcon.setTag(null);
        this.primaryText.setTag(null);
        this.priority.setTag(null);
        this.statusImage.setTag(null);
        this.swipeLayout.setTag(null);
        this.type.setTag(null);
        // Marks the root so this binding can be found again from its view.
        setRootTag(root);
        // listeners
        mMakeCurrentCallback = new com.esri.workforce.generated.callback.OnClickListener(this, 3);
        mFinishCallback = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        mAdvanceCallback = new com.esri.workforce.generated.callback.OnClickListener(this, 2);
        // initialize invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x100 is in every group mask tested in executeBindings, so it
        // alone forces a full rebind, and it is the only bit that reapplies click listeners and
        // locked views.
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the all-ones start value, means a pass is still due.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 belongs to this layout; any other id is reported back as not set.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.assignmentList.AssignmentListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.workforce.assignmentList.AssignmentListItemViewModel ViewModel) {
        // Bit 0x80 is in every group mask, so a new view model re-reads every value and moves
        // every LiveData observer to the new model's objects, but skips the 0x100-only listener
        // setup.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 action text, 1 finish
        // flag, 2 distance, 3 status image, 4 action icon, 5 removal flag, 6 action background;
        // any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNextStatusActionText((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelShowFinishAction((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelDistance((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelStatusImage((androidx.lifecycle.LiveData<android.graphics.drawable.BitmapDrawable>) object, fieldId);
            case 4 :
                return onChangeViewModelNextStatusActionIcon((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 5 :
                return onChangeViewModelIsBeingRemoved((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelNextStatusActionBackgroundColor((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all) counts; bit 0x1 then re-runs just the groups whose masks
     * include it, such as 0x181. The six handlers below follow the same pattern with bits 0x2
     * through 0x40.
     */
    private boolean onChangeViewModelNextStatusActionText(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelNextStatusActionText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowFinishAction(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowFinishAction, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDistance(androidx.lifecycle.LiveData<java.lang.String> ViewModelDistance, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusImage(androidx.lifecycle.LiveData<android.graphics.drawable.BitmapDrawable> ViewModelStatusImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNextStatusActionIcon(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelNextStatusActionIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsBeingRemoved(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsBeingRemoved, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNextStatusActionBackgroundColor(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelNextStatusActionBackgroundColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once; a null view model leaves every value below at its default: null text and
        // images, false flags, 0 for ints.
        AssignmentListItemViewModel viewModel = mViewModel;
        int viewModelPriorityTextColor = 0;
        java.lang.Integer viewModelNextStatusActionBackgroundColorGetValue = null;
        BitmapDrawable viewModelStatusImageGetValue = null;
        Drawable viewModelNextStatusActionIconGetValue = null;
        AssignmentListItemBindingImpl.Function0Impl viewModelOfAdvanceToNextStatusDelegateSetSafeUnboxViewModel = null;
        AssignmentListItemBindingImpl.Function0Impl1 viewModelOfFinishAssignmentDelegateSetSafeUnboxViewModel = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsBeingRemovedGetValue = false;
        java.lang.String javaLangStringViewModelPriority = null;
        java.lang.String javaLangStringViewModelDate = null;
        int bulletVISIBLEGONE = 0;
        int javaLangStringViewModelDateVISIBLEGONE = 0;
        java.lang.String javaLangStringViewModelLocation = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowFinishActionGetValue = false;
        java.lang.String viewModelDistanceGetValue = null;
        java.lang.String viewModelTypeString = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelNextStatusActionTextGetValue = 0;
        int javaLangStringViewModelPriorityVISIBLEGONE = 0;

        // 0x1ff covers the seven LiveData bits, the view-model bit 0x80 and the full-rebind bit
        // 0x100. Example: when only distance changes, dirtyFlags is 0x4, so only the 0x184 read
        // and the distance text write run.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    // read viewModel.nextStatusActionText
                    LiveData<java.lang.Integer> viewModelNextStatusActionText = (viewModel != null) ? viewModel.getNextStatusActionText() : null;
                // Re-registering on each pass moves the observer to the current LiveData object,
                // or drops it when the view model or its LiveData is null; safeUnbox turns a
                // missing value into 0.
                updateLiveDataRegistration(0, viewModelNextStatusActionText);
                androidxDatabindingViewDataBindingSafeUnboxViewModelNextStatusActionTextGetValue = ViewDataBinding.safeUnbox((viewModelNextStatusActionText != null) ? viewModelNextStatusActionText.getValue() : null);
            }
            // These are plain getters, not LiveData, so they are read again only when the view
            // model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x180L) != 0) {
                boolean viewModelHasDateAndPriority = false;
                boolean viewModelHasDate = false;
                boolean viewModelHasPriority = false;
                boolean viewModelIsCritical = false;

                if (viewModel != null) {
                    // read advanceToNextStatusFunction.setValue(viewModel)
                    if (advanceToNextStatusFunction == null) {
                        advanceToNextStatusFunction = new AssignmentListItemBindingImpl.Function0Impl();
                    }
                    viewModelOfAdvanceToNextStatusDelegateSetSafeUnboxViewModel = advanceToNextStatusFunction.setValue(viewModel);
                    javaLangStringViewModelPriority = viewModel.getPriority();
                    javaLangStringViewModelDate = viewModel.getDate();
                    viewModelHasDateAndPriority = viewModel.getHasDateAndPriority();
                    viewModelHasDate = viewModel.getHasDate();
                    viewModelHasPriority = viewModel.getHasPriority();
                    javaLangStringViewModelLocation = viewModel.getLocation();
                    viewModelIsCritical = viewModel.isCritical();
                    viewModelTypeString = viewModel.getType();
                    // read finishAssignmentFunction.setValue(viewModel)
                    if (finishAssignmentFunction == null) {
                        finishAssignmentFunction = new AssignmentListItemBindingImpl.Function0Impl1();
                    }
                    viewModelOfFinishAssignmentDelegateSetSafeUnboxViewModel = finishAssignmentFunction.setValue(viewModel);
                }
                if((dirtyFlags & 0x180L) != 0) {
                    dirtyFlags |= viewModelHasDateAndPriority ? 0x400L : 0x200L;
                    dirtyFlags |= viewModelHasDate ? 0x1000L : 0x800L;
                    dirtyFlags |= viewModelHasPriority ? 0x4000L : 0x2000L;
                    dirtyFlags |= viewModelIsCritical ? 0x10000L : 0x8000L;
                }
                // The bullet between date and priority shows only when both are present; date and
                // priority each hide on their own flag with GONE, which also frees their layout
                // space.
                bulletVISIBLEGONE = viewModelHasDateAndPriority ? View.VISIBLE : View.GONE;
                javaLangStringViewModelDateVISIBLEGONE = viewModelHasDate ? View.VISIBLE : View.GONE;
                javaLangStringViewModelPriorityVISIBLEGONE = viewModelHasPriority ? View.VISIBLE : View.GONE;
                // read viewModel.isCritical ? R.color.color_primary : R.color.color_medium_emphasis
                viewModelPriorityTextColor = getColorFromResource(this.priority, viewModelIsCritical ? R.color.color_primary : R.color.color_medium_emphasis);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    // read viewModel.showFinishAction
                    LiveData<java.lang.Boolean> viewModelShowFinishAction = (viewModel != null) ? viewModel.getShowFinishAction() : null;
                updateLiveDataRegistration(1, viewModelShowFinishAction);
                // A null LiveData or value unboxes to false, which disables finishLayout further
                // down.
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowFinishActionGetValue = ViewDataBinding.safeUnbox((viewModelShowFinishAction != null) ? viewModelShowFinishAction.getValue() : null);
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    // read viewModel.distance
                    LiveData<java.lang.String> viewModelDistance = (viewModel != null) ? viewModel.getDistance() : null;
                updateLiveDataRegistration(2, viewModelDistance);



                    // read viewModel.distance.value
                    viewModelDistanceGetValue = (viewModelDistance != null) ? viewModelDistance.getValue() : null;
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    // read viewModel.statusImage
                    LiveData<BitmapDrawable> viewModelStatusImage = (viewModel != null) ? viewModel.getStatusImage() : null;
                updateLiveDataRegistration(3, viewModelStatusImage);



                    // read viewModel.statusImage.value
                    viewModelStatusImageGetValue = (viewModelStatusImage != null) ? viewModelStatusImage.getValue() : null;
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    // read viewModel.nextStatusActionIcon
                    LiveData<Drawable> viewModelNextStatusActionIcon = (viewModel != null) ? viewModel.getNextStatusActionIcon() : null;
                updateLiveDataRegistration(4, viewModelNextStatusActionIcon);



                    // read viewModel.nextStatusActionIcon.value
                    viewModelNextStatusActionIconGetValue = (viewModelNextStatusActionIcon != null) ? viewModelNextStatusActionIcon.getValue() : null;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    // read viewModel.isBeingRemoved
                    MutableLiveData<java.lang.Boolean> viewModelIsBeingRemoved = (viewModel != null) ? viewModel.isBeingRemoved() : null;
                // The unboxed removal flag drives the animation applied to swipeLayout at the end
                // of this pass.
                updateLiveDataRegistration(5, viewModelIsBeingRemoved);



                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isBeingRemoved.value)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsBeingRemovedGetValue = ViewDataBinding.safeUnbox((viewModelIsBeingRemoved != null) ? viewModelIsBeingRemoved.getValue() : null);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    // read viewModel.nextStatusActionBackgroundColor
                    LiveData<java.lang.Integer> viewModelNextStatusActionBackgroundColor = (viewModel != null) ? viewModel.getNextStatusActionBackgroundColor() : null;
                updateLiveDataRegistration(6, viewModelNextStatusActionBackgroundColor);



                    // read viewModel.nextStatusActionBackgroundColor.value
                    viewModelNextStatusActionBackgroundColorGetValue = (viewModelNextStatusActionBackgroundColor != null) ? viewModelNextStatusActionBackgroundColor.getValue() : null;
            }
        }
        // View writes repeat the read masks, so each view is touched only when a value it shows
        // may have changed.
        if ((dirtyFlags & 0x180L) != 0) {

            this.bullet.setVisibility(bulletVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, javaLangStringViewModelDate);
            this.date.setVisibility(javaLangStringViewModelDateVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, javaLangStringViewModelLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priority, javaLangStringViewModelPriority);
            //noinspection AndroidLintResourceAsColor
            this.priority.setTextColor(viewModelPriorityTextColor);
            this.priority.setVisibility(javaLangStringViewModelPriorityVISIBLEGONE);
            // Swiping from the start finishes and swiping from the end advances; with no view
            // model both holders are null and null is what the swipe layout receives.
            this.swipeLayout.setOnSwipeStart(viewModelOfFinishAssignmentDelegateSetSafeUnboxViewModel);
            this.swipeLayout.setOnSwipeEnd(viewModelOfAdvanceToNextStatusDelegateSetSafeUnboxViewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.type, viewModelTypeString);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distance, viewModelDistanceGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.finishLayout.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelShowFinishActionGetValue);
        }
        // Set only on full invalidation: the callbacks read mViewModel at tap time and the locked
        // views never change, so later passes skip this.
        if ((dirtyFlags & 0x100L) != 0) {

            this.finishLayout.setOnClickListener(mFinishCallback);
            this.nextStatusLayout.setOnClickListener(mAdvanceCallback);
            this.makeCurrentLayout.setOnClickListener(mMakeCurrentCallback);
            this.swipeLayout.setEndLockedView(this.endLockedView);
            this.swipeLayout.setStartLockedView(this.startLockedView);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // The Integer is a color value, not a resource id, and is turned into a drawable for
            // the background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.nextStatusLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelNextStatusActionBackgroundColorGetValue));
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.primaryIcon, viewModelNextStatusActionIconGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The unboxed Integer goes to TextView.setText(int), which treats it as a string
            // resource id.
            this.primaryText.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelNextStatusActionTextGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusImage, viewModelStatusImageGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // Receives false when the view model, its LiveData or its value is null.
            com.esri.workforce.BindingUtilsKt.bindStartAnimateOut(this.swipeLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelIsBeingRemovedGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelNotNull = false;
        // viewModel
        com.esri.workforce.assignmentList.AssignmentListItemViewModel viewModel = mViewModel;
        // viewModel != null
        viewModelNotNull = viewModel != null;
        // mViewModel is copied to a local first so a view model swapped on another thread cannot
        // become null between the check and the call; a null model or an unknown source id makes
        // the tap do nothing.
        switch(sourceId) {
            case 3: {
                if(viewModelNotNull) {
                    viewModel.makeAssignmentCurrent();
                }
                break;
            }
            case 1: {
                if(viewModelNotNull) {
                    viewModel.finishAssignment();
                }
                break;
            }
            case 2: {
                if(viewModelNotNull) {
                    viewModel.advanceToNextStatus();
                }
                break;
            }
        }
    }

    /**
     * Swipe holder that calls advanceToNextStatus on the model last given to setValue; invoke
     * assumes that model is non-null, which holds while only the non-null return of setValue is
     * handed out.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private AssignmentListItemViewModel value;
        public AssignmentListItemBindingImpl.Function0Impl setValue(AssignmentListItemViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.advanceToNextStatus();
            return null;
        }
    }
    /**
     * Same as Function0Impl but calls finishAssignment, and is used for the start swipe.
     */
    public static class Function0Impl1 implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private AssignmentListItemViewModel value;
        public AssignmentListItemBindingImpl.Function0Impl1 setValue(AssignmentListItemViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.finishAssignment();
            return null;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
