package jp.pellavo.lang;

/**
 * Unchecked error of the NGL library, for instance an image without a bitmap or a render name used twice.
 */
public class NGLException extends RuntimeException
{
	public NGLException(String message)
	{
		super(message);
	}
}
