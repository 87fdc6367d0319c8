/*
 * Plays a full-screen slideshow of the feed's images on a SurfaceView, moving between images with
 * a circular reveal or shrink. onCreateView reads the feed and fadeIn from the arguments and hands
 * a Process to an NGLRenderSurfaceView. Process.init loads each entry's bitmap on an io thread,
 * update steps a state machine (scale images, fade, pause, advance), and draw paints the two
 * scaled images with a circle mask sized by fadeProgress. Touches stop autoplay and finish a
 * running fade; a fling fades from the touch point to a neighbouring slide, and a single tap opens
 * the current entry's link.
 */
package li.yapp.sdk.fragment.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import jp.pellavo.render.NGLRender;
import jp.pellavo.render.NGLRenderProcess;
import jp.pellavo.render.NGLRenderSurfaceView;
import jp.pellavo.render.NGLRenderView;
import jp.pellavo.ui.NGLGraphics;
import jp.pellavo.ui.NGLImage;
import jp.pellavo.util.NGLSize;

import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.fragmented.YLHomeJSON;
import li.yapp.sdk.support.YLGlideSupport;
import li.yapp.sdk.util.YLGsonUtil;

public class YLHomeCircleFadeFragment extends YLBaseFragment {
    /**
     * Parsed from the "feed" argument in onCreateView; Process reads its entry list for the image
     * count, the image sources and the tap target.
     */
    public YLHomeJSON.Feed feed;
    /**
     * Chooses the drawing mode: true grows a circle of the next image over the current one, false
     * shrinks a circle of the current image over the next.
     */
    public boolean fadeIn = false;

    /**
     * States used by update: 0 first scaling, 1 idle, 2 prepare a fade, 3 fading, 4 commit the new
     * index, 5 pause before the next autoplay step.
     */
    public class Process extends NGLRenderProcess
    {
        public GestureDetector gestureDetector;
        public boolean autoPlay = true;
        public int currentIndex = 0;   // 表示しているスライドのインデックス
        public int nextIndex = 0;      // 次に表示するスライドのインデックス
        public int frameCount = 0;
        public int pageCount;

        public NGLImage[] images = null;
        public NGLImage currentImage;  // currentIndexの画面サイズに拡大画像
        public NGLImage nextImage;     // nextIndexの画面サイズに拡大画像
        public Point center;

        /**
         * fadeProgress runs from 0.01 to 1 and scales the circle radius in draw; fadeStep grows
         * each update, so the fade speeds up.
         */
        public double fadeProgress = 0.01;
        public double fadeStep = 0.01;

        @Override
        public void init() {
            // 画像配列の初期化
            pageCount = feed.entry.size();
            // One slot per feed entry; a slot stays null when its bitmap fails to load.
            images = new NGLImage[pageCount];

            // UIスレッドでジェスチャ検出機能を生成
            Runnable initProcess = new Runnable() {
                @Override
                public void run() {
                    // GestureDetector needs a thread with a Looper, so it is built through
                    // NGLRender.mainHandler; without that handler onTouchEvent skips gesture handling.
                    gestureDetector = new GestureDetector(YLHomeCircleFadeFragment.this.getContext(), new GestureListener());
                }
            };
            Handler mainHandler = NGLRender.mainHandler;
            // If the handler is missing, no detector is built and touches only stop autoplay and
            // complete a fade, with no fling or tap handling.
            if ( mainHandler!=null ) mainHandler.post(initProcess);

            // blockingGet holds init until every entry has been tried; the single stream keeps
            // entry order, so loaded.get(i) matches feed.entry.get(i).
            List<NGLImage[]> loaded = Observable.fromIterable(feed.entry)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<YLHomeJSON.Entry, NGLImage[]>() {
                        @Override
                        public NGLImage[] apply(YLHomeJSON.Entry entry) throws Exception {
                            // A stream carries no null, so each image comes in an array of one,
                            // left empty when the image fails to load.
                            Bitmap bitmap;
                            try {
                                bitmap = YLGlideSupport.Companion.with(YLHomeCircleFadeFragment.this.getActivity()).getBitmap(entry.content._src);
                            } catch (Exception e) {
                                return new NGLImage[1];
                            }
                            return new NGLImage[] { new NGLImage(bitmap) };
                        }
                    })
                    .toList()
                    .blockingGet();
            // An empty wrapper array from a failed load has a null first element, which leaves
            // images[i] null.
            for (int i = 0; i < pageCount; i++) images[i] = loaded.get(i)[0];
        }

