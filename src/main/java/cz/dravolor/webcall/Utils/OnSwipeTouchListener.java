/*
 * Turns flings on a view into swipe callbacks: onTouch passes every event to a GestureDetector,
 * whose listener picks the dominant axis and calls one of four hooks. Subclasses override the
 * hooks, and a hook's boolean return becomes onTouch's result; the defaults return false.
 */
package cz.dravolor.webcall.Utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener
{
	private final GestureDetector gestureDetector = new GestureDetector(new GestureListener());
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}
	
	private final class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		private static final int SWIPE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;
		
		@Override
		public boolean onFling(MotionEvent start, MotionEvent end, float xVelocity, float yVelocity)
		{
			boolean result = false;
			try
			{
				float diffY = end.getY() - start.getY();
				float diffX = end.getX() - start.getX();
				// When horizontal and vertical travel are equal, the vertical branch decides.
				if (Math.abs(diffX) > Math.abs(diffY))
				{
					// A swipe needs more than 100 pixels of travel and more than 100 pixels per
					// second along the dominant axis. A 150 px leftward move at 300 px/s calls
					// onSwipeLeft, while an 80 px move triggers nothing.
					if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(xVelocity) > SWIPE_VELOCITY_THRESHOLD)
					{
						if (diffX > 0)
						{
							result = onSwipeRight();
						}
						else
						{
							result = onSwipeLeft();
						}
					}
				}
				else
				{
					if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(yVelocity) > SWIPE_VELOCITY_THRESHOLD)
					{
						if (diffY > 0)
						{
							result = onSwipeBottom();
						}
						else
						{
							result = onSwipeTop();
						}
					}
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			return result;
		}
	}
	
	public boolean onSwipeRight()
	{
		return false;
	}
	
	public boolean onSwipeLeft()
	{
		return false;
	}
	
	public boolean onSwipeTop()
	{
		return false;
	}
	
	public boolean onSwipeBottom()
	{
		return false;
	}
}
