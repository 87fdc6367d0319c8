/*
 * Adds touch input and view binding to a render. The constructor creates the NGLTouch, installs
 * its touch listener on the view and registers this object for the view's SurfaceHolder callbacks.
 */
package jp.pellavo.render;

import android.view.SurfaceView;
import android.view.View;

import jp.pellavo.view.input.NGLTouch;

public abstract class NGLRenderView extends NGLRender {
    public NGLTouch touch;
    public View view;

    public NGLRenderView(String name, View v) {
        super(name, v.getContext());
        this.touch = new NGLTouch();
        this.touch.listener = new TouchListener();
        // The casts require this object to be an NGLRenderSurfaceView and v to be a SurfaceView.
        // Otherwise they throw ClassCastException after super has already registered the name.
        NGLRenderSurfaceView surfaceView = (NGLRenderSurfaceView) this;
        this.view = v;
        this.view.setOnTouchListener(this.touch.touchListener);
        surfaceView.surfaceHolder = ((SurfaceView) this.view).getHolder();
        surfaceView.surfaceHolder.addCallback(surfaceView);
    }

    public class TouchListener implements NGLTouch.Listener {
        public final NGLRenderView renderView = NGLRenderView.this;

        public TouchListener() {
        }
    }
}