        @Override
        public void update() {
            switch (state) {
                case 0:
                    setState(1);

                    // アニメーション画像生成
                    if( images[currentIndex]==null || images[nextIndex]==null ) break;
                    // At start currentIndex and nextIndex are both 0, so both scaled images show
                    // the first slide and draw has something to paint before any fade.
                    loadScaledImages();
                    break;
                case 1:
                    if ( autoPlay ) {
                        // Wraps to the first slide, e.g. with 5 pages index 4 moves to 0.
                        nextIndex = (currentIndex+1) % pageCount;
                        setState(2);
                    }
                    break;
                // While either source image is null the state stays at 2 and no fade begins.
                case 2:
                    // フェード用の画像を用意する
                    if ( images[currentIndex]==null || images[nextIndex]==null ) break;
                    loadScaledImages();
                    fadeProgress = 0.01;
                    setState(3);
                    break;
                case 3:
                    // アニメーション
                    fadeProgress += fadeStep;
                    // Progress after n updates is 0.01 plus 0.005·n·(n+1), so it passes 1 on the
                    // 14th update (1.06) and is clamped to 1, with fadeStep reset for the next
                    // fade.
                    fadeStep += 0.01;

                    if ( fadeProgress > 1 ) {
                        fadeProgress = 1;
                        fadeStep = 0.01;
                        setState(4);
                    }
                    break;
                case 4:
                    // The new slide becomes current only after the fade has fully drawn, so a tap
                    // during a fade opens the previous slide's link.
                    currentIndex = nextIndex;

                    // タイマー処理
                    if ( autoPlay ) {
                        setState(5);
                    } else {
                        setState(1);
                    }
                    break;
                case 5:
                    // タイマー処理
                    frameCount++;
                    // The pause lasts 61 updates before autoplay picks the next slide.
                    if ( frameCount >60 ) {
                        frameCount = 0;
                        setState(1);
                    }
                    break;
            }
        }

        @Override
        public void draw() {
            // フェードイン/アウトの描画処理
            if ( currentImage ==null || nextImage ==null) return;
            if ( currentImage.bitmap==null || nextImage.bitmap==null ) return;

            // Without a fling point the circle is centred on the view, e.g. 1080×1920 gives (540,
            // 960); a fling replaces center with the finger's position.
            if( center==null ) {
                View view = ((NGLRenderView)owner).view;
                center = new Point();
                center.x = view.getWidth() >>1;
                center.y = view.getHeight() >>1;
            }
            NGLGraphics g = ((NGLRenderView)owner).graphics;
            Canvas canvas = g.canvas;
            // The radius is twice the canvas width times the progress, e.g. width 1080 at progress
            // 0.5 gives 1080, and at progress 1 reaches 2160 so the circle covers the view.
            if(fadeIn) {
                // 先に現在表示中の画像をそのまま表示する
                g.drawImage(currentImage, 0, 0);

                // フェードさせる新しい画像を円形で描画
                g.drawCircleMasked( nextImage, 0, 0, center.x, center.y
                        , (int)(((double)(canvas.getWidth()<<1))*fadeProgress) );
            } else {
                // 先に次に表示する画像をそのまま表示する
                g.drawImage(nextImage, 0, 0);

                // フェードアウトさせる現在の画像を円形で描画
                g.drawCircleMasked( currentImage, 0, 0, center.x, center.y
                        , (int)(((double)(canvas.getWidth()<<1))*(1-fadeProgress)) );
            }

        }

