/*
 * Moves the target from where it is when the action first acts to x, y; MoveBy reuses update by
 * setting x, y in its begin.
 */
package ixbevik.oldscene2d.actions;

/** Moves the target to a position. */
public class MoveTo extends AnimationAction {
	float x, y, startX, startY;

	MoveTo (float duration) {
		super(duration);
	}

	public static MoveTo $ (float x, float y, float duration) {
		MoveTo action = new MoveTo(duration);
		action.x = x;
		action.y = y;
		return action;
	}

	@Override
	protected void begin () {
		startX = target.x;
		startY = target.y;
	}

	@Override
	protected void update (float percent) {
		target.x = startX + (x - startX) * percent;
		target.y = startY + (y - startY) * percent;
	}
}
