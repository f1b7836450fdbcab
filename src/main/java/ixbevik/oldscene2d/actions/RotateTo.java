/*
 * Turns the target from its rotation when the action first acts to the set angle in degrees,
 * without wrapping: 350 to 10 turns back 340 degrees.
 */
package ixbevik.oldscene2d.actions;

/** Turns the target to an angle in degrees. */
public class RotateTo extends AnimationAction {
	float rotation, startRotation;

	RotateTo (float duration) {
		super(duration);
	}

	public static RotateTo $ (float rotation, float duration) {
		RotateTo action = new RotateTo(duration);
		action.rotation = rotation;
		return action;
	}

	@Override
	protected void begin () {
		startRotation = target.rotation;
	}

	@Override
	protected void update (float percent) {
		target.rotation = startRotation + (rotation - startRotation) * percent;
	}
}
