/*
 * Fades the target's alpha from its value when the action first acts to the set alpha; at percent
 * 0.5, going from 1 to 0 gives 0.5.
 */
package ixbevik.oldscene2d.actions;

/** Changes the target's alpha to a value. */
public class FadeTo extends AnimationAction {
	float alpha, startAlpha;

	FadeTo (float duration) {
		super(duration);
	}

	public static FadeTo $ (float alpha, float duration) {
		FadeTo action = new FadeTo(duration);
		action.alpha = alpha;
		return action;
	}

	@Override
	protected void begin () {
		startAlpha = target.color.a;
	}

	@Override
	protected void update (float percent) {
		target.color.a = startAlpha + (alpha - startAlpha) * percent;
	}
}
