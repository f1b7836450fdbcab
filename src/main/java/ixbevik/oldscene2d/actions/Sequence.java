package ixbevik.oldscene2d.actions;

import ixbevik.oldscene2d.Actor;

/** Runs its actions one after another; time left by a finished action goes on to the next. */
public class Sequence extends Action {
	Action[] actions;
	int index;

	public static Sequence $ (Action... actions) {
		Sequence sequence = new Sequence();
		sequence.actions = actions;
		return sequence;
	}

	@Override
	public void setTarget (Actor actor) {
		super.setTarget(actor);
		for (Action action : actions)
			action.setTarget(actor);
	}

	@Override
	public float act (float delta) {
		while (index < actions.length) {
			delta = actions[index].act(delta);
			if (!actions[index].isDone()) return 0;
			index++;
		}
		done = true;
		return delta;
	}

	@Override
	public void restart () {
		super.restart();
		index = 0;
		for (Action action : actions)
			action.restart();
	}
}
