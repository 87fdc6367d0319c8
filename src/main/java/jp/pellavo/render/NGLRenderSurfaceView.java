/*
 * Renders onto a SurfaceView. Each frame locks the canvas over the graphics bounds, folds queued
 * touch events into per-finger flags and points, runs the current process's update and draw, and
 * then posts the canvas. surfaceChanged picks a logical resolution and derives a scale. It then
 * fixes the surface buffer size, places a viewport inside the buffer according to gravity, and
 * hands the same scale and clip to the touch mapper. surfaceCreated resumes the loop and
 * surfaceDestroyed pauses it.
 */
package jp.pellavo.render;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Iterator;

import jp.pellavo.ui.NGLGraphics;
import jp.pellavo.util.NGLRect;
import jp.pellavo.view.input.NGLTouch;

public class NGLRenderSurfaceView extends NGLRenderView implements SurfaceHolder.Callback {
    /**
     * A bit mask read by surfaceChanged: bits 1 and 2 control horizontal placement, bits 4 and 8
     * vertical placement.
     */
    public int gravity;
    public Rect lockRect;
    public Resolution resolution;
    public Scale scaleMode;
    public SurfaceHolder surfaceHolder;
    /**
     * Buffer pixels per view pixel, set in surfaceChanged and copied into the touch mapper.
     */
    public float scaleX;
    public float scaleY;

    /**
     * Logical sizes are given as short side by long side: QVGA 240x320, HVGA 320x480, VGA 480x640,
     * WVGA 480x800. NONE uses the surface size passed to surfaceChanged.
     */
    public enum Resolution {
        NONE,
        QVGA,
        HVGA,
        VGA,
        WVGA
    }

    /**
     * NONE keeps view pixels, FIT stretches each axis separately to the resolution, and SCALE uses
     * one factor for both axes.
     */
    public enum Scale {
        NONE,
        FIT,
        SCALE
    }

    public NGLRenderSurfaceView(String name, SurfaceView v) {
        super(name, v);
        this.scaleMode = Scale.FIT;
        this.resolution = Resolution.VGA;
        // Centred horizontally (3) and vertically (12)
        this.gravity = 15;
        this.lockRect = new Rect();
    }

