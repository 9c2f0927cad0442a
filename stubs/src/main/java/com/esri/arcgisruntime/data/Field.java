// Stand-in for the map runtime's data.Field: a column of a feature table.
package com.esri.arcgisruntime.data;

import java.util.Map;

public final class Field {

  public enum Type { DOUBLE, OID, XML, SHORT, INTEGER, RASTER, FLOAT, TEXT, BLOB, DATE, GUID, GLOBALID, GEOMETRY, UNKNOWN }

  private final String name;
  private final Type fieldType;
  private final int length;

  Field(String name, Type fieldType, int length) {
    this.name = name;
    this.fieldType = fieldType;
    this.length = length;
  }

  /** A field of a service layer's JSON: {"name": ..., "type": "esriFieldType...", "length": ...}. */
  static Field fromJson(Map<String, Object> json) {
    // Only the name, type and length entries are read; the alias, nullable, editable and domain
    // entries of the layer JSON are ignored, although the runtime's Field exposes them.
    Object length = json.get("length");
    return new Field(String.valueOf(json.get("name")), typeOf(String.valueOf(json.get("type"))),
        length instanceof Number ? ((Number) length).intValue() : 0);
  }

  private static Type typeOf(String esriType) {
    switch (esriType) {
      case "esriFieldTypeDouble": return Type.DOUBLE;
      case "esriFieldTypeOID": return Type.OID;
      case "esriFieldTypeXML": return Type.XML;
      case "esriFieldTypeSmallInteger": return Type.SHORT;
      case "esriFieldTypeInteger": return Type.INTEGER;
      case "esriFieldTypeRaster": return Type.RASTER;
      case "esriFieldTypeSingle": return Type.FLOAT;
      case "esriFieldTypeString": return Type.TEXT;
      case "esriFieldTypeBlob": return Type.BLOB;
      case "esriFieldTypeDate": return Type.DATE;
      case "esriFieldTypeGUID": return Type.GUID;
      case "esriFieldTypeGlobalID": return Type.GLOBALID;
      case "esriFieldTypeGeometry": return Type.GEOMETRY;
      default: return Type.UNKNOWN;
    }
  }

  public String getName() {
    return name;
  }

  public Type getFieldType() {
    return fieldType;
  }

  /** The most characters a text field holds (0: no limit known). */
  public int getLength() {
    return length;
  }
}
