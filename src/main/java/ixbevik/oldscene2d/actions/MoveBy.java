package ixbevik.oldscene2d.actions;

/** Moves the target by an amount from where it is when the action starts. */
public class MoveBy extends MoveTo {
	float byX, byY;

	MoveBy (float duration) {
		super(duration);
	}

	public static MoveBy $ (float x, float y, float duration) {
		MoveBy action = new MoveBy(duration);
		action.byX = x;
		action.byY = y;
		return action;
	}

	@Override
	protected void begin () {
		super.begin();
		x = startX + byX;
		y = startY + byY;
	}
}
