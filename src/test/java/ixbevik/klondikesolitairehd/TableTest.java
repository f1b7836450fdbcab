package ixbevik.klondikesolitairehd;

import org.junit.Before;

import ixbevik.GdxTestSupport;

/** A running game and the moves the rules tests make on it, as KSGame makes them. */
public abstract class TableTest {

	GameAppKlondikeSolitaire app;
	KSGame game;
	SolitaireState s;
	String heap = "";

	@Before
	public void startTheGame() {
		GdxTestSupport.init();
		GdxTestSupport.clearPrefs("solstate", "stats2", "pref", "best");
		app = GdxTestSupport.newApp(null);
		game = GdxTestSupport.startGame(app);
		s = game.state;
	}

	/** Every card face down on heap, then the given piles taken from it ("col1 -s5 h4": "-" face down). */
	void lay(String heap, String... piles) {
		this.heap = heap;
		SolitairePlace h = s.places.get(heap);
		for (SolitairePlace p : s.places.values())
			if (p != h) { h.cards.addAll(p.cards); p.cards.clear(); }
		for (SolitaireCard c : h.cards) { c.back = true; c.deck = heap; }
		for (String pile : piles) {
			String[] w = pile.split(" ");
			for (int i = 1; i < w.length; i++)
				for (SolitaireCard c : h.cards)
					if (c.vc.equals(w[i].replace("-", ""))) {
						h.cards.remove(c);
						c.back = w[i].startsWith("-");
						c.deck = w[0];
						s.places.get(w[0]).cards.add(c);
						break;
					}
		}
		game.refresh();
	}

	SolitaireCard card(String vc) {
		for (String n : s.placesInt)
			if (!n.equals(heap))
				for (SolitaireCard c : s.places.get(n).cards) if (c.vc.equals(vc)) return c;
		return null;
	}

	/** A press on the card: its place's onmove decides whether it is taken. */
	void take(String vc) {
		s.movingCard = card(vc);
		s.moving = false;
		s.labeljumps = 0;
		s.doLabel(s.places.get(s.movingCard.deck).onmove);
	}

	/** The taken card let go over place to, inside an undo step. */
	void drop(String to) {
		s.oldMovingPlace = s.movingPlace;
		s.movingPlace = s.places.get(to);
		s.movingPlaceName = to;
		s.startUndo();
		s.doLabel(s.movingPlace.ondrop);
		s.endUndo();
	}

	/** A drag of the card onto place to, as KSGame makes it; true when the drop was accepted. */
	boolean move(String vc, String to) {
		take(vc);
		if (!s.moving) return false;
		drop(to);
		if (s.moving) {
			s.moving = false;
			return false;
		}
		s.labeljumps = 0;
		s.doLabel(":everymove");
		return true;
	}
}
