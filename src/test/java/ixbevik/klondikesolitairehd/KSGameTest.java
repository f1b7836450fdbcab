/*
 * Runs the whole game through GdxTestSupport's app. It presses, drags and releases at screen
 * points, then runs frames so the results land. It then checks the state, the camera, stored
 * options, opened pages and translated labels. centre turns an actor's place in nested groups into
 * a screen point, and tap and drag build on it. Each test starts with the menu closed by
 * closeTheMenu.
 */
package ixbevik.klondikesolitairehd;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ixbevik.GdxTestSupport;
import ixbevik.oldscene2d.Actor;
import ixbevik.oldscene2d.Group;

/** The player's clicks and drags on the running game, as the window hands them to KSGame. */
public class KSGameTest extends TableTest {

	/** The start shows the menu over the table; the Menu button closes it. */
	@Before
	public void closeTheMenu() {
		// s follows game.state again because tests that start a new game call this method a second
		// time.
		s = game.state;
		frames(20);
		tap(game.buttoninterface);
		assertEquals(0, game.grSubInterface.color.a, 0);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) GdxTestSupport.frame(app);
	}

	/** The screen point (y from the top) of an element's centre, on a stage that isn't zoomed. */
	static int[] centre(Actor e) {
		float x = e.x + e.width / 2, y = e.y + e.height / 2;
		// Adds each parent's offset and ignores scale, so it holds only for groups that aren't
		// scaled.
		for (Group g = e.parent; g != null; g = g.parent) { x += g.x; y += g.y; }
		// 800 is the screen height, so stage y 100 becomes screen y 700.
		return new int[] {(int) x, (int) (800 - y)};
	}

	void tap(Actor e) {
		int[] p = centre(e);
		GdxTestSupport.click(app, p[0], p[1]);
		frames(15);
	}

	/** A tap on the menu button that shows label. */
	void tap(String label) {
		for (int i = 0; i < 4; i++)
			if (game.buttontype[i].equals(label)) {
				tap(game.button[i]);
				return;
			}
		fail("no button " + label);
	}

	/** Presses the card, moves the finger to (x, y) on the screen and lets go. */
	void drag(String vc, int x, int y) {
		int[] p = centre(card(vc).element);
		GdxTestSupport.press(app, p[0], p[1]);
		// One move to the midpoint before the end point, so the drag passes in between press and
		// release.
		GdxTestSupport.drag(app, (p[0] + x) / 2, (p[1] + y) / 2);
		GdxTestSupport.drag(app, x, y);
		GdxTestSupport.release(app);
		frames(20);
	}

	@Test
	public void dragLetGoOverEmptyTableChangesNothing() {
		lay("stock", "col2 s5", "col3 c8", "col6 d10 s1 h4");
		closeTheMenu();
		int[] col2 = centre(card("s5").element);
		drag("h4", col2[0], col2[1]);
		assertEquals("col2", card("h4").deck);
		String after = s.encode();
		// the empty slot between the waste and the first foundation
		SolitairePlace waste = s.places.get("waste");
		// Past the waste's right edge by 80, and 100 from the top of the screen.
		drag("c8", waste.px + waste.width + 80, 100);
		assertEquals(after, s.encode());
	}

	@Test
	public void menuDealsTheChosenGameAndRestartDealsItAgain() {
		tap(game.buttoninterface);
		assertTrue(game.grSubInterface.color.a > 0);
		tap("New Game");
		tap("Spider");
		tap("4 suits");
		assertEquals("spider", s.game);
		assertEquals("klondikehard", s.gametype);
		assertEquals(50, s.places.get("stock").cards.size());
		String deal = s.encode();
		tap(s.places.get("stock").placeback);
		// A tap on the stock's back changes the table, so the match further down shows that
		// Restart brings back the first deal.
		assertNotEquals(deal, s.encode());
		tap(game.buttoninterface);
		tap("New Game");
		tap("Restart");
		assertEquals(deal, s.encode());
	}

	@Test
	public void optionsAreKeptForTheNextStart() {
		tap(game.buttoninterface);
		tap("Options");
		tap("Background A");
		assertEquals(1, s.bgInt);
		// A second app reads the preferences the first one wrote.
		KSGame next = GdxTestSupport.startGame(GdxTestSupport.newApp(null));
		assertEquals(1, next.state.bgInt);
	}

	@Test
	public void zoomInThenDragPansTheTable() {
		OrthographicCamera camera = (OrthographicCamera) s.places.get("stock").placeback.parent.stage.getCamera();
		tap(game.buttoninterface);
		tap(game.buttonzoomin);
		assertEquals(0.9f, camera.zoom, 0.001f);
		tap("Continue");
		float x = camera.position.x;
		GdxTestSupport.press(app, 500, 100);
		GdxTestSupport.drag(app, 450, 100);
		GdxTestSupport.release(app);
		// Dragging 50 px to the left moves the camera 50 to the right.
		assertEquals(x + 50, camera.position.x, 0.001f);
	}

	@Test
	public void rulesAndMoreGamesOpenTheirPages() {
		final List<String> urls = new ArrayList<String>();
		// The handler keeps each address asked for instead of opening it.
		app = GdxTestSupport.newApp(new DesktopHandler() {
			@Override public void openUrl(String url) { urls.add(url); }
		});
		game = GdxTestSupport.startGame(app);
		closeTheMenu();
		tap(game.buttoninterface);
		tap(game.buttonhint);
		tap(game.more);
		assertEquals("[http://games.example/solitaires/klondike.html, http://games.example/more/?type=gplay&premium=true]",
			urls.toString());
	}

	@Test
	public void polishLabelsWithTheirLetters() {
		app = GdxTestSupport.newApp(null);
		app.locale = "pl";
		game = GdxTestSupport.startGame(app);
		closeTheMenu();
		tap(game.buttoninterface);
		assertEquals("Nowa gra Kontynuuj Opcje Wyjd\u017A", String.join(" ", game.buttontype));
		tap("Nowa gra");
		tap("Klondike");
		assertEquals("\u0141atwy \u015Aredni Trudny", String.join(" ", game.buttontype[0], game.buttontype[1], game.buttontype[2]));
		// Each character of each label must have a glyph in bigfont, Polish letters included.
		for (String label : game.buttontype)
			for (char c : label.toCharArray()) assertNotNull(label, game.bigfont.getData().getGlyph(c));
	}
}
