/*
 * A mutable pair of integer width and height, set at construction.
 */
package jp.pellavo.util;

public class NGLSize
{
	public int width;
	public int height;

	public NGLSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
