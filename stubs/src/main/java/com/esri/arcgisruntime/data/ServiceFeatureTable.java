// Stand-in for the map runtime's data.ServiceFeatureTable: a layer or table of a feature service,
// read from and edited in the stand-in server folder (io.StandInServer).
//
// For a layer URL https://host/.../FeatureServer/0 the folder holds:
//   host/.../FeatureServer/0.json        the layer's JSON (name, fields, objectIdField, globalIdField,
//                                        geometryType, extent, relationships, editFieldsInfo)
//   host/.../FeatureServer/0/query.json  its features, as a query answers them:
//                                        {"spatialReference": {...}, "features": [{"attributes": {...},
//                                        "geometry": {...}}]}; dates in epoch milliseconds, GUIDs "{...}"
//                                        (no file: no features yet)
//   host/.../FeatureServer/0/<objectId>/attachments.json  {"attachmentInfos": [{"id", "name",
//                                        "contentType", "size"}]}, the bytes of each in
//                                        host/.../FeatureServer/0/<objectId>/attachments/<id>
// Edits are written back to these files at once, so later queries (of any table) see them.
// Secured services: when host/<path up to /rest>/rest/info.json has "authInfo" with
// "isTokenBasedSecurity": true, loading signs in (security.StandInSignIn) at the portal its
// "tokenServicesUrl" belongs to (https://portal/sharing/rest/generateToken -> https://portal).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.StandInServer;
import com.esri.arcgisruntime.security.StandInSignIn;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceFeatureTable extends ArcGISFeatureTable implements RemoteResource {

  /** Which fields queried features come with; here they always come with all of them. */
  public enum QueryFeatureFields { LOAD_ALL }

  private final String uri;
  private final String base;
  private String definitionExpression = "";
  private final Map<Long, ServiceFeatureTable> relatedTables = new HashMap<>();

  public ServiceFeatureTable(String url) {
    this.uri = url;
    this.base = url.replaceAll("/+$", "");
  }

  @Override
  public String getUri() {
    return uri;
  }

  public String getDefinitionExpression() {
    return definitionExpression;
  }

  /** A where clause that limits every query of the table. */
  public void setDefinitionExpression(String definitionExpression) {
    this.definitionExpression = definitionExpression;
  }

  /**
   * The fields argument is ignored and the plain query runs, so every field comes back; the
   * runtime's enum also has IDS_ONLY and MINIMUM, which return fewer fields.
   */
  public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters parameters, QueryFeatureFields fields) {
    return queryFeaturesAsync(parameters);
  }

  public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature,
      RelatedQueryParameters parameters, QueryFeatureFields fields) {
    return queryRelatedFeaturesAsync(feature, parameters);
  }

  @Override
  protected void onLoad() throws Exception {
    try {
      signInIfSecured();
      readSchema(StandInServer.readObject(base));
      beforeRead();
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
  }

  @SuppressWarnings("unchecked")
  private void signInIfSecured() throws Exception {
    int rest = base.indexOf("/rest/services/");
    if (rest < 0) {
      return;
    }
    Map<String, Object> info;
    try {
      info = StandInServer.readObject(base.substring(0, rest) + "/rest/info");
    } catch (HttpResponseException e) {
      if (e.getStatusCode() == 404) {
        return;
      }
      throw e;
    }
    Object authInfo = info.get("authInfo");
    if (!(authInfo instanceof Map) || !Boolean.TRUE.equals(((Map<String, Object>) authInfo).get("isTokenBasedSecurity"))) {
      return;
    }
    String tokenUrl = String.valueOf(((Map<String, Object>) authInfo).get("tokenServicesUrl"));
    int sharing = tokenUrl.indexOf("/sharing/");
    if (sharing < 0) {
      throw ArcGISFeatureTable.error("No portal to sign in at for " + uri + ".", null);
    }
    String portal = tokenUrl.substring(0, sharing);
    StandInSignIn.signIn(this, portal, portal + "/sharing/rest/community/users/");
  }

  @Override
  String definitionExpression() {
    return definitionExpression;
  }

  @Override
  @SuppressWarnings("unchecked")
  void beforeRead() throws Exception {
    List<Object> features;
    Map<String, Object> answer;
    try {
      answer = StandInServer.readObject(base + "/query");
      features = answer.get("features") instanceof List ? (List<Object>) answer.get("features") : Collections.emptyList();
    } catch (HttpResponseException e) {
      if (e.getStatusCode() != 404) {
        throw e;
      }
      answer = Collections.emptyMap();
      features = Collections.emptyList();
    }
    Object reference = answer.get("spatialReference");
    rows.clear();
    for (Object feature : features) {
      Row row = rowFromJson((Map<String, Object>) feature,
          reference != null ? spatialReferenceOf(reference) : spatialReference);
      putRow(row.attributes, row.geometry);
    }
  }

  /**
   * After each feature edit the whole table is written back to the folder at once, so the edit is
   * on the service without applyEditsAsync, unlike the runtime, where a service table's edits stay
   * local until applyEditsAsync is called.
   */
  @Override
  void afterWrite() throws Exception {
    JsonObject answer = new JsonObject();
    if (spatialReference != null) {
      JsonObject reference = new JsonObject();
      reference.addProperty("wkid", spatialReference.getWkid());
      answer.add("spatialReference", reference);
    }
    JsonArray features = new JsonArray();
    for (Row row : rows.values()) {
      features.add(rowToJson(row));
    }
    answer.add("features", features);
    StandInServer.write(base + "/query", new GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(answer));
  }

  @Override
  synchronized ArcGISFeatureTable relatedTable(long serviceLayerId) {
    return relatedTables.computeIfAbsent(serviceLayerId,
        id -> new ServiceFeatureTable(base.substring(0, base.lastIndexOf('/') + 1) + id));
  }

  // ---- attachments, in the folder

  @Override
  synchronized List<Attachment> attachments(long featureId) throws Exception {
    requireRow(featureId);
    List<Attachment> result = new ArrayList<>();
    for (Map<String, Object> info : attachmentInfos(featureId)) {
      result.add(new Attachment(this, featureId, ((Number) info.get("id")).longValue(), (String) info.get("name"),
          (String) info.get("contentType"), ((Number) info.getOrDefault("size", 0)).longValue()));
    }
    return result;
  }

  /**
   * The bytes and the attachment list go to the folder at once, with no applyEditsAsync needed,
   * unlike the runtime, where attachment edits on a service table wait for applyEditsAsync.
   */
  @Override
  synchronized Attachment addAttachment(long featureId, byte[] data, String contentType, String name) throws Exception {
    requireRow(featureId);
    List<Map<String, Object>> infos = attachmentInfos(featureId);
    long id = 1;
    for (Map<String, Object> info : infos) {
      id = Math.max(id, ((Number) info.get("id")).longValue() + 1);
    }
    StandInServer.writeBytes(attachmentsUrl(featureId) + "/" + id, data);
    infos.add(info(id, name, contentType, data.length));
    writeAttachmentInfos(featureId, infos);
    return new Attachment(this, featureId, id, name, contentType, data.length);
  }

  @Override
  synchronized void deleteAttachment(long featureId, long attachmentId) throws Exception {
    List<Map<String, Object>> infos = attachmentInfos(featureId);
    infos.remove(attachmentInfo(infos, featureId, attachmentId));
    writeAttachmentInfos(featureId, infos);
    StandInServer.delete(attachmentsUrl(featureId) + "/" + attachmentId);
  }

  @Override
  synchronized void updateAttachment(long featureId, long attachmentId, byte[] data, String contentType, String name)
      throws Exception {
    List<Map<String, Object>> infos = attachmentInfos(featureId);
    infos.set(infos.indexOf(attachmentInfo(infos, featureId, attachmentId)), info(attachmentId, name, contentType, data.length));
    StandInServer.writeBytes(attachmentsUrl(featureId) + "/" + attachmentId, data);
    writeAttachmentInfos(featureId, infos);
  }

  @Override
  synchronized byte[] attachmentData(long featureId, long attachmentId) throws Exception {
    attachmentInfo(attachmentInfos(featureId), featureId, attachmentId);
    return StandInServer.readBytes(attachmentsUrl(featureId) + "/" + attachmentId);
  }

  private String attachmentsUrl(long featureId) {
    return base + "/" + featureId + "/attachments";
  }

  @SuppressWarnings("unchecked")
  private List<Map<String, Object>> attachmentInfos(long featureId) throws Exception {
    requireRow(featureId);
    try {
      Object infos = StandInServer.readObject(attachmentsUrl(featureId)).get("attachmentInfos");
      return infos instanceof List ? new ArrayList<>((List<Map<String, Object>>) infos) : new ArrayList<>();
    } catch (HttpResponseException e) {
      if (e.getStatusCode() == 404) {
        return new ArrayList<>();
      }
      throw e;
    }
  }

  private static Map<String, Object> attachmentInfo(List<Map<String, Object>> infos, long featureId, long attachmentId) {
    for (Map<String, Object> info : infos) {
      if (((Number) info.get("id")).longValue() == attachmentId) {
        return info;
      }
    }
    throw ArcGISFeatureTable.error("No attachment " + attachmentId + " of feature " + featureId + ".", null);
  }

  private static Map<String, Object> info(long id, String name, String contentType, long size) {
    Map<String, Object> info = new LinkedHashMap<>();
    info.put("id", id);
    info.put("name", name);
    info.put("contentType", contentType);
    info.put("size", size);
    return info;
  }

  private void writeAttachmentInfos(long featureId, List<Map<String, Object>> infos) throws Exception {
    Map<String, Object> answer = Collections.singletonMap("attachmentInfos", infos);
    StandInServer.write(attachmentsUrl(featureId), new GsonBuilder().setPrettyPrinting().create().toJson(answer));
  }
}
