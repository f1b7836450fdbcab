package ixbevik.and;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ixbevik.oldscene2d.Actor;

/** An actor drawing its own texture region at its position and size, with origin, scale, rotation and colour. */
public class Image extends Actor
{
	/** Owned by this image: changing it changes only this image. */
	public TextureRegion region;

	public Image()
	{
		super();
		region = new TextureRegion();
	}

	public Image( Texture texture)
	{
		this(texture, null);
	}

	public Image( Texture texture, String name)
	{
		super(name);
		region = new TextureRegion(texture);
		width = texture.getWidth();
		height = texture.getHeight();
	}

	public Image( TextureRegion region)
	{
		this(region, null);
	}

	public Image( TextureRegion region, String name)
	{
		super(name);
		this.region = new TextureRegion(region);
		width = Math.abs(region.getRegionWidth());
		height = Math.abs(region.getRegionHeight());
	}

	public int getActionsCount()
	{
		return actions.size();
	}

	@Override
	public void draw( SpriteBatch batch, float parentAlpha)
	{
		// An image made without a texture has nothing to draw.
		if ( region.getTexture()==null ) return;
		batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}

	@Override
	public boolean touchDown( float x, float y, int pointer)
	{
		return hit(x, y)!=null;
	}
}
