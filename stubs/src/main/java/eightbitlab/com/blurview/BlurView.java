/*
 * Stand-in for BlurView (com.eightbitlab:blurview), which no registry serves: the members the app calls, under the
 * library's public names. It does NOT blur: setupWith(root) makes this view draw the root's content that lies
 * under it, passed through the BlurAlgorithm (RenderScriptBlur here hands the picture back unchanged), under a
 * dimming overlay.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    /** The dimming drawn over the captured content. */
    private static final int OVERLAY_COLOR = Color.argb(0x99, 0, 0, 0);
    private static final float BLUR_RADIUS = 16f;

    private ViewGroup rootView;
    private BlurAlgorithm algorithm;
    private boolean hasFixedTransformationMatrix;
    private int[] fixedOffset;
    private boolean capturing;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the content of rootView (an ancestor of this view) that lies under this view. */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        fixedOffset = null;
        setWillNotDraw(false);
        invalidate();
        return new Facade();
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            // this view is part of the root that it is capturing: it leaves itself out
            return;
        }
        if (rootView != null && getWidth() > 0 && getHeight() > 0) {
            int[] offset = offsetInRoot();
            Bitmap captured = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas captureCanvas = new Canvas(captured);
            captureCanvas.translate(-offset[0], -offset[1]);
            capturing = true;
            try {
                rootView.draw(captureCanvas);
            } finally {
                capturing = false;
            }
            Bitmap shown = algorithm != null ? algorithm.blur(captured, BLUR_RADIUS) : captured;
            canvas.drawBitmap(shown, 0f, 0f, null);
            canvas.drawColor(OVERLAY_COLOR);
        }
        super.draw(canvas);
    }

    /** Where this view lies in the root; measured once when the transformation matrix is fixed. */
    private int[] offsetInRoot() {
        if (hasFixedTransformationMatrix && fixedOffset != null) {
            return fixedOffset;
        }
        int[] own = new int[2];
        int[] root = new int[2];
        getLocationInWindow(own);
        rootView.getLocationInWindow(root);
        int[] offset = {own[0] - root[0], own[1] - root[1]};
        if (hasFixedTransformationMatrix) {
            fixedOffset = offset;
        }
        return offset;
    }

    private final class Facade implements BlurViewFacade {
        @Override
        public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
            BlurView.this.algorithm = algorithm;
            invalidate();
            return this;
        }

        @Override
        public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
            BlurView.this.hasFixedTransformationMatrix = hasFixedTransformationMatrix;
            fixedOffset = null;
            return this;
        }
    }
}
