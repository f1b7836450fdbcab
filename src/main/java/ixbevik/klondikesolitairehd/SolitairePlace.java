/*
 * Keeps one spot's cards with its screen geometry, saves and restores that geometry under keys
 * built from a caller-given prefix, draws the spot's background and cards, and answers whether a
 * point falls inside the spot.
 */
package ixbevik.klondikesolitairehd;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.HashMap;

import ixbevik.and.MaElement;

// place for cards, such as a pile or a stock
public class SolitairePlace {

	public String back, type;

	// position
	public Float posx, posy, miny = 0.0f;
	public int px, py;
	float xm, xmback, ym, ymback;
	public int poswidth = 1, posheight = 1;
	public Float scale = 1.0f;

	String onclick = "", ondoubleclick = "", onmove = "", ondrop = "", ontake = "";

	// list of cards that are on this position
	public ArrayList<SolitaireCard> cards = new ArrayList<SolitaireCard>();

	float divider = 1f;

	public int width = 1, height = 1;

	MaElement placeback;

	/**
	 * Writes this place's geometry under tail + "Z…" keys, then has each card save itself with a
	 * running index; it returns the next free index so the caller can carry it on to the next
	 * place.
	 */
	public int saveState(HashMap<String,?> keys, String tail, int i) {
		((HashMap) keys).put(tail + "Zpx", px);
		((HashMap) keys).put(tail + "Zpy", py);
		((HashMap) keys).put(tail + "Zwidth", width);
		((HashMap) keys).put(tail + "Zheight", height);
		((HashMap) keys).put(tail + "Zminy", miny);

		for (SolitaireCard c: cards) {
			c.saveState(keys, i);
			i++;
		}
		return i;
	}

	/**
	 * Reads back only the geometry saved by saveState, keeping the current values when a key is
	 * absent.
	 */
	public void loadState(Preferences p, String tail) {
		px = p.getInteger(tail + "Zpx", px);
		py = p.getInteger(tail + "Zpy", py);
		width = p.getInteger(tail + "Zwidth", width);
		height = p.getInteger(tail + "Zheight", height);
		miny = p.getFloat(tail + "Zminy", miny);
	}

	public void draw(SpriteBatch s, boolean secondOnTop) {

		if (placeback != null) {
			// The background shows when the place is empty, or when the caller asks for it under
			// the cards.
			if (cards.size() < 1 || secondOnTop) {
				placeback.draw(s, 1f);
			}
		}

		if (cards.size() > 0) {
			for (SolitaireCard c : cards)
				if (c.element != null) {

					// cards ease towards the place's scale
					if (c.element.scaleX != scale)
						c.element.scaleX += (scale - c.element.scaleX) / 10f;
					// Each draw closes a tenth of the remaining gap, e.g. scale 1 and scaleY 0.5
					// give 0.55.
					if (c.element.scaleY != scale)
						c.element.scaleY += (scale - c.element.scaleY) / 10f;

					c.element.draw(s, 1f);
				}
		}
	}

	/**
	 * A "onecard" place with no cards never hits. height / posheight is integer division: py 100,
	 * height 60, posheight 3 give 20, so y must lie strictly between 60 and 120.
	 */
	public boolean hit(float x, float y) {
		return ((!type.equals("onecard") || cards.size() != 0) && x > px
				&& x <= px + width && y < py + height / posheight
				&& y > py - height + height / posheight);
	}

	public boolean hit(int x, int y) {
		return hit((float) x, (float) y);
	}

}
