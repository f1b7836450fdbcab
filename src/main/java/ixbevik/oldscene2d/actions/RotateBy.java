package ixbevik.oldscene2d.actions;

/** Turns the target by an angle in degrees from its angle when the action starts. */
public class RotateBy extends RotateTo {
	float by;

	RotateBy (float duration) {
		super(duration);
	}

	public static RotateBy $ (float rotation, float duration) {
		RotateBy action = new RotateBy(duration);
		action.by = rotation;
		return action;
	}

	@Override
	protected void begin () {
		super.begin();
		rotation = startRotation + by;
	}
}
