// Stand-in helper (no map-runtime type of this name): takes an online map offline into a package
// folder in the format mapping.MobileMapPackage reads, for OfflineMapTask's jobs.
//
// Each feature service the map's feature layers and tables come from (ServiceFeatureTables of
// https://host/.../<name>/FeatureServer/<id>) is copied into one geodatabase,
// <dir>/data/<name>.geodatabase, by tasks.geodatabase.GeodatabaseSyncTask (so it is a replica the
// service knows), as the overrides' GenerateGeodatabaseParameters for it say. In the package's map those
// layers and tables name that file and their service layer id; a feature layer keeps its web map entry
// and the definition expression it has now. Other layers (map images, tiles, the basemap if included)
// stay online. A service that cannot be copied leaves its layers and tables out, each with the error.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebMapLayers;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.portal.Item;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption;
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.esri.arcgisruntime.concurrent.JobMessage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StandInOfflineMap {
  private static final Gson GSON = new GsonBuilder().serializeNulls().setPrettyPrinting().create();

  /** Where a job hears how far the work is. */
  interface Progress {
    void progress(int percent);

    void message(String message);
  }

  /** What was written. */
  static final class Outcome {
    ArcGISMap offlineMap;
    final Map<Layer, ArcGISRuntimeException> layerErrors = new LinkedHashMap<>();
    final Map<FeatureTable, ArcGISRuntimeException> tableErrors = new LinkedHashMap<>();
  }

  private StandInOfflineMap() {
  }

  /** One geodatabase per feature service of the map: layer options for the map's layers and tables of it. */
  static GenerateOfflineMapParameterOverrides overrides(ArcGISMap map, GenerateOfflineMapParameters parameters) {
    GenerateOfflineMapParameterOverrides overrides = new GenerateOfflineMapParameterOverrides();
    Map<String, GenerateGeodatabaseParameters> services = new LinkedHashMap<>();
    for (OfflineMapParametersKey key : serviceKeys(map)) {
      GenerateGeodatabaseParameters service = services.computeIfAbsent(serviceUrl(key.getTable()), url -> {
        GenerateGeodatabaseParameters created = new GenerateGeodatabaseParameters();
        created.setExtent(parameters.getAreaOfInterest());
        // Attachments are turned on for the whole service only under ALL_LAYERS. In the runtime,
        // READ_ONLY_LAYERS and EDITABLE_LAYERS return attachments only for the read-only or the
        // editable layers respectively, but this stub returns none for any layer under either of
        // them.
        created.setReturnAttachments(
            parameters.getReturnLayerAttachmentOption() == GenerateOfflineMapParameters.ReturnLayerAttachmentOption.ALL_LAYERS);
        created.setAttachmentSyncDirection(parameters.getAttachmentSyncDirection());
        return created;
      });
      long id = layerId(key.getTable());
      if (option(service, id) == null) {
        String where = key.getLayer() != null ? ((FeatureLayer) key.getLayer()).getDefinitionExpression()
            : ((ServiceFeatureTable) key.getTable()).getDefinitionExpression();
        GenerateLayerOption option = new GenerateLayerOption(id, where == null ? "" : where);
        option.setUseGeometry(key.getLayer() != null);
        service.getLayerOptions().add(option);
      }
      overrides.getGenerateGeodatabaseParameters().put(key, service);
    }
    return overrides;
  }

  /** Writes the package of the map at dir and opens it. */
  static Outcome write(ArcGISMap map, Item item, GenerateOfflineMapParameters parameters,
      GenerateOfflineMapParameterOverrides overrides, String dir, Progress progress) throws Exception {
    Outcome outcome = new Outcome();
    Map<OfflineMapParametersKey, GenerateGeodatabaseParameters> byKey = overrides.getGenerateGeodatabaseParameters();
    Map<GenerateGeodatabaseParameters, String> services = new IdentityHashMap<>();
    List<GenerateGeodatabaseParameters> order = new ArrayList<>();
    for (Map.Entry<OfflineMapParametersKey, GenerateGeodatabaseParameters> entry : byKey.entrySet()) {
      if (entry.getValue() != null && !services.containsKey(entry.getValue())) {
        services.put(entry.getValue(), serviceUrl(entry.getKey().getTable()));
        order.add(entry.getValue());
      }
    }
    // one geodatabase per service: its path relative to dir, or the error
    Map<GenerateGeodatabaseParameters, String> files = new IdentityHashMap<>();
    Map<GenerateGeodatabaseParameters, ArcGISRuntimeException> failures = new IdentityHashMap<>();
    Set<String> names = new HashSet<>();
    for (int i = 0; i < order.size(); i++) {
      GenerateGeodatabaseParameters service = order.get(i);
      String url = services.get(service);
      String relative = "data/" + fileName(url, names) + ".geodatabase";
      GenerateGeodatabaseJob job = new GeodatabaseSyncTask(url).generateGeodatabase(service, new File(dir, relative).getPath());
      int base = i * 90 / order.size();
      int share = 90 / order.size();
      job.addProgressChangedListener(() -> progress.progress(base + job.getProgress() * share / 100));
      job.start();
      for (JobMessage message : job.getMessages()) {
        progress.message(message.getMessage());
      }
      if (job.getError() != null) {
        failures.put(service, job.getError());
      } else {
        files.put(service, relative);
        job.getResult().close();
      }
    }
    for (Map.Entry<OfflineMapParametersKey, GenerateGeodatabaseParameters> entry : byKey.entrySet()) {
      ArcGISRuntimeException error = failures.get(entry.getValue());
      if (error != null && entry.getKey().getLayer() != null) {
        outcome.layerErrors.put(entry.getKey().getLayer(), error);
      } else if (error != null) {
        outcome.tableErrors.put(entry.getKey().getTable(), error);
      }
    }

    Map<String, Object> webMap = new LinkedHashMap<>();
    webMap.put("operationalLayers", layerEntries(map.getOperationalLayers(), byKey, files));
    List<Map<String, Object>> tables = new ArrayList<>();
    for (FeatureTable table : map.getTables()) {
      String file = table instanceof ServiceFeatureTable ? fileOf(new OfflineMapParametersKey(table), byKey, files) : null;
      if (file != null) {
        Map<String, Object> entry = new LinkedHashMap<>();
        if (!table.getTableName().isEmpty()) {
          entry.put("title", table.getTableName());
        }
        entry.put("url", ((ServiceFeatureTable) table).getUri());
        entry.put("geodatabase", file);
        entry.put("serviceLayerId", layerId(table));
        tables.add(entry);
      }
    }
    webMap.put("tables", tables);
    if (parameters.isIncludeBasemap()) {
      webMap.put("baseMap", GSON.fromJson(map.getBasemap().toJson(), Map.class));
    }
    if (map.getSpatialReference() != null) {
      webMap.put("spatialReference", Collections.singletonMap("wkid", map.getSpatialReference().getWkid()));
    }
    Geometry target = map.getInitialViewpoint() != null ? map.getInitialViewpoint().getTargetGeometry()
        : parameters.getAreaOfInterest();
    if (target != null) {
      webMap.put("initialState", Collections.singletonMap("viewpoint",
          Collections.singletonMap("targetGeometry", GSON.fromJson(target.toJson(), Map.class))));
    }
    webMap.putAll(map.getUnsupportedJson());
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("item", itemJson(item));
    json.put("maps", Collections.singletonList(webMap));
    File folder = new File(dir);
    folder.mkdirs();
    Files.write(new File(folder, "package.json").toPath(), GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    progress.message("Wrote the package " + dir);

    MobileMapPackage mapPackage = new MobileMapPackage(dir);
    mapPackage.loadAsync();
    if (mapPackage.getLoadError() != null) {
      throw mapPackage.getLoadError();
    }
    outcome.offlineMap = mapPackage.getMaps().get(0);
    outcome.offlineMap.loadAsync();
    if (outcome.offlineMap.getLoadError() != null) {
      throw outcome.offlineMap.getLoadError();
    }
    return outcome;
  }

  @SuppressWarnings("unchecked")
  private static List<Map<String, Object>> layerEntries(List<Layer> layers,
      Map<OfflineMapParametersKey, GenerateGeodatabaseParameters> byKey, Map<GenerateGeodatabaseParameters, String> files) {
    List<Map<String, Object>> entries = new ArrayList<>();
    for (Layer layer : layers) {
      Map<String, Object> entry = WebMapLayers.toJson(layer);
      if (layer instanceof GroupLayer) {
        entry.put("layers", layerEntries(((GroupLayer) layer).getLayers(), byKey, files));
      } else if (layer instanceof FeatureLayer && ((FeatureLayer) layer).getFeatureTable() instanceof ServiceFeatureTable) {
        String file = fileOf(new OfflineMapParametersKey(layer), byKey, files);
        if (file == null) {
          continue;
        }
        entry.put("geodatabase", file);
        entry.put("serviceLayerId", layerId(((FeatureLayer) layer).getFeatureTable()));
        Map<String, Object> definition = entry.get("layerDefinition") instanceof Map
            ? new LinkedHashMap<>((Map<String, Object>) entry.get("layerDefinition")) : new LinkedHashMap<>();
        String expression = ((FeatureLayer) layer).getDefinitionExpression();
        if (expression == null || expression.isEmpty()) {
          definition.remove("definitionExpression");
        } else {
          definition.put("definitionExpression", expression);
        }
        if (definition.isEmpty()) {
          entry.remove("layerDefinition");
        } else {
          entry.put("layerDefinition", definition);
        }
      }
      entries.add(entry);
    }
    return entries;
  }

  /** The geodatabase file that holds the key's service layer; null when it was not taken offline. */
  private static String fileOf(OfflineMapParametersKey key, Map<OfflineMapParametersKey, GenerateGeodatabaseParameters> byKey,
      Map<GenerateGeodatabaseParameters, String> files) {
    GenerateGeodatabaseParameters service = byKey.get(key);
    return service != null && option(service, layerId(key.getTable())) != null ? files.get(service) : null;
  }

  private static GenerateLayerOption option(GenerateGeodatabaseParameters service, long layerId) {
    for (GenerateLayerOption option : service.getLayerOptions()) {
      if (option.getLayerId() == layerId) {
        return option;
      }
    }
    return null;
  }

  /** The map's feature layers (also inside group layers) and tables that come from a feature service. */
  private static List<OfflineMapParametersKey> serviceKeys(ArcGISMap map) {
    List<OfflineMapParametersKey> keys = new ArrayList<>();
    List<Layer> layers = new ArrayList<>(map.getOperationalLayers());
    for (int i = 0; i < layers.size(); i++) {
      Layer layer = layers.get(i);
      if (layer instanceof GroupLayer) {
        layers.addAll(((GroupLayer) layer).getLayers());
      } else if (layer instanceof FeatureLayer && ((FeatureLayer) layer).getFeatureTable() instanceof ServiceFeatureTable) {
        keys.add(new OfflineMapParametersKey(layer));
      }
    }
    for (FeatureTable table : map.getTables()) {
      if (table instanceof ServiceFeatureTable) {
        keys.add(new OfflineMapParametersKey(table));
      }
    }
    return keys;
  }

  /** https://host/.../FeatureServer of a table .../FeatureServer/<id>. */
  private static String serviceUrl(FeatureTable table) {
    String url = ((ServiceFeatureTable) table).getUri().replaceAll("/+$", "");
    return url.substring(0, url.lastIndexOf('/'));
  }

  private static long layerId(FeatureTable table) {
    String url = ((ServiceFeatureTable) table).getUri().replaceAll("/+$", "");
    return Long.parseLong(url.substring(url.lastIndexOf('/') + 1));
  }

  /** The service's name (the path part before FeatureServer), made unique among names. */
  private static String fileName(String serviceUrl, Set<String> names) {
    String[] parts = serviceUrl.split("/");
    String name = (parts.length > 1 ? parts[parts.length - 2] : "service").replaceAll("[^A-Za-z0-9_-]", "_");
    String unique = name;
    for (int n = 2; !names.add(unique); n++) {
      unique = name + "_" + n;
    }
    return unique;
  }

  private static Map<String, Object> itemJson(Item item) {
    Map<String, Object> json = new LinkedHashMap<>();
    if (item == null) {
      return json;
    }
    json.put("id", item.getItemId());
    json.put("title", item.getTitle());
    json.put("snippet", item.getSnippet());
    json.put("description", item.getDescription());
    json.put("owner", item.getOwner());
    if (item.getCreated() != null) {
      json.put("created", item.getCreated().getTimeInMillis());
    }
    if (item.getModified() != null) {
      json.put("modified", item.getModified().getTimeInMillis());
    }
    json.putAll(item.getUnknownJson());
    return json;
  }
}
