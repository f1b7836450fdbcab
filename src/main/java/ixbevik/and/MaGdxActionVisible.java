/*
 * Shows or hides the target once its duration has elapsed; until then, updates change nothing.
 */
package ixbevik.and;

import ixbevik.oldscene2d.actions.AnimationAction;

/** After a duration the target is shown or hidden. */
public class MaGdxActionVisible extends AnimationAction
{
	boolean visible;

	MaGdxActionVisible( float duration)
	{
		super(duration);
	}

	public static MaGdxActionVisible $( boolean visible, float duration)
	{
		MaGdxActionVisible action = new MaGdxActionVisible(duration);
		action.visible = visible;
		return action;
	}

	@Override
	protected void update( float percent)
	{
		// Only an update at percent exactly 1 applies the flag.
		if ( percent==1 ) target.visible = visible;
	}
}
