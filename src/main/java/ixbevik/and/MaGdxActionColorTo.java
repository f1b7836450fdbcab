/*
 * Fades the target's colour toward a fixed end colour: begin records the colour the target has
 * when the action starts, and update blends from it.
 */
package ixbevik.and;

import com.badlogic.gdx.graphics.Color;

import ixbevik.oldscene2d.actions.AnimationAction;

/** Changes the target's colour to r, g, b, a over a duration. */
public class MaGdxActionColorTo extends AnimationAction
{
	final Color start = new Color(), end = new Color();

	MaGdxActionColorTo( float duration)
	{
		super(duration);
	}

	public static MaGdxActionColorTo $( float r, float g, float b, float a, float duration)
	{
		MaGdxActionColorTo action = new MaGdxActionColorTo(duration);
		action.end.set(r, g, b, a);
		return action;
	}

	@Override
	protected void begin()
	{
		start.set(target.color);
	}

	@Override
	protected void update( float percent)
	{
		// Blending from the saved start, not the current colour, keeps the change linear; percent
		// 0.5 gives the midpoint.
		target.color.set(start).lerp(end, percent);
	}
}
