package ixbevik.oldscene2d.actions;

/** Moves the target by an amount from where it is when the action starts. */
public class MoveBy extends AnimationAction {
	float x, y, startX, startY;

	MoveBy (float duration) {
		super(duration);
	}

	public static MoveBy $ (float x, float y, float duration) {
		MoveBy action = new MoveBy(duration);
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
		target.x = startX + x * percent;
		target.y = startY + y * percent;
	}
}
