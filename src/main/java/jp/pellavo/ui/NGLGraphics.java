/*
 * Draws bitmaps onto a target Canvas, shifting every destination by the viewport origin. It offers
 * plain, scaled, rect-to-rect and circle-masked variants. All image draws go through the single
 * static sharedPaint built in the static initializer. The masked draw also reuses a static scratch
 * bitmap and canvas, so that state is shared across every instance. One constructor takes the
 * canvas from an NGLImage, while the no-argument constructor leaves it unset, so it must be
 * assigned before any draw call.
 */
package jp.pellavo.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import jp.pellavo.util.NGLPoint;
import jp.pellavo.util.NGLRect;

public class NGLGraphics
{
	public Canvas canvas;
	public static int DEFAULT_SCALE = 1;
	public static int DEFAULT_PADDING = 3;
	public static int CORNER_COUNT = 4;
	public static int DEFAULT_TEXT_SIZE = 12;
	public Paint textPaint;
	public static Paint sharedPaint;
    public static Bitmap sharedBitmap;
    public static Canvas sharedCanvas;

    /**
     * Paints an opaque circle on the scratch bitmap, then draws the image with SRC_IN so only
     * pixels inside the circle survive. With a 100x100 image, centre 50,50 and radius 50, the
     * result is a round image, copied to x,y plus the viewport origin.
     */
    public void drawCircleMasked(NGLImage image, int x, int y, int centerX, int centerY, float radius) {
        NGLPoint offset = viewport.origin;
        int ox = x + offset.x;
        int oy = y + offset.y;
        int w = image.getWidth();
        int h = image.getHeight();

        Paint colorPaint = new Paint();
        colorPaint.setColor(Color.RED);
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setFilterBitmap(true);

        // the shared mask bitmap is reused unless it is too small
        if (sharedBitmap != null && (sharedBitmap.getWidth() < w || sharedBitmap.getHeight() < h)) {
            sharedBitmap.recycle();
            sharedBitmap = null;
            sharedCanvas = null;
        }

        if (sharedBitmap == null) {
            sharedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            sharedCanvas = new Canvas(sharedBitmap);
        }

        // Clearing is needed because a reused scratch bitmap still holds the previous mask and
        // image.
        new Canvas(sharedBitmap).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        sharedCanvas.drawCircle(centerX, centerY, radius, colorPaint);
        colorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        sharedCanvas.drawBitmap(image.bitmap, 0, 0, colorPaint);



        // The scratch bitmap may be larger than the image, so the source rect limits the copy to
        // its top-left w by h area.
        this.canvas.drawBitmap(sharedBitmap, new Rect(0, 0, w, h), new Rect(ox, oy, ox + w, oy + h), sharedPaint);
    }
	
	public void drawImage(NGLImage image, int x, int y)
	{
		NGLPoint offset = this.viewport.origin;
		
		x = x + offset.x;
		y = y + offset.y;
		this.canvas.drawBitmap(image.bitmap, x, y, sharedPaint);
	}
	
	public void drawImageScaled(NGLImage image, int x, int y, float scale)
	{
		int w = image.getWidth();
		int h = image.getHeight();
		//src & target
		drawImageRect(image, new NGLRect( 0, 0, w, h), 
				new NGLRect(x, y, (int)((float)w * scale) , (int)((float)h * scale)));
	}
	
	/**
	 * The viewport offset is added to the caller's target origin in place, not to a copy.
	 */
	public void drawImageRect(NGLImage image, NGLRect source, NGLRect target)
	{
		// moves the target rect by the viewport offset
		NGLPoint tp = target.origin;
		tp.x += this.viewport.origin.x;
		tp.y += this.viewport.origin.y;
		this.canvas.drawBitmap(image.bitmap, source.toRect(), target.toRect(),sharedPaint);
	}
	
	public NGLRect viewport;
	public Rect clipRects[];
	static
	{
		sharedPaint = new Paint();
		sharedPaint.setAntiAlias(true);
		sharedPaint.setStyle(Paint.Style.FILL);
	}
	
	public NGLGraphics(NGLImage bitmap)
	{
		textPaint = new Paint();
		
		this.viewport =new NGLRect();
		
		clipRects = new Rect[4];
		for(int i = 0; i < 4; i++)
			clipRects[i] = new Rect();
		
	
		this.initPaints();
		this.canvas = bitmap.getCanvas();
	}
    public NGLGraphics() {
		textPaint = new Paint();

		this.viewport =new NGLRect();

		clipRects = new Rect[4];
		for(int i = 0; i < 4; i++)
			clipRects[i] = new Rect();


		this.initPaints();
	}

	public Rect getBounds()
	{
		return this.viewport.toRect();
	}
	
	public void initPaints()
	{
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextSize(12.0f);
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setAlpha(255);

		this.textPaint.setStrokeCap(Paint.Cap.ROUND);

		this.textPaint.setStrokeJoin(Paint.Join.ROUND);
	}
}
