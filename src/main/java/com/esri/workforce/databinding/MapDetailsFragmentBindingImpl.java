/*
 * Fills in the map details binding: it collects the layout's views into an indexed array, hands
 * them to the superclass, and copies MapDetailsViewModel values into them. Pending work is kept in
 * mDirtyFlags, guarded by synchronizing on this. setViewModel sets bit 0x1 and invalidateAll sets
 * bit 0x2, and each then requests a rebind. executeBindings later copies the flags and clears
 * them, refreshes the texts, image, visibilities and web view when either bit is set, and links
 * the header to the scroll view only when 0x2 is set. onFieldChange returns false, so the views
 * change only after setViewModel or invalidateAll.
 */
package com.esri.workforce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.R;

public class MapDetailsFragmentBindingImpl extends MapDetailsFragmentBinding {
  /**
   * This layout has no included layouts, so there is nothing for mapBindings to resolve through
   * this value.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 9 through 18 of the bindings array, for views that have ids but no
   * binding expressions. Slots 0 through 8 hold the views whose tags the constructor clears
   * afterwards.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.closeButton, 9);
    sViewsWithIds.put(R.id.headerTitle, 10);
    sViewsWithIds.put(R.id.headerSeparator, 11);
    sViewsWithIds.put(R.id.detailsNestedScrollView, 12);
    sViewsWithIds.put(R.id.mapItemLayout, 13);
    sViewsWithIds.put(R.id.separator, 14);
    sViewsWithIds.put(R.id.createdGroup, 15);
    sViewsWithIds.put(R.id.createdTitle, 16);
    sViewsWithIds.put(R.id.descriptionSeparator, 17);
    sViewsWithIds.put(R.id.descriptionTitle, 18);
  }

  public MapDetailsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 19 is the length of the bindings array, covering slots 0 through 18.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private MapDetailsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to its declared type, and the order must match the superclass
    // constructor's parameter order. For example, slot 0 is layout and slot 8 is webview. Passing
    // 0 means no observable local fields are tracked.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (com.google.android.material.textview.MaterialTextView) bindings[6]
        , (com.google.android.material.textview.MaterialTextView) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (android.view.View) bindings[17]
        , (com.google.android.material.textview.MaterialTextView) bindings[18]
        , (androidx.core.widget.NestedScrollView) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.view.View) bindings[11]
        , (com.google.android.material.textview.MaterialTextView) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (android.view.View) bindings[14]
        , (com.google.android.material.textview.MaterialTextView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (com.google.android.material.textview.MaterialTextView) bindings[3]
        , (android.webkit.WebView) bindings[8]
        );
    // Clears the tags on the nine views found through them, slots 0 through 8, so that they carry
    // no leftover tag.
    this.createdTextView.setTag(null);
    this.descriptionGroup.setTag(null);
    this.header.setTag(null);
    this.layout.setTag(null);
    this.summary.setTag(null);
    this.summaryLayout.setTag(null);
    this.thumbnail.setTag(null);
    this.titleTextView.setTag(null);
    this.webview.setTag(null);
    // Records this binding on the root view.
    setRootTag(root);
    // Makes the first executeBindings apply both the view-model values and the header scroll
    // hookup.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports pending work from the time setViewModel or invalidateAll sets a bit until the next
    // executeBindings clears the flags.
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
    // Only id 11 is accepted, the same id that setViewModel passes to notifyPropertyChanged. Any
    // other id returns false and leaves the binding untouched.
    if (11 == variableId) {
      setViewModel((com.esri.workforce.browse.MapDetailsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.esri.workforce.browse.MapDetailsViewModel ViewModel) {
    // Stores the model first, so that the rebind it schedules reads the new value. Passing null is
    // allowed.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change inside the view model does not on its own
    // cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags under the lock keeps a setViewModel that arrives during this
    // pass from being lost, because its bit is set afresh and causes another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelHasDescriptionViewVISIBLEViewModelHasDescriptionViewGONE = 0;
    java.lang.String viewModelCreated = null;
    android.graphics.drawable.Drawable viewModelThumbnail = null;
    java.lang.String viewModelSummary = null;
    int textUtilsIsEmptyViewModelSummaryViewGONEViewVISIBLE = 0;
    java.lang.String viewModelTitle = null;
    // Reads the field once, so every view in this pass sees the same model.
    com.esri.workforce.browse.MapDetailsViewModel viewModel = mViewModel;
    boolean textUtilsIsEmptyViewModelSummary = false;
    boolean viewModelHasDescription = false;
    // Bit 0x1 means the view model was replaced and bit 0x2 means a full invalidation. Either one
    // refreshes the model-driven views.
    if ((dirtyFlags & 0x3L) != 0) {



        // When viewModel is null, the locals keep their defaults. The texts and thumbnail are then
        // set to null, descriptionGroup becomes GONE, and summaryLayout becomes GONE because
        // TextUtils.isEmpty(null) is true.
        if (viewModel != null) {
          // read viewModel.created
          viewModelCreated = viewModel.getCreated();
          // read viewModel.thumbnail
          viewModelThumbnail = viewModel.getThumbnail();
          // read viewModel.hasDescription
          viewModelHasDescription = viewModel.getHasDescription();
          // read viewModel.summary
          viewModelSummary = viewModel.getSummary();
          // read viewModel.title
          viewModelTitle = viewModel.getTitle();
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModelHasDescription) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        // read viewModel.hasDescription ? View.VISIBLE : View.GONE
        viewModelHasDescriptionViewVISIBLEViewModelHasDescriptionViewGONE = ((viewModelHasDescription) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


        // read TextUtils.isEmpty(viewModel.summary)
        textUtilsIsEmptyViewModelSummary = android.text.TextUtils.isEmpty(viewModelSummary);
        if((dirtyFlags & 0x3L) != 0) {
            if(textUtilsIsEmptyViewModelSummary) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


        // read TextUtils.isEmpty(viewModel.summary) ? View.GONE : View.VISIBLE
        textUtilsIsEmptyViewModelSummaryViewGONEViewVISIBLE = ((textUtilsIsEmptyViewModelSummary) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    // Writes the values collected above. webViewContentProvider receives the whole view model,
    // which may be null.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createdTextView, viewModelCreated);
      this.descriptionGroup.setVisibility(viewModelHasDescriptionViewVISIBLEViewModelHasDescriptionViewGONE);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summary, viewModelSummary);
      this.summaryLayout.setVisibility(textUtilsIsEmptyViewModelSummaryViewGONEViewVISIBLE);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thumbnail, viewModelThumbnail);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, viewModelTitle);
      com.esri.utilities.BindingUtilsKt.webViewContentProvider(this.webview, viewModel);
    }
    // This bit is set by invalidateAll but never by setViewModel, so the header elevation is tied
    // to the scroll position at construction and after full invalidations, not on every model
    // change.
    if ((dirtyFlags & 0x2L) != 0) {

      com.esri.utilities.BindingUtilsKt.bindElevationToScrollViewScrollPosition(this.header, this.detailsNestedScrollView, this.headerSeparator);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
      flag 2 (0x4L): viewModel.hasDescription ? View.VISIBLE : View.GONE
      flag 3 (0x8L): viewModel.hasDescription ? View.VISIBLE : View.GONE
      flag 4 (0x10L): TextUtils.isEmpty(viewModel.summary) ? View.GONE : View.VISIBLE
      flag 5 (0x20L): TextUtils.isEmpty(viewModel.summary) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
