/*
 * A mutable integer point; the no-argument constructor leaves it at 0, 0.
 */
package jp.pellavo.util;

public class NGLPoint
{
	public int x;
	public int y;

	public NGLPoint()
	{
	}

	public NGLPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
