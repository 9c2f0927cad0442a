/*
 * Binds a worker-details screen to its view model. It holds the laid-out views, watches the view
 * model's LiveData fields and the current Worker, and copies their values into texts, images, a
 * text color, visibilities and click listeners. Each observed source owns one bit of mDirtyFlags,
 * from 0x1 to 0x100. Replacing the view model sets 0x200, and invalidateAll sets 0x400. Change
 * callbacks and setters only set bits and ask for a rebind; executeBindings later takes the bits,
 * re-reads and re-registers only the matching sources, and then updates only the matching views.
 * Clicks on the two action rows go to the view model's direction and compass handlers, and a click
 * on the worker image goes to its zoomTo.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.workforce.R;

/**
 * Implements the callback listener interface so that the one click callback built in the
 * constructor reports back here, through _internalCallbackOnClick.
 */
public class WorkerDetailsFragmentBindingImpl extends WorkerDetailsFragmentBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that are only looked up by id and never bound. Each maps to its slot in the
        // bindings array, 20 to 30. Bound views fill slots 0 to 19, so the array needs the 31
        // slots asked for in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 20);
        sViewsWithIds.put(R.id.headerButton, 21);
        sViewsWithIds.put(R.id.closeButton, 22);
        sViewsWithIds.put(R.id.separator, 23);
        sViewsWithIds.put(R.id.attributesNestedScrollView, 24);
        sViewsWithIds.put(R.id.locationGroup, 25);
        sViewsWithIds.put(R.id.locationTitle, 26);
        sViewsWithIds.put(R.id.title, 27);
        sViewsWithIds.put(R.id.contactNumberTitle, 28);
        sViewsWithIds.put(R.id.notesTitle, 29);
        sViewsWithIds.put(R.id.actionsSeparator, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView10 shows the worker's contact number, mboundView6 the location text and
     * mboundView8 the worker's title. These views have no id, so they are reachable only through
     * these fields.
     */
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView10;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView6;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView8;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    // listeners
    private OnClickListenerImpl mViewModelDoDirectionActionAndroidViewViewOnClickListener;
    /**
     * Both listener objects are created on the first bind that has a view model and are reused
     * afterwards. Later binds only point them at the current view model through setValue.
     */
    private OnClickListenerImpl1 mViewModelDoCompassActionAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root's view tree and fills a 31-slot array. The private constructor
     * then hands each slot to the matching typed field.
     */
    public WorkerDetailsFragmentBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * The 9 passed to super matches the nine observed slots, 0 to 8. These are the slots used with
     * updateLiveDataRegistration, updateRegistration and onFieldChange.
     */
    private WorkerDetailsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[24]
            , (com.google.android.material.button.MaterialButton) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (com.google.android.material.textview.MaterialTextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (com.google.android.material.textview.MaterialTextView) bindings[26]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[29]
            , (android.view.View) bindings[23]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[2]
            );
        // Clears the tags that mapBindings used to find the bound views, so the views no longer
        // carry them.
        this.actionsGroup.setTag(null);
        this.assignmentInfo.setTag(null);
        this.compassAction.setTag(null);
        this.compassImage.setTag(null);
        this.compassTitle.setTag(null);
        this.contactGroup.setTag(null);
        this.directionsAction.setTag(null);
        this.directionsImage.setTag(null);
        this.directionsTitle.setTag(null);
        this.distanceTextView.setTag(null);
        // mboundView0 is the root ConstraintLayout at slot 0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.google.android.material.textview.MaterialTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView6 = (com.google.android.material.textview.MaterialTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (com.google.android.material.textview.MaterialTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.nameTextView.setTag(null);
        this.notes.setTag(null);
        this.notesGroup.setTag(null);
        this.statusTextView.setTag(null);
        this.titleGroup.setTag(null);
        this.workerImage.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // listeners
        mCallback25 = new com.esri.workforce.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind. The all-ones initial value of mDirtyFlags is replaced
        // here by 0x400.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with just 0x400. Nothing is lost, because every mask
                // tested in executeBindings (0x601, 0x602, 0x604, 0x610, 0x620, 0x640, 0x680,
                // 0x708, 0x600) includes 0x400.
                mDirtyFlags = 0x400L;
        }
        // Only asks for a rebind; the views change when executeBindings runs later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while any bit is set, whether it came from a data change, a new view
            // model or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 is accepted, the same id that setViewModel announces through
        // notifyPropertyChanged. For any other id it returns false and stores nothing.
        if (11 == variableId) {
            setViewModel((com.esri.workforce.WorkerDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.workforce.WorkerDetailsViewModel ViewModel) {
        // The field is written outside the lock. executeBindings and the click callback each copy
        // it to a local so that they use one consistent reference.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new view model brings new LiveData instances, so 0x200 is part of every view-model
            // mask. With it set, all of the blocks re-fetch and re-register their sources on the
            // next bind.
            mDirtyFlags |= 0x200L;
        }
        // Notifies observers of this binding that variable 11 changed, then asks for a rebind.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed when the source was registered: 0 workerName, 1
        // distance, 2 thumbnail, 3 the Worker object, 4 isCompassNavigating, 5 actions, 6
        // location, 7 status, 8 the worker LiveData. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWorkerName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDistance((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelThumbnail((androidx.lifecycle.MediatorLiveData<android.graphics.drawable.BitmapDrawable>) object, fieldId);
            case 3 :
                return onChangeViewModelWorkerGetValue((com.esri.workforce.models.Worker) object, fieldId);
            case 4 :
                return onChangeViewModelIsCompassNavigating((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelActions((androidx.lifecycle.LiveData<java.util.List<com.esri.utilities.actionsheet.ActionViewModel>>) object, fieldId);
            case 6 :
                return onChangeViewModelLocation((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelStatus((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelWorker((androidx.lifecycle.MediatorLiveData<com.esri.workforce.models.Worker>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below follows one pattern. Only fieldId 0 marks the slot's bit dirty and
     * returns true. Any other fieldId returns false and leaves the views untouched.
     */
    private boolean onChangeViewModelWorkerName(androidx.lifecycle.LiveData<java.lang.String> ViewModelWorkerName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDistance(androidx.lifecycle.LiveData<java.lang.String> ViewModelDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThumbnail(androidx.lifecycle.MediatorLiveData<android.graphics.drawable.BitmapDrawable> ViewModelThumbnail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * The Worker itself is observed at slot 3. A notification with fieldId 0 sets 0x8, and that
     * bit re-reads title, notes and contact number through the 0x708 mask. Notifications for a
     * single property use a nonzero fieldId, so they are ignored.
     */
    private boolean onChangeViewModelWorkerGetValue(com.esri.workforce.models.Worker ViewModelWorkerGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCompassNavigating(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsCompassNavigating, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActions(androidx.lifecycle.LiveData<java.util.List<com.esri.utilities.actionsheet.ActionViewModel>> ViewModelActions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocation(androidx.lifecycle.LiveData<java.lang.String> ViewModelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.lifecycle.LiveData<java.lang.String> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires when the worker LiveData posts a different Worker object. This is separate from slot
     * 3, which watches changes inside the current Worker.
     */
    private boolean onChangeViewModelWorker(androidx.lifecycle.MediatorLiveData<com.esri.workforce.models.Worker> ViewModelWorker, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the bits and clears them under the lock. A change arriving while
        // views are being set then lands in a fresh mDirtyFlags and leads to another pass, instead
        // of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelWorkerNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDistance = null;
        java.lang.String viewModelDistanceGetValue = null;
        android.graphics.drawable.BitmapDrawable viewModelThumbnailValue = null;
        androidx.lifecycle.MediatorLiveData<android.graphics.drawable.BitmapDrawable> viewModelThumbnail = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelStatus = null;
        java.lang.String viewModelStatusGetValue = null;
        java.lang.String directionsTitleViewModelActionsObjectsGetTitle = null;
        java.util.List<com.esri.utilities.actionsheet.ActionViewModel> viewModelActionsGetValue = null;
        boolean viewModelActionsGetValueIsEmpty = false;
        android.graphics.drawable.Drawable directionsImageViewModelActionsObjectsGetThumbnail = null;
        // Uses one local copy of the view model for the whole pass, so a concurrent setViewModel
        // cannot mix two models within one bind.
        com.esri.workforce.WorkerDetailsViewModel viewModel = mViewModel;
        java.lang.String viewModelWorkerGetTitle = null;
        int actionsGroupViewModelActionsObjectsSizeInt1Int0 = 0;
        java.lang.String viewModelWorkerGetContactNumber = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsCompassNavigating = null;
        java.lang.Boolean viewModelIsCompassNavigatingGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsCompassNavigatingGetValue = false;
        int distanceTextViewInt0ColorColorErrorColorColorMediumEmphasis = 0;
        com.esri.workforce.models.Worker viewModelWorkerGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLocation = null;
        java.lang.String viewModelLocationGetValue = null;
        java.lang.String viewModelWorkerGetNotes = null;
        androidx.lifecycle.MediatorLiveData<com.esri.workforce.models.Worker> viewModelWorker = null;
        androidx.lifecycle.LiveData<java.util.List<com.esri.utilities.actionsheet.ActionViewModel>> viewModelActions = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWorkerName = null;
        com.esri.utilities.actionsheet.ActionViewModel viewModelActionsObjectsSizeInt1 = null;
        java.lang.String compassTitleViewModelActionsObjectsGetTitle = null;
        com.esri.utilities.actionsheet.ActionViewModel viewModelActionsObjectsSizeInt0 = null;
        android.graphics.drawable.Drawable compassImageViewModelActionsObjectsGetThumbnail = null;
        boolean viewModelWorkerGetTitleIsEmpty = false;
        boolean viewModelWorkerGetNotesIsEmpty = false;
        boolean viewModelWorkerGetContactNumberIsEmpty = false;
        int viewModelWorkerGetTitleIsEmptyInt0Int8 = 0;
        int viewModelWorkerGetNotesIsEmptyInt8Int0 = 0;
        int viewModelWorkerGetContactNumberIsEmpty1 = 0;
        OnClickListenerImpl viewModelDoDirectionActionAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelDoCompassActionAndroidViewViewOnClickListener = null;

        // 0x7ff covers the eleven data bits, 0x1 to 0x400.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Example: if only workerName changed, the bits are 0x1, and 0x1 appears only in the
            // mask 0x601. This block and the nameTextView update further down are then the only
            // work done.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.workerName
                        viewModelWorkerName = viewModel.getWorkerName();
                    }
                // Registration runs even when viewModel is null. Passing null there drops the
                // observer on the previous LiveData, so an old view model no longer drives these
                // views.
                updateLiveDataRegistration(0, viewModelWorkerName);


                if (viewModelWorkerName != null) {
                    // read viewModel.workerName.getValue()
                    viewModelWorkerNameGetValue = viewModelWorkerName.getValue();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.distance
                        viewModelDistance = viewModel.getDistance();
                    }
                updateLiveDataRegistration(1, viewModelDistance);


                if (viewModelDistance != null) {
                    // read viewModel.distance.getValue()
                    viewModelDistanceGetValue = viewModelDistance.getValue();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.thumbnail
                        viewModelThumbnail = viewModel.getThumbnail();
                    }
                updateLiveDataRegistration(2, viewModelThumbnail);


                if (viewModelThumbnail != null) {
                    // read viewModel.thumbnail.getValue()
                    viewModelThumbnailValue = viewModelThumbnail.getValue();
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isCompassNavigating
                        viewModelIsCompassNavigating = viewModel.isCompassNavigating();
                    }
                updateLiveDataRegistration(4, viewModelIsCompassNavigating);


                // If the LiveData or its value is null, safeUnbox yields false, and the distance
                // text gets the medium-emphasis color. Only a true value selects the error color.
                if (viewModelIsCompassNavigating != null) {
                    // read viewModel.isCompassNavigating.getValue()
                    viewModelIsCompassNavigatingGetValue = viewModelIsCompassNavigating.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isCompassNavigating.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsCompassNavigatingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCompassNavigatingGetValue);
            if((dirtyFlags & 0x610L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsCompassNavigatingGetValue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read viewModel.isCompassNavigating.getValue() ? @color/color_error : @color/color_medium_emphasis
                distanceTextViewInt0ColorColorErrorColorColorMediumEmphasis = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsCompassNavigatingGetValue) ? (getColorFromResource(distanceTextView, R.color.color_error)) : (getColorFromResource(distanceTextView, R.color.color_medium_emphasis)));
            }
            // Actions are laid out by position: item 0 feeds the directions row and item 1 feeds
            // the compass row.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actions
                        viewModelActions = viewModel.getActions();
                    }
                updateLiveDataRegistration(5, viewModelActions);


                if (viewModelActions != null) {
                    // read viewModel.actions.getValue()
                    viewModelActionsGetValue = viewModelActions.getValue();
                }


                // getFromList returns null for an index past the end of the list. Example: with
                // one action, the directions row gets its title and thumbnail, while the compass
                // title and image stay null and are cleared. With an empty list both rows are
                // cleared.
                if (viewModelActionsGetValue != null) {
                    // read viewModel.actions.getValue()[1]
                    viewModelActionsObjectsSizeInt1 = getFromList(viewModelActionsGetValue, 1);
                    // read viewModel.actions.getValue()[0]
                    viewModelActionsObjectsSizeInt0 = getFromList(viewModelActionsGetValue, 0);
                    // read viewModel.actions.getValue().isEmpty()
                    viewModelActionsGetValueIsEmpty = viewModelActionsGetValue.isEmpty();
                }
            if((dirtyFlags & 0x620L) != 0) {
                if(viewModelActionsGetValueIsEmpty) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }


                    // When the list itself is null, isEmpty stays false, so actionsGroup is made
                    // visible (0) with empty rows. Only a non-null empty list gives 8, which is
                    // View.GONE.
                    if (viewModelActionsObjectsSizeInt1 != null) {
                        // read viewModel.actions.getValue()[1].getThumbnail()
                        compassImageViewModelActionsObjectsGetThumbnail = viewModelActionsObjectsSizeInt1.getThumbnail();
                        // read viewModel.actions.getValue()[1].getTitle()
                        compassTitleViewModelActionsObjectsGetTitle = viewModelActionsObjectsSizeInt1.getTitle();
                    }

                    if (viewModelActionsObjectsSizeInt0 != null) {
                        // read viewModel.actions.getValue()[0].getTitle()
                        directionsTitleViewModelActionsObjectsGetTitle = viewModelActionsObjectsSizeInt0.getTitle();
                        // read viewModel.actions.getValue()[0].getThumbnail()
                        directionsImageViewModelActionsObjectsGetThumbnail = viewModelActionsObjectsSizeInt0.getThumbnail();
                    }
                    // read viewModel.actions.getValue().isEmpty() ? View.GONE : View.VISIBLE
                    actionsGroupViewModelActionsObjectsSizeInt1Int0 = ((viewModelActionsGetValueIsEmpty) ? (8) : (0));
            }
            // Location text is re-read only for its own change, a new view model or a full
            // invalidation.
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.location
                        viewModelLocation = viewModel.getLocation();
                    }
                updateLiveDataRegistration(6, viewModelLocation);


                if (viewModelLocation != null) {
                    // read viewModel.location.getValue()
                    viewModelLocationGetValue = viewModelLocation.getValue();
                }
            }
            // Listeners are built only when there is a view model. Otherwise both locals stay
            // null, and the setOnClickListener calls further down remove any listener bound
            // earlier.
            if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {



                    // read (viewModel::doDirectionAction)
                    viewModelDoDirectionActionAndroidViewViewOnClickListener = (((mViewModelDoDirectionActionAndroidViewViewOnClickListener == null) ? (mViewModelDoDirectionActionAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelDoDirectionActionAndroidViewViewOnClickListener).setValue(viewModel));


                    // read (viewModel::doCompassAction)
                    viewModelDoCompassActionAndroidViewViewOnClickListener = (((mViewModelDoCompassActionAndroidViewViewOnClickListener == null) ? (mViewModelDoCompassActionAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelDoCompassActionAndroidViewViewOnClickListener).setValue(viewModel));
            }
            // Status text follows the same read-and-register steps as the other string sources.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.getStatus();
                    }
                updateLiveDataRegistration(7, viewModelStatus);


                if (viewModelStatus != null) {
                    // read viewModel.status.getValue()
                    viewModelStatusGetValue = viewModelStatus.getValue();
                }
            }
            // 0x708 joins a new view model (0x200), a full rebind (0x400), a different Worker
            // posted by the LiveData (0x100) and a change inside the current Worker (0x8).
            if ((dirtyFlags & 0x708L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.worker
                        viewModelWorker = viewModel.getWorker();
                    }
                updateLiveDataRegistration(8, viewModelWorker);


                if (viewModelWorker != null) {
                    // read viewModel.worker.getValue()
                    viewModelWorkerGetValue = viewModelWorker.getValue();
                }
                // Registers the Worker object at slot 3, so its own change notifications reach
                // onChangeViewModelWorkerGetValue. A null Worker drops the previous registration.
                updateRegistration(3, viewModelWorkerGetValue);


                // With a null Worker all three strings stay null. TextUtils.isEmpty counts both
                // null and "" as empty, and each empty string hides its group with 8 (View.GONE).
                // Example: a Worker with notes but no title shows notesGroup and hides titleGroup.
                if (viewModelWorkerGetValue != null) {
                    // read viewModel.worker.getValue().getTitle()
                    viewModelWorkerGetTitle = viewModelWorkerGetValue.getTitle();
                    // read viewModel.worker.getValue().getNotes()
                    viewModelWorkerGetNotes = viewModelWorkerGetValue.getNotes();
                    // read viewModel.worker.getValue().getContactNumber()
                    viewModelWorkerGetContactNumber = viewModelWorkerGetValue.getContactNumber();
                }


                // read TextUtils.isEmpty(viewModel.worker.getValue().getTitle())
                viewModelWorkerGetTitleIsEmpty = android.text.TextUtils.isEmpty(viewModelWorkerGetTitle);
                // read TextUtils.isEmpty(viewModel.worker.getValue().getNotes())
                viewModelWorkerGetNotesIsEmpty = android.text.TextUtils.isEmpty(viewModelWorkerGetNotes);
                // read TextUtils.isEmpty(viewModel.worker.getValue().getContactNumber())
                viewModelWorkerGetContactNumberIsEmpty = android.text.TextUtils.isEmpty(viewModelWorkerGetContactNumber);
            if((dirtyFlags & 0x708L) != 0) {
                if(viewModelWorkerGetTitleIsEmpty) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x708L) != 0) {
                if(viewModelWorkerGetNotesIsEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x708L) != 0) {
                if(viewModelWorkerGetContactNumberIsEmpty) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
                    // read TextUtils.isEmpty(viewModel.worker.getValue().getTitle()) ? View.GONE : View.VISIBLE
                    viewModelWorkerGetTitleIsEmptyInt0Int8 = ((viewModelWorkerGetTitleIsEmpty) ? (8) : (0));
                    // read TextUtils.isEmpty(viewModel.worker.getValue().getNotes()) ? View.GONE : View.VISIBLE
                    viewModelWorkerGetNotesIsEmptyInt8Int0 = ((viewModelWorkerGetNotesIsEmpty) ? (8) : (0));
                    // read TextUtils.isEmpty(viewModel.worker.getValue().getContactNumber()) ? View.GONE : View.VISIBLE
                    viewModelWorkerGetContactNumberIsEmpty1 = ((viewModelWorkerGetContactNumberIsEmpty) ? (8) : (0));
            }
        }


        // Apply phase: each view group is written only when the same mask as its compute block
        // matched. That way the values set here are always the ones computed in this pass.
        if ((dirtyFlags & 0x620L) != 0) {

            // The compass and directions rows are set together with actionsGroup, so a shorter
            // list also clears any row content left over from a longer one.
            this.actionsGroup.setVisibility(actionsGroupViewModelActionsObjectsSizeInt1Int0);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.compassImage, compassImageViewModelActionsObjectsGetThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.compassTitle, compassTitleViewModelActionsObjectsGetTitle);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.directionsImage, directionsImageViewModelActionsObjectsGetThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.directionsTitle, directionsTitleViewModelActionsObjectsGetTitle);
        }
        // Runs only on a full invalidation, never on a mere view model change. The elevation
        // binding between the scroll view, assignmentInfo and separator and the worker image click
        // callback are set up once per invalidateAll.
        if ((dirtyFlags & 0x400L) != 0) {

            com.esri.utilities.BindingUtilsKt.bindElevationToScrollViewScrollPosition(this.assignmentInfo, this.attributesNestedScrollView, this.separator);
            // mCallback25 does not depend on the view model. It reads mViewModel when clicked, so
            // it does not need to be re-set when the model changes.
            this.workerImage.setOnClickListener(mCallback25);
        }
        // Either sets the reused listener objects or clears both listeners, depending on whether
        // the view model was non-null.
        if ((dirtyFlags & 0x600L) != 0) {

            this.compassAction.setOnClickListener(viewModelDoCompassActionAndroidViewViewOnClickListener);
            this.directionsAction.setOnClickListener(viewModelDoDirectionActionAndroidViewViewOnClickListener);
        }
        // Visibilities and the title, notes and contact texts all come from the one Worker read in
        // this pass.
        if ((dirtyFlags & 0x708L) != 0) {

            this.contactGroup.setVisibility(viewModelWorkerGetContactNumberIsEmpty1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelWorkerGetContactNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelWorkerGetTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notes, viewModelWorkerGetNotes);
            this.notesGroup.setVisibility(viewModelWorkerGetNotesIsEmptyInt8Int0);
            this.titleGroup.setVisibility(viewModelWorkerGetTitleIsEmptyInt0Int8);
        }
        // Distance text and distance color use separate masks (0x602 and 0x610). A change in
        // compass state therefore recolors the text without rewriting it, and the reverse holds as
        // well.
        if ((dirtyFlags & 0x602L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceTextView, viewModelDistanceGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            this.distanceTextView.setTextColor(distanceTextViewInt0ColorColorErrorColorColorMediumEmphasis);
        }
        // Location text goes to mboundView6, which has no id.
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelLocationGetValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // The name comes straight from the workerName LiveData, not from the Worker object.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTextView, viewModelWorkerNameGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusTextView, viewModelStatusGetValue);
        }
        // A null thumbnail LiveData or a null value clears the worker image.
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.workerImage, viewModelThumbnailValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.esri.workforce.WorkerDetailsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is checked at click time, not at bind time. A click after the model was
        // set to null does nothing, and sourceId is not consulted because only one callback
        // exists.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // A click on the worker image asks the current view model to zoom to the worker.
            viewModel.zoomTo();
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the view model that the next click is forwarded to.
         */
        private com.esri.workforce.WorkerDetailsViewModel value;
        public OnClickListenerImpl setValue(com.esri.workforce.WorkerDetailsViewModel value) {
            this.value = value;
            // Returns null for a null view model, so the caller attaches no listener instead of
            // one that would forward to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to doDirectionAction on the view model last given to
            // setValue.
            this.value.doDirectionAction(arg0); 
        }
    }
    /**
     * Mirrors OnClickListenerImpl, but forwards clicks to doCompassAction, and it is used for the
     * compass row.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.esri.workforce.WorkerDetailsViewModel value;
        public OnClickListenerImpl1 setValue(com.esri.workforce.WorkerDetailsViewModel value) {
            this.value = value;
            // Same null rule as the directions listener: a null view model yields no listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.doCompassAction(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
