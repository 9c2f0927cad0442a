// Stand-in for the map runtime's mapping.MobileMapPackage: maps kept on the device in a package folder.
//
// Package format (written by whatever takes a map offline, read here):
//   <dir>/package.json   {"item": {item JSON: "id", "title", "snippet", ...},
//                         "maps": [web map JSON, ...]}
// Each map is a web map as a portal item's data holds it (see ArcGISMap and layers.WebMapLayers), except
// that an operational layer or table entry may name, instead of (or besides) its service "url",
//   "geodatabase": "<file path, relative to <dir> or absolute>", "serviceLayerId": <id>
// for the table of that service layer id in that geodatabase file. Those tables are opened through
// the hook tableOpener (by default: a data.Geodatabase of the file, loaded, and its table of that
// service layer id); each file is opened once per package and closed by close(). Entries with only a
// "url" open a ServiceFeatureTable of it.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.layers.WebMapLayers;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.google.gson.Gson;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobileMapPackage extends StandInLoadable {

  /** Opens the tables of geodatabase files named by package maps. */
  public interface TableOpener {
    /** Opens and loads the geodatabase file; the result is handed back to table and close. */
    Object open(String path) throws Exception;

    /** The table of that service layer id; null when the geodatabase has none. */
    FeatureTable table(Object geodatabase, long serviceLayerId) throws Exception;

    void close(Object geodatabase);
  }

  /** The hook for geodatabase-backed layers; unset, maps naming a geodatabase fail to load. */
  public static volatile TableOpener tableOpener = new TableOpener() {
    @Override
    public Object open(String path) {
      Geodatabase geodatabase = new Geodatabase(path);
      geodatabase.loadAsync();
      if (geodatabase.getLoadError() != null) {
        throw geodatabase.getLoadError();
      }
      return geodatabase;
    }

    @Override
    public FeatureTable table(Object geodatabase, long serviceLayerId) {
      return ((Geodatabase) geodatabase).getGeodatabaseFeatureTableByServiceLayerId(serviceLayerId);
    }

    @Override
    public void close(Object geodatabase) {
      ((Geodatabase) geodatabase).close();
    }
  };

  private final String path;
  private final List<ArcGISMap> maps = new ArrayList<>();
  private final Map<String, Object> geodatabases = new LinkedHashMap<>();

  public MobileMapPackage(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  /** Empty until loaded. */
  public synchronized List<ArcGISMap> getMaps() {
    return Collections.unmodifiableList(new ArrayList<>(maps));
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onLoad() throws Exception {
    String text = new String(Files.readAllBytes(new File(path, "package.json").toPath()), StandardCharsets.UTF_8);
    Map<String, Object> json = new Gson().fromJson(text, Map.class);
    LocalItem item = new LocalItem(json.get("item") instanceof Map
        ? (Map<String, Object>) json.get("item") : Collections.emptyMap());
    List<ArcGISMap> read = new ArrayList<>();
    if (json.get("maps") instanceof List) {
      for (Object map : (List<Object>) json.get("maps")) {
        read.add(new ArcGISMap((Map<String, Object>) map, item, this::openTable));
      }
    }
    synchronized (this) {
      maps.clear();
      maps.addAll(read);
    }
  }

  private synchronized FeatureTable openTable(Map<String, Object> entry) throws Exception {
    Object file = entry.get("geodatabase");
    if (!(file instanceof String)) {
      return WebMapLayers.SERVICE_TABLES.open(entry);
    }
    TableOpener opener = tableOpener;
    if (opener == null) {
      throw error("Geodatabase files cannot be opened here: " + file + ".");
    }
    File gdb = new File((String) file).isAbsolute() ? new File((String) file) : new File(path, (String) file);
    Object geodatabase = geodatabases.get(gdb.getPath());
    if (geodatabase == null) {
      geodatabase = opener.open(gdb.getPath());
      geodatabases.put(gdb.getPath(), geodatabase);
    }
    Object id = entry.get("serviceLayerId");
    FeatureTable table = id instanceof Number ? opener.table(geodatabase, ((Number) id).longValue()) : null;
    if (table == null) {
      throw error("No table " + id + " in " + gdb.getPath() + ".");
    }
    return table;
  }

  /** Closes the geodatabase files the package's maps opened. */
  public synchronized void close() {
    TableOpener opener = tableOpener;
    for (Object geodatabase : geodatabases.values()) {
      if (opener != null) {
        opener.close(geodatabase);
      }
    }
    geodatabases.clear();
  }

  private static ArcGISRuntimeException error(String detail) {
    return new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Invalid argument.",
        detail, null);
  }
}
