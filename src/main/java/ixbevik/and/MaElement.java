/*
 * Image actor whose hit testing, touch handling and drawing all require the element to be visible
 * with a positive alpha; touch and drawing also check the parent. It adds two distance measures
 * and saves and restores its geometry, flags, type and colour in a libGDX Preferences store under
 * a caller-chosen key prefix.
 */
package ixbevik.and;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import ixbevik.oldscene2d.Actor;

public class MaElement extends Image
{

	// ======================= MAKONA PARTS ========================
	
	public boolean touched = false;
	
	public boolean flipped = false;
	
	public int type = 0;
	
	public MaElement()
	{
		super();
	}
	
	public MaElement( Texture txt)
	{
		super(txt);
	}
	
	public MaElement( Texture txt, String filename)
	{
		super(txt, filename);
		
	}
	
	public MaElement( TextureRegion tx)
	{
		super(tx);
	}
	
	public MaElement( TextureRegion txt, String filename)
	{
		super(txt, filename);	
		
	}
	
	public float dstc( Actor to)
	{
		// Measures between the centres of both bounding boxes; scale and origin are not used.
		Vector2 v = new Vector2(x+(width/2),y+(height/2));
		return v.dst(to.x+(to.width/2),to.y+(to.height/2));
	}
	
	public float dst( MaElement to)
	{
		// Measures between origin points, so the result differs from dstc unless each origin sits
		// at the box centre.
		Vector2 v = new Vector2(to.x+to.originX,to.y+to.originY);
		return v.dst(x+originX,y+originY);
	}
	
	@Override
	public Actor hit(float x, float y)
	{
		Actor out = null;
		
		if ( visible && color.a>0 )
		{
			out = super.hit(x, y);
		}
		
		return out;
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer)
	{
		boolean out = false;
		
		// parent is dereferenced, so the element must already be attached to a parent before
		// touches reach it.
		if ( parent.visible && parent.color.a>0 && visible && color.a>0 )
		{
			touched = out = super.touchDown(x, y, pointer);
		}
		
		return out;
	}
	
	@Override
	public void draw( SpriteBatch batch, float alpha)
	{
		// Drawing needs alpha above 0.01 while touching needs only above 0, so an element at alpha
		// 0.005 is invisible but still touchable; a zero or negative scaleX also hides it.
		if ( parent.visible && parent.color.a>0.00 && visible && color.a>0.01f && this.scaleX>0  )
		{
			super.draw(batch, alpha);
		}
	}
	
	public void saveState( String id, Preferences prefs)
	{
		// Keys are id plus a suffix, so ids must not produce clashing keys, e.g. "b"+"sx" and
		// "bs"+"x" are both "bsx". Nothing is flushed here.
		prefs.putFloat( id+"x",x);
		prefs.putFloat( id+"y",y);
		prefs.putBoolean( id+"to",touchable);
		prefs.putFloat( id+"w",width);
		prefs.putFloat( id+"h",height);
		prefs.putFloat( id+"sx",scaleX);
		prefs.putFloat( id+"sy",scaleY);
		prefs.putBoolean( id+"v",visible);
		prefs.putInteger( id+"t",type);
		prefs.putFloat( id+"ca",color.a);
		prefs.putFloat( id+"cr",color.r);
		prefs.putFloat( id+"cg",color.g);
		prefs.putFloat( id+"cb",color.b);
	}
	
	public void loadState( String id, Preferences prefs)
	{
		// Each missing key falls back to the current value, so a partial save leaves the other
		// fields unchanged.
		x = prefs.getFloat( id+"x",x);
		y = prefs.getFloat( id+"y",y);
		touchable = prefs.getBoolean( id+"to",touchable);
		width = prefs.getFloat( id+"w",width);
		height = prefs.getFloat( id+"h",height);
		scaleX = prefs.getFloat( id+"sx",scaleX);
		scaleY = prefs.getFloat( id+"sy",scaleY);
		visible = prefs.getBoolean( id+"v",visible);
		type = prefs.getInteger( id+"t",type);
		color.a = prefs.getFloat( id+"ca",color.a);
		color.r = prefs.getFloat( id+"cr",color.r);
		color.g = prefs.getFloat( id+"cg",color.g);
		color.b = prefs.getFloat( id+"cb",color.b);
	}
	
	// =============================================================
	
	
}
