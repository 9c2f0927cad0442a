// Stand-in for the map runtime's mapping.LocalItem: the item of a map kept on the device (a map of a
// mobile map package), read from the package's item JSON.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.portal.Item;
import java.util.Map;

public class LocalItem extends Item {

  LocalItem(Map<String, Object> json) {
    setJson(json);
    loadAsync();
  }

  /** Everything is on the device already. */
  @Override
  protected void onLoad() {
  }
}
