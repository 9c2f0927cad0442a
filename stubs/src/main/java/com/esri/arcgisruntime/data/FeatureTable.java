// Stand-in for the map runtime's data.FeatureTable: a table of features that can be queried and edited.
// As a popup source, it gives the definition set on it, or else one made from its fields.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The schema members are filled in by loading. */
public abstract class FeatureTable extends StandInLoadable implements PopupSource {
  String tableName = "";
  final List<Field> fields = new ArrayList<>();
  SpatialReference spatialReference;
  boolean hasGeometry;
  private volatile Layer layer;
  private volatile PopupDefinition popupDefinition;

  FeatureTable() {
  }

  /** The layer showing this table's features; null when none does. */
  public Layer getLayer() {
    return layer;
  }

  /** Stand-in hook: a FeatureLayer made of this table records itself here. */
  public void setLayer(Layer layer) {
    this.layer = layer;
  }

  /** The definition set (e.g. from the web map), or else one made from the fields; null until loaded. */
  @Override
  public PopupDefinition getPopupDefinition() {
    if (popupDefinition == null) {
      popupDefinition = PopupDefinition.defaultFor(this);
    }
    return popupDefinition;
  }

  @Override
  public void setPopupDefinition(PopupDefinition popupDefinition) {
    this.popupDefinition = popupDefinition;
  }

  public String getTableName() {
    return tableName;
  }

  public String getDisplayName() {
    return tableName;
  }

  public List<Field> getFields() {
    return Collections.unmodifiableList(fields);
  }

  /** The field of that name, in any letter case; null if there is none. */
  public Field getField(String name) {
    for (Field field : fields) {
      if (field.getName().equalsIgnoreCase(name)) {
        return field;
      }
    }
    return null;
  }

  /** The reference of the features' shapes; null for a table without shapes. */
  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  public boolean hasGeometry() {
    return hasGeometry;
  }

  /** The area the features cover; null until loaded and for a table without shapes. */
  public abstract Envelope getExtent();

  public abstract ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters parameters);

  public abstract ListenableFuture<Long> queryFeatureCountAsync(QueryParameters parameters);

  /** The extent of the selected features' shapes (empty when none has one). */
  public abstract ListenableFuture<Envelope> queryExtentAsync(QueryParameters parameters);

  /** A new feature of this table, not yet added to it. */
  public abstract Feature createFeature(Map<String, Object> attributes, Geometry geometry);

  public abstract ListenableFuture<Void> addFeatureAsync(Feature feature);

  /** Writes the feature's attributes and shape to its row. */
  public abstract ListenableFuture<Void> updateFeatureAsync(Feature feature);

  public abstract ListenableFuture<Void> deleteFeatureAsync(Feature feature);
}
