package ixbevik.oldscene2d.actions;

/** Turns the target by an angle in degrees from its angle when the action starts. */
public class RotateBy extends AnimationAction {
	float rotation, startRotation;

	RotateBy (float duration) {
		super(duration);
	}

	public static RotateBy $ (float rotation, float duration) {
		RotateBy action = new RotateBy(duration);
		action.rotation = rotation;
		return action;
	}

	@Override
	protected void begin () {
		startRotation = target.rotation;
	}

	@Override
	protected void update (float percent) {
		target.rotation = startRotation + rotation * percent;
	}
}
