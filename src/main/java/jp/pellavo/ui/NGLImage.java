/*
 * Wraps an Android Bitmap together with a Canvas that draws into it, and builds resized copies.
 * getCanvas lazily swaps an immutable bitmap for a mutable copy so drawing is possible, and both
 * constructors call it at once. scaleImage creates an empty image of the requested size and draws
 * the source into it through an NGLGraphics bound to that image, placing it according to the Scale
 * mode. recycle frees the bitmap, after which the size getters throw NGLException.
 */
package jp.pellavo.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.pellavo.lang.NGLException;
import jp.pellavo.util.NGLRect;
import jp.pellavo.util.NGLSize;

public class NGLImage extends NGLResourceObject
{
	public Bitmap bitmap;
	public Canvas canvas;
	
	public enum Scale
	{
		None,		//none (actual size)
		Inside,		//fit to the target image, but the image is smaller
		Crop,		//fit to the target image, image will be cropped
		Fit			//stretched to the target size
	}
	
	public NGLImage(Bitmap bitmap)
	{

		this.bitmap = bitmap;
		this.canvas = this.getCanvas();
	}
	
	public void recycle()
	{
		// Removal from the resource list happens even when the bitmap is already gone or recycled.
		NGLResourceObject.resources.remove(this);
		if(this.bitmap == null)
			return;
		
		if(this.bitmap.isRecycled())
			return;
		
		this.bitmap.recycle();
		this.bitmap = null;
		this.canvas = null;
	}
	
	 public Canvas getCanvas()
	 {
		 if(this.canvas == null)
		 {
			 Bitmap bitmap = this.bitmap;
			 if (bitmap == null) return null;
			 if(!bitmap.isMutable())
			 {
				 // The copy replaces this.bitmap, so drawing through this canvas goes to the new
				 // mutable bitmap rather than the one passed in.
				 bitmap = bitmap.copy(bitmap.getConfig(), true);
			 }
			 this.bitmap = bitmap;
			 this.canvas = new Canvas(bitmap);
		 }
		 return this.canvas;
	 }
	 public int getHeight()
	 {
		 if(this.bitmap == null)
			 throw new NGLException("no bitmap");
		 return this.bitmap.getHeight();
	 }
	 public int getWidth()
	 {
		 if(this.bitmap == null)
			 throw new NGLException("no bitmap");
		 return this.bitmap.getWidth();
	 }

	public NGLImage(int width, int height, Bitmap.Config config)
	{
		this.bitmap = Bitmap.createBitmap(width, height, config);
		this.canvas = this.getCanvas();
	}
	
	public static NGLImage scaleImage(NGLImage image, NGLSize size, Scale scale)
	{
		NGLImage bmp = new NGLImage(size.width, size.height, image.bitmap.getConfig());
		NGLGraphics graphics = null;
		switch(scale)
		{
		case None:
			graphics = new NGLGraphics(bmp);
			graphics.drawImage(image, 0, 0);
			break;
		case Inside:
			{
				float sw = (float)size.width / (float)image.getWidth();
				float sh = (float)size.height / (float)image.getHeight();
				float scale2 = sw;
				// Uses the height ratio only when the width ratio would overflow the height and
				// the height ratio keeps the width inside. For 200x100 into 100x100, sw is 0.5 and
				// the resulting height of 50 fits, so the image becomes 100x50.
				if((image.getHeight() * sw) > size.height && !((image.getWidth() * sh) > size.width))
					scale2 = sh;
				
				int scaledWidth = (int)((float)image.getWidth() * scale2);
				int scaledHeight = (int)((float)image.getHeight() * scale2);
				
				// Subtraction binds before the shift, so this halves the leftover space to centre
				// the image; in the example above nx is 0 and ny is 25.
				int nx = size.width - scaledWidth >> 1;
				int ny = size.height - scaledHeight >> 1;
				graphics = new NGLGraphics(bmp);
				graphics.drawImageScaled(image, nx, ny, scale2);
			}
			break;
		case Crop:
			{
				// Scales by the larger ratio so the target is filled. For example, 100x200 into
				// 100x100 gives ny of -50, so the middle part shows.
				float scale2 = Math.max((float)size.width / (float)image.getWidth(), (float)size.height / (float)image.getHeight());
				
				int scaledWidth = (int)((float)image.getWidth() * scale2);
				int scaledHeight = (int)((float)image.getHeight() * scale2);
				
				int nx = size.width - scaledWidth >> 1;
				int ny = size.height - scaledHeight >> 1;
				graphics = new NGLGraphics(bmp);
				graphics.drawImageScaled(image, nx, ny, scale2);
			}
			break;
		case Fit:
			graphics = new NGLGraphics(bmp);
			NGLRect targetSize = new NGLRect(0, 0, size.width, size.height);
			graphics.drawImageRect(image, new NGLRect(0, 0, image.getWidth(), image.getHeight()), targetSize);
			break;
		}
		return bmp;
	}
}
