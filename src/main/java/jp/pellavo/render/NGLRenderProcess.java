package jp.pellavo.render;

import android.view.MotionEvent;

/**
 * What a render shows: the render loop attaches it (owner), calls init() once, then update() and draw() every frame
 * until state is -1, and finish() when the next process replaces it. A requested state (nextState) takes effect at
 * the start of a frame.
 */
public abstract class NGLRenderProcess
{
	public int state;
	public int nextState;
	public NGLRender owner;

	/**
	 * Asks for state s: it becomes state at the start of the next frame (see nextState).
	 */
	public void setState(int s)
	{
		this.nextState = s;
	}

	public void init()
	{
	}

	public void update()
	{
	}

	public void draw()
	{
	}

	public void finish()
	{
	}

	public void onTouchEvent(MotionEvent event)
	{
	}
}
