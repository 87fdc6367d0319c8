package jp.pellavo.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A resource that holds memory, such as an image: each one is listed in resources from its creation until it is
 * recycled.
 */
public abstract class NGLResourceObject
{
	public static final List<NGLResourceObject> resources = Collections.synchronizedList(new ArrayList<NGLResourceObject>());

	protected NGLResourceObject()
	{
		resources.add(this);
	}
}
