/*
 * Maps Android layout resource ids and view tags to data-binding objects for nineteen layouts, and
 * maps a few property ids to their names. A resource id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a local id from 1 to 19, which selects a switch case. That case
 * checks the root view's tag against one exact string before constructing the matching binding
 * implementation. getLayoutId runs the other way, from a tag string back to the resource id,
 * through InnerLayoutIdLookup. Unknown ids yield null or 0, while a known layout whose view has a
 * missing or wrong tag throws.
 */
package com.esri.popupui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.popupui.databinding.BarChartFragmentBindingImpl;
import com.esri.popupui.databinding.ChartLegendItemViewModelBindingImpl;
import com.esri.popupui.databinding.LineChartFragmentBindingImpl;
import com.esri.popupui.databinding.MediaImageFragmentBindingImpl;
import com.esri.popupui.databinding.PieChartFragmentBindingImpl;
import com.esri.popupui.databinding.PopupAttachmentListFragmentBindingImpl;
import com.esri.popupui.databinding.PopupAttachmentListItemBindingImpl;
import com.esri.popupui.databinding.PopupContainerFragmentBindingImpl;
import com.esri.popupui.databinding.PopupDetailSeparatorBindingImpl;
import com.esri.popupui.databinding.PopupDetailsActionViewModelBindingImpl;
import com.esri.popupui.databinding.PopupDetailsAttributeItemBindingImpl;
import com.esri.popupui.databinding.PopupDetailsDescriptionItemBindingImpl;
import com.esri.popupui.databinding.PopupDetailsFragmentBindingImpl;
import com.esri.popupui.databinding.PopupDetailsHeaderBindingImpl;
import com.esri.popupui.databinding.PopupDetailsRelatedRecordViewModelBindingImpl;
import com.esri.popupui.databinding.PopupMediaContainerFragmentBindingImpl;
import com.esri.popupui.databinding.RelatedElementsBindingImpl;
import com.esri.popupui.databinding.RelatedFeatureElementItemBindingImpl;
import com.esri.popupui.databinding.RelatedGeoelementItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run densely from 1 to 19 and none equals 0, because the lookup below returns 0 for
   * an absent key and the binder methods treat any value above 0 as a known layout. A new layout
   * needs a fresh nonzero constant, a table entry and a switch case.
   */
  private static final int LAYOUT_BARCHARTFRAGMENT = 1;

  private static final int LAYOUT_CHARTLEGENDITEMVIEWMODEL = 2;

  private static final int LAYOUT_LINECHARTFRAGMENT = 3;

  private static final int LAYOUT_MEDIAIMAGEFRAGMENT = 4;

  private static final int LAYOUT_PIECHARTFRAGMENT = 5;

  private static final int LAYOUT_POPUPATTACHMENTLISTFRAGMENT = 6;

  private static final int LAYOUT_POPUPATTACHMENTLISTITEM = 7;

  private static final int LAYOUT_POPUPCONTAINERFRAGMENT = 8;

  private static final int LAYOUT_POPUPDETAILSEPARATOR = 9;

  private static final int LAYOUT_POPUPDETAILSACTIONVIEWMODEL = 10;

  private static final int LAYOUT_POPUPDETAILSATTRIBUTEITEM = 11;

  private static final int LAYOUT_POPUPDETAILSDESCRIPTIONITEM = 12;

  private static final int LAYOUT_POPUPDETAILSFRAGMENT = 13;

  private static final int LAYOUT_POPUPDETAILSHEADER = 14;

  private static final int LAYOUT_POPUPDETAILSRELATEDRECORDVIEWMODEL = 15;

  private static final int LAYOUT_POPUPMEDIACONTAINERFRAGMENT = 16;

  private static final int LAYOUT_RELATEDELEMENTS = 17;

  private static final int LAYOUT_RELATEDFEATUREELEMENTITEM = 18;

  private static final int LAYOUT_RELATEDGEOELEMENTITEM = 19;

  /**
   * Capacity 19 matches the number of entries put in the static block below, so the array does not
   * have to grow; the table is filled once during class initialization and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Keys are resource ids and values are the local ids above; for example
    // R.layout.pie_chart_fragment maps to 5, which later selects the PieChartFragmentBindingImpl
    // case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bar_chart_fragment, LAYOUT_BARCHARTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chart_legend_item_view_model, LAYOUT_CHARTLEGENDITEMVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.line_chart_fragment, LAYOUT_LINECHARTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_image_fragment, LAYOUT_MEDIAIMAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pie_chart_fragment, LAYOUT_PIECHARTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_attachment_list_fragment, LAYOUT_POPUPATTACHMENTLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_attachment_list_item, LAYOUT_POPUPATTACHMENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_container_fragment, LAYOUT_POPUPCONTAINERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_detail_separator, LAYOUT_POPUPDETAILSEPARATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_details_action_view_model, LAYOUT_POPUPDETAILSACTIONVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_details_attribute_item, LAYOUT_POPUPDETAILSATTRIBUTEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_details_description_item, LAYOUT_POPUPDETAILSDESCRIPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_details_fragment, LAYOUT_POPUPDETAILSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_details_header, LAYOUT_POPUPDETAILSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_details_related_record_view_model, LAYOUT_POPUPDETAILSRELATEDRECORDVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_media_container_fragment, LAYOUT_POPUPMEDIACONTAINERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.related_elements, LAYOUT_RELATEDELEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.related_feature_element_item, LAYOUT_RELATEDFEATUREELEMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.related_geoelement_item, LAYOUT_RELATEDGEOELEMENTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent, so any resource id outside the table
    // skips the switch and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of unknown layouts never need to
      // carry a tag.
      final Object tag = view.getTag();
      // A known layout whose view has no tag is treated as an error rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a binding or throws, so no case falls through into the next one
      // or reaches the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_BARCHARTFRAGMENT: {
          // Calling equals on the literal lets tag be any Object; a tag that is not a String, or
          // names another layout, fails the match.
          if ("layout/bar_chart_fragment_0".equals(tag)) {
            return new BarChartFragmentBindingImpl(mComponent, view);
          }
          // The message names the expected layout and includes the received tag, so a view
          // inflated from the wrong layout can be identified.
          throw new IllegalArgumentException("The tag for bar_chart_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHARTLEGENDITEMVIEWMODEL: {
          if ("layout/chart_legend_item_view_model_0".equals(tag)) {
            return new ChartLegendItemViewModelBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for chart_legend_item_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_LINECHARTFRAGMENT: {
          if ("layout/line_chart_fragment_0".equals(tag)) {
            return new LineChartFragmentBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for line_chart_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAIMAGEFRAGMENT: {
          if ("layout/media_image_fragment_0".equals(tag)) {
            return new MediaImageFragmentBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_image_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PIECHARTFRAGMENT: {
          if ("layout/pie_chart_fragment_0".equals(tag)) {
            return new PieChartFragmentBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for pie_chart_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPATTACHMENTLISTFRAGMENT: {
          if ("layout/popup_attachment_list_fragment_0".equals(tag)) {
            return new PopupAttachmentListFragmentBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_attachment_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPATTACHMENTLISTITEM: {
          if ("layout/popup_attachment_list_item_0".equals(tag)) {
            return new PopupAttachmentListItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_attachment_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPCONTAINERFRAGMENT: {
          if ("layout/popup_container_fragment_0".equals(tag)) {
            return new PopupContainerFragmentBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_container_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPDETAILSEPARATOR: {
          if ("layout/popup_detail_separator_0".equals(tag)) {
            return new PopupDetailSeparatorBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_detail_separator is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPDETAILSACTIONVIEWMODEL: {
          if ("layout/popup_details_action_view_model_0".equals(tag)) {
            return new PopupDetailsActionViewModelBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_details_action_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPDETAILSATTRIBUTEITEM: {
          if ("layout/popup_details_attribute_item_0".equals(tag)) {
            return new PopupDetailsAttributeItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_details_attribute_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPDETAILSDESCRIPTIONITEM: {
          if ("layout/popup_details_description_item_0".equals(tag)) {
            return new PopupDetailsDescriptionItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_details_description_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPDETAILSFRAGMENT: {
          if ("layout/popup_details_fragment_0".equals(tag)) {
            return new PopupDetailsFragmentBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_details_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPDETAILSHEADER: {
          if ("layout/popup_details_header_0".equals(tag)) {
            return new PopupDetailsHeaderBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_details_header is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPDETAILSRELATEDRECORDVIEWMODEL: {
          if ("layout/popup_details_related_record_view_model_0".equals(tag)) {
            return new PopupDetailsRelatedRecordViewModelBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_details_related_record_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPMEDIACONTAINERFRAGMENT: {
          if ("layout/popup_media_container_fragment_0".equals(tag)) {
            return new PopupMediaContainerFragmentBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_media_container_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RELATEDELEMENTS: {
          if ("layout/related_elements_0".equals(tag)) {
            return new RelatedElementsBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for related_elements is invalid. Received: " + tag);
        }
        case  LAYOUT_RELATEDFEATUREELEMENTITEM: {
          if ("layout/related_feature_element_item_0".equals(tag)) {
            return new RelatedFeatureElementItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for related_feature_element_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RELATEDGEOELEMENTITEM: {
          if ("layout/related_geoelement_item_0".equals(tag)) {
            return new RelatedGeoelementItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for related_geoelement_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id had no local id, so null here means this mapper does not
    // handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] views,
      int layoutId) {
    // Null or empty arrays return null before any lookup, which guarantees that views[0] exists
    // below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // As in the single-view method, a known layout requires a tag on its first view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so once the tag check passes, every layout here ends at the final
      // return and yields null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map, and 0 also stands for any tag that has no
    // entry.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys triggers that nested class's static initializer on first
    // use, so the map is filled lazily and only once.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key makes the map return null, which becomes 0 here rather than a
    // NullPointerException from unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.esri.utilities.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for property-id names; because it is a separate static nested class, its table is built
   * only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Holds exactly three entries, keyed 0, 1 and 2, matching the capacity given here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "progress");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-resource map used by getLayoutId, initialized on its first access rather
   * than with the outer class.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 19 rounds up to 32 buckets with a resize threshold of 24 at the
     * default load factor of 0.75, so the 19 entries below fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Keys are the same tag strings the binder switch compares against, each mapped to its
      // layout's resource id, so getLayoutId and getDataBinder agree on one tag per layout.
      sKeys.put("layout/bar_chart_fragment_0", R.layout.bar_chart_fragment);
      sKeys.put("layout/chart_legend_item_view_model_0", R.layout.chart_legend_item_view_model);
      sKeys.put("layout/line_chart_fragment_0", R.layout.line_chart_fragment);
      sKeys.put("layout/media_image_fragment_0", R.layout.media_image_fragment);
      sKeys.put("layout/pie_chart_fragment_0", R.layout.pie_chart_fragment);
      sKeys.put("layout/popup_attachment_list_fragment_0", R.layout.popup_attachment_list_fragment);
      sKeys.put("layout/popup_attachment_list_item_0", R.layout.popup_attachment_list_item);
      sKeys.put("layout/popup_container_fragment_0", R.layout.popup_container_fragment);
      sKeys.put("layout/popup_detail_separator_0", R.layout.popup_detail_separator);
      sKeys.put("layout/popup_details_action_view_model_0", R.layout.popup_details_action_view_model);
      sKeys.put("layout/popup_details_attribute_item_0", R.layout.popup_details_attribute_item);
      sKeys.put("layout/popup_details_description_item_0", R.layout.popup_details_description_item);
      sKeys.put("layout/popup_details_fragment_0", R.layout.popup_details_fragment);
      sKeys.put("layout/popup_details_header_0", R.layout.popup_details_header);
      sKeys.put("layout/popup_details_related_record_view_model_0", R.layout.popup_details_related_record_view_model);
      sKeys.put("layout/popup_media_container_fragment_0", R.layout.popup_media_container_fragment);
      sKeys.put("layout/related_elements_0", R.layout.related_elements);
      sKeys.put("layout/related_feature_element_item_0", R.layout.related_feature_element_item);
      sKeys.put("layout/related_geoelement_item_0", R.layout.related_geoelement_item);
    }
  }
}
