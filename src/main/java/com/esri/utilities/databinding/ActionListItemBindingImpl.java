/*
 * Keeps one action row in step with its ActionViewModel. setViewModel stores the model, marks
 * dirty bit 0x1 and asks for a rebind. executeBindings later copies the title, the thumbnail and a
 * click handler onto the row's views. mDirtyFlags is shared between the setters and the rebind
 * pass and is guarded by synchronizing on the binding. Bit 0x1 means a new model and 0x2 means a
 * full refresh. A cached OnClickListenerImpl forwards taps on the root layout to the model's
 * onClickListener method.
 */
package com.esri.utilities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.BR;

public class ActionListItemBindingImpl extends ActionListItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  // variables
  @Nullable
  private ActionListItemBindingImpl.OnClickListenerImpl mViewModelOnClickListener;

  /**
   * Starts at -1 with all bits set. The constructor's invalidateAll replaces it with 0x2, which is
   * what the first executeBindings sees.
   */
  private long mDirtyFlags = -1;

  public ActionListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of 3 slots from the root view: 0 is the root ConstraintLayout, 1
    // the image and 2 the title. The private constructor casts these slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActionListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.imageView.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleField.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Because executeBindings tests the mask 0x3, this bit alone redraws all four view
      // properties, even before any model is set.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the initial -1, counts as pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel variable is accepted. Any other id returns false so the caller knows
    // nothing was applied. A value of the wrong type fails at the cast.
    if (BR.viewModel == variableId) {
      setViewModel((com.esri.utilities.actionsheet.ActionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.esri.utilities.actionsheet.ActionViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // OR-ing keeps any outstanding 0x2, so a full refresh is not lost when a model arrives
      // before the pending rebind runs.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0 and no observable is registered, so there is no change to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing the flags inside one lock means a setter that runs during this pass
      // sets fresh bits for a later pass instead of having them wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // A local copy keeps one model for the whole pass, even if setViewModel runs meanwhile.
    com.esri.utilities.actionsheet.ActionViewModel viewModel = mViewModel;
    android.graphics.drawable.Drawable viewModelThumbnail = null;
    java.lang.String viewModelTitle = null;
    boolean viewModelThumbnailNull = false;
    int viewModelThumbnailNullViewGONEViewVISIBLE = 0;
    com.esri.utilities.databinding.ActionListItemBindingImpl.OnClickListenerImpl viewModelOnClickListenerImpl = null;

    if ((dirtyFlags & 0x3L) != 0) {



      // With a null model, title, thumbnail and listener all stay null. The row then shows no
      // text, hides the image and loses its click handler.
      if (viewModel != null) {
        // read viewModel.title
        viewModelTitle = viewModel.getTitle();
        // read com.esri.utilities.actionsheet.ActionViewModel.OnClickListener(viewModel)
        viewModelOnClickListenerImpl = (mViewModelOnClickListener == null) ? (mViewModelOnClickListener = new com.esri.utilities.databinding.ActionListItemBindingImpl.OnClickListenerImpl()) : mViewModelOnClickListener;
        // Inside this branch setValue returns the cached listener itself, now pointed at the
        // current model, so no new listener is built per rebind.
        viewModelOnClickListenerImpl = viewModelOnClickListenerImpl.setValue(viewModel);
        // read viewModel.thumbnail
        viewModelThumbnail = viewModel.getThumbnail();
      }


      // read viewModel.thumbnail == null
      viewModelThumbnailNull = (viewModelThumbnail) == (null);
      if((dirtyFlags & 0x3L) != 0) {
        if(viewModelThumbnailNull) {
            // Bits 0x4 and 0x8 record which branch of the thumbnail test was taken. They live only
            // in the local copy and are not read again in this method.
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


        // read viewModel.thumbnail == null ? View.GONE : View.VISIBLE
        viewModelThumbnailNullViewGONEViewVISIBLE = ((viewModelThumbnailNull) ? (View.GONE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, viewModelThumbnail);
      this.imageView.setVisibility(viewModelThumbnailNullViewGONEViewVISIBLE);
      this.rootLayout.setOnClickListener(viewModelOnClickListenerImpl);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleField, viewModelTitle);
    }
  }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.esri.utilities.actionsheet.ActionViewModel value;
        public OnClickListenerImpl setValue(com.esri.utilities.actionsheet.ActionViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear a view's listener rather than
            // install one that would call into null.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is the model from the latest setValue. executeBindings installs this listener
            // only after giving it a non-null model.
            this.value.onClickListener(arg0); 
        }
    }
}
