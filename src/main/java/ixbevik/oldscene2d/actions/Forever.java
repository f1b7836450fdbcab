package ixbevik.oldscene2d.actions;

import ixbevik.oldscene2d.Actor;

/** Runs its action again each time it ends; never done. */
public class Forever extends Action {
	Action action;

	public static Forever $ (Action action) {
		Forever forever = new Forever();
		forever.action = action;
		return forever;
	}

	@Override
	public void setTarget (Actor actor) {
		super.setTarget(actor);
		action.setTarget(actor);
	}

	@Override
	public float act (float delta) {
		action.act(delta);
		if (action.isDone()) action.restart();
		return 0;
	}
}
