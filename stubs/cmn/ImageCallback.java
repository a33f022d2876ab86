/*
 * Replacement for the AppBrain SDK's image callback, which can't be had: it receives the image
 * that ImageLoader decoded.
 */
package cmn;

public interface ImageCallback {
    void onImageLoaded(Object image);
}
