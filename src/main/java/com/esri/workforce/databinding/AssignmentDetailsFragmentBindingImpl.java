/*
 * Binds the assignment detail screen's views to an AssignmentDetailsViewModel and a constants
 * object, and sends clicks and note edits back to that view model. Setting either variable, or a
 * change in any of the 21 observed values, ORs one bit into mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears that mask under the lock and re-reads only the values
 * whose bits are set. From them it derives visibility, colors, texts and a line limit, and writes
 * them to the views in one pass. Clicks arrive through six numbered callbacks, and typing in the
 * note field writes back into the view model's note LiveData.
 */
package com.esri.workforce.databinding;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.popupui.attachments.AttachmentViewModel;
import com.esri.utilities.actionsheet.ActionViewModel;
import com.esri.workforce.AssignmentDetailsViewModel;
import com.esri.workforce.R;
import com.esri.workforce.generated.callback.OnClickListener;
import com.esri.workforce.models.Assignment;
import com.esri.workforce.models.Dispatcher;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

/**
 * Holds the views that have no public field and implements the click Listener. Each numbered
 * callback made in the constructor passes this binding, so it can dispatch to
 * _internalCallbackOnClick.
 */
public class AssignmentDetailsFragmentBindingImpl extends AssignmentDetailsFragmentBinding implements com.esri.workforce.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keyed by view id, each value is that view's slot in the bindings array, from 29 to 46. None
     * of these views receives a LiveData value in executeBindings; they are only exposed or passed
     * along.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.attributesNestedScrollView, 29);
        sViewsWithIds.put(R.id.attachmentsGroup, 30);
        sViewsWithIds.put(R.id.separator, 31);
        sViewsWithIds.put(R.id.locationGroup, 32);
        sViewsWithIds.put(R.id.locationTitle, 33);
        sViewsWithIds.put(R.id.descriptionTitle, 34);
        sViewsWithIds.put(R.id.priorityTitle, 35);
        sViewsWithIds.put(R.id.dueDateTitle, 36);
        sViewsWithIds.put(R.id.assignedByGroup, 37);
        sViewsWithIds.put(R.id.assignedByTitle, 38);
        sViewsWithIds.put(R.id.IDTitle, 39);
        sViewsWithIds.put(R.id.noteSeparator, 40);
        sViewsWithIds.put(R.id.actionsSeparator, 41);
        sViewsWithIds.put(R.id.actionsRecyclerView, 42);
        sViewsWithIds.put(R.id.actionButtonLayout, 43);
        sViewsWithIds.put(R.id.header, 44);
        sViewsWithIds.put(R.id.headerButton, 45);
        sViewsWithIds.put(R.id.closeButton, 46);
    }
    /**
     * Root layout, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 17 text view used as the add-note hint. It is visible only while the status is not
     * Started and the note is empty.
     */
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView17;
    /**
     * Slot 24 view, hidden together with actionStatusImage once the assignment is completed.
     */
    @NonNull
    private final android.view.View mboundView24;
    /**
     * Slot 4 text view that repeats the location string shown in locationTextView.
     */
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView4;
    /**
     * Slot 6 button that toggles the long description. Its label switches between the see-more and
     * see-less strings, and showSeeMore sets its visibility.
     */
    @NonNull
    private final com.google.android.material.button.MaterialButton mboundView6;
    /**
     * The six click listeners are built once in the constructor, each with a source id from 1 to 6
     * that selects a case in _internalCallbackOnClick. They are attached only on the full-rebind
     * pass, because the handler reads mViewModel at click time and does not keep one.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    /**
     * Reverse half of the two-way note binding: each text change in noteTextInputEditText copies
     * the field's text into the view model's note LiveData. That change sets bit 0x100000, so the
     * next pass writes the same text back. The text adapter skips the write when the contents
     * already match, which keeps the loop from firing again.
     */
    private androidx.databinding.InverseBindingListener noteTextInputEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is read first, so the stored value is exactly what the field holds when the
            // listener fires.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(noteTextInputEditText);
            boolean viewModelNoteJavaLangObjectNull = false;
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNote = null;
            com.esri.workforce.AssignmentDetailsViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;



            // With no view model, or with a null note LiveData, the typed text is dropped and
            // nothing is stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelNote = viewModel.getNote();

                viewModelNoteJavaLangObjectNull = (viewModelNote) != (null);
                if (viewModelNoteJavaLangObjectNull) {




                    // setValue must run on the main thread; text change callbacks are delivered
                    // there.
                    viewModelNote.setValue(((java.lang.String)(callbackArg_0)));
                }
            }
        }
    };

    /**
     * Receives the views that mapBindings collected, indexed by slot. The value 21 is the number
     * of observable slots (0 to 20) that updateLiveDataRegistration and onFieldChange use.
     */
    private AssignmentDetailsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 21
            , (ConstraintLayout) bindings[10]
            , (MaterialTextView) bindings[14]
            , (ConstraintLayout) bindings[13]
            , (MaterialTextView) bindings[39]
            , (ConstraintLayout) bindings[15]
            , (MaterialButton) bindings[22]
            , (ConstraintLayout) bindings[43]
            , (ImageView) bindings[23]
            , (ConstraintLayout) bindings[20]
            , (RecyclerView) bindings[42]
            , (View) bindings[41]
            , (MaterialTextView) bindings[12]
            , (ConstraintLayout) bindings[37]
            , (MaterialTextView) bindings[38]
            , (ConstraintLayout) bindings[21]
            , (MaterialButton) bindings[2]
            , (ConstraintLayout) bindings[30]
            , (RecyclerView) bindings[3]
            , (NestedScrollView) bindings[29]
            , (MaterialButton) bindings[46]
            , (MaterialTextView) bindings[7]
            , (ConstraintLayout) bindings[5]
            , (MaterialTextView) bindings[34]
            , (MaterialTextView) bindings[26]
            , (MaterialTextView) bindings[11]
            , (MaterialTextView) bindings[36]
            , (ConstraintLayout) bindings[44]
            , (MaterialButton) bindings[45]
            , (ConstraintLayout) bindings[32]
            , (MaterialTextView) bindings[27]
            , (MaterialTextView) bindings[33]
            , (ImageView) bindings[16]
            , (View) bindings[40]
            , (TextInputEditText) bindings[19]
            , (MaterialTextView) bindings[18]
            , (MaterialTextView) bindings[9]
            , (ConstraintLayout) bindings[8]
            , (MaterialTextView) bindings[35]
            , (View) bindings[31]
            , (ImageView) bindings[25]
            , (MaterialButton) bindings[1]
            , (MaterialTextView) bindings[28]
            );
        // Clearing each bound view's tag removes the placeholder tag that mapBindings used to
        // locate the view.
        this.DueDateGroup.setTag(null);
        this.ID.setTag(null);
        this.IDGroup.setTag(null);
        this.NoteGroup.setTag(null);
        this.actionButton.setTag(null);
        this.actionStatusImage.setTag(null);
        this.actionsGroup.setTag(null);
        this.assignedBy.setTag(null);
        this.assignmentInfo.setTag(null);
        this.attachButton.setTag(null);
        this.attachmentsRecyclerView.setTag(null);
        this.description.setTag(null);
        this.descriptionGroup.setTag(null);
        this.distanceTextView.setTag(null);
        this.dueDate.setTag(null);
        this.locationTextView.setTag(null);
        // These views have bound values but no public field, so they are kept here, straight from
        // their slots.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView17 = (MaterialTextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView24 = (View) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView4 = (MaterialTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (MaterialButton) bindings[6];
        this.mboundView6.setTag(null);
        this.noteImage.setTag(null);
        this.noteTextInputEditText.setTag(null);
        this.noteTitle.setTag(null);
        this.priority.setTag(null);
        this.priorityGroup.setTag(null);
        this.statusImage.setTag(null);
        this.takePhotoButton.setTag(null);
        this.titleTextView.setTag(null);
        // Stores this binding on the root view so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback23 = new OnClickListener(this, 6);
        // The source ids pair up as 1 take photo, 2 add media, 3 description toggle, 4 note
        // editing toggle, 5 next status and 6 zoom. The matching views are wired under bit
        // 0x800000 in executeBindings.
        mCallback19 = new OnClickListener(this, 2);
        mCallback21 = new OnClickListener(this, 4);
        mCallback20 = new OnClickListener(this, 3);
        mCallback22 = new OnClickListener(this, 5);
        mCallback18 = new OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first pass writes every view and attaches every
        // listener.
        invalidateAll();
    }

    /**
     * Public entry point: mapBindings walks the root's tree and fills a 47-slot array that the
     * private constructor unpacks.
     */
    public AssignmentDetailsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        // The lock guards the dirty words, which setters and LiveData observers can change while a
        // pass reads them.
        synchronized (this) {
            // 0x800000 is part of every mask tested in executeBindings, so this one bit selects
            // every section, including the listener setup that no other bit reaches. Example:
            // 0x800000 & 0xc00011 and 0x800000 & 0xd00080 are both nonzero.
            mDirtyFlags = 0x800000L;
            mDirtyFlags_1 = 0x0L;
        }
        // Only schedules the pass; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids 3 and 11 are the same ids that setConstants and setViewModel pass to
        // notifyPropertyChanged.
        if (3 == variableId) {
            setConstants((AssignmentDetailsViewModel.Companion) variable);
        }
        else if (11 == variableId) {
            setViewModel((AssignmentDetailsViewModel) variable);
        }
        else {
            // An unknown id leaves the binding untouched and returns false, so the caller can tell
            // the variable was not taken.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setConstants(@Nullable AssignmentDetailsViewModel.Companion Constants) {
        this.mConstants = Constants;
        synchronized (this) {
            // Bit 0x200000 appears only in mask 0xe00400, the description line-limit section,
            // because that section alone reads getMAX_LINES.
            mDirtyFlags |= 0x200000L;
        }
        // Property observers of this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable AssignmentDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x400000 is in the mask of every value section. A new view model therefore
            // re-fetches every LiveData from it and moves each observer registration to the new
            // instances.
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Called when observed slot localFieldId changes. Each case casts the object to the type
     * registered for that slot in executeBindings and calls a handler that sets bit 1 <<
     * localFieldId. Example: slot 12, distance, sets 0x1000. A true result makes the base class
     * schedule a rebind.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDispatcher((LiveData<Dispatcher>) object, fieldId);
            case 1 :
                return onChangeViewModelActionButtonIcon((LiveData<Drawable>) object, fieldId);
            case 2 :
                return onChangeViewModelPriority((LiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewModelStatusImage((LiveData<BitmapDrawable>) object, fieldId);
            case 4 :
                return onChangeViewModelDispatcherGetValue((Dispatcher) object, fieldId);
            case 5 :
                return onChangeViewModelAttachments((LiveData<List<AttachmentViewModel>>) object, fieldId);
            case 6 :
                return onChangeViewModelActionButtonColor((LiveData<Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelStatus((LiveData<Assignment.Status>) object, fieldId);
            case 8 :
                return onChangeViewModelDueDate((LiveData<String>) object, fieldId);
            case 9 :
                return onChangeViewModelActionButtonText((LiveData<String>) object, fieldId);
            case 10 :
                return onChangeViewModelSeeMoreDescription((LiveData<Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelID((LiveData<String>) object, fieldId);
            case 12 :
                return onChangeViewModelDistance((LiveData<String>) object, fieldId);
            case 13 :
                return onChangeViewModelShowSeeMore((MutableLiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelDescription((LiveData<String>) object, fieldId);
            case 15 :
                return onChangeViewModelIsCompassNavigating((MutableLiveData<Boolean>) object, fieldId);
            case 16 :
                return onChangeViewModelActions((LiveData<List<ActionViewModel>>) object, fieldId);
            case 17 :
                return onChangeViewModelLocation((LiveData<String>) object, fieldId);
            case 18 :
                return onChangeViewModelEditingNote((LiveData<Boolean>) object, fieldId);
            case 19 :
                return onChangeViewModelIsCompleted((LiveData<Boolean>) object, fieldId);
            case 20 :
                return onChangeViewModelNote((MutableLiveData<String>) object, fieldId);
        }
        // A slot id outside 0 to 20 requests no rebind.
        return false;
    }
    /**
     * Each handler reacts only to field id 0, the whole-value change that a LiveData reports. Any
     * other field id is ignored and returns false, so no rebind follows.
     */
    private boolean onChangeViewModelDispatcher(LiveData<Dispatcher> ViewModelDispatcher, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionButtonIcon(LiveData<Drawable> ViewModelActionButtonIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPriority(LiveData<String> ViewModelPriority, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusImage(LiveData<BitmapDrawable> ViewModelStatusImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 watches the current Dispatcher object itself, apart from its LiveData in slot 0. A
     * whole-object notification from it refreshes the assigned-by text and color even when the
     * LiveData still holds the same object.
     */
    private boolean onChangeViewModelDispatcherGetValue(Dispatcher ViewModelDispatcherGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Attachment list changes set 0x20, which reaches only the attachments visibility section.
     */
    private boolean onChangeViewModelAttachments(LiveData<List<AttachmentViewModel>> ViewModelAttachments, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionButtonColor(LiveData<Integer> ViewModelActionButtonColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(LiveData<Assignment.Status> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDueDate(LiveData<String> ViewModelDueDate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionButtonText(LiveData<String> ViewModelActionButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSeeMoreDescription(LiveData<Boolean> ViewModelSeeMoreDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelID(LiveData<String> ViewModelID, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDistance(LiveData<String> ViewModelDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * showSeeMore changes set 0x2000, which reaches only the see-more button visibility.
     */
    private boolean onChangeViewModelShowSeeMore(MutableLiveData<Boolean> ViewModelShowSeeMore, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(LiveData<String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCompassNavigating(MutableLiveData<Boolean> ViewModelIsCompassNavigating, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActions(LiveData<List<ActionViewModel>> ViewModelActions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocation(LiveData<String> ViewModelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEditingNote(LiveData<Boolean> ViewModelEditingNote, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCompleted(LiveData<Boolean> ViewModelIsCompleted, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Note changes set 0x100000, which reaches three masks: 0xd40000 (field visibility and title),
     * 0xd00080 (add-note hint) and 0xd00000 (field text).
     */
    private boolean onChangeViewModelNote(MutableLiveData<String> ViewModelNote, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the pending bind in two halves: first it reads and derives values for each set bit,
     * then it writes them to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step. A change that arrives during the pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags_1 = 0;
        }
        // Both variables are read once, so the whole pass uses one constants object and one view
        // model even if a setter runs meanwhile.
        com.esri.workforce.AssignmentDetailsViewModel.Companion constants = mConstants;
        com.esri.workforce.AssignmentDetailsViewModel viewModel = mViewModel;
        // Every derived value starts at null, false or 0 and keeps it when its section is skipped.
        // Each write further down tests the mask of the section that computes its value.
        androidx.lifecycle.LiveData<com.esri.workforce.models.Dispatcher> viewModelDispatcher = null;
        com.esri.workforce.models.Dispatcher viewModelDispatcherGetValue = null;
        java.lang.String viewModelDispatcherGetValueValidContactNumber = null;
        boolean viewModelDispatcherGetValueValidContactNumberJavaLangObjectNull = false;
        java.lang.String viewModelDispatcherGetValueName = null;
        int assignedByTextColor = 0;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelActionButtonIcon = null;
        android.graphics.drawable.Drawable viewModelActionButtonIconGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPriority = null;
        java.lang.String viewModelPriorityGetValue = null;
        boolean viewModelPriorityGetValueIsEmpty = false;
        int priorityVisibility = 0;
        androidx.lifecycle.LiveData<android.graphics.drawable.BitmapDrawable> viewModelStatusImage = null;
        android.graphics.drawable.BitmapDrawable viewModelStatusImageGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.esri.popupui.attachments.AttachmentViewModel>> viewModelAttachments = null;
        java.util.List<com.esri.popupui.attachments.AttachmentViewModel> viewModelAttachmentsGetValue = null;
        boolean viewModelAttachmentsGetValueIsEmpty = false;
        int attachmentsVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelActionButtonColor = null;
        java.lang.Integer viewModelActionButtonColorGetValue = null;
        androidx.lifecycle.LiveData<com.esri.workforce.models.Assignment.Status> viewModelStatus = null;
        com.esri.workforce.models.Assignment.Status viewModelStatusGetValue = null;
        boolean viewModelStatusGetValueStarted = false;
        boolean viewModelStatusGetValueNotStarted = false;
        int noteTitleVisibility = 0;
        int mediaButtonsVisibility = 0;
        int noteImageTint = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDueDate = null;
        java.lang.String viewModelDueDateGetValue = null;
        boolean viewModelDueDateGetValueIsEmpty = false;
        int dueDateVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelActionButtonText = null;
        java.lang.String viewModelActionButtonTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSeeMoreDescription = null;
        java.lang.Boolean viewModelSeeMoreDescriptionGetValue = null;
        boolean viewModelSeeMoreDescriptionGetValueSafeUnbox = false;
        java.lang.String seeMoreButtonText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelID = null;
        java.lang.String viewModelIDGetValue = null;
        boolean viewModelIDGetValueIsEmpty = false;
        int idVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDistance = null;
        java.lang.String viewModelDistanceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowSeeMore = null;
        java.lang.Boolean viewModelShowSeeMoreGetValue = null;
        boolean viewModelShowSeeMoreGetValueSafeUnbox = false;
        int seeMoreVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDescription = null;
        java.lang.String viewModelDescriptionGetValue = null;
        boolean viewModelDescriptionGetValueIsEmpty = false;
        int descriptionVisibility = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsCompassNavigating = null;
        java.lang.Boolean viewModelIsCompassNavigatingGetValue = null;
        boolean viewModelIsCompassNavigatingGetValueSafeUnbox = false;
        int distanceTextColor = 0;
        androidx.lifecycle.LiveData<java.util.List<com.esri.utilities.actionsheet.ActionViewModel>> viewModelActions = null;
        java.util.List<com.esri.utilities.actionsheet.ActionViewModel> viewModelActionsGetValue = null;
        boolean viewModelActionsGetValueIsEmpty = false;
        int actionsVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLocation = null;
        java.lang.String viewModelLocationGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsCompleted = null;
        java.lang.Boolean viewModelIsCompletedGetValue = null;
        boolean viewModelIsCompletedGetValueSafeUnbox = false;
        int completedVisibility = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNote = null;
        java.lang.String viewModelNoteGetValue = null;
        boolean viewModelNoteIsEmptyViewModelNote = false;
        boolean viewModelNoteIsNotEmpty = false;
        java.lang.String viewModelType = null;
        int constantsMAXLINES = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEditingNote = null;
        java.lang.Boolean viewModelEditingNoteGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEditingNoteGetValue = false;
        int noteVisibility = 0;
        java.lang.String noteTitleText = null;
        boolean showAddNoteHint = false;
        int addNoteHintVisibility = 0;
        int descriptionMaxLines = 0;

        // 0xffffff covers the 21 slot bits, constants (0x200000), view model (0x400000) and full
        // rebind (0x800000). The higher bits set below go only into this local copy and record
        // which way a condition went.
        if ((dirtyFlags & 0xffffffL) != 0) {


                // Each section mask joins its own slot bits with 0xc00000, so a new view model or
                // a full rebind also recomputes it. 0x11 is slot 0, the dispatcher LiveData, plus
                // slot 4, the Dispatcher object. Example: a dispatcher change sets 0x1; 0x1 &
                // 0xc00011 is nonzero, so this runs, while 0x1 & 0xc00002 is zero, so the icon
                // section is skipped.
                if ((dirtyFlags & 0xc00011L) != 0) {
                        if (viewModel != null) {
                                viewModelDispatcher = viewModel.getDispatcher();
                        }
                    // Registering on each pass moves the observer to whichever LiveData the
                    // current view model returns. With no view model, the null argument clears
                    // slot 0.
                    updateLiveDataRegistration(0, viewModelDispatcher);


                    if (viewModelDispatcher != null) {
                        viewModelDispatcherGetValue = viewModelDispatcher.getValue();
                    }
                    // Slot 4 follows the current value, so when the LiveData switches to another
                    // Dispatcher, observation moves off the old object.
                    updateRegistration(4, viewModelDispatcherGetValue);


                    if (viewModelDispatcherGetValue != null) {
                        viewModelDispatcherGetValueValidContactNumber = viewModelDispatcherGetValue.getValidContactNumber();
                        viewModelDispatcherGetValueName = viewModelDispatcherGetValue.getName();
                    }


                    // A null contact number, or no Dispatcher at all, counts as missing.
                    viewModelDispatcherGetValueValidContactNumberJavaLangObjectNull = (viewModelDispatcherGetValueValidContactNumber) == (null);
                    // Bits above 0xffffff only mark which branch a condition took, and only in
                    // this local copy.
                    if((dirtyFlags & 0xc00011L) != 0) {
                        if(viewModelDispatcherGetValueValidContactNumberJavaLangObjectNull) {
                                dirtyFlags |= 0x200000000L;
                        }
                        else {
                                dirtyFlags |= 0x100000000L;
                        }
                    }


                    // A missing contact number colors the assigned-by name with the
                    // medium-emphasis color; one that is present uses the secondary color.
                    assignedByTextColor = getColorFromResource(assignedBy, viewModelDispatcherGetValueValidContactNumberJavaLangObjectNull ? R.color.color_medium_emphasis : R.color.color_secondary);
                }
                if ((dirtyFlags & 0xc00002L) != 0) {

                        if (viewModel != null) {
                                viewModelActionButtonIcon = viewModel.getActionButtonIcon();
                        }
                    updateLiveDataRegistration(1, viewModelActionButtonIcon);


                    if (viewModelActionButtonIcon != null) {
                        viewModelActionButtonIconGetValue = viewModelActionButtonIcon.getValue();
                    }
                }
                if ((dirtyFlags & 0xc00004L) != 0) {

                        if (viewModel != null) {
                                viewModelPriority = viewModel.getPriority();
                        }
                    updateLiveDataRegistration(2, viewModelPriority);


                    if (viewModelPriority != null) {
                        viewModelPriorityGetValue = viewModelPriority.getValue();
                    }


                    // TextUtils.isEmpty treats null and "" alike, so a missing LiveData, a null
                    // value and an empty string all hide priorityGroup.
                    viewModelPriorityGetValueIsEmpty = android.text.TextUtils.isEmpty(viewModelPriorityGetValue);
                    if((dirtyFlags & 0xc00004L) != 0) {
                        if(viewModelPriorityGetValueIsEmpty) {
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                        }
                    }


                    // Example: priority "High" gives VISIBLE, and priority "" gives GONE.
                    priorityVisibility = ((viewModelPriorityGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0xc00008L) != 0) {

                        if (viewModel != null) {
                                viewModelStatusImage = viewModel.getStatusImage();
                        }
                    updateLiveDataRegistration(3, viewModelStatusImage);


                    if (viewModelStatusImage != null) {
                        viewModelStatusImageGetValue = viewModelStatusImage.getValue();
                    }
                }
                if ((dirtyFlags & 0xc00020L) != 0) {

                        if (viewModel != null) {
                                viewModelAttachments = viewModel.getAttachments();
                        }
                    updateLiveDataRegistration(5, viewModelAttachments);


                    if (viewModelAttachments != null) {
                        viewModelAttachmentsGetValue = viewModelAttachments.getValue();
                    }


                    // A null list leaves the empty flag false, so attachments stay visible when no
                    // list is set; only a non-null empty list hides them.
                    if (viewModelAttachmentsGetValue != null) {
                        viewModelAttachmentsGetValueIsEmpty = viewModelAttachmentsGetValue.isEmpty();
                    }
                    if((dirtyFlags & 0xc00020L) != 0) {
                        if(viewModelAttachmentsGetValueIsEmpty) {
                                dirtyFlags |= 0x8000000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000000000000L;
                        }
                    }


                    // GONE removes the list from layout, so the space it took collapses.
                    attachmentsVisibility = ((viewModelAttachmentsGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0xc00040L) != 0) {

                        if (viewModel != null) {
                                viewModelActionButtonColor = viewModel.getActionButtonColor();
                        }
                    updateLiveDataRegistration(6, viewModelActionButtonColor);


                    if (viewModelActionButtonColor != null) {
                        viewModelActionButtonColorGetValue = viewModelActionButtonColor.getValue();
                    }
                }
                // 0xd00080 includes the note bit 0x100000, because the add-note hint combines
                // status and note. A note change alone therefore re-reads status here. The parts
                // under 0xc00080 still run only for status, view-model or full rebinds.
                if ((dirtyFlags & 0xd00080L) != 0) {

                        if (viewModel != null) {
                                viewModelStatus = viewModel.getStatus();
                        }
                    updateLiveDataRegistration(7, viewModelStatus);


                    if (viewModelStatus != null) {
                        viewModelStatusGetValue = viewModelStatus.getValue();
                    }
                    // The status must equal Started exactly. Null or any other status hides the
                    // note title, and further down makes the note group unclickable and the note
                    // field not focusable by touch.
                    if((dirtyFlags & 0xc00080L) != 0) {
                        viewModelStatusGetValueStarted = (viewModelStatusGetValue) == (com.esri.workforce.models.Assignment.Status.Started);
                        if((dirtyFlags & 0xc00080L) != 0) {
                                if(viewModelStatusGetValueStarted) {
                                        dirtyFlags |= 0x20000000000L;
                                }
                                else {
                                        dirtyFlags |= 0x10000000000L;
                                }
                        }


                        noteTitleVisibility = ((viewModelStatusGetValueStarted) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }


                    // Any status other than Started, including null, counts as not started.
                    viewModelStatusGetValueNotStarted = (viewModelStatusGetValue) != (com.esri.workforce.models.Assignment.Status.Started);
                    if((dirtyFlags & 0xc00080L) != 0) {
                        if(viewModelStatusGetValueNotStarted) {
                                dirtyFlags |= 0x800000000L;
                                dirtyFlags |= 0x2000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x400000000L;
                                dirtyFlags |= 0x1000000000000L;
                        }
                    }
                    // Bit 0x800000000000000 is read after this block. It loads the note for the
                    // add-note hint, which matters only when the status is not Started.
                    if((dirtyFlags & 0xd00080L) != 0) {
                        if(viewModelStatusGetValueNotStarted) {
                                dirtyFlags |= 0x800000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x400000000000000L;
                        }
                    }
                    if((dirtyFlags & 0xc00080L) != 0) {

                        // Not started hides both the attach and the take-photo buttons; Started
                        // shows them.
                        mediaButtonsVisibility = ((viewModelStatusGetValueNotStarted) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                        // The note icon uses the disabled color until the status is Started, then
                        // the medium-emphasis icon color.
                        noteImageTint = getColorFromResource(noteImage, viewModelStatusGetValueNotStarted ? R.color.color_disabled : R.color.color_icon_medium_emphasis);
                    }
                }
                if ((dirtyFlags & 0xc00100L) != 0) {

                        if (viewModel != null) {
                                viewModelDueDate = viewModel.getDueDate();
                        }
                    updateLiveDataRegistration(8, viewModelDueDate);


                    if (viewModelDueDate != null) {
                        viewModelDueDateGetValue = viewModelDueDate.getValue();
                    }


                    viewModelDueDateGetValueIsEmpty = android.text.TextUtils.isEmpty(viewModelDueDateGetValue);
                    if((dirtyFlags & 0xc00100L) != 0) {
                        if(viewModelDueDateGetValueIsEmpty) {
                                dirtyFlags |= 0x8000000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000000L;
                        }
                    }


                    dueDateVisibility = ((viewModelDueDateGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0xc00200L) != 0) {

                        if (viewModel != null) {
                                viewModelActionButtonText = viewModel.getActionButtonText();
                        }
                    updateLiveDataRegistration(9, viewModelActionButtonText);


                    if (viewModelActionButtonText != null) {
                        viewModelActionButtonTextGetValue = viewModelActionButtonText.getValue();
                    }
                }
                // 0xe00400 includes the constants bit 0x200000, since the line limit also needs
                // getMAX_LINES. The button label part below runs only under 0xc00400, so a
                // constants change alone leaves the label alone.
                if ((dirtyFlags & 0xe00400L) != 0) {

                        if (viewModel != null) {
                                viewModelSeeMoreDescription = viewModel.getSeeMoreDescription();
                        }
                    updateLiveDataRegistration(10, viewModelSeeMoreDescription);


                    if (viewModelSeeMoreDescription != null) {
                        viewModelSeeMoreDescriptionGetValue = viewModelSeeMoreDescription.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so an unset flag means the
                    // collapsed description.
                    viewModelSeeMoreDescriptionGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSeeMoreDescriptionGetValue);
                    if ((dirtyFlags & 0xc00400L) != 0) {
                            if (viewModelSeeMoreDescriptionGetValueSafeUnbox) {
                                    dirtyFlags |= 0x200000000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x100000000000000L;
                            }
                    }
                    // Bit 0x1000000000000000 marks the collapsed case, the only case in which
                    // MAX_LINES is read below.
                    if ((dirtyFlags & 0xe00400L) != 0) {
                            if (viewModelSeeMoreDescriptionGetValueSafeUnbox) {
                                    dirtyFlags |= 0x2000000000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000000000000000L;
                            }
                    }


                    if((dirtyFlags & 0xc00400L) != 0) {

                            // Expanded shows the see-less label and collapsed shows the see-more
                            // label, both taken from the button's own resources.
                            seeMoreButtonText = viewModelSeeMoreDescriptionGetValueSafeUnbox ? mboundView6.getResources().getString(R.string.see_less_button) : mboundView6.getResources().getString(R.string.see_more_button);
                    }
                }
                if ((dirtyFlags & 0xc00800L) != 0) {

                        if (viewModel != null) {
                                viewModelID = viewModel.getID();
                        }
                    updateLiveDataRegistration(11, viewModelID);


                    if (viewModelID != null) {
                        viewModelIDGetValue = viewModelID.getValue();
                    }


                    // Null and "" both hide IDGroup.
                    viewModelIDGetValueIsEmpty = android.text.TextUtils.isEmpty(viewModelIDGetValue);
                    if((dirtyFlags & 0xc00800L) != 0) {
                        if(viewModelIDGetValueIsEmpty) {
                                dirtyFlags |= 0x8000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000L;
                        }
                    }


                    idVisibility = ((viewModelIDGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0xc01000L) != 0) {

                        if (viewModel != null) {
                                viewModelDistance = viewModel.getDistance();
                        }
                    updateLiveDataRegistration(12, viewModelDistance);


                    if (viewModelDistance != null) {
                        viewModelDistanceGetValue = viewModelDistance.getValue();
                    }
                }
                if ((dirtyFlags & 0xc02000L) != 0) {

                        if (viewModel != null) {
                                viewModelShowSeeMore = viewModel.getShowSeeMore();
                        }
                    updateLiveDataRegistration(13, viewModelShowSeeMore);


                    if (viewModelShowSeeMore != null) {
                        viewModelShowSeeMoreGetValue = viewModelShowSeeMore.getValue();
                    }


                    // A null value counts as false and hides the see-more button.
                    viewModelShowSeeMoreGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowSeeMoreGetValue);
                    if((dirtyFlags & 0xc02000L) != 0) {
                        if(viewModelShowSeeMoreGetValueSafeUnbox) {
                                dirtyFlags |= 0x80000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000000000L;
                        }
                    }


                    seeMoreVisibility = ((viewModelShowSeeMoreGetValueSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0xc04000L) != 0) {

                        if (viewModel != null) {
                                viewModelDescription = viewModel.getDescription();
                        }
                    updateLiveDataRegistration(14, viewModelDescription);


                    if (viewModelDescription != null) {
                        viewModelDescriptionGetValue = viewModelDescription.getValue();
                    }


                    viewModelDescriptionGetValueIsEmpty = android.text.TextUtils.isEmpty(viewModelDescriptionGetValue);
                    if((dirtyFlags & 0xc04000L) != 0) {
                        if(viewModelDescriptionGetValueIsEmpty) {
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000L;
                        }
                    }


                    descriptionVisibility = ((viewModelDescriptionGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0xc08000L) != 0) {

                        if (viewModel != null) {
                                viewModelIsCompassNavigating = viewModel.isCompassNavigating();
                        }
                    updateLiveDataRegistration(15, viewModelIsCompassNavigating);


                    if (viewModelIsCompassNavigating != null) {
                        viewModelIsCompassNavigatingGetValue = viewModelIsCompassNavigating.getValue();
                    }


                    // A null value counts as false.
                    viewModelIsCompassNavigatingGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCompassNavigatingGetValue);
                    if((dirtyFlags & 0xc08000L) != 0) {
                        if(viewModelIsCompassNavigatingGetValueSafeUnbox) {
                                dirtyFlags |= 0x8000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000000000L;
                        }
                    }


                    // True picks the compass color for the distance text, false the
                    // medium-emphasis color.
                    distanceTextColor = getColorFromResource(distanceTextView, viewModelIsCompassNavigatingGetValueSafeUnbox ? R.color.color_compass : R.color.color_medium_emphasis);
                }
                if ((dirtyFlags & 0xc10000L) != 0) {

                        if (viewModel != null) {
                                viewModelActions = viewModel.getActions();
                        }
                    updateLiveDataRegistration(16, viewModelActions);


                    if (viewModelActions != null) {
                        viewModelActionsGetValue = viewModelActions.getValue();
                    }


                    // As with attachments, a null actions list keeps actionsGroup visible; only an
                    // empty list hides it.
                    if (viewModelActionsGetValue != null) {
                        viewModelActionsGetValueIsEmpty = viewModelActionsGetValue.isEmpty();
                    }
                    if((dirtyFlags & 0xc10000L) != 0) {
                        if(viewModelActionsGetValueIsEmpty) {
                                dirtyFlags |= 0x20000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000000000L;
                        }
                    }


                    actionsVisibility = ((viewModelActionsGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0xc20000L) != 0) {

                        if (viewModel != null) {
                                viewModelLocation = viewModel.getLocation();
                        }
                    updateLiveDataRegistration(17, viewModelLocation);


                    if (viewModelLocation != null) {
                        viewModelLocationGetValue = viewModelLocation.getValue();
                    }
                }
                if ((dirtyFlags & 0xc80000L) != 0) {

                        if (viewModel != null) {
                                viewModelIsCompleted = viewModel.isCompleted();
                        }
                    updateLiveDataRegistration(19, viewModelIsCompleted);


                    if (viewModelIsCompleted != null) {
                        viewModelIsCompletedGetValue = viewModelIsCompleted.getValue();
                    }


                    // A null value counts as not completed.
                    viewModelIsCompletedGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCompletedGetValue);
                    if((dirtyFlags & 0xc80000L) != 0) {
                        if(viewModelIsCompletedGetValueSafeUnbox) {
                                dirtyFlags |= 0x80000000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000000L;
                        }
                    }


                    // Completed hides the status image and mboundView24; anything else keeps them
                    // visible.
                    completedVisibility = ((viewModelIsCompletedGetValueSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // The note field's visibility and title depend on the note and on the editing flag
                // (0x40000). A change in either one re-reads the note here.
                if ((dirtyFlags & 0xd40000L) != 0) {

                        if (viewModel != null) {
                                viewModelNote = viewModel.getNote();
                        }
                    updateLiveDataRegistration(20, viewModelNote);


                    if (viewModelNote != null) {
                        viewModelNoteGetValue = viewModelNote.getValue();
                    }


                    // Null and "" both count as an empty note.
                    viewModelNoteIsEmptyViewModelNote = android.text.TextUtils.isEmpty(viewModelNoteGetValue);


                    viewModelNoteIsNotEmpty = !viewModelNoteIsEmptyViewModelNote;
                    // Bit 0x100000000000 marks an empty note, the only case in which the editing
                    // flag is read further down.
                    if((dirtyFlags & 0xd40000L) != 0) {
                        if(viewModelNoteIsNotEmpty) {
                                dirtyFlags |= 0x200000000000L;
                        }
                        else {
                                dirtyFlags |= 0x100000000000L;
                        }
                    }
                }
                // getType is a plain getter with no registration, so the title changes only when a
                // view model is set or on a full rebind.
                if ((dirtyFlags & 0xc00000L) != 0) {

                        if (viewModel != null) {
                                viewModelType = viewModel.getType();
                        }
                }
        }
        // With constants unset, the limit stays 0.
        if ((dirtyFlags & 0x1000000000000000L) != 0) {

                if (constants != null) {
                    constantsMAXLINES = constants.getMAX_LINES();
                }
        }
        // the editing state only matters while the note is empty
        if ((dirtyFlags & 0x100000000000L) != 0) {

                // Slot 18 is registered only on this branch, after the note check.
                if (viewModel != null) {
                    viewModelEditingNote = viewModel.getEditingNote();
                }
            updateLiveDataRegistration(18, viewModelEditingNote);


            if (viewModelEditingNote != null) {
                viewModelEditingNoteGetValue = viewModelEditingNote.getValue();
            }


            // A null editing flag counts as not editing.
            androidxDatabindingViewDataBindingSafeUnboxViewModelEditingNoteGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEditingNoteGetValue);
        }
        // the note is only needed for the hint while the assignment is not started
        if ((dirtyFlags & 0x800000000000000L) != 0) {

                // This reads the note again even if the block above already did. A status-only
                // change skips that block, and the hint still needs a current empty check.
                if (viewModel != null) {
                    viewModelNote = viewModel.getNote();
                }
            updateLiveDataRegistration(20, viewModelNote);


                if (viewModelNote != null) {
                    viewModelNoteGetValue = viewModelNote.getValue();
                }


                viewModelNoteIsEmptyViewModelNote = android.text.TextUtils.isEmpty(viewModelNoteGetValue);
        }
        if ((dirtyFlags & 0xd40000L) != 0) {

            // The field is shown when the note has text or editing is on. Example: note "" with
            // editing false gives false, so the field is GONE and the title uses the add-note
            // string. Note "x" gives true whatever the editing flag is, showing the field under
            // the note title string.
            androidxDatabindingViewDataBindingSafeUnboxViewModelEditingNoteGetValue = viewModelNoteIsNotEmpty ? true : androidxDatabindingViewDataBindingSafeUnboxViewModelEditingNoteGetValue;
            if((dirtyFlags & 0xd40000L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelEditingNoteGetValue) {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x1000000000L;
                }
            }


            // GONE takes the field out of layout, so an empty, unedited note leaves only its title
            // row.
            noteVisibility = ((androidxDatabindingViewDataBindingSafeUnboxViewModelEditingNoteGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


            noteTitleText = androidxDatabindingViewDataBindingSafeUnboxViewModelEditingNoteGetValue ? noteTitle.getResources().getString(R.string.id_assignment_note_title) : noteTitle.getResources().getString(R.string.add_note_title);
        }
        // Example: only the status bit 0x80 is set, and the status is not Started. Bit
        // 0x800000000000000 was set above, so the note was just re-read, and the hint reflects
        // both values.
        if ((dirtyFlags & 0xd00080L) != 0) {

            // The hint shows only when the status is not Started and the note is empty. Example:
            // Started gives false at once, and a null status with an empty note gives true.
            showAddNoteHint = viewModelStatusGetValueNotStarted ? viewModelNoteIsEmptyViewModelNote : false;
            if((dirtyFlags & 0xd00080L) != 0) {
                if(showAddNoteHint) {
                        dirtyFlags |= 0x800000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000L;
                }
            }


            // The hint view and the note field are never shown together for a Started assignment,
            // since the hint is false whenever the status is Started.
            addNoteHintVisibility = ((showAddNoteHint) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xe00400L) != 0) {

            // Expanded removes the cap with Integer.MAX_VALUE, and collapsed uses MAX_LINES.
            // Example: if getMAX_LINES returned 3, the collapsed description would stop at 3
            // lines.
            descriptionMaxLines = viewModelSeeMoreDescriptionGetValueSafeUnbox ? java.lang.Integer.MAX_VALUE : constantsMAXLINES;
        }
        // batch finished
        if ((dirtyFlags & 0xc00200L) != 0) {

            // From here on, values go to the views. Each write is guarded by the mask of the
            // section that produced its value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, viewModelActionButtonTextGetValue);
        }
        if ((dirtyFlags & 0xc00002L) != 0) {

            this.actionButton.setIcon(viewModelActionButtonIconGetValue);
        }
        if ((dirtyFlags & 0xc00008L) != 0) {

            // The status image receives the BitmapDrawable as is, null included.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusImage, viewModelStatusImageGetValue);
        }
        // The color and the text of the distance view are written under separate masks, so each
        // one updates on its own.
        if ((dirtyFlags & 0xc08000L) != 0) {

            this.distanceTextView.setTextColor(distanceTextColor);
        }
        if ((dirtyFlags & 0xc01000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceTextView, viewModelDistanceGetValue);
        }
        if ((dirtyFlags & 0xc20000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationTextView, viewModelLocationGetValue);
            // The same location string goes to both location views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelLocationGetValue);
        }
        if ((dirtyFlags & 0xc00020L) != 0) {

            // The attachments list itself is hidden, not its surrounding group.
            this.attachmentsRecyclerView.setVisibility(attachmentsVisibility);
        }
        if ((dirtyFlags & 0xc00040L) != 0) {

            // Background tint lists need API 21; on older builds the action button color is not
            // applied.
            if (getBuildSdkInt() >= 21) {

                this.actionButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelActionButtonColorGetValue));
            }
        }
        if ((dirtyFlags & 0xc10000L) != 0) {

            this.actionsGroup.setVisibility(actionsVisibility);
        }
        // One completed flag drives two views.
        if ((dirtyFlags & 0xc80000L) != 0) {

            this.actionStatusImage.setVisibility(completedVisibility);
            this.mboundView24.setVisibility(completedVisibility);
        }
        if ((dirtyFlags & 0xc00000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, viewModelType);
        }
        if ((dirtyFlags & 0xc00800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ID, viewModelIDGetValue);
            this.IDGroup.setVisibility(idVisibility);
        }
        if ((dirtyFlags & 0xc00100L) != 0) {

            this.DueDateGroup.setVisibility(dueDateVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dueDate, viewModelDueDateGetValue);
        }
        // The text color and the name both come from the dispatcher section, so they always change
        // together.
        if ((dirtyFlags & 0xc00011L) != 0) {

            this.assignedBy.setTextColor(assignedByTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.assignedBy, viewModelDispatcherGetValueName);
        }
        if ((dirtyFlags & 0xc00004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priority, viewModelPriorityGetValue);
            this.priorityGroup.setVisibility(priorityVisibility);
        }
        // Only the full-rebind bit attaches listeners, the text watcher and the elevation helper,
        // so they are set once and not again when the view model changes.
        if ((dirtyFlags & 0x800000L) != 0) {

            this.actionButton.setOnClickListener(mCallback22);
            // Passes the info header, the scroll view and the separator to the elevation helper
            // once.
            com.esri.utilities.BindingUtilsKt.bindElevationToScrollViewScrollPosition(this.assignmentInfo, this.attributesNestedScrollView, this.separator);
            this.attachButton.setOnClickListener(mCallback19);
            this.mboundView6.setOnClickListener(mCallback20);
            // Installs the inverse note listener as the text-change hook, and leaves the before,
            // on and after callbacks null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.noteTextInputEditText, null, null, null, noteTextInputEditTextandroidTextAttrChanged);
            this.statusImage.setOnClickListener(mCallback23);
            this.takePhotoButton.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0xc04000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, viewModelDescriptionGetValue);
            this.descriptionGroup.setVisibility(descriptionVisibility);
        }
        // Hint visibility uses the combined status and note mask, so a change in either one
        // updates it.
        if ((dirtyFlags & 0xd00080L) != 0) {

            this.mboundView17.setVisibility(addNoteHintVisibility);
        }
        if ((dirtyFlags & 0xc00080L) != 0) {

            this.attachButton.setVisibility(mediaButtonsVisibility);
            // The third argument sets clickability, so the note group responds to taps, which
            // toggle note editing, only while the status is Started.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.NoteGroup, mCallback21, viewModelStatusGetValueStarted);
            // Outside Started, the note field cannot take focus by touch.
            this.noteTextInputEditText.setFocusableInTouchMode(viewModelStatusGetValueStarted);
            this.noteTitle.setVisibility(noteTitleVisibility);
            this.takePhotoButton.setVisibility(mediaButtonsVisibility);
            // Image tint lists also need API 21; older builds keep the icon's default tint.
            if (getBuildSdkInt() >= 21) {

                this.noteImage.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(noteImageTint));
            }
        }
        // Runs on description toggles, constants changes and view-model changes, as the max-lines
        // section above does.
        if ((dirtyFlags & 0xe00400L) != 0) {

            this.description.setMaxLines(descriptionMaxLines);
        }
        if ((dirtyFlags & 0xc00400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, seeMoreButtonText);
        }
        // The label and the visibility of the see-more button follow different flags, so they are
        // written under different masks.
        if ((dirtyFlags & 0xc02000L) != 0) {

            this.mboundView6.setVisibility(seeMoreVisibility);
        }
        // 0xd00000 writes the note text on note, view-model and full rebinds, but not when only
        // the editing flag changed.
        if ((dirtyFlags & 0xd00000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteTextInputEditText, viewModelNoteGetValue);
        }
        // The field's visibility and its title always change together, since both come from the
        // same combined flag.
        if ((dirtyFlags & 0xd40000L) != 0) {

            this.noteTextInputEditText.setVisibility(noteVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteTitle, noteTitleText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids come from the listeners built in the constructor. Each case reads mViewModel
        // at click time and does nothing while it is null.
        switch(sourceId) {
            // Id 1, attached to takePhotoButton.
            case 1: {
                boolean viewModelJavaLangObjectNull = false;
                com.esri.workforce.AssignmentDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.takePhoto();
                }
                break;
            }
            // Id 2, attached to attachButton.
            case 2: {
                boolean viewModelJavaLangObjectNull = false;
                com.esri.workforce.AssignmentDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.addMedia();
                }
                break;
            }
            // Id 3, attached to the see-more button mboundView6.
            case 3: {
                boolean viewModelJavaLangObjectNull = false;
                com.esri.workforce.AssignmentDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleSeeMoreDescription();
                }
                break;
            }
            // Id 4, attached to NoteGroup, which is clickable only while the status is Started.
            case 4: {
                boolean viewModelJavaLangObjectNull = false;
                com.esri.workforce.AssignmentDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleEditingNote();
                }
                break;
            }
            // Id 5, attached to actionButton.
            case 5: {
                boolean viewModelJavaLangObjectNull = false;
                com.esri.workforce.AssignmentDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.setNextStatus();
                }
                break;
            }
            // Id 6, attached to statusImage.
            case 6: {
                boolean viewModelJavaLangObjectNull = false;
                com.esri.workforce.AssignmentDetailsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.zoomTo();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Both dirty words start with every bit set. The constructor's closing invalidateAll narrows
     * mDirtyFlags to the full-rebind bit 0x800000 and clears this one.
     */
    private  long mDirtyFlags_1 = 0xffffffffffffffffL;
}
