/*
 * Kinds of quick-look media; Audio pages use their own player.
 */
package com.esri.utilities.attachments

enum class QuickLookItemType {
    Image,
    Video,
    Audio
}