        @Override
        public void finish() {
            // Releases the loaded source bitmaps; null slots from failed loads are skipped.
            for (final NGLImage image: images) {
                if ( image!=null ) image.recycle();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // フェードを完了させ、自動再生を停止、ジェスチャ処理
            fadeProgress = 1;
            // Setting progress to 1 makes the next fade update pass 1 and move to state 4,
            // completing the running fade; with autoplay off, state 4 returns to idle and waits
            // for a fling.
            autoPlay = false;

            if ( gestureDetector ==null) return;
            gestureDetector.onTouchEvent(event);
        }

        /**
         * ジェスチャ実行結果の受け取り
         */
        public class GestureListener implements GestureDetector.OnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // タッチ動作で画像遷移
                final YLCommonEntry entry = feed.entry.get(currentIndex);

                // Only the first link is checked, and the whole entry, not the URL, goes to
                // YLRouter.
                if (entry.link != null && !entry.link.isEmpty()) {
                    final String url = entry.link.get(0)._href;

                    // URLが正常な場合だけ、リダイレクトする
                    if (url != null && !url.isEmpty())
                        YLRouter.redirectToActivity(YLHomeCircleFadeFragment.this.getActivity(), YLHomeCircleFadeFragment.this.getRequestCacheObservable(), entry);
                }

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // タッチ動作でフェードアニメーション開始
                if( state!=1 ) return false;

                // A rightward fling goes back one slide with wrap-around, e.g. index 0 of 5 pages
                // gives 4; any other fling goes forward.
                if ( velocityX>0 ) {
                    nextIndex = (currentIndex + pageCount- 1) % pageCount;
                } else {
                    nextIndex = (currentIndex + 1) % pageCount;
                }
                // Centring the circle on the first finger makes the reveal start where the fling
                // began.
                center = ((NGLRenderView)owner).touch.fingers[0].currentPoint;
                // Flings count only in the idle state, so a fling during a fade or pause is
                // ignored.
                setState(2);
                return false;
            }
        }

        /**
         * 画面サイズに合わせてアニメーション画像を用意
         */
        public final void loadScaledImages() {
            // Crop fills the view and cuts off the overflow, so both scaled images have the view's
            // size and can be drawn at (0, 0).
            final NGLImage.Scale aspect = NGLImage.Scale.Crop;  // 画面サイズに合わせて拡大、画面に収まらないはみ出す場合は、切り落とされる
            View view = ((NGLRenderView)owner).view;

            // Only the scaled copies are recycled here; the source images are kept for reuse and
            // recycled in finish().
            if (currentImage !=null) { // すでにロードされていたら解放
                currentImage.recycle();
            }
            if (nextImage !=null) {
                nextImage.recycle();
            }
            // 両画像を画面サイズに取り出し
            currentImage = NGLImage.scaleImage( images[currentIndex], new NGLSize(view.getWidth(), view.getHeight()), aspect );
            // Scaling uses the view's current size, so it relies on the view having been laid out
            // before a fade is prepared.
            nextImage = NGLImage.scaleImage( images[nextIndex], new NGLSize(view.getWidth(), view.getHeight()), aspect );
        }
    }

    public static YLHomeCircleFadeFragment newInstance(final boolean fadeIn) {
        YLHomeCircleFadeFragment instance = new YLHomeCircleFadeFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("fadeIn", fadeIn);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 必要な情報の復元
        Bundle bundle = getArguments();
        // init() reads feed.entry, so the "feed" argument must hold the feed JSON.
        if (bundle != null)
            feed = YLGsonUtil.gson().fromJson(bundle.getString("feed"), YLHomeJSON.Feed.class);

        // This replaces any value set through setFadeIn before the view is created with the
        // argument stored by newInstance.
        fadeIn = bundle.getBoolean("fadeIn");

        // サーフェスビューを生成してアニメーションを開始
        SurfaceView surfaceView = new SurfaceView(getContext());
        NGLRenderSurfaceView nglRenderSurfaceView = new NGLRenderSurfaceView("1", surfaceView);
        nglRenderSurfaceView.resolution = NGLRenderSurfaceView.Resolution.NONE;
        nglRenderSurfaceView.scaleMode = NGLRenderSurfaceView.Scale.NONE;
        nglRenderSurfaceView.targetFrameInterval = 33;
        // The Process runs once the surface view resumes; update and draw happen on the render
        // loop, not on the UI thread.
        nglRenderSurfaceView.nextProcess = new Process();
        nglRenderSurfaceView.resume();

        return surfaceView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Stops the render views once the SurfaceView is gone.
        NGLRender.destroyAll();
    }

    public void setFadeIn() {
        // Takes effect on the next draw, because draw reads fadeIn every frame.
        fadeIn = true;
    }
}
