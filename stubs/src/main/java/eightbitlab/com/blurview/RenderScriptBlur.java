/*
 * Stand-in for BlurView's RenderScriptBlur (com.eightbitlab:blurview is not served; see BlurView). It does NOT
 * blur: the picture is handed back unchanged.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        return bitmap;
    }
}
