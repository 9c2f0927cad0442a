package com.esri.arcgisruntime.symbology;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.c;
import com.esri.arcgisruntime.internal.concurrent.i;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbolLayer;
import com.esri.arcgisruntime.internal.symbology.g;
import com.esri.arcgisruntime.internal.util.f;
import com.esri.arcgisruntime.internal.util.j;
import com.esri.arcgisruntime.internal.util.q;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.concurrent.Callable;

/**
 * A marker symbol layer that displays an image at a point.
 */
public final class PictureMarkerSymbolLayer extends MarkerSymbolLayer implements Loadable, RemoteResource {

  /**
   * Every Loadable and RemoteResource call below is forwarded to this object, and the superclass
   * is built from the same object.
   */
  private final g mPictureMarkerSymbolLayerImpl;
  /**
   * Holds the drawable passed to createAsync. It stays null for the URI and internal factories
   * until getImage first fills it.
   */
  private BitmapDrawable mBitmapDrawable = null;

  /**
   * Initializes a new picture marker symbol layer from a URI.
   *
   * @param imageURI the URI image
   */
  public PictureMarkerSymbolLayer(String imageURI) {
    // No drawable is kept here, so getImage builds one on its first call.
    this(new g(imageURI), null);
  }

  /**
   * Asynchronously initializes picture marker symbol layer from a {@code BitmapDrawable}.
   *
   * @param bitmapDrawable the image drawable to construct a picture marker symbol layer
   * @return a Future instance representing a promise for a PictureMarkerSymbolLayer
   */
  public static ListenableFuture<PictureMarkerSymbolLayer> createAsync(final BitmapDrawable bitmapDrawable) {
    // Runs on the calling thread, so the drawable argument is checked before any task is
    // submitted.
    f.b(bitmapDrawable, "drawable");
    c<PictureMarkerSymbolLayer> pictureMarkerSymbolLayerC = new c<>(new Callable<PictureMarkerSymbolLayer>() {
      @Override
      public PictureMarkerSymbolLayer call() throws Exception {
        // This image exists only for the lifetime of this call and is not kept by the layer.
        CoreImage coreImage = new CoreImage(q.a(bitmapDrawable));
        try {
          return new PictureMarkerSymbolLayer(new g(
              new CorePictureMarkerSymbolLayer(coreImage)), bitmapDrawable);
        } finally {
          // Placed in finally so it runs whether constructing the layer succeeds or throws.
          coreImage.a();
        }
      }
    });
    // The returned future is the same object that was submitted, so it completes when the task has
    // run.
    i.a().submit(pictureMarkerSymbolLayerC);
    return pictureMarkerSymbolLayerC;
  }

  /**
   * Initializes a new picture marker symbol layer with the supplied internal picture marker symbol layer.
   *
   * @param pictureMarkerSymbolLayer the internal picture marker symbol layer
   * @return a PictureMarkerSymbolLayer with the supplied internal picture marker symbol layer generated
   */
  public static PictureMarkerSymbolLayer createFromInternal(CorePictureMarkerSymbolLayer pictureMarkerSymbolLayer) {
    return new PictureMarkerSymbolLayer(g.a(pictureMarkerSymbolLayer), null);
  }

  /**
   * Every public creation path ends here; only createAsync supplies a non-null drawable.
   */
  private PictureMarkerSymbolLayer(g pictureMarkerSymbolLayerImpl, BitmapDrawable bitmapDrawable) {
    super(pictureMarkerSymbolLayerImpl.b());
    mPictureMarkerSymbolLayerImpl = pictureMarkerSymbolLayerImpl;
    mBitmapDrawable = bitmapDrawable;
  }

  @Override public void addDoneLoadingListener(Runnable completionListener) {
    mPictureMarkerSymbolLayerImpl.addDoneLoadingListener(completionListener);
  }

  @Override public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mPictureMarkerSymbolLayerImpl.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override public void cancelLoad() {
    mPictureMarkerSymbolLayerImpl.cancelLoad();
  }

  @Override public Credential getCredential() {
    return mPictureMarkerSymbolLayerImpl.getCredential();
  }

  /**
   * Gets the image that is displayed.
   *
   * @param resources a res resource
   * @return a BitmapDrawable that is displayed
   */
  public BitmapDrawable getImage(Resources resources) {
    // Cached after the first call, so the resources passed on later calls are ignored. A layer
    // made by createAsync always returns the drawable it was created from.
    if (mBitmapDrawable == null) {
      mBitmapDrawable = q.a(mPictureMarkerSymbolLayerImpl.a(), resources);
    }
    return mBitmapDrawable;
  }

  @Override public ArcGISRuntimeException getLoadError() {
    return mPictureMarkerSymbolLayerImpl.getLoadError();
  }

  @Override public LoadStatus getLoadStatus() {
    return mPictureMarkerSymbolLayerImpl.getLoadStatus();
  }

  @Override public RequestConfiguration getRequestConfiguration() {
    return mPictureMarkerSymbolLayerImpl.getRequestConfiguration();
  }

  /**
   * Gets the color (tint) applied to the symbol layer.
   *
   * @return the tint {@code Color}
   */
  public int getTintColor() {
    return j.a(mPictureMarkerSymbolLayerImpl.c());
  }

  @Override public String getUri() {
    return mPictureMarkerSymbolLayerImpl.getUri();
  }

  @Override public void loadAsync() {
    mPictureMarkerSymbolLayerImpl.loadAsync();
  }

  @Override public boolean removeDoneLoadingListener(Runnable completionListener) {
    return mPictureMarkerSymbolLayerImpl.removeDoneLoadingListener(completionListener);
  }

  @Override public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mPictureMarkerSymbolLayerImpl.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override public void retryLoadAsync() {
    mPictureMarkerSymbolLayerImpl.retryLoadAsync();
  }

  @Override public void setCredential(Credential credential) {
    mPictureMarkerSymbolLayerImpl.setCredential(credential);
  }

  @Override public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mPictureMarkerSymbolLayerImpl.setRequestConfiguration(requestConfiguration);
  }

  /**
   * Sets the color (tint) applied to the symbol layer.
   *
   * @param color a {@code Color}
   */
  public void setTintColor(int color) {
    mPictureMarkerSymbolLayerImpl.a(j.a(color));
  }

}
