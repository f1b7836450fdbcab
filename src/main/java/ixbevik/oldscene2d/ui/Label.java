package ixbevik.oldscene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import ixbevik.oldscene2d.Actor;

/** A line of text drawn inside the label's width and height, aligned as com.badlogic.gdx.utils.Align, at its scale and colour. */
public class Label extends Actor {
	public static class LabelStyle {
		public BitmapFont font;
		public Color fontColor;

		public LabelStyle (BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}
	}

	final LabelStyle style;
	CharSequence text;
	int alignment = Align.left;
	final GlyphLayout layout = new GlyphLayout();
	final Color drawColor = new Color();

	public Label (CharSequence text, LabelStyle style) {
		this.style = style;
		this.text = text;
		// A copy, so labels sharing a style colour fade on their own.
		color.set(style.fontColor);
	}

	public void setText (CharSequence text) {
		this.text = text;
	}

	/** @param alignment Align.center (1), Align.left (8) or Align.right (16). */
	public void setAlignment (int alignment) {
		this.alignment = alignment;
	}

	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		BitmapFont font = style.font;
		float oldScaleX = font.getData().scaleX, oldScaleY = font.getData().scaleY;
		font.getData().setScale(scaleX, scaleY);
		drawColor.set(color.r, color.g, color.b, color.a * parentAlpha);
		layout.setText(font, text, 0, text.length(), drawColor, width, alignment, false, null);
		// The text is centred vertically; font.draw takes the top of the text.
		font.draw(batch, layout, x, y + (height + layout.height) / 2);
		font.getData().setScale(oldScaleX, oldScaleY);
	}

	/** Hits the box the text is drawn in, which its scale does not change. */
	@Override
	public Actor hit (float x, float y) {
		float boxX = originX + (x - originX) * scaleX, boxY = originY + (y - originY) * scaleY;
		return touchable && boxX >= 0 && boxX < width && boxY >= 0 && boxY < height ? this : null;
	}

	@Override
	public boolean touchDown (float x, float y, int pointer) {
		return hit(x, y) != null;
	}
}
