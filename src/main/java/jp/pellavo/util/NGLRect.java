/*
 * Holds a rectangle as a separate origin point and size, and turns it into an Android Rect by
 * edges.
 */
package jp.pellavo.util;

import android.graphics.Rect;

/**
 * A rectangle as origin and size.
 */
public class NGLRect
{
	public NGLPoint origin;
	public NGLSize size;

	public NGLRect()
	{
		this(0, 0, 0, 0);
	}

	public NGLRect(int x, int y, int width, int height)
	{
		this.origin = new NGLPoint(x, y);
		this.size = new NGLSize(width, height);
	}

	public Rect toRect()
	{
		// Right and bottom are origin plus size: origin 2,3 with size 4,5 gives edges 2,3,6,8.
		return new Rect(origin.x, origin.y, origin.x + size.width, origin.y + size.height);
	}
}
