/*
 * Plays each rules file other than Klondike through the calls KSGame makes. start deals a game at
 * a level, and deal sums up that deal as cards/face-up counts per place. click replays stock
 * clicks inside undo steps, while TableTest's lay and move set up positions and try drags. Each
 * test checks the deal, counts how many stock clicks change the table, then tries accepted and
 * refused moves and checks the finished or nomoves flag.
 */
package ixbevik.klondikesolitairehd;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules file of each game but Klondike, played through KSGame's calls into SolitaireState. */
public class GamesTest extends TableTest {

	/**
	 * Spades from King down to 2, with a leading space so it can follow a place name in a lay
	 * pile; with s1 on top it makes a full 13-card run.
	 */
	static final String RUN = " s13 s12 s11 s10 s9 s8 s7 s6 s5 s4 s3 s2";

	void start(String g, String level) {
		s.newGame(g, level);
		game.refresh();
	}

	/** "cards/face-up" of each place whose name starts with prefix. */
	String deal(String prefix) {
		String r = "";
		// Counts come in the order names returns, which the expected strings rely on, e.g.
		// spiderette's 1/1 up to 7/1 for col1 to col7.
		for (String n : s.names(prefix + "*")) {
			int up = 0;
			for (SolitaireCard c : s.places.get(n).cards) if (!c.back) up++;
			r += " " + s.places.get(n).cards.size() + "/" + up;
		}
		return r.trim();
	}

	String times(String part, int n) {
		return (part + " ").repeat(n).trim();
	}

	/** Clicks the place n times as KSGame does; returns how many clicks changed the table. */
	int click(String place, int n) {
		int done = 0;
		for (int i = 0; i < n; i++) {
			// A click counts only when the undo stack grew across startUndo and endUndo; otherwise
			// :everymove is skipped as well.
			int u = s.undoStack.size();
			s.labeljumps = 0;
			s.startUndo();
			s.doLabel(s.places.get(place).onclick);
			s.endUndo();
			if (u == s.undoStack.size()) continue;
			done++;
			s.labeljumps = 0;
			s.doLabel(":everymove");
		}
		return done;
	}

	/** The last King of spades goes on its Queen on found2, the rest lying on found1. */
	void win(String from) {
		// found1 is the heap, so every card not named lies face down there; from holds the King
		// and found2 the Queen it goes on.
		lay("found1", "found2 s12", from + " s13");
		assertTrue(move("s13", "found2"));
		assertTrue(s.finished);
	}

	/** Spider's rules on 2 suits: runs in one suit move, the stock needs every column, a full run leaves. */
	void spiderPlay() {
		// The stock is the heap and col4 onwards stay empty, so the stock click below changes
		// nothing; s5 is refused because h4 of another suit lies on it, while h5 h4 moves as one
		// suit.
		lay("stock", "col1 -s1 h5 h4", "col2 s6", "col3 s5 h4");
		assertFalse(move("s5", "col2"));
		assertTrue(move("h5", "col2"));
		assertFalse(card("s1").back);
		assertEquals(0, click("stock", 1));
		lay("found1", "col1" + RUN, "col2 s1");
		assertTrue(move("s1", "col1"));
		assertEquals(13, s.places.get("found2").cards.size());
		assertTrue(s.finished);
	}

	@Test
	public void spider() {
		start("spider", "klondikemedium");
		assertEquals(times("6/1", 4) + " " + times("5/1", 6), deal("col"));
		// 5 of the 9 clicks deal: the 54 cards dealt plus 5 × 10 make 104.
		assertEquals(5, click("stock", 9));
		spiderPlay();
	}

	@Test
	public void spiderette() {
		start("spiderette", "klondikemedium");
		assertEquals("1/1 2/1 3/1 4/1 5/1 6/1 7/1", deal("col"));
		assertEquals(4, click("stock", 9));
		assertEquals("0/0", deal("stock"));
		spiderPlay();
	}

	@Test
	public void freeCell() {
		start("freecell", "klondikehard");
		assertEquals(times("7/7", 4) + " " + times("6/6", 4), deal("col"));
		assertEquals("0/0 0/0", deal("cell"));
		lay("pool", "col1 c9 h8 s7 h6 s5", "col2 s9", "col3 c7", "cell1 d2", "found1 h1 h2", "col4 s2");
		assertFalse(move("h8", "col2"));
		assertFalse(move("h1", "col4"));
		assertTrue(move("h6", "col3"));
		win("cell2");
	}

	@Test
	public void golf() {
		start("golf", "klondikemedium");
		assertEquals(times("5/5", 7) + " 16/0 1/1", deal("col") + " " + deal("stock") + " " + deal("waste"));
		// 16 of 99 clicks change the table, one for each stock card; the rest change nothing.
		assertEquals(16, click("stock", 99));
		lay("stock", "waste s13", "col1 h1", "col2 c12");
		assertFalse(move("h1", "waste"));
		assertTrue(move("c12", "waste"));
		// col1 is now the heap, so the stock is empty; after h4 goes on s5, s9 face up on col1 is
		// the only other card out, and nomoves is set.
		lay("col1", "waste s5", "col2 h4", "col1 s9");
		assertTrue(move("h4", "waste"));
		assertTrue(s.nomoves);
		lay("stock", "waste s5", "col2 h4");
		assertTrue(move("h4", "waste"));
		assertTrue(s.finished);
	}

