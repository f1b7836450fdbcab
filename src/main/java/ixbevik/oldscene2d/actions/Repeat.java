/*
 * Runs its action times times, restarting it between runs and passing leftover time into the next
 * run, so one large delta can finish several runs in one call.
 */
package ixbevik.oldscene2d.actions;

import ixbevik.oldscene2d.Actor;

/** Runs its action a number of times. */
public class Repeat extends Action {
	Action action;
	int times, count;

	public static Repeat $ (Action action, int times) {
		Repeat repeat = new Repeat();
		repeat.action = action;
		repeat.times = times;
		return repeat;
	}

	@Override
	public void setTarget (Actor actor) {
		super.setTarget(actor);
		action.setTarget(actor);
	}

	@Override
	public float act (float delta) {
		while (count < times) {
			delta = action.act(delta);
			if (!action.isDone()) return 0;
			// No restart after the last run, so the action stays done.
			if (++count < times) action.restart();
		}
		done = true;
		return delta;
	}

	@Override
	public void restart () {
		super.restart();
		count = 0;
		action.restart();
	}
}
