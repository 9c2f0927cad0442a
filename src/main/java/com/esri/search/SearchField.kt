/*
 * Describes a searchable field by name, exact-match flag and runtime field type, and supplies a
 * Gson deserializer that turns service field-type strings into the runtime Field.Type enum.
 */
package com.esri.search

import com.esri.arcgisruntime.data.Field
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

data class SearchField(val name: String?,
                       val exactMatch: Boolean?,
                       val type: com.esri.arcgisruntime.data.Field.Type?) {
    /**
     * Gson calls this for Field.Type values once it is registered as their deserializer, so the
     * type property can be read from its string form.
     */
    class TypeFieldDeserializer: JsonDeserializer<Field.Type> {
        override fun deserialize(json: JsonElement?,
                                 typeOfT: Type?,
                                 context: JsonDeserializationContext?): Field.Type {
            // A null argument or any unlisted string, such as "esriFieldTypeFoo", yields UNKNOWN
            // instead of throwing; the names differ in places, so SmallInteger becomes SHORT,
            // Single becomes FLOAT and String becomes TEXT.
            return when(json?.asString){
                "esriFieldTypeDouble"       -> Field.Type.DOUBLE
                "esriFieldTypeOID"          -> Field.Type.OID
                "esriFieldTypeXML"          -> Field.Type.XML
                "esriFieldTypeSmallInteger" -> Field.Type.SHORT
                "esriFieldTypeInteger"      -> Field.Type.INTEGER
                "esriFieldTypeRaster"       -> Field.Type.RASTER
                "esriFieldTypeSingle"       -> Field.Type.FLOAT
                "esriFieldTypeString"       -> Field.Type.TEXT
                "esriFieldTypeBlob"         -> Field.Type.BLOB
                "esriFieldTypeDate"         -> Field.Type.DATE
                "esriFieldTypeGUID"         -> Field.Type.GUID
                "esriFieldTypeGlobalID"     -> Field.Type.GLOBALID
                "esriFieldTypeGeometry"     -> Field.Type.GEOMETRY
                else -> Field.Type.UNKNOWN
            }
        }
    }
}
