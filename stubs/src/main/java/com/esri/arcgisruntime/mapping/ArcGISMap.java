// Stand-in for the map runtime's mapping.ArcGISMap: a map read from a web map's JSON, the data of a
// portal item (portal.PortalItem.fetchDataAsync) or a map of a mobile map package. Read on loading:
//   "operationalLayers", "tables" (entries: see layers.WebMapLayers), "baseMap" (see Basemap),
//   "spatialReference" {"wkid", "latestWkid"}, "initialState.viewpoint.targetGeometry";
// the other keys ("applicationProperties", ...) are handed out as getUnsupportedJson().
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebMapLayers;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.esri.arcgisruntime.portal.Item;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public final class ArcGISMap extends StandInLoadable {
  private static final List<String> READ = Arrays.asList("operationalLayers", "tables", "baseMap",
      "spatialReference", "initialState", "version", "authoringApp", "authoringAppVersion");

  private final PortalItem portalItem;
  private final Item item;
  private final Map<String, Object> webMap;
  private final WebMapLayers.TableSource tableSource;
  private final LayerList operationalLayers = new LayerList();
  private final FeatureTableList tables = new FeatureTableList();
  private volatile Basemap basemap = new Basemap();
  private volatile SpatialReference spatialReference;
  private volatile Viewpoint initialViewpoint;
  private volatile Map<String, Object> unsupportedJson = Collections.emptyMap();

  /** The web map of the item; loading loads the item and reads its data. */
  public ArcGISMap(PortalItem portalItem) {
    this.portalItem = portalItem;
    this.item = portalItem;
    this.webMap = null;
    this.tableSource = WebMapLayers.SERVICE_TABLES;
  }

  /** A map of a package: its web map JSON, the package's item, and how its tables open. */
  ArcGISMap(Map<String, Object> webMap, Item item, WebMapLayers.TableSource tableSource) {
    this.portalItem = null;
    this.item = item;
    this.webMap = webMap;
    this.tableSource = tableSource;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onLoad() throws Exception {
    Map<String, Object> json = webMap;
    if (portalItem != null) {
      portalItem.retryLoadAsync();
      if (portalItem.getLoadStatus() != LoadStatus.LOADED) {
        throw portalItem.getLoadError();
      }
      try (InputStream data = portalItem.fetchDataAsync().get()) {
        json = new Gson().fromJson(new InputStreamReader(data, StandardCharsets.UTF_8), Map.class);
      } catch (ExecutionException e) {
        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
      }
    }
    read(json);
  }

  @SuppressWarnings("unchecked")
  private void read(Map<String, Object> json) throws Exception {
    operationalLayers.clear();
    tables.clear();
    if (json.get("operationalLayers") instanceof List) {
      for (Object entry : (List<Object>) json.get("operationalLayers")) {
        operationalLayers.add(WebMapLayers.layer((Map<String, Object>) entry, tableSource));
      }
    }
    if (json.get("tables") instanceof List) {
      for (Object entry : (List<Object>) json.get("tables")) {
        FeatureTable table = WebMapLayers.table((Map<String, Object>) entry, tableSource);
        if (table != null) {
          tables.add(table);
        }
      }
    }
    if (json.get("baseMap") instanceof Map) {
      basemap = Basemap.read((Map<String, Object>) json.get("baseMap"), tableSource);
    }
    Object reference = json.get("spatialReference");
    if (reference instanceof Map) {
      Map<String, Object> sr = (Map<String, Object>) reference;
      Object wkid = sr.get("latestWkid") instanceof Number ? sr.get("latestWkid") : sr.get("wkid");
      spatialReference = wkid instanceof Number ? SpatialReference.create(((Number) wkid).intValue()) : null;
    }
    Object state = json.get("initialState");
    Object viewpoint = state instanceof Map ? ((Map<String, Object>) state).get("viewpoint") : null;
    Object target = viewpoint instanceof Map ? ((Map<String, Object>) viewpoint).get("targetGeometry") : null;
    if (target instanceof Map) {
      initialViewpoint = new Viewpoint(Geometry.fromJson(new Gson().toJson(target)));
    }
    Map<String, Object> other = new LinkedHashMap<>(json);
    other.keySet().removeAll(READ);
    unsupportedJson = Collections.unmodifiableMap(other);
  }

  /** The portal item, or the package's item; null for neither. */
  public Item getItem() {
    return item;
  }

  /** Null until loaded (or when the web map names none). */
  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  /** An empty basemap until loaded, and for a web map without one. */
  public Basemap getBasemap() {
    return basemap;
  }

  public void setBasemap(Basemap basemap) {
    this.basemap = basemap;
  }

  /** Filled by loading; first drawn first. */
  public LayerList getOperationalLayers() {
    return operationalLayers;
  }

  public FeatureTableList getTables() {
    return tables;
  }

  /** The web map's "initialState.viewpoint"; null when it has none. */
  public Viewpoint getInitialViewpoint() {
    return initialViewpoint;
  }

  /** The keys of the web map JSON the map does not read, as parsed (numbers Double). */
  public Map<String, Object> getUnsupportedJson() {
    return unsupportedJson;
  }
}
