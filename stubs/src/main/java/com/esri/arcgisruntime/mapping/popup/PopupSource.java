// Stand-in for the map runtime's mapping.popup.PopupSource: something whose elements show popups
// (feature layers and feature tables) and which holds the popup definition for them.
package com.esri.arcgisruntime.mapping.popup;

public interface PopupSource {
  /** The definition popups of this source's elements use; null when it has none. */
  PopupDefinition getPopupDefinition();

  void setPopupDefinition(PopupDefinition popupDefinition);
}
