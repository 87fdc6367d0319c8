/*
 * Collects touch input from an Android View. The listener queues a copy of each MotionEvent and
 * forwards the event to the current render process of the attached render view. mapPoint converts
 * raw coordinates into view space by scaling them and then subtracting the clip rect's top-left
 * corner.
 */
package jp.pellavo.view.input;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ConcurrentLinkedQueue;

import jp.pellavo.render.NGLRenderProcess;
import jp.pellavo.render.NGLRenderView;

public class NGLTouch {

	public final ConcurrentLinkedQueue<MotionEvent> events = new ConcurrentLinkedQueue<MotionEvent>();
	public final Finger fingers[] = new Finger[5];

	public static final class Finger {
		public Point downPoint = new Point(-1, -1);
		public Point lastPoint = new Point(-1, -1);
		public Point startPoint = new Point(-1, -1);
		public Point currentPoint = new Point(-1, -1);
		public int state = 0;
		public ConcurrentLinkedQueue<Point> history;
	}
	
	/**
	 * Listener for relevant cursor events for touch devices.
	 */
	public interface Listener {


	}

	public Rect clipRect;
	public float scaleX = 1f;
	public float scaleY = 1f;

	/**
	 * For x 100, scaleX 0.5 and clipRect.left 10, p.x ends up as 40.
	 */
	public final void mapPoint(Point p, float x, float y) {
		p.set((int) (x * scaleX), (int) (y * scaleY));
		if (clipRect != null)
			p.offset(-clipRect.left, -clipRect.top);
	}
	
	public Listener listener;
	public OnTouchListener touchListener;
	
	public NGLTouch() {
		for (int i = 0; i < fingers.length; i++)
			fingers[i] = new Finger();
		touchListener = new OnTouchListener();
	}
	
	public class OnTouchListener implements View.OnTouchListener {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			synchronized (events) { events.add(MotionEvent.obtain(event)); }
			if (listener != null) {
				// The listener must be an NGLRenderView.TouchListener, or this cast throws
				// ClassCastException.
				NGLRenderView renderView = ((NGLRenderView.TouchListener)listener).renderView;
				NGLRenderProcess r = renderView.currentProcess;
				if (r != null)
					r.onTouchEvent(event);
			}
			// Returning true claims every event, so the view keeps receiving the rest of each
			// gesture.
			return true;
		}
	}
}
