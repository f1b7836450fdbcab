package ixbevik.klondikesolitairehd;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import ixbevik.GdxTestSupport;

/** The rules engine on the Klondike rules file, driven through KSGame's own calls. */
public class SolitaireStateTest {

	GameAppKlondikeSolitaire app;
	KSGame game;
	SolitaireState s;

	@Before
	public void setUp() {
		GdxTestSupport.init();
		GdxTestSupport.clearPrefs("solstate", "stats2", "pref", "best");
		app = GdxTestSupport.newApp(null);
		game = GdxTestSupport.startGame(app);
		s = game.state;
		s.newGame("klondike", "klondikeeasy");
		game.refresh();
	}

	/** Puts every card face down on the stock, then the given cards ("col1 -s5 h4": "-" face down). */
	void lay(String... piles) {
		for (SolitairePlace p : s.places.values())
			if (p != s.places.get("stock")) {
				for (SolitaireCard c : p.cards) { c.back = true; c.deck = "stock"; }
				s.places.get("stock").cards.addAll(p.cards);
				p.cards.clear();
			}
		for (String pile : piles) {
			String[] w = pile.split(" ");
			for (int i = 1; i < w.length; i++) {
				SolitaireCard c = card(w[i].replace("-", ""));
				s.places.get("stock").cards.remove(c);
				c.back = w[i].startsWith("-");
				c.deck = w[0];
				s.places.get(w[0]).cards.add(c);
			}
		}
		game.refresh();
	}

	SolitaireCard card(String vc) {
		for (SolitairePlace p : s.places.values())
			for (SolitaireCard c : p.cards) if (c.vc.equals(vc)) return c;
		return null;
	}

	void take(String vc) {
		s.movingCard = card(vc);
		s.moving = false;
		s.doLabel(s.places.get(s.movingCard.deck).onmove);
	}

	void drop(String to) {
		s.oldMovingPlace = s.movingPlace;
		s.movingPlace = s.places.get(to);
		s.movingPlaceName = to;
		s.startUndo();
		s.doLabel(s.movingPlace.ondrop);
		s.endUndo();
	}

	@Test
	public void takeNeedsAFaceUpCard() {
		lay("col1 -s5 h4");
		take("s5");
		assertFalse(s.moving);
		take("h4");
		assertTrue(s.moving);
		assertEquals(1, s.movingIndex);
	}

	@Test
	public void dropFollowsTheColumnRule() {
		lay("col1 h4", "col2 s5", "col3 d5");
		take("h4");
		drop("col3");
		assertTrue(s.moving);
		drop("col2");
		assertFalse(s.moving);
		assertEquals("col2", card("h4").deck);
	}

	@Test
	public void undoPutsBackTheSameCards() {
		lay("col1 -d9 h4", "col2 s5");
		SolitaireCard h4 = card("h4");
		take("h4");
		drop("col2");
		s.doLabel(":everymove");
		assertFalse(card("d9").back);
		s.doUndo();
		assertSame(h4, s.places.get("col1").cards.get(1));
		assertTrue(card("d9").back);
		assertEquals(0, (int) s.varInt.get("points"));
		assertTrue(s.undoStack.isEmpty());
	}

	@Test
	public void stockClickDealsAndTurnsTheWasteBack() {
		SolitairePlace stock = s.places.get("stock"), waste = s.places.get("waste");
		for (int i = 0; i < 24; i++) {
			s.startUndo();
			s.doLabel(stock.onclick);
			s.endUndo();
		}
		assertEquals(24, waste.cards.size());
		assertFalse(waste.cards.get(23).back);
		SolitaireCard first = waste.cards.get(0);
		s.startUndo();
		s.doLabel(stock.onclick);
		s.endUndo();
		assertEquals(24, stock.cards.size());
		assertSame(first, stock.cards.get(23));
		assertEquals(25, s.undoStack.size());
	}

	@Test
	public void restartDealsTheSameCards() {
		String start = s.encode();
		s.doLabel(s.places.get("stock").onclick);
		s.saveCards();
		s.newGame(s.game, s.gametype);
		s.restoreCards();
		assertEquals(start, s.encode());
	}

	@Test
	public void saveAndLoadKeepTheGame() {
		s.varInt.put("points", 5);
		s.nomoves = true;
		s.saveState(app);
		KSGame other = GdxTestSupport.startGame(GdxTestSupport.newApp(null));
		assertEquals(s.encode(), other.state.encode());
		assertEquals("klondikeeasy", other.state.gametype);
		assertEquals(5, (int) other.state.varInt.get("points"));
		assertTrue(other.state.nomoves);
	}

	@Test
	public void winRecordsStats() {
		StringBuilder[] f = {new StringBuilder("found1"), new StringBuilder("found2"), new StringBuilder("found3"), new StringBuilder("found4")};
		for (int r = 1; r <= 13; r++)
			for (int i = 0; i < 4; i++)
				if (i > 0 || r < 13) f[i].append(" ").append("shdc".charAt(i)).append(r);
		lay(f[0].toString(), f[1].toString(), f[2].toString(), f[3].toString(), "waste s13");
		take("s13");
		drop("found1");
		s.doLabel(":everymove");
		assertTrue(s.finished);
		game.render();
		assertEquals(1, s.getStat("won", true));
		assertEquals(1, s.getStat("highscore", false));
	}

	@Test
	public void hintShowsTheOnlyMove() {
		lay("col1 h4", "col2 s5");
		game.doHint();
		assertEquals(0.5f, card("h4").element.color.r, 0);
		assertEquals(0.5f, card("s5").element.color.b, 0);
		assertEquals("col1", card("h4").deck);
		assertTrue(s.undoStack.isEmpty());
	}
}
