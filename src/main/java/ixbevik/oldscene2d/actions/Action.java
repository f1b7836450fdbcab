package ixbevik.oldscene2d.actions;

import ixbevik.oldscene2d.Actor;

/** Something an actor runs in its act calls until it is done. */
public abstract class Action {
	protected Actor target;
	protected boolean done;

	public void setTarget (Actor actor) {
		target = actor;
	}

	/** Runs the action for delta time units; returns the part of delta left over once the action is done, else 0. */
	public abstract float act (float delta);

	public boolean isDone () {
		return done;
	}

	/** Makes the action run again from its start, as Repeat and Forever need. */
	public void restart () {
		done = false;
	}
}
