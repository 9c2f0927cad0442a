// Stand-in for the map runtime's symbology.UniqueValueRenderer: a symbol per combination of values of
// up to three fields, and a default symbol for the rest (renderer JSON type "uniqueValue": field1..3,
// fieldDelimiter, uniqueValueInfos [{value, label, description, symbol}], defaultLabel, defaultSymbol).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class UniqueValueRenderer extends Renderer {

  /** The symbol of features whose fields hold these values, one value per field name. */
  public static final class UniqueValue {
    private final String description;
    private final String label;
    private final Symbol symbol;
    private final List<Object> values;

    public UniqueValue(String description, String label, Symbol symbol, List<Object> values) {
      this.description = description;
      this.label = label;
      this.symbol = symbol;
      this.values = new ArrayList<>(values);
    }

    public String getDescription() {
      return description;
    }

    public String getLabel() {
      return label;
    }

    public Symbol getSymbol() {
      return symbol;
    }

    /** Values read from JSON are text, as the JSON gives them. */
    public List<Object> getValues() {
      return values;
    }
  }

  private final List<String> fieldNames;
  private final List<UniqueValue> uniqueValues;
  private final String defaultLabel;
  private final Symbol defaultSymbol;

  public UniqueValueRenderer(List<String> fieldNames, List<UniqueValue> uniqueValues, String defaultLabel,
      Symbol defaultSymbol) {
    this.fieldNames = new ArrayList<>(fieldNames);
    this.uniqueValues = new ArrayList<>(uniqueValues);
    this.defaultLabel = defaultLabel;
    this.defaultSymbol = defaultSymbol;
  }

  static UniqueValueRenderer read(JsonObject json) {
    List<String> fields = new ArrayList<>();
    for (String key : Arrays.asList("field1", "field2", "field3")) {
      if (!text(json, key).isEmpty()) {
        fields.add(text(json, key));
      }
    }
    String delimiter = json.has("fieldDelimiter") ? text(json, "fieldDelimiter") : ",";
    List<UniqueValue> values = new ArrayList<>();
    if (json.has("uniqueValueInfos")) {
      for (JsonElement element : json.getAsJsonArray("uniqueValueInfos")) {
        JsonObject info = element.getAsJsonObject();
        String value = text(info, "value");
        List<Object> parts = new ArrayList<>(fields.size() > 1
            ? Arrays.asList(value.split(java.util.regex.Pattern.quote(delimiter), -1)) : Arrays.asList(value));
        values.add(new UniqueValue(text(info, "description"), text(info, "label"), symbol(info, "symbol"), parts));
      }
    }
    return new UniqueValueRenderer(fields, values, text(json, "defaultLabel"), symbol(json, "defaultSymbol"));
  }

  public List<String> getFieldNames() {
    return fieldNames;
  }

  public List<UniqueValue> getUniqueValues() {
    return uniqueValues;
  }

  public String getDefaultLabel() {
    return defaultLabel;
  }

  /** Null when features without a matching value are not drawn. */
  public Symbol getDefaultSymbol() {
    return defaultSymbol;
  }

  /** The symbol of the first unique value the element's fields match, else the default symbol. */
  @Override
  public Symbol getSymbol(GeoElement geoElement) {
    if (geoElement == null) {
      return defaultSymbol;
    }
    Map<String, Object> attributes = geoElement.getAttributes();
    for (UniqueValue uniqueValue : uniqueValues) {
      boolean all = uniqueValue.values.size() == fieldNames.size();
      for (int i = 0; all && i < fieldNames.size(); i++) {
        all = same(attribute(attributes, fieldNames.get(i)), uniqueValue.values.get(i));
      }
      if (all) {
        return uniqueValue.symbol;
      }
    }
    return defaultSymbol;
  }

  private static Object attribute(Map<String, Object> attributes, String field) {
    if (attributes.containsKey(field)) {
      return attributes.get(field);
    }
    for (Map.Entry<String, Object> entry : attributes.entrySet()) {
      if (entry.getKey().equalsIgnoreCase(field)) {
        return entry.getValue();
      }
    }
    return null;
  }

  /** A field's value against a unique value: numbers by amount, GUIDs with or without braces, text as is. */
  private static boolean same(Object attribute, Object value) {
    if (attribute == null || value == null) {
      return attribute == value;
    }
    if (attribute instanceof Number || value instanceof Number) {
      try {
        return new BigDecimal(attribute.toString()).compareTo(new BigDecimal(value.toString())) == 0;
      } catch (NumberFormatException e) {
        return false;
      }
    }
    if (attribute instanceof UUID || value instanceof UUID) {
      return attribute.toString().replaceAll("[{}]", "").equalsIgnoreCase(value.toString().replaceAll("[{}]", ""));
    }
    return attribute.toString().equals(value.toString());
  }
}
