package ixbevik.oldscene2d.actions;

import ixbevik.oldscene2d.Actor;

/** Runs its actions together; done when all are. */
public class Parallel extends Action {
	Action[] actions;

	public static Parallel $ (Action... actions) {
		Parallel parallel = new Parallel();
		parallel.actions = actions;
		return parallel;
	}

	@Override
	public void setTarget (Actor actor) {
		super.setTarget(actor);
		for (Action action : actions)
			action.setTarget(actor);
	}

	@Override
	public float act (float delta) {
		// The action that ends last leaves the least time over.
		float left = delta;
		done = true;
		for (Action action : actions) {
			if (action.isDone()) continue;
			left = Math.min(left, action.act(delta));
			if (!action.isDone()) done = false;
		}
		return done ? left : 0;
	}

	@Override
	public void restart () {
		super.restart();
		for (Action action : actions)
			action.restart();
	}
}
