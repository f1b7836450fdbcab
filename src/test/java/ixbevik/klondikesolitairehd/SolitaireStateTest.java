/*
 * Drives SolitaireState on Klondike at the easy level with the same label runs KSGame makes. take
 * and drop stand for drags, onclick for the stock and :everymove for the step after a move. On top
 * of these the tests cover undo, restart, save and load, stats on a win and hints. Each test
 * starts from a fresh deal laid out by lay.
 */
package ixbevik.klondikesolitairehd;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import ixbevik.GdxTestSupport;

/** The rules engine on the Klondike rules file, driven through KSGame's own calls. */
public class SolitaireStateTest extends TableTest {

	@Before
	public void klondikeEasy() {
		s.newGame("klondike", "klondikeeasy");
		game.refresh();
	}

	@Test
	public void takeNeedsAFaceUpCard() {
		lay("stock", "col1 -s5 h4");
		take("s5");
		assertFalse(s.moving);
		take("h4");
		assertTrue(s.moving);
		// movingIndex is h4's position in col1, above the face-down s5 at 0.
		assertEquals(1, s.movingIndex);
	}

	@Test
	public void dropFollowsTheColumnRule() {
		lay("stock", "col1 h4", "col2 s5", "col3 d5");
		take("h4");
		drop("col3");
		// A refused drop leaves the card taken, so the next drop can still be tried.
		assertTrue(s.moving);
		drop("col2");
		assertFalse(s.moving);
		assertEquals("col2", card("h4").deck);
	}

	@Test
	public void undoPutsBackTheSameCards() {
		lay("stock", "col1 -d9 h4", "col2 s5");
		SolitaireCard h4 = card("h4");
		take("h4");
		drop("col2");
		s.doLabel(":everymove");
		assertFalse(card("d9").back);
		// One undo takes back both the drop and what :everymove did after it, d9's turn included.
		s.doUndo();
		assertSame(h4, s.places.get("col1").cards.get(1));
		assertTrue(card("d9").back);
		assertEquals(0, (int) s.varInt.get("points"));
		assertTrue(s.undoStack.isEmpty());
	}

	@Test
	public void stockClickDealsAndTurnsTheWasteBack() {
		SolitairePlace stock = s.places.get("stock"), waste = s.places.get("waste");
		// 52 less the 28 dealt leaves 24 stock cards, one going to the waste per click here.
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
		// The 25th click turns the waste back, so the first card dealt is on top again, and that
		// click is an undo step of its own.
		assertSame(first, stock.cards.get(23));
		assertEquals(25, s.undoStack.size());
	}

	@Test
	public void restartDealsTheSameCards() {
		String start = s.encode();
		s.doLabel(s.places.get("stock").onclick);
		// Although the stock was clicked, saveCards, newGame and restoreCards together give back
		// the starting table.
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
		lay("stock", f[0].toString(), f[1].toString(), f[2].toString(), f[3].toString(), "waste s13");
		take("s13");
		drop("found1");
		s.doLabel(":everymove");
		assertTrue(s.finished);
		// render is where the win gets counted into the stats.
		game.render();
		assertEquals(1, s.getStat("won", true));
		assertEquals(1, s.getStat("highscore", false));
	}

	@Test
	public void hintShowsTheOnlyMove() {
		lay("stock", "col1 h4", "col2 s5");
		game.doHint();
		assertEquals(0.5f, card("h4").element.color.r, 0);
		assertEquals(0.5f, card("s5").element.color.b, 0);
		assertEquals("col1", card("h4").deck);
		assertTrue(s.undoStack.isEmpty());
	}
}
