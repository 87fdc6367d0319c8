/*
 * A fragment that shows a feed's images as a full-screen slideshow on a SurfaceView driven by the
 * NGL render classes. Each image zooms from a tiny, blocky copy up to full size, holds, and then
 * the next image follows. onCreateView parses the feed and starts a render view with a Process.
 * Process.init sizes the images array, loads the bitmaps on a background task and creates the
 * gesture detector on the main handler. update moves through the states and builds a shrunk copy
 * of the image, and draw stretches that copy over the canvas. The images array is written by the
 * loader and read by update, which waits while a slot is still empty.
 */
package li.yapp.sdk.fragment.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.pellavo.render.NGLRender;
import jp.pellavo.render.NGLRenderProcess;
import jp.pellavo.render.NGLRenderSurfaceView;
import jp.pellavo.render.NGLRenderView;
import jp.pellavo.ui.NGLGraphics;
import jp.pellavo.ui.NGLImage;
import jp.pellavo.util.NGLRect;
import jp.pellavo.util.NGLSize;

import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLLink;
import li.yapp.sdk.model.gson.fragmented.YLHomeJSON;
import li.yapp.sdk.support.YLGlideSupport;
import li.yapp.sdk.util.YLGsonUtil;

public class YLHomeMosaicFragment extends YLBaseFragment
{
    /**
     * Parsed from the "feed" argument. Process reads its entries for the item count, the image
     * URLs and the tapped entry.
     */
    public YLHomeJSON.Feed feed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle arg = getArguments();
        if (null != arg) {
            feed = YLGsonUtil.gson().fromJson(arg.getString("feed"), YLHomeJSON.Feed.class);
        }
        SurfaceView surfaceView = new SurfaceView(getContext());

        NGLRenderSurfaceView renderSurfaceView = new NGLRenderSurfaceView("1", surfaceView);
        renderSurfaceView.resolution = NGLRenderSurfaceView.Resolution.NONE;
        renderSurfaceView.scaleMode = NGLRenderSurfaceView.Scale.NONE;
        renderSurfaceView.targetFrameInterval = 16;
        renderSurfaceView.nextProcess = new Process();
        renderSurfaceView.resume();

