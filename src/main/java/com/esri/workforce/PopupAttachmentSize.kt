/*
 * Lists attachment size choices: FullResolution has no Size, and the others give width and height
 * near 3:4.
 */
package com.esri.workforce

import android.util.Size

enum class PopupAttachmentSize(val size: Size?) {
      FullResolution(null),
      Small(Size(240, 320)),
      Medium(Size(480, 640)),
      Large(Size(960, 1280)),
      ExtraLarge(Size(1126,1500))
}