    @Override
    public void draw() {
        Rect bounds = this.graphics.getBounds();
        // lockRect is reused so no Rect is allocated per frame. If lockCanvas returns null, the
        // whole frame is skipped, including touch processing, so queued events wait for the next
        // frame.
        this.lockRect.set(bounds);
        Canvas canvas = this.surfaceHolder.lockCanvas(this.lockRect);
        if (canvas != null) {
            this.graphics.canvas = canvas;
            canvas.clipRect(bounds);
            NGLTouch t = this.touch;
            // Finger states are flags rebuilt each frame: 1 for down, 2 for moved, 4 for any other
            // action such as up. A finger with no event this frame ends with 0.
            for (NGLTouch.Finger finger : t.fingers) {
                finger.state = 0;
            }
            Iterator<MotionEvent> iterator = t.events.iterator();
            while (iterator.hasNext()) {
                MotionEvent event = iterator.next();
                // A move carries every finger that is down; other actions only the one at the action index.
                boolean move = event.getActionMasked() == MotionEvent.ACTION_MOVE;
                // A move with 3 pointers visits indexes 0 to 2. A pointer-down at action index 1
                // visits only index 1.
                int last = move ? event.getPointerCount() - 1 : event.getActionIndex();
                for (int index = move ? 0 : last; index <= last; index++) {
                    // Pointer ids index the fingers array directly, so an id at or beyond its
                    // length throws.
                    NGLTouch.Finger finger = t.fingers[event.getPointerId(index)];
                    Point point = null;
                    switch (event.getActionMasked()) {
                        // A new touch starts a fresh history.
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN /* 5 */:
                            if (finger.history != null) {
                                finger.history.clear();
                            }
                            finger.state |= 1;
                            // point is one of the finger's own Points, chosen by the action, and
                            // mapPoint overwrites it in place.
                            point = finger.downPoint;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            finger.state |= 2;
                            point = finger.startPoint;
                            break;
                        default:
                            finger.state |= 4;
                            point = finger.lastPoint;
                            break;
                    }
                    // Historical samples batched into the event are mapped in order before the
                    // current position. The history therefore keeps every sample, and point ends
                    // holding the latest one.
                    int h = event.getHistorySize();
                    for (int j = 0; j < h; j++) {
                        t.mapPoint(point, event.getHistoricalX(index, j), event.getHistoricalY(index, j));
                        if (finger.history != null) {
                            finger.history.add(new Point(point.x, point.y));
                        }
                    }
                    t.mapPoint(point, event.getX(index), event.getY(index));
                    if (finger.history != null) {
                        finger.history.add(new Point(point.x, point.y));
                    }
                    finger.currentPoint.set(point.x, point.y);
                }
                // Each event is recycled and removed once consumed, so the queue holds only events
                // that arrived after the last frame.
                event.recycle();
                iterator.remove();
            }
            if (this.currentProcess != null && this.currentProcess.state != -1) {
                this.currentProcess.update();
            }
            // The state is re-read after update, so if update sets it to -1 this frame's draw is
            // skipped.
            if (this.currentProcess != null && this.currentProcess.state != -1) {
                this.currentProcess.draw();
            }
            this.surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        int widthIndex;
        int heightIndex;
        // Scale, buffer size, viewport and the touch mapping are all computed and set while
        // holding this object's monitor.
        synchronized (this) {
            // The view's size drives the scale. The width and height passed in are used only by
            // Resolution.NONE.
            int dw = this.view.getWidth();
            int dh = this.view.getHeight();
            int[] resolutionArray = new int[2];
            switch (this.resolution) {
                case NONE:
                    resolutionArray[0] = width;
                    resolutionArray[1] = height;
                    break;
                case QVGA:
                    resolutionArray[0] = 240;
                    resolutionArray[1] = 320;
                    break;
                case HVGA:
                    resolutionArray[0] = 320;
                    resolutionArray[1] = 480;
                    break;
                case VGA:
                    resolutionArray[0] = 480;
                    resolutionArray[1] = 640;
                    break;
                case WVGA:
                    resolutionArray[0] = 480;
                    resolutionArray[1] = 800;
                    break;
            }
            // In portrait the first resolution value goes with the view's width
            if (dw < dh) {
                widthIndex = 0;
                heightIndex = 1;
            } else {
                widthIndex = 1;
                heightIndex = 0;
            }
            switch (this.scaleMode) {
                case NONE:
                    this.scaleY = 1.0f;
                    this.scaleX = 1.0f;
                    break;
                case FIT:
                    // For 1080x1920 with VGA, this gives scaleX 480/1080 ≈ 0.444 and scaleY
                    // 640/1920 ≈ 0.333.
                    this.scaleX = (float) resolutionArray[widthIndex] / dw;
                    this.scaleY = (float) resolutionArray[heightIndex] / dh;
                    break;
                case SCALE: {
                    float fw = dw;
                    float fh = dh;
                    // scaledWidth is the width that keeps the view's aspect at the resolution's
                    // height. For 1080x1920 with VGA it is 1080/1920*640 = 360, which is below
                    // 480.
                    float scaledWidth = fw / fh * resolutionArray[heightIndex];
                    if (scaledWidth < resolutionArray[widthIndex]) {
                        // This reduces to resolution width over view width, so the full width
                        // fits: 480/1080 ≈ 0.444.
                        this.scaleX = fh / fw * resolutionArray[widthIndex] / fh;
                    } else {
                        this.scaleX = scaledWidth / fw;
                    }
                    this.scaleY = this.scaleX;
                    break;
                }
            }
            // Casting truncates. In the SCALE example the buffer becomes 480 by (int)(1920*0.444)
            // = 853.
            int dw2 = (int) (dw * this.scaleX);
            int dh2 = (int) (dh * this.scaleY);
            // The surface buffer keeps this size, and the system scales it up to the view.
            this.surfaceHolder.setFixedSize(dw2, dh2);
            // Horizontal gravity: 3 centres, 1 aligns to the right edge
            int ww;
            if ((this.gravity & 3) == 3) {
                // Continuing the SCALE example with gravity 15: the horizontal offset is
                // (480-480)>>1 = 0, and the vertical offset below is (853-640)>>1 = 106.
                ww = (dw2 - resolutionArray[widthIndex]) >> 1;
            } else if ((this.gravity & 1) == 1) {
                ww = dw2 - resolutionArray[widthIndex];
            } else {
                ww = 0;
            }
            // Vertical gravity: 12 centres, 4 aligns to the bottom edge
            int wh = 0;
            if ((this.gravity & 12) == 12) {
                wh = (dh2 - resolutionArray[heightIndex]) >> 1;
            } else if ((this.gravity & 4) == 4) {
                wh = dh2 - resolutionArray[heightIndex];
            }
            // An offset goes negative when the buffer is smaller than the resolution, for example
            // when truncation drops a pixel. It is clamped to 0, pinning that edge of the
            // viewport.
            if (ww < 0) {
                ww = 0;
            }
            if (wh < 0) {
                wh = 0;
            }
            NGLGraphics g = this.graphics;
            int viewportWidth = resolutionArray[widthIndex];
            int viewportHeight = resolutionArray[heightIndex];
            g.viewport = new NGLRect(ww, wh, viewportWidth, viewportHeight);
            System.out.println("rect " + this.graphics.getBounds().toString());
            NGLTouch t = this.touch;
            t.scaleX = this.scaleX;
            t.scaleY = this.scaleY;
            // Bounds are read after the viewport is replaced, so touch clipping matches what draw
            // locks and clips.
            t.clipRect = this.graphics.getBounds();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the render thread on the first surface, or wakes it when a new surface appears.
        resume();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is set. The loop sees it at the top of its next frame and waits until
        // resume.
        this.paused = true;
    }
}