        return surfaceView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // destroyAll is called statically, with no reference to this fragment's render view.
        NGLRender.destroyAll();
    }

    /**
     * update() runs a state machine. 0 waits for the current image, 1 is idle, 2 starts a zoom, 3
     * zooms, 4 ends the zoom, and 5 holds before advancing.
     */
    public class Process extends NGLRenderProcess {
        /**
         * Set in init to the number of feed entries. It is the modulus for every wrap of index.
         */
        public int itemCount;
        /**
         * The entry being shown or zoomed to. It is changed by flings and by state 5, and
         * onSingleTapUp reads it.
         */
        public int index = 0;
        /**
         * Counts updates spent in state 5. It is reset to 0 when the slideshow advances.
         */
        public int frameCounter = 0;

        public NGLImage[] images = null;
        /**
         * The scale of the drawn copy, which runs from 0.01 up to 1.
         */
        public double progress = 0.01;
        public NGLImage currentImage;
        public NGLImage renderedImage;

        /**
         * Cleared by any touch, and nothing here sets it back to true. After the first touch, only
         * flings change the image.
         */
        public boolean autoScroll = true;
        public GestureDetector gestureDetector;

        @Override
        public void onTouchEvent(final MotionEvent event)
        {
            autoScroll = false;
            // Setting progress to 1 makes a running zoom end on the next update: 1 * 1.1 exceeds
            // 1, so state 3 goes to 4, and with autoScroll false, 4 goes to 1.
            progress = 1;
            if (gestureDetector != null) gestureDetector.onTouchEvent(event);
        }

        public class GestureListener implements GestureDetector.OnGestureListener{
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                YLCommonEntry entry = feed.entry.get(index);
                List<YLLink> links = entry.link;
                // The first link must exist and have a non-null, non-empty href; otherwise the tap
                // does nothing.
                if (links != null && !links.isEmpty() && links.get(0)._href != null && !links.get(0)._href.isEmpty()) {
                    YLRouter.redirectToActivity(getActivity(), getRequestCacheObservable(), entry);
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                // A fling counts only in the idle state 1, so it cannot cut into a zoom or a hold.
                if (Process.this.state != 1) return false;
                // Wrap around in both directions
                if (vX > 0) {
                    // A rightward fling steps back. Adding itemCount keeps the sum non-negative:
                    // with 5 items and index 0, (0 + 5 - 1) % 5 = 4, the last image.
                    index = (index+itemCount - 1) % itemCount;
                }
                else  {
                    index = (index + 1) % itemCount;
                }
                // State 2 waits until images[index] is loaded, then restarts the zoom from 0.01.
                setState(2);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }
        }

        @Override
        public void finish() {
            for (NGLImage i: images) {
                // A slot stays null while its image is still loading or if its load threw, so such
                // slots are skipped.
                if (i != null) i.recycle();
            }
        }

        @Override
        public void update()
        {
            NGLImage.Scale defaultRenderScale = NGLImage.Scale.Crop;
            // idx fixes the slot used for this whole update, and state 5 computes the next index
            // from it.
            int idx = index;

            View v = ((NGLRenderView)owner).view;

            switch (state) {
                case 0:
                    //waiting for loading
                    if (images[idx] == null) return;
                    // Scales the image to the view's current size with the Crop scale.
                    currentImage = NGLImage.scaleImage(images[idx], new NGLSize(v.getWidth(), v.getHeight()), defaultRenderScale);
                    setState(1);
                    break;
                case 1:
                    if (autoScroll) setState(2);
                    break;
                case 2:
                    if (images[idx] == null) return;
                    currentImage = NGLImage.scaleImage(images[idx], new NGLSize(v.getWidth(), v.getHeight()), defaultRenderScale);
                    progress = 0.01;
                    setState(3);
                    break;
                case 3:
                    // Progress grows by 10% per update. Starting from 0.01, it needs 49 updates to
                    // pass 1, since 1.1^49 is about 107.
                    progress += 0.1 * progress;
                    if (progress > 1) {
                        progress = 1;
                        setState(4);
                    }
                    break;

                case 4:
                    if (autoScroll) setState(5);
                    else setState(1);
                    break;

                case 5:
                    frameCounter++;

                    // The counter must reach 61, so the hold lasts 61 updates before the next
                    // image.
                    if (frameCounter > 60)
                    {
                        frameCounter = 0;
                        // After the last entry, the index wraps back to 0.
                        index = (idx + 1) % itemCount;
                        setState(1);
                    }
                    break;

                default:
            }

            // The previous frame's copy is recycled before a new one replaces it.
            if (renderedImage != null) renderedImage.recycle();

            // Render the current image shrunk by the zoom progress
            float scale = (float) progress;
            Bitmap source = currentImage.bitmap;
            // The int cast truncates. For example, a 1080x1920 bitmap at progress 0.01 gives a
            // 10x19 copy.
            int width = (int) (source.getWidth() * scale);
            int height = (int) (source.getHeight() * scale);
            NGLImage scaled = new NGLImage(width, height, source.getConfig());
            new NGLGraphics(scaled).drawImageScaled(currentImage, 0, 0, scale);
            renderedImage = scaled;
        }

        @Override
        public void init()
        {
            // The count is fixed here, and the images array gets one slot per entry.
            itemCount = feed.entry.size();

            images = new NGLImage[itemCount];

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    gestureDetector = new GestureDetector(getContext(), new GestureListener());
                }
            };
            // Posting to the main handler builds the detector on a thread with a Looper, which the
            // GestureDetector constructor needs. Until it exists, or if mainHandler is null,
            // touches only stop auto-scroll.
            if (NGLRender.mainHandler != null) NGLRender.mainHandler.post(runnable);

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // Gives the worker thread a Looper for calls that need one, once: the pool's
                    // threads run later tasks too.
                    if (Looper.myLooper() == null) Looper.prepare();

                    for (int i = 0; i < itemCount; i++) {
                        try {
                            // Images load one at a time in feed order. If a load throws, its slot
                            // stays null, and update keeps waiting in state 0 or 2 whenever index
                            // points at that slot.
                            Bitmap b = YLGlideSupport.Companion.with(getActivity()).getBitmap(feed.entry.get(i).content._src);
                            images[i] = new NGLImage(b);
                        } catch (ExecutionException | InterruptedException ignored) {
                        }
                    }

                    return null;
                }
            }.execute();
        }

        @Override
        public void draw() {

            NGLGraphics g = ((NGLRenderView)owner).graphics;
            // Nothing is drawn until the first image has been scaled in state 0.
            if (currentImage == null || currentImage.bitmap == null) return;

            Canvas c = g.canvas;

            // The shrunk copy is stretched over the whole canvas, so a smaller scale draws the
            // whole image in coarser blocks.
            g.drawImageRect(renderedImage, new NGLRect(0, 0, renderedImage.getWidth(), renderedImage.getHeight()), new NGLRect(0, 0, c.getWidth(), c.getHeight()));
        }
    }
}
