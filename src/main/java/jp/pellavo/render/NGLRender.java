/*
 * Base for named render loops that call draw on a dedicated thread about once per
 * targetFrameInterval milliseconds. Each instance registers itself in a static map by name and
 * rejects a name already present. The first construction also creates the shared Handler. resume
 * starts and wakes the thread, while the loop waits on the thread object whenever paused is set.
 * Before each frame the loop swaps in nextProcess, applies the process's pending state, calls draw
 * and sleeps off the rest of the interval. destroyAll finishes every current process, stops every
 * loop and empties the registry.
 */
package jp.pellavo.render;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import jp.pellavo.lang.NGLException;
import jp.pellavo.ui.NGLGraphics;
import jp.pellavo.util.NGLLog;

public abstract class NGLRender {
    /**
     * Maps each name to its render. The constructor adds entries and destroyAll clears them all at
     * once.
     */
    public static HashMap<String, NGLRender> registry = new HashMap<>();
    public static Handler mainHandler = null;
    public long averageFrameDuration;
    public long frameDuration;
    public NGLGraphics graphics;
    /**
     * Written by resume and surfaceDestroyed and read by the render thread, hence volatile.
     */
    public volatile boolean paused;
    public String name;
    public NGLRenderProcess nextProcess;
    public NGLRenderProcess currentProcess;
    public Thread renderThread;
    public boolean running;
    public long sleepDuration;
    public long targetFrameInterval;
    public long lastTime;

    public abstract void draw();

    public NGLRender(String name, Context context) {
        boolean alreadyDefined;
        boolean needsHandler = true;
        this.renderThread = new Thread(new Processer());
        this.running = true;
        this.paused = false;
        // 50 ms per frame caps the loop at about 20 frames per second.
        this.targetFrameInterval = 50L;
        // A null name skips the duplicate check.
        if (name != null && registry.get(name) != null) {
            alreadyDefined = true;
        } else {
            alreadyDefined = false;
        }
        if (alreadyDefined) {
            throw new NGLException("It already defines.");
        }
        this.name = name;
        this.graphics = new NGLGraphics();
        registry.put(name, this);
        if (mainHandler != null) {
            needsHandler = false;
        }
        if (needsHandler) {
            // new Handler() binds to the Looper of the constructing thread, so the first render
            // must be built on a thread that has one.
            mainHandler = new Handler();
        }
        context.getApplicationContext();
        if (mainHandler != null) {
            needsHandler = false;
        }
        if (needsHandler) {
            mainHandler = new Handler();
        }
    }

    // Sleeps for the rest of the frame interval and updates the frame timing statistics
    public static void limitFrameRate(NGLRender render) {
        // With a 50 ms interval and 30 ms since lastTime, this sleeps 20 ms. If the frame took 60
        // ms the value is -10 and no sleep happens. On the first call lastTime is still 0, so it
        // never sleeps.
        render.sleepDuration = render.targetFrameInterval - (System.currentTimeMillis() - render.lastTime);
        if (render.sleepDuration > 0) {
            try {
                Thread.sleep(render.sleepDuration);
            } catch (InterruptedException e) {
                NGLLog.error(e);
            }
        }
        render.frameDuration = System.currentTimeMillis() - render.lastTime;
        if (render.averageFrameDuration == 0) {
            render.averageFrameDuration = render.frameDuration;
        } else {
            // Halving the sum gives the newest frame half the weight: an average of 40 and a frame
            // of 60 give 50.
            render.averageFrameDuration = (render.averageFrameDuration + render.frameDuration) / 2;
        }
        // lastTime is taken after the statistics, so the next frame's budget is measured from
        // here.
        render.lastTime = System.currentTimeMillis();
    }

    public static void destroyAll() {
        for (String key : registry.keySet()) {
            NGLRender render = registry.get(key);
            // Each render's process is finished before its loop is stopped. Notifying under the
            // thread's monitor wakes a loop waiting while paused, and its inner wait exits because
            // running is now false.
            render.currentProcess.finish();
            render.running = false;
            synchronized (render.renderThread) {
                render.renderThread.notify();
            }
        }
        registry.clear();
    }

    public void resume() {
        // Starts the thread on first use. The paused flag is then cleared and a waiting loop is
        // woken; notify must hold the same monitor the loop waits on.
        if (this.renderThread.getState() == Thread.State.NEW) {
            // Checking NEW keeps a second resume from calling start again, which would throw
            // IllegalThreadStateException.
            this.renderThread.start();
        }
        synchronized (this.renderThread) {
            this.paused = false;
            this.renderThread.notify();
        }
    }

    /**
     * Body of renderThread. It runs until running is false, which destroyAll sets, or until any
     * throwable escapes a frame.
     */
    public final class Processer implements Runnable {
        public Processer() {
        }

        @Override
        public void run() {
            NGLRenderProcess next;
            while (NGLRender.this.running) {
                try {
                    if (NGLRender.this.paused) {
                        try {
                            synchronized (NGLRender.this.renderThread) {
                                // The while loop re-checks after spurious wakeups, and it exits on
                                // destroyAll as well as on resume.
                                while (NGLRender.this.paused && NGLRender.this.running) {
                                    NGLRender.this.renderThread.wait();
                                }
                            }
                        } catch (InterruptedException e) {
                            NGLLog.error(e);
                        }
                    }
                    // Switch to the queued process before drawing
                    NGLRenderProcess current = NGLRender.this.currentProcess;
                    next = NGLRender.this.nextProcess;
                    // This is an identity comparison, so assigning the same process again does
                    // nothing. The old process is finished and detached before the new one is
                    // attached, initialised and reset to state 0.
                    if (current != next) {
                        if (NGLRender.this.currentProcess != null) {
                            NGLRender.this.currentProcess.finish();
                            NGLRender.this.currentProcess.owner = null;
                        }
                        NGLRender.this.currentProcess = NGLRender.this.nextProcess;
                        NGLRender.this.currentProcess.owner = NGLRender.this;
                        NGLRender.this.currentProcess.init();
                        NGLRender.this.currentProcess.state = 0;
                    }
                    if (NGLRender.this.currentProcess != null) {
                        NGLRenderProcess process = NGLRender.this.currentProcess;
                        // A state requested through nextState takes effect only at the start of a
                        // frame, so update and draw within one frame see the same state.
                        if (process.state != process.nextState) {
                            process.state = process.nextState;
                        }
                    }
                    NGLRender.this.draw();
                    NGLRender.limitFrameRate(NGLRender.this);
                } catch (Throwable e) {
                    NGLLog.error(e);
                    NGLRender.this.running = false;
                }
            }
        }
    }
}
