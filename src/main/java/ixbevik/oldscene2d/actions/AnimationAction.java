package ixbevik.oldscene2d.actions;

import ixbevik.oldscene2d.interpolators.Interpolator;

/**
 * An action that changes its target over a duration. It takes its start values from the target when it first acts
 * and leaves the target at its end values when the time has run.
 */
public abstract class AnimationAction extends Action {
	protected float duration, taken;
	protected Interpolator interpolator;
	boolean started;

	protected AnimationAction (float duration) {
		this.duration = duration;
	}

	public AnimationAction setInterpolator (Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	@Override
	public float act (float delta) {
		if (!started) {
			started = true;
			begin();
		}
		taken += delta;
		if (taken < duration) {
			float percent = taken / duration;
			update(interpolator == null ? percent : interpolator.getInterpolation(percent));
			return 0;
		}
		update(1);
		done = true;
		return taken - duration;
	}

	@Override
	public void restart () {
		super.restart();
		taken = 0;
		started = false;
	}

	/** Takes the start values from the target. */
	protected void begin () {
	}

	/** Sets the target to the given part (0 to 1) of the way from the start to the end values. */
	protected abstract void update (float percent);
}
