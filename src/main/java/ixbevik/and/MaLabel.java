package ixbevik.and;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import ixbevik.oldscene2d.Actor;
import ixbevik.oldscene2d.ui.Label;

/** An actor that draws its label at its own position, size and scale, faded by its own alpha. */
public class MaLabel extends Actor
{
	public Label label;

	public MaLabel( CharSequence text, Label.LabelStyle style)
	{
		label = new Label(text, style);
	}

	public void setText( CharSequence text)
	{
		label.setText(text);
	}

	public void setup( float scaleX, float scaleY)
	{
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public void draw( SpriteBatch batch, float parentAlpha)
	{
		label.x = x; label.y = y;
		label.width = width; label.height = height;
		label.scaleX = scaleX; label.scaleY = scaleY;
		label.draw(batch, parentAlpha*color.a);
	}
}
