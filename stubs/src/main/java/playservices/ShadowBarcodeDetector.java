// Stand-in (a Robolectric shadow) for Google Play services' barcode detector, whose vision module this
// host lacks: it decodes the frame it is given (the luminance plane of the camera's NV21 preview buffer)
// with ZXing and answers the code it finds, with its corner points in the upright frame (the frame turned
// by its rotation, as the detector's results are). No code in the frame, no barcode. Registered for
// every run in robolectric.properties.
package playservices;

import android.graphics.Point;
import android.util.SparseArray;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import java.nio.ByteBuffer;
import java.util.Collections;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BarcodeDetector.class)
public class ShadowBarcodeDetector {

  @Implementation
  protected SparseArray<Barcode> detect(Frame frame) {
    SparseArray<Barcode> found = new SparseArray<>();
    Frame.Metadata metadata = frame.getMetadata();
    int width = metadata.getWidth();
    int height = metadata.getHeight();
    ByteBuffer buffer = frame.getGrayscaleImageData().duplicate();
    buffer.rewind();
    byte[] luminance = new byte[width * height];
    buffer.get(luminance);
    Result result;
    try {
      result = new MultiFormatReader().decode(
          new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))),
          Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    } catch (NotFoundException e) {
      return found;
    }
    Barcode barcode = new Barcode();
    barcode.rawValue = result.getText();
    barcode.displayValue = result.getText();
    barcode.format = format(result.getBarcodeFormat());
    ResultPoint[] points = result.getResultPoints();
    barcode.cornerPoints = new Point[points.length];
    for (int i = 0; i < points.length; i++) {
      barcode.cornerPoints[i] = upright(points[i], width, height, metadata.getRotation());
    }
    found.put(0, barcode);
    return found;
  }

  /** A point of the camera's image in the image turned clockwise by [rotation] quarters. */
  private static Point upright(ResultPoint point, int width, int height, int rotation) {
    int x = Math.round(point.getX());
    int y = Math.round(point.getY());
    switch (rotation) {
      case Frame.ROTATION_90: return new Point(height - y, x);
      case Frame.ROTATION_180: return new Point(width - x, height - y);
      case Frame.ROTATION_270: return new Point(y, width - x);
      default: return new Point(x, y);
    }
  }

  private static int format(com.google.zxing.BarcodeFormat format) {
    switch (format) {
      case AZTEC: return Barcode.AZTEC;
      case CODABAR: return Barcode.CODABAR;
      case CODE_39: return Barcode.CODE_39;
      case CODE_93: return Barcode.CODE_93;
      case CODE_128: return Barcode.CODE_128;
      case DATA_MATRIX: return Barcode.DATA_MATRIX;
      case EAN_8: return Barcode.EAN_8;
      case EAN_13: return Barcode.EAN_13;
      case ITF: return Barcode.ITF;
      case PDF_417: return Barcode.PDF417;
      case QR_CODE: return Barcode.QR_CODE;
      case UPC_A: return Barcode.UPC_A;
      case UPC_E: return Barcode.UPC_E;
      default: return Barcode.ALL_FORMATS;
    }
  }
}
