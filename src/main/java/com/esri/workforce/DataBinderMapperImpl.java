/*
 * Maps an inflated layout to the binding object that serves it, using two keys: the layout's
 * resource id and the string tag on the root view. getDataBinder turns the resource id into a
 * small private code through INTERNAL_LAYOUT_ID_LOOKUP, switches on that code, and checks the root
 * tag before it builds the matching binding class. getLayoutId works the other way, from a tag
 * string back to a resource id, using InnerLayoutIdLookup. convertBrIdToString turns numeric
 * property ids into names through InnerBrLookup, and collectDependencies returns four further
 * mapper instances. All tables are static, filled once in static initializers and only read
 * afterwards.
 */
package com.esri.workforce;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.workforce.databinding.AboutFragmentBindingImpl;
import com.esri.workforce.databinding.AppIntegrationListItemBindingImpl;
import com.esri.workforce.databinding.AssignmentDetailsFragmentBindingImpl;
import com.esri.workforce.databinding.AssignmentListFooterBindingImpl;
import com.esri.workforce.databinding.AssignmentListFragmentBindingImpl;
import com.esri.workforce.databinding.AssignmentListItemBindingImpl;
import com.esri.workforce.databinding.AttachmentListItemBindingImpl;
import com.esri.workforce.databinding.EditedAssignmentItemBindingImpl;
import com.esri.workforce.databinding.IdentifyResultListFragmentBindingImpl;
import com.esri.workforce.databinding.IdentifyResultListHeaderBindingImpl;
import com.esri.workforce.databinding.IdentifyResultListItemBindingImpl;
import com.esri.workforce.databinding.LayersFragmentBindingImpl;
import com.esri.workforce.databinding.LayersItemDetailDynamicBindingImpl;
import com.esri.workforce.databinding.LayersItemDetailStaticBindingImpl;
import com.esri.workforce.databinding.LegendFragmentBindingImpl;
import com.esri.workforce.databinding.LegendItemDetailBindingImpl;
import com.esri.workforce.databinding.LegendItemHeaderBindingImpl;
import com.esri.workforce.databinding.ListHeaderBindingImpl;
import com.esri.workforce.databinding.LogsFragmentBindingImpl;
import com.esri.workforce.databinding.LogsListItemBindingImpl;
import com.esri.workforce.databinding.MainFragmentBindingImpl;
import com.esri.workforce.databinding.MainFragmentBindingW601dpImpl;
import com.esri.workforce.databinding.MapBrowseFragmentBindingImpl;
import com.esri.workforce.databinding.MapDetailsFragmentBindingImpl;
import com.esri.workforce.databinding.MapListItemBindingImpl;
import com.esri.workforce.databinding.PlaceSearchListHeaderBindingImpl;
import com.esri.workforce.databinding.PlaceSearchListItemBindingImpl;
import com.esri.workforce.databinding.ProfileFragmentBindingImpl;
import com.esri.workforce.databinding.RecentSearchListItemBindingImpl;
import com.esri.workforce.databinding.RecordAudioFragmentBindingImpl;
import com.esri.workforce.databinding.SimpleSearchListItemBindingImpl;
import com.esri.workforce.databinding.StartFragmentBindingImpl;
import com.esri.workforce.databinding.SyncFragmentBindingImpl;
import com.esri.workforce.databinding.SyncInfoListItemBindingImpl;
import com.esri.workforce.databinding.TroubleshootFragmentBindingImpl;
import com.esri.workforce.databinding.WorkerDetailsFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no fields of their own, so every instance reads the same static tables and any
 * two instances give the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private codes run densely from 1 to 35 in alphabetical layout order, and none is 0.
   * SparseIntArray.get returns 0 for a missing key, so 0 is left free to mean "not one of this
   * mapper's layouts"; the > 0 test in getDataBinder relies on that. A new layout needs a code
   * here, an entry in INTERNAL_LAYOUT_ID_LOOKUP, a switch case and a tag entry in
   * InnerLayoutIdLookup, or the layout silently resolves to null.
   */
  private static final int LAYOUT_ABOUTFRAGMENT = 1;

  private static final int LAYOUT_APPINTEGRATIONLISTITEM = 2;

  private static final int LAYOUT_ASSIGNMENTDETAILSFRAGMENT = 3;

  private static final int LAYOUT_ASSIGNMENTLISTFOOTER = 4;

  private static final int LAYOUT_ASSIGNMENTLISTFRAGMENT = 5;

  private static final int LAYOUT_ASSIGNMENTLISTITEM = 6;

  private static final int LAYOUT_ATTACHMENTLISTITEM = 7;

  private static final int LAYOUT_EDITEDASSIGNMENTITEM = 8;

  private static final int LAYOUT_IDENTIFYRESULTLISTFRAGMENT = 9;

  private static final int LAYOUT_IDENTIFYRESULTLISTHEADER = 10;

  private static final int LAYOUT_IDENTIFYRESULTLISTITEM = 11;

  private static final int LAYOUT_LAYERSFRAGMENT = 12;

  private static final int LAYOUT_LAYERSITEMDETAILDYNAMIC = 13;

  private static final int LAYOUT_LAYERSITEMDETAILSTATIC = 14;

  private static final int LAYOUT_LEGENDFRAGMENT = 15;

  private static final int LAYOUT_LEGENDITEMDETAIL = 16;

  private static final int LAYOUT_LEGENDITEMHEADER = 17;

  private static final int LAYOUT_LISTHEADER = 18;

  private static final int LAYOUT_LOGSFRAGMENT = 19;

  private static final int LAYOUT_LOGSLISTITEM = 20;

  /**
   * main_fragment has two tag variants that share this single code; the switch case tells them
   * apart by the root view's tag.
   */
  private static final int LAYOUT_MAINFRAGMENT = 21;

  private static final int LAYOUT_MAPBROWSEFRAGMENT = 22;

  private static final int LAYOUT_MAPDETAILSFRAGMENT = 23;

  private static final int LAYOUT_MAPLISTITEM = 24;

  private static final int LAYOUT_PLACESEARCHLISTHEADER = 25;

  private static final int LAYOUT_PLACESEARCHLISTITEM = 26;

  private static final int LAYOUT_PROFILEFRAGMENT = 27;

  private static final int LAYOUT_RECENTSEARCHLISTITEM = 28;

  private static final int LAYOUT_RECORDAUDIOFRAGMENT = 29;

  private static final int LAYOUT_SIMPLESEARCHLISTITEM = 30;

  private static final int LAYOUT_STARTFRAGMENT = 31;

  private static final int LAYOUT_SYNCFRAGMENT = 32;

  private static final int LAYOUT_SYNCINFOLISTITEM = 33;

  private static final int LAYOUT_TROUBLESHOOTFRAGMENT = 34;

  private static final int LAYOUT_WORKERDETAILSFRAGMENT = 35;

  /**
   * Translates R.layout resource ids, which are large and not consecutive, into the codes above so
   * the switch can use them as case labels. The capacity of 35 equals the number of entries put in
   * the static block, one per code.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Runs once, when the class is initialized, before any method can read the table. Each
    // resource id appears once, so no later put overwrites an earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_fragment, LAYOUT_ABOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_integration_list_item, LAYOUT_APPINTEGRATIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assignment_details_fragment, LAYOUT_ASSIGNMENTDETAILSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assignment_list_footer, LAYOUT_ASSIGNMENTLISTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assignment_list_fragment, LAYOUT_ASSIGNMENTLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assignment_list_item, LAYOUT_ASSIGNMENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_list_item, LAYOUT_ATTACHMENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edited_assignment_item, LAYOUT_EDITEDASSIGNMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identify_result_list_fragment, LAYOUT_IDENTIFYRESULTLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identify_result_list_header, LAYOUT_IDENTIFYRESULTLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identify_result_list_item, LAYOUT_IDENTIFYRESULTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layers_fragment, LAYOUT_LAYERSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layers_item_detail_dynamic, LAYOUT_LAYERSITEMDETAILDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layers_item_detail_static, LAYOUT_LAYERSITEMDETAILSTATIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.legend_fragment, LAYOUT_LEGENDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.legend_item_detail, LAYOUT_LEGENDITEMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.legend_item_header, LAYOUT_LEGENDITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_header, LAYOUT_LISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.logs_fragment, LAYOUT_LOGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.logs_list_item, LAYOUT_LOGSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment, LAYOUT_MAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_browse_fragment, LAYOUT_MAPBROWSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_details_fragment, LAYOUT_MAPDETAILSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_list_item, LAYOUT_MAPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.place_search_list_header, LAYOUT_PLACESEARCHLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.place_search_list_item, LAYOUT_PLACESEARCHLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_fragment, LAYOUT_PROFILEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recent_search_list_item, LAYOUT_RECENTSEARCHLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.record_audio_fragment, LAYOUT_RECORDAUDIOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_search_list_item, LAYOUT_SIMPLESEARCHLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.start_fragment, LAYOUT_STARTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sync_fragment, LAYOUT_SYNCFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sync_info_list_item, LAYOUT_SYNCINFOLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.troubleshoot_fragment, LAYOUT_TROUBLESHOOTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.worker_details_fragment, LAYOUT_WORKERDETAILSFRAGMENT);
  }

  /**
   * Builds the binding for a single root view. Result: a new binding object when both the layout
   * id and the tag match, null when the layout id is not in the table, and an exception when the
   * id is known but the tag is missing or does not match any expected tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id absent from the table, for example one handled by another package's mapper,
    // yields 0, skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every case. A null tag fails here with RuntimeException
      // before the switch, so even a known layout cannot be bound from an untagged root view.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUTFRAGMENT: {
          // The literal is on the left of equals, so a tag of any type, including a non-String
          // object, is compared without risk of a NullPointerException; anything other than this
          // exact string falls to the throw below.
          if("layout/about_fragment_0".equals(tag)) {
            return new AboutFragmentBindingImpl(component, view);
          }
          // A wrong tag for a known layout is treated as an error rather than a miss: the
          // exception message names the expected layout and includes the tag that was received,
          // while unknown layouts return null instead.
          throw new IllegalArgumentException("The tag for about_fragment is invalid. Received: " + tag);
        }
        // Each remaining case follows the same shape: compare the tag with the layout's single
        // expected string, build that layout's binding class on a match, otherwise throw
        // IllegalArgumentException.
        case  LAYOUT_APPINTEGRATIONLISTITEM: {
          if("layout/app_integration_list_item_0".equals(tag)) {
            return new AppIntegrationListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_integration_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ASSIGNMENTDETAILSFRAGMENT: {
          if("layout/assignment_details_fragment_0".equals(tag)) {
            return new AssignmentDetailsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for assignment_details_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ASSIGNMENTLISTFOOTER: {
          if("layout/assignment_list_footer_0".equals(tag)) {
            return new AssignmentListFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for assignment_list_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ASSIGNMENTLISTFRAGMENT: {
          if("layout/assignment_list_fragment_0".equals(tag)) {
            return new AssignmentListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for assignment_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ASSIGNMENTLISTITEM: {
          if("layout/assignment_list_item_0".equals(tag)) {
            return new AssignmentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for assignment_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTACHMENTLISTITEM: {
          if("layout/attachment_list_item_0".equals(tag)) {
            return new AttachmentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attachment_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITEDASSIGNMENTITEM: {
          if("layout/edited_assignment_item_0".equals(tag)) {
            return new EditedAssignmentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edited_assignment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTIFYRESULTLISTFRAGMENT: {
          if("layout/identify_result_list_fragment_0".equals(tag)) {
            return new IdentifyResultListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identify_result_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTIFYRESULTLISTHEADER: {
          if("layout/identify_result_list_header_0".equals(tag)) {
            return new IdentifyResultListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identify_result_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTIFYRESULTLISTITEM: {
          if("layout/identify_result_list_item_0".equals(tag)) {
            return new IdentifyResultListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identify_result_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERSFRAGMENT: {
          if("layout/layers_fragment_0".equals(tag)) {
            return new LayersFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layers_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERSITEMDETAILDYNAMIC: {
          if("layout/layers_item_detail_dynamic_0".equals(tag)) {
            return new LayersItemDetailDynamicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layers_item_detail_dynamic is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERSITEMDETAILSTATIC: {
          if("layout/layers_item_detail_static_0".equals(tag)) {
            return new LayersItemDetailStaticBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layers_item_detail_static is invalid. Received: " + tag);
        }
        case  LAYOUT_LEGENDFRAGMENT: {
          if("layout/legend_fragment_0".equals(tag)) {
            return new LegendFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for legend_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LEGENDITEMDETAIL: {
          if("layout/legend_item_detail_0".equals(tag)) {
            return new LegendItemDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for legend_item_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LEGENDITEMHEADER: {
          if("layout/legend_item_header_0".equals(tag)) {
            return new LegendItemHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for legend_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTHEADER: {
          if("layout/list_header_0".equals(tag)) {
            return new ListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGSFRAGMENT: {
          if("layout/logs_fragment_0".equals(tag)) {
            return new LogsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for logs_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGSLISTITEM: {
          if("layout/logs_list_item_0".equals(tag)) {
            return new LogsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for logs_list_item is invalid. Received: " + tag);
        }
        // Both main_fragment variants arrive here because they share one resource id. The tag
        // picks the class: "layout/main_fragment_0" builds MainFragmentBindingImpl and
        // "layout-w601dp/main_fragment_0" builds MainFragmentBindingW601dpImpl. The two strings
        // differ, so the order of the two checks does not change the result.
        case  LAYOUT_MAINFRAGMENT: {
          if("layout/main_fragment_0".equals(tag)) {
            return new MainFragmentBindingImpl(component, view);
          }
          if("layout-w601dp/main_fragment_0".equals(tag)) {
            return new MainFragmentBindingW601dpImpl(component, view);
          }
          // Reached only when the tag matches neither variant, so this message covers both
          // accepted strings.
          throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPBROWSEFRAGMENT: {
          if("layout/map_browse_fragment_0".equals(tag)) {
            return new MapBrowseFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_browse_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPDETAILSFRAGMENT: {
          if("layout/map_details_fragment_0".equals(tag)) {
            return new MapDetailsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_details_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPLISTITEM: {
          if("layout/map_list_item_0".equals(tag)) {
            return new MapListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACESEARCHLISTHEADER: {
          if("layout/place_search_list_header_0".equals(tag)) {
            return new PlaceSearchListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_search_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACESEARCHLISTITEM: {
          if("layout/place_search_list_item_0".equals(tag)) {
            return new PlaceSearchListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_search_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEFRAGMENT: {
          if("layout/profile_fragment_0".equals(tag)) {
            return new ProfileFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTSEARCHLISTITEM: {
          if("layout/recent_search_list_item_0".equals(tag)) {
            return new RecentSearchListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recent_search_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDAUDIOFRAGMENT: {
          if("layout/record_audio_fragment_0".equals(tag)) {
            return new RecordAudioFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for record_audio_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLESEARCHLISTITEM: {
          if("layout/simple_search_list_item_0".equals(tag)) {
            return new SimpleSearchListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_search_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STARTFRAGMENT: {
          if("layout/start_fragment_0".equals(tag)) {
            return new StartFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for start_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SYNCFRAGMENT: {
          if("layout/sync_fragment_0".equals(tag)) {
            return new SyncFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sync_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SYNCINFOLISTITEM: {
          if("layout/sync_info_list_item_0".equals(tag)) {
            return new SyncInfoListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sync_info_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TROUBLESHOOTFRAGMENT: {
          if("layout/troubleshoot_fragment_0".equals(tag)) {
            return new TroubleshootFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for troubleshoot_fragment is invalid. Received: " + tag);
        }
        // Last code in the table; adding a layout means adding a case after this one, with its own
        // expected tag and throw.
        case  LAYOUT_WORKERDETAILSFRAGMENT: {
          if("layout/worker_details_fragment_0".equals(tag)) {
            return new WorkerDetailsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for worker_details_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when the lookup gave 0. For any known code the switch above either returns a
    // binding or throws, so control never falls out of the switch to this line.
    return null;
  }

  /**
   * Overload for layouts whose root is given as several views. For an empty or null array it
   * returns null at once.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length test runs before views[0] is read, so an empty array cannot raise
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id translation as the single-view overload, with 0 meaning the layout is not
    // in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For every layout in the table the method still ends
      // at return null, so the only effect of a known id here is the RuntimeException raised for
      // an untagged first view.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root-view tag string to the resource id of its layout, returning 0 for a null tag or
   * for any tag not in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the lookup, the same result as an unknown tag, so callers see
    // one "not found" value for both cases.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup triggers its class initialization, which fills the
    // map. The HashMap gives null for a missing key, and that null is turned into 0 before the
    // value is unboxed. Example: "layout-w601dp/main_fragment_0" and "layout/main_fragment_0" both
    // return R.layout.main_fragment.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric property id to its name. Ids 0 to 13 give the names below; any other id gives
   * null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the data binding library's base adapter mapper plus the mappers of the
   * com.esri.identify, com.esri.popupui and com.esri.utilities packages. A new list and new mapper
   * instances are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four add calls that follow, so the list never grows while it
    // is being filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.identify.DataBinderMapperImpl());
    result.add(new com.esri.popupui.DataBinderMapperImpl());
    result.add(new com.esri.utilities.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built on the first call to convertBrIdToString rather
   * than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 14 matches the fourteen keys, 0 to 13, put in the block below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Key 0 holds the name "_all". Keys 11 and 12 hold "viewModel" and "viewmodel" as separate
      // entries, since the names are compared with case kept.
      sKeys.put(0, "_all");
      sKeys.put(1, "assignments");
      sKeys.put(2, "assignmentsListToolbarViewModel");
      sKeys.put(3, "constants");
      sKeys.put(4, "dispatchers");
      sKeys.put(5, "layerInfo");
      sKeys.put(6, "logEntry");
      sKeys.put(7, "progress");
      sKeys.put(8, "status");
      sKeys.put(9, "syncing");
      sKeys.put(10, "thumbnail");
      sKeys.put(11, "viewModel");
      sKeys.put(12, "viewmodel");
      sKeys.put(13, "workers");
    }
  }

  /**
   * Holds the tag-to-resource-id map used by getLayoutId; as a nested class it is initialized on
   * first use, not with the outer class.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 36 matches the entries below: one tag for each of the 35 layouts, plus a
     * second tag for main_fragment.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Each key is the tag string that getDataBinder expects on that layout's root view. A change
      // to one side, this map or the switch case, must be made on the other as well, or
      // getLayoutId and getDataBinder will disagree about the same layout.
      sKeys.put("layout/about_fragment_0", R.layout.about_fragment);
      sKeys.put("layout/app_integration_list_item_0", R.layout.app_integration_list_item);
      sKeys.put("layout/assignment_details_fragment_0", R.layout.assignment_details_fragment);
      sKeys.put("layout/assignment_list_footer_0", R.layout.assignment_list_footer);
      sKeys.put("layout/assignment_list_fragment_0", R.layout.assignment_list_fragment);
      sKeys.put("layout/assignment_list_item_0", R.layout.assignment_list_item);
      sKeys.put("layout/attachment_list_item_0", R.layout.attachment_list_item);
      sKeys.put("layout/edited_assignment_item_0", R.layout.edited_assignment_item);
      sKeys.put("layout/identify_result_list_fragment_0", R.layout.identify_result_list_fragment);
      sKeys.put("layout/identify_result_list_header_0", R.layout.identify_result_list_header);
      sKeys.put("layout/identify_result_list_item_0", R.layout.identify_result_list_item);
      sKeys.put("layout/layers_fragment_0", R.layout.layers_fragment);
      sKeys.put("layout/layers_item_detail_dynamic_0", R.layout.layers_item_detail_dynamic);
      sKeys.put("layout/layers_item_detail_static_0", R.layout.layers_item_detail_static);
      sKeys.put("layout/legend_fragment_0", R.layout.legend_fragment);
      sKeys.put("layout/legend_item_detail_0", R.layout.legend_item_detail);
      sKeys.put("layout/legend_item_header_0", R.layout.legend_item_header);
      sKeys.put("layout/list_header_0", R.layout.list_header);
      sKeys.put("layout/logs_fragment_0", R.layout.logs_fragment);
      sKeys.put("layout/logs_list_item_0", R.layout.logs_list_item);
      sKeys.put("layout/main_fragment_0", R.layout.main_fragment);
      // Second key for main_fragment, so getLayoutId accepts the w601dp tag and gives back the
      // same resource id that getDataBinder then separates by tag.
      sKeys.put("layout-w601dp/main_fragment_0", R.layout.main_fragment);
      sKeys.put("layout/map_browse_fragment_0", R.layout.map_browse_fragment);
      sKeys.put("layout/map_details_fragment_0", R.layout.map_details_fragment);
      sKeys.put("layout/map_list_item_0", R.layout.map_list_item);
      sKeys.put("layout/place_search_list_header_0", R.layout.place_search_list_header);
      sKeys.put("layout/place_search_list_item_0", R.layout.place_search_list_item);
      sKeys.put("layout/profile_fragment_0", R.layout.profile_fragment);
      sKeys.put("layout/recent_search_list_item_0", R.layout.recent_search_list_item);
      sKeys.put("layout/record_audio_fragment_0", R.layout.record_audio_fragment);
      sKeys.put("layout/simple_search_list_item_0", R.layout.simple_search_list_item);
      sKeys.put("layout/start_fragment_0", R.layout.start_fragment);
      sKeys.put("layout/sync_fragment_0", R.layout.sync_fragment);
      sKeys.put("layout/sync_info_list_item_0", R.layout.sync_info_list_item);
      sKeys.put("layout/troubleshoot_fragment_0", R.layout.troubleshoot_fragment);
      // Last entry; the HashMap keys are all distinct, so no put replaces an earlier value and the
      // map ends with exactly 36 entries.
      sKeys.put("layout/worker_details_fragment_0", R.layout.worker_details_fragment);
    }
  }

}
