package ixbevik.klondikesolitairehd;

import java.util.HashMap;

/**
 * One card: its face region name (suit letter and rank, e.g. "h12"), whether it lies face down and
 * the name of the place holding it.
 */
public class SolitaireCard {

	public String vc, deck = "";
	public boolean back = true, requiresAnimating = true;
	/** rank 1..13, suit 1..4 for s, h, d, c */
	public int rank, suit;
	/** slide length and wait, in updates */
	public int speed = 8, delay = 0;
	public SolElement element;

	public SolitaireCard(String vc)
	{
		this.vc = vc;
		suit = "shdc".indexOf(vc.charAt(0)) + 1;
		rank = Integer.parseInt(vc.substring(1));
	}

	@SuppressWarnings("unchecked")
	public void saveState(HashMap<String,?> keys, int index)
	{
		HashMap<String,Object> k = (HashMap<String,Object>) keys;
		k.put("c" + index + "v", vc);
		k.put("c" + index + "b", back);
		k.put("c" + index + "d", deck);
	}
}
