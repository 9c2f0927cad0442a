// Stand-in for the map runtime's mapping.popup.PopupManager: what a popup shows, worked out from its
// definition and its element: field labels and formatted values (coded-value domains by name, dates
// and numbers by the field's format, in the context's locale), the custom description, media,
// attachments; and an editing session over the element.
//
// Editing: startEditing notes the feature's attributes and shape; attachments added meanwhile are
// kept on the device; finishEditingAsync adds them to the feature and writes the feature to its table
// if it changed; cancelEditing puts the attributes and shape back and drops the added attachments.
package com.esri.arcgisruntime.mapping.popup;

import android.content.Context;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PopupManager {
  private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}\\s]+)\\}");

  private final Popup popup;
  private final Locale locale;
  private final PopupAttachmentManager attachmentManager;
  private boolean editing;
  private Map<String, Object> attributesBefore;
  private Geometry geometryBefore;

  public PopupManager(Context context, Popup popup) {
    this.popup = popup;
    this.locale = context.getResources().getConfiguration().getLocales().get(0);
    attachmentManager = popup.getGeoElement() instanceof ArcGISFeature
        ? new PopupAttachmentManager((ArcGISFeature) popup.getGeoElement(), context.getCacheDir()) : null;
  }

  public Popup getPopup() {
    return popup;
  }

  public Symbol getSymbol() {
    return popup.getSymbol();
  }

  private PopupDefinition definition() {
    return popup.getPopupDefinition();
  }

  public boolean isShowMedia() {
    return !definition().getMedia().isEmpty();
  }

  public boolean isShowAttachments() {
    return definition().showAttachments && attachmentManager != null;
  }

  public boolean isShowCustomHtmlDescription() {
    return !definition().description.trim().isEmpty();
  }

  public boolean isShowEditSummary() {
    return definition().showEditSummary;
  }

  /** Null for elements that cannot have attachments (anything but an ArcGISFeature). */
  public PopupAttachmentManager getAttachmentManager() {
    return attachmentManager;
  }

  /** The description with each {field} replaced by the element's formatted value, HTML-escaped. */
  public String getCustomHtmlDescription() {
    return substitute(definition().description, popup, locale, true);
  }

  /** The visible fields of the definition that the element has. */
  public List<PopupField> getDisplayedFields() {
    List<PopupField> displayed = new ArrayList<>();
    for (PopupField field : definition().getFields()) {
      if (field.isVisible() && key(popup.getGeoElement().getAttributes(), field.getFieldName()) != null) {
        displayed.add(field);
      }
    }
    return displayed;
  }

  /** The field's label, or else the alias its table gives it, or else its name. */
  public String getFieldLabel(PopupField field) {
    if (!field.getLabel().isEmpty()) {
      return field.getLabel();
    }
    Object alias = serviceField(table(popup.getGeoElement()), field.getFieldName()).get("alias");
    return alias instanceof String && !((String) alias).isEmpty() ? (String) alias : field.getFieldName();
  }

  public String getFormattedValue(PopupField field) {
    return format(popup.getGeoElement(), field, locale);
  }

  /** The text with each {field} the element has replaced by its formatted value; other text is kept. */
  public String substitute(String text) {
    return substitute(text, popup, locale, false);
  }

  // ---- editing

  /** Starts a session; false when one is going on already. */
  public boolean startEditing() {
    synchronized (this) {
      if (editing) {
        return false;
      }
      editing = true;
      attributesBefore = new LinkedHashMap<>(popup.getGeoElement().getAttributes());
      geometryBefore = popup.getGeoElement().getGeometry();
      return true;
    }
  }

  public void cancelEditing() {
    synchronized (this) {
      if (!editing) {
        return;
      }
      editing = false;
      GeoElement element = popup.getGeoElement();
      element.getAttributes().clear();
      element.getAttributes().putAll(attributesBefore);
      if (element instanceof Feature) {
        ((Feature) element).setGeometry(geometryBefore);
      }
      if (attachmentManager != null) {
        attachmentManager.dropAdded();
      }
    }
  }

  public ListenableFuture<Void> finishEditingAsync() {
    return StandInFuture.run(() -> {
      synchronized (this) {
        if (!editing) {
          throw new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
              "Invalid argument.", "The popup is not being edited.", null);
        }
        GeoElement element = popup.getGeoElement();
        if (attachmentManager != null) {
          attachmentManager.applyAdded();
        }
        boolean changed = !element.getAttributes().equals(attributesBefore)
            || !Objects.equals(element.getGeometry(), geometryBefore);
        if (changed && element instanceof Feature && ((Feature) element).getFeatureTable() != null) {
          await(((Feature) element).getFeatureTable().updateFeatureAsync((Feature) element));
        }
        editing = false;
        return null;
      }
    });
  }

  static <V> V await(ListenableFuture<V> future) throws Exception {
    try {
      return future.get();
    } catch (ExecutionException e) {
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }

  // ---- formatting (shared with Popup.getTitle)

  static String substitute(String text, Popup popup, Locale locale, boolean html) {
    if (text == null) {
      return null;
    }
    Matcher matcher = PLACEHOLDER.matcher(text);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      String name = matcher.group(1);
      String replacement = matcher.group();
      if (key(popup.getGeoElement().getAttributes(), name) != null) {
        PopupField field = new PopupField(name, null);
        for (PopupField given : popup.getPopupDefinition().getFields()) {
          if (name.equalsIgnoreCase(given.getFieldName())) {
            field = given;
          }
        }
        replacement = format(popup.getGeoElement(), field, locale);
        if (html) {
          replacement = replacement.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
      }
      matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
    }
    matcher.appendTail(result);
    return result.toString();
  }

  /** The attribute name as the element has it, in any letter case; null if it has none such. */
  private static String key(Map<String, Object> attributes, String name) {
    if (name == null) {
      return null;
    }
    if (attributes.containsKey(name)) {
      return name;
    }
    for (String key : attributes.keySet()) {
      if (key.equalsIgnoreCase(name)) {
        return key;
      }
    }
    return null;
  }

  private static FeatureTable table(GeoElement element) {
    return element instanceof Feature ? ((Feature) element).getFeatureTable() : null;
  }

  /** The JSON its service gives for a field of the table ("alias", "domain", ...); empty if none. */
  @SuppressWarnings("unchecked")
  static Map<String, Object> serviceField(FeatureTable table, String name) {
    if (table instanceof ArcGISFeatureTable && ((ArcGISFeatureTable) table).getLayerInfo() != null
        && ((ArcGISFeatureTable) table).getLayerInfo().getJson().get("fields") instanceof List) {
      for (Object field : (List<Object>) ((ArcGISFeatureTable) table).getLayerInfo().getJson().get("fields")) {
        if (field instanceof Map && String.valueOf(((Map<String, Object>) field).get("name")).equalsIgnoreCase(name)) {
          return (Map<String, Object>) field;
        }
      }
    }
    return Collections.emptyMap();
  }

  @SuppressWarnings("unchecked")
  static String format(GeoElement element, PopupField field, Locale locale) {
    String key = key(element.getAttributes(), field.getFieldName());
    Object value = key == null ? null : element.getAttributes().get(key);
    if (value == null) {
      return "";
    }
    Object domain = serviceField(table(element), field.getFieldName()).get("domain");
    if (domain instanceof Map && ((Map<String, Object>) domain).get("codedValues") instanceof List) {
      for (Object coded : (List<Object>) ((Map<String, Object>) domain).get("codedValues")) {
        Map<String, Object> codedValue = (Map<String, Object>) coded;
        if (sameCode(codedValue.get("code"), value)) {
          return String.valueOf(codedValue.get("name"));
        }
      }
    }
    if (value instanceof Calendar || value instanceof Date) {
      Date date = value instanceof Date ? (Date) value : ((Calendar) value).getTime();
      return dateFormat(field.dateFormat, locale).format(date);
    }
    if (value instanceof Number) {
      boolean whole = !(value instanceof Double || value instanceof Float);
      NumberFormat format = NumberFormat.getNumberInstance(locale);
      format.setGroupingUsed(field.digitSeparator);
      format.setMinimumFractionDigits(field.places != null ? field.places : 0);
      format.setMaximumFractionDigits(field.places != null ? field.places : whole ? 0 : 6);
      return format.format(value);
    }
    if (value instanceof UUID) {
      return "{" + value.toString().toUpperCase(Locale.ROOT) + "}";
    }
    return value.toString();
  }

  private static boolean sameCode(Object code, Object value) {
    if (code instanceof Number && value instanceof Number) {
      return ((Number) code).doubleValue() == ((Number) value).doubleValue();
    }
    return code != null && code.toString().equals(value.toString());
  }

  private static DateFormat dateFormat(String name, Locale locale) {
    if (name == null) {
      return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
    }
    switch (name) {
      case "shortDate": return DateFormat.getDateInstance(DateFormat.SHORT, locale);
      case "longDate": return DateFormat.getDateInstance(DateFormat.FULL, locale);
      case "longMonthDayYear": return DateFormat.getDateInstance(DateFormat.LONG, locale);
      case "dayShortMonthYear": return new SimpleDateFormat("d MMM yyyy", locale);
      case "longMonthYear": return new SimpleDateFormat("MMMM yyyy", locale);
      case "shortMonthYear": return new SimpleDateFormat("MMM yyyy", locale);
      case "year": return new SimpleDateFormat("yyyy", locale);
      case "shortDateShortTime24": return new SimpleDateFormat(
          ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale)).toPattern() + " HH:mm", locale);
      case "shortDateLongTime": return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
      default: return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
    }
  }
}
