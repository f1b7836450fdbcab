/*
 * Waits out its duration, then runs its action, passing on the time that overshot the wait; with
 * no action it ends as the wait ends.
 */
package ixbevik.oldscene2d.actions;

import ixbevik.oldscene2d.Actor;

/** Waits a duration, then runs its action (if any). */
public class Delay extends Action {
	Action action;
	float duration, taken;

	public static Delay $ (float duration) {
		return $(null, duration);
	}

	public static Delay $ (Action action, float duration) {
		Delay delay = new Delay();
		delay.action = action;
		delay.duration = duration;
		return delay;
	}

	@Override
	public void setTarget (Actor actor) {
		super.setTarget(actor);
		if (action != null) action.setTarget(actor);
	}

	@Override
	public float act (float delta) {
		if (taken < duration) {
			taken += delta;
			if (taken < duration) return 0;
			// Only the overshoot reaches the action: duration 1, taken 0.9 and delta 0.3 leave
			// 0.2.
			delta = taken - duration;
		}
		if (action == null) {
			done = true;
			return delta;
		}
		float left = action.act(delta);
		done = action.isDone();
		return left;
	}

	@Override
	public void restart () {
		super.restart();
		taken = 0;
		if (action != null) action.restart();
	}
}
