// Stand-in helper (no map-runtime type of this name): the servers behind the map runtime, read from
// one folder on this machine instead of the network.
//
// System property "stubs.server": the path of that folder. Unset, every host is unreachable.
// A URL https://host/some/path is answered from <folder>/host/some/path.json (the JSON that endpoint
// would send); content such as a thumbnail, https://host/some/file.png, from <folder>/host/some/file.png.
// The scheme, port and query string play no part; edits are saved back the same way (write,
// writeBytes, delete). No folder <folder>/host: the host is unreachable (UnknownHostException);
// no file: 404 (HttpResponseException); a JSON object whose top-level key is "error"
// ({"error": {"code": 498, "message": "..."}}): the server refused (JsonEmbeddedException).
// One endpoint is not read from the folder: .../oauth2/validateAppAccess always answers that the user
// is not licensed.
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

  public static final String PROPERTY = "stubs.server";

  /** The error code the app reads as "the request to a server failed" (with the cause inside). */
  public static final int REQUEST_FAILED = 22;

  private static final String APP_ACCESS_CHECK = "/oauth2/validateAppAccess";

  private StandInServer() {
  }

  /** The text the URL answers (the .json file). */
  public static String read(String url) throws IOException {
    URI uri = uriOf(url);
    File hostFolder = hostFolder(uri);
    if (String.valueOf(uri.getPath()).endsWith(APP_ACCESS_CHECK)) {
      return "{\"valid\":false,\"message\":\"The user is not licensed for this application.\"}";
    }
    File file = fileIn(hostFolder, uri, ".json");
    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    JsonElement json = JsonParser.parseString(text);
    if (json.isJsonObject() && json.getAsJsonObject().get("error") instanceof JsonObject) {
      JsonObject error = json.getAsJsonObject().getAsJsonObject("error");
      int code = error.has("code") ? error.get("code").getAsInt() : 400;
      String message = error.has("message") ? error.get("message").getAsString() : "";
      throw new JsonEmbeddedException(code, message);
    }
    return text;
  }

  /** The URL's JSON object as a map (JSON numbers become Double). */
  @SuppressWarnings("unchecked")
  public static Map<String, Object> readObject(String url) throws IOException {
    Map<String, Object> map = new Gson().fromJson(read(url), LinkedHashMap.class);
    if (map == null) {
      throw new IOException("Empty answer from " + url);
    }
    return map;
  }

  /** The bytes of the content at the URL (the file of that very name). */
  public static byte[] readBytes(String url) throws IOException {
    URI uri = uriOf(url);
    return Files.readAllBytes(fileIn(hostFolder(uri), uri, "").toPath());
  }

  /**
   * The names (less ".json") of the .json files directly inside the folder a URL maps to, sorted:
   * the entries of a collection such as a portal's items. None when there is no such folder.
   */
  public static List<String> names(String url) throws IOException {
    URI uri = uriOf(url);
    File hostFolder = hostFolder(uri);
    String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
    File[] files = new File(hostFolder, path).listFiles((dir, name) -> name.endsWith(".json"));
    List<String> names = new ArrayList<>();
    for (File file : files == null ? new File[0] : files) {
      names.add(file.getName().substring(0, file.getName().length() - ".json".length()));
    }
    Collections.sort(names);
    return names;
  }

  /** Wraps a failed request the way the runtime hands it to a load or a future. */
  public static ArcGISRuntimeException failure(Exception cause) {
    if (cause instanceof ArcGISRuntimeException) {
      return (ArcGISRuntimeException) cause;
    }
    return new ArcGISRuntimeException(REQUEST_FAILED, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
        "Request failed.", cause.getMessage(), cause);
  }

  private static File hostFolder(URI uri) throws IOException {
    String folder = System.getProperty(PROPERTY);
    String host = uri.getHost();
    if (folder == null || host == null) {
      throw new UnknownHostException(host == null ? uri.toString() : host + " (" + PROPERTY + " is not set)");
    }
    File hostFolder = new File(folder, host.toLowerCase(java.util.Locale.ROOT));
    if (!hostFolder.isDirectory()) {
      throw new UnknownHostException(host);
    }
    return hostFolder;
  }

  /** Saves the JSON the URL answers from now on (the .json file), as a service does after an edit. */
  public static void write(String url, String json) throws IOException {
    writeBytes(url + ".json", json.getBytes(StandardCharsets.UTF_8));
  }

  /** Saves the content at the URL (the file of that very name). */
  public static void writeBytes(String url, byte[] data) throws IOException {
    URI uri = uriOf(url);
    File file = placeIn(hostFolder(uri), uri, "");
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), data);
  }

  /** Removes the content at the URL (the file of that very name), if there is any. */
  public static void delete(String url) throws IOException {
    URI uri = uriOf(url);
    Files.deleteIfExists(placeIn(hostFolder(uri), uri, "").toPath());
  }

  private static File fileIn(File hostFolder, URI uri, String suffix) throws IOException {
    File file = placeIn(hostFolder, uri, suffix);
    if (!file.isFile()) {
      throw new HttpResponseException(404, "Not Found");
    }
    return file;
  }

  private static File placeIn(File hostFolder, URI uri, String suffix) throws IOException {
    String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
    File file = new File(hostFolder, path + suffix);
    if (!file.getCanonicalPath().startsWith(hostFolder.getCanonicalPath() + File.separator)) {
      throw new HttpResponseException(404, "Not Found");
    }
    return file;
  }

  private static URI uriOf(String url) throws IOException {
    try {
      return new URI(url);
    } catch (URISyntaxException e) {
      throw new IOException("Not a URL: " + url, e);
    }
  }
}
