// Stand-in for the map runtime's portal.Item: what an item (a portal item, or an item a map keeps on
// the device) says about itself, read from its item JSON (the keys of sharing/rest/content/items/<id>).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.loadable.StandInLoadable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Item extends StandInLoadable {
  /** Keys the getters read, and the stand-in server's own "groups" (see Portal.findItemsAsync). */
  private static final List<String> KNOWN = Arrays.asList("id", "title", "snippet", "description",
      "owner", "created", "modified", "url", "thumbnail", "groups");

  private volatile Map<String, Object> json = Collections.emptyMap();

  /** Takes the item JSON as parsed (numbers as Double). */
  protected void setJson(Map<String, Object> json) {
    this.json = json;
  }

  protected Map<String, Object> getJson() {
    return json;
  }

  public String getItemId() {
    return text("id");
  }

  /** Text fields are "" when the JSON has none. */
  public String getTitle() {
    return text("title");
  }

  public String getSnippet() {
    return text("snippet");
  }

  public String getDescription() {
    return text("description");
  }

  public String getOwner() {
    return text("owner");
  }

  /** "created": milliseconds since 1970; null when absent. */
  public Calendar getCreated() {
    return time("created");
  }

  public Calendar getModified() {
    return time("modified");
  }

  /** The keys of the item JSON this class has no getter for (such as "properties"). */
  public Map<String, Object> getUnknownJson() {
    Map<String, Object> other = new LinkedHashMap<>(json);
    other.keySet().removeAll(KNOWN);
    return Collections.unmodifiableMap(other);
  }

  private String text(String key) {
    Object value = json.get(key);
    return value instanceof String ? (String) value : "";
  }

  private Calendar time(String key) {
    Object value = json.get(key);
    if (!(value instanceof Number)) {
      return null;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(((Number) value).longValue());
    return calendar;
  }
}
