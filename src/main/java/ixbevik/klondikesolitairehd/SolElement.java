package ixbevik.klondikesolitairehd;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import ixbevik.and.MaElement;

/**
 * A card's image on the table, linked back to its card.
 */
public class SolElement extends MaElement {

	public SolitaireCard card;

	public SolElement(TextureAtlas.AtlasRegion region)
	{
		super(region);
	}

	/**
	 * Whether the table point lies on this card. KSGame tries a pile's cards from the top down, so
	 * a lower card of a fanned column is only reached on its visible strip.
	 */
	public boolean checkHit(float x, float y)
	{
		return visible && x>=this.x && x<=this.x+width && y>=this.y && y<=this.y+height;
	}
}
