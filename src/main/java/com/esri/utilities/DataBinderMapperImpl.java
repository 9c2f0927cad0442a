/*
 * Maps Android layout resource ids and view tags to the generated binding classes of seven
 * layouts. getDataBinder first turns a resource id into a small private constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag names the expected layout
 * variant, and only then builds the matching binding. getLayoutId goes the other way, from a tag
 * string back to a resource id, and convertBrIdToString turns a variable id into its name.
 * collectDependencies hands the data-binding runtime one more mapper.
 */
package com.esri.utilities;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.utilities.databinding.ActionListItemBindingImpl;
import com.esri.utilities.databinding.ActionSheetBindingImpl;
import com.esri.utilities.databinding.AudioPlayerFragmentBindingImpl;
import com.esri.utilities.databinding.BarcodeScannerBindingImpl;
import com.esri.utilities.databinding.MediaPlayerFragmentBindingImpl;
import com.esri.utilities.databinding.QuickLookFragmentBindingImpl;
import com.esri.utilities.databinding.SelectableListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIONLISTITEM = 1;

  private static final int LAYOUT_ACTIONSHEET = 2;

  private static final int LAYOUT_AUDIOPLAYERFRAGMENT = 3;

  private static final int LAYOUT_BARCODESCANNER = 4;

  private static final int LAYOUT_MEDIAPLAYERFRAGMENT = 5;

  private static final int LAYOUT_QUICKLOOKFRAGMENT = 6;

  private static final int LAYOUT_SELECTABLELISTITEM = 7;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_* constants 1 to 7.
   * SparseIntArray.get returns 0 for a key that was never put, and every constant here is at least
   * 1, so a result of 0 marks a layout this mapper does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_list_item, LAYOUT_ACTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_sheet, LAYOUT_ACTIONSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_player_fragment, LAYOUT_AUDIOPLAYERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.barcode_scanner, LAYOUT_BARCODESCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_player_fragment, LAYOUT_MEDIAPLAYERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quick_look_fragment, LAYOUT_QUICKLOOKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selectable_list_item, LAYOUT_SELECTABLELISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A resource id missing from the lookup skips the tag check and the switch, and ends at the
    // null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag names which variant of the layout was inflated, and without it no binding class
      // can be chosen, so a known layout with an untagged root throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts exactly one tag, the layout path with the suffix _0. For example, a
        // view from action_list_item tagged with any other string throws IllegalArgumentException
        // rather than being bound with this class.
        case  LAYOUT_ACTIONLISTITEM: {
          if ("layout/action_list_item_0".equals(tag)) {
            return new ActionListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for action_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIONSHEET: {
          if ("layout/action_sheet_0".equals(tag)) {
            return new ActionSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for action_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYERFRAGMENT: {
          if ("layout/audio_player_fragment_0".equals(tag)) {
            return new AudioPlayerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_player_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BARCODESCANNER: {
          if ("layout/barcode_scanner_0".equals(tag)) {
            return new BarcodeScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for barcode_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAPLAYERFRAGMENT: {
          if ("layout/media_player_fragment_0".equals(tag)) {
            return new MediaPlayerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_player_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKLOOKFRAGMENT: {
          if ("layout/quick_look_fragment_0".equals(tag)) {
            return new QuickLookFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quick_look_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTABLELISTITEM: {
          if ("layout/selectable_list_item_0".equals(tag)) {
            return new SelectableListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for selectable_list_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Variant for layouts with several root views: a null or empty array returns null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view has a tag still reaches the
      // null return; only a missing tag throws here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0. For example, "layout/action_sheet_0" gives
    // R.layout.action_sheet, and "layout/action_sheet_1" gives 0.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so the null check has to come before unboxing or a missing tag
    // would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put, so any id other than 0, 1 or 2
    // gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Builds a new one-element list on each call, holding the base-adapters mapper from the
    // androidx data-binding library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Its three ids follow their own numbering, not the constants in BR, where progress is 7 and
   * viewModel is 11. As a nested class, it fills its table the first time sKeys is read, not when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "progress");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder: both list the same seven tag strings, each
   * paired here with its layout resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/action_list_item_0", R.layout.action_list_item);
      sKeys.put("layout/action_sheet_0", R.layout.action_sheet);
      sKeys.put("layout/audio_player_fragment_0", R.layout.audio_player_fragment);
      sKeys.put("layout/barcode_scanner_0", R.layout.barcode_scanner);
      sKeys.put("layout/media_player_fragment_0", R.layout.media_player_fragment);
      sKeys.put("layout/quick_look_fragment_0", R.layout.quick_look_fragment);
      sKeys.put("layout/selectable_list_item_0", R.layout.selectable_list_item);
    }
  }
}
