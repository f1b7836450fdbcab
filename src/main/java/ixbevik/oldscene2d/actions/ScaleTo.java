/*
 * Scales the target on both axes from its scale when the action first acts to the set scale, both
 * axes using the same percent.
 */
package ixbevik.oldscene2d.actions;

/** Scales the target to a scale. */
public class ScaleTo extends AnimationAction {
	float scaleX, scaleY, startX, startY;

	ScaleTo (float duration) {
		super(duration);
	}

	public static ScaleTo $ (float scaleX, float scaleY, float duration) {
		ScaleTo action = new ScaleTo(duration);
		action.scaleX = scaleX;
		action.scaleY = scaleY;
		return action;
	}

	@Override
	protected void begin () {
		startX = target.scaleX;
		startY = target.scaleY;
	}

	@Override
	protected void update (float percent) {
		// From 1 to 3 at percent 0.25 gives 1.5.
		target.scaleX = startX + (scaleX - startX) * percent;
		target.scaleY = startY + (scaleY - startY) * percent;
	}
}
