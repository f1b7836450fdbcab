package ixbevik.and;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ixbevik.oldscene2d.actions.AnimationAction;

/** After a duration the target Image shows another region, as when a card turns. */
public class MaGdxActionSwap extends AnimationAction
{
	TextureRegion region;

	MaGdxActionSwap( float duration)
	{
		super(duration);
	}

	public static MaGdxActionSwap $( TextureRegion region, float duration)
	{
		MaGdxActionSwap action = new MaGdxActionSwap(duration);
		action.region = region;
		return action;
	}

	@Override
	protected void update( float percent)
	{
		if ( percent==1 ) ((Image)target).region.setRegion(region);
	}
}
