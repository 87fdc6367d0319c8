/*
 * Stand-in for BlurView's BlurAlgorithm (com.eightbitlab:blurview is not served; see BlurView).
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** The picture blurred with the radius (may be the same bitmap). */
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