	@Test
	public void fortyThieves() {
		start("fortythieves", "klondikemedium");
		assertEquals(times("4/4", 10) + " 64/0", deal("col") + " " + deal("stock"));
		// 129 of the 200 clicks change the table; the rest leave the undo stack as it was.
		assertEquals(64 + 1 + 64, click("stock", 200));
		lay("stock", "col1 c9 h5", "col2 h6", "col3 s6");
		assertFalse(move("c9", "col4"));
		assertFalse(move("h5", "col3"));
		assertTrue(move("h5", "col2"));
		assertTrue(move("c9", "col4"));
		win("waste");
	}

	@Test
	public void triPeaks() {
		start("tripeaks", "klondikemedium");
		assertEquals(times("1/0", 18) + " " + times("1/1", 10) + " 23/0 1/1", deal("peak") + " " + deal("stock") + " " + deal("waste"));
		lay("stock", "waste s1", "peak10 -h6", "peak19 h13", "peak20 c12");
		assertFalse(move("c12", "waste"));
		assertTrue(move("h13", "waste"));
		assertTrue(move("c12", "waste"));
		assertFalse(card("h6").back);
		// The stock holds the 48 cards left after s1, h6, h13 and c12, and each click deals one.
		assertEquals(48, click("stock", 99));
		lay("peak1", "peak4 s12", "waste s5", "peak5 h4");
		assertTrue(move("h4", "waste"));
		assertTrue(s.nomoves);
		lay("stock", "waste s7", "peak1 h6");
		assertTrue(move("h6", "waste"));
		assertTrue(s.finished);
	}

	@Test
	public void yukon() {
		start("yukon", "klondikemedium");
		assertEquals("1/1 6/5 7/5 8/5 9/5 10/5 11/5", deal("col"));
		lay("pool", "col1 -s1 h9 s2", "col2 h10", "col3 s10");
		// h9 is refused on h10 but taken onto s10 with s2 on it; s10 is then refused on the empty
		// col4.
		assertFalse(move("h9", "col2"));
		assertTrue(move("h9", "col3"));
		assertFalse(card("s1").back);
		assertFalse(move("s10", "col4"));
		win("col1");
	}

	@Test
	public void russian() {
		start("russian", "klondikehard");
		assertEquals("1/1 6/5 7/5 8/5 9/5 10/5 11/5", deal("col"));
		lay("pool", "col1 h9 s2", "col2 d10", "col3 h10", "col4 s13");
		assertFalse(move("h9", "col2"));
		assertTrue(move("h9", "col3"));
		assertTrue(move("s13", "col1"));
		win("col1");
	}

	@Test
	public void sultan() {
		start("sultan", "klondikehard");
		assertEquals(times("1/1", 8) + " 87/0", deal("res") + " " + deal("stock"));
		assertEquals("h13", s.places.get("sq5").cards.get(0).vc);
		assertEquals(87, click("stock", 99));
		lay("stock", "sq1 s13", "sq3 d12", "res1 s1", "res2 h2", "waste d13");
		assertFalse(move("h2", "sq1"));
		assertTrue(move("s1", "sq1"));
		assertFalse(move("d13", "sq3"));
		assertFalse(move("h2", "res1"));
		// d13 is refused on sq3's d12, and into the emptied res1 h2 is refused but d13 is taken.
		assertTrue(move("d13", "res1"));
		lay("sq1", "sq2 s11", "res1 s12");
		assertTrue(move("s12", "sq2"));
		assertTrue(s.finished);
	}

	@Test
	public void fivePiles() {
		start("5piles", "klondikeeasy");
		assertEquals(times("5/5", 5), deal("col"));
		start("5piles", "klondikehard");
		// The hard level deals 5 × 5 with one face up and 27 in the stock, and 83 of the 99 clicks
		// change the table.
		assertEquals(times("5/1", 5) + " 27/0", deal("col") + " " + deal("stock"));
		assertEquals(27 * 3 + 2, click("stock", 99));
		lay("stock", "col1 -d2 h6 s5", "col2 c7", "col3 d7", "col4 s9 h8 c8");
		// h6 is refused on d7 but taken onto c7, which turns d2 face up; h8 is refused on the
		// empty col5 while c8 lies on it.
		assertFalse(move("h6", "col3"));
		assertTrue(move("h6", "col2"));
		assertFalse(card("d2").back);
		assertFalse(move("h8", "col5"));
		assertTrue(move("c8", "col5"));
		win("waste");
	}
}
