/*
 * Starts SolitairesAndroidHelper under Robolectric with the game running inside it. It then sends
 * messages the way the game does and checks the web view, toasts and started activities. The stats
 * page is loaded into the web view and read back through the JavaScriptInterface bound as
 * "Android". start gives the backend a GL and a surface size before rendering.
 */
package ixbevik.masolitaireshelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.SharedLibraryLoader;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import ixbevik.GdxTestSupport;
import ixbevik.klondikesolitairehd.GameAppKlondikeSolitaire;
import ixbevik.klondikesolitairehd.KSGame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class SolitairesAndroidHelperTest {

	SolitairesAndroidHelper activity;
	GameAppKlondikeSolitaire app;
	KSGame game;

	/** Starts the activity, then the game in it as its GL thread would, with a GL stand-in. */
	@Before
	public void start() {
		// The gdx native library has to be loaded before the activity sets up the backend.
		new SharedLibraryLoader().load("gdx");
		activity = Robolectric.buildActivity(SolitairesAndroidHelper.class).setup().get();
		app = (GameAppKlondikeSolitaire) activity.getApplicationListener();
		AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(GdxTestSupport.glStandIn());
		// The surface's size comes as on a device; the backend then creates the game.
		graphics.onSurfaceChanged((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class[] {GL10.class}, (p, m, a) -> null), 1280, 800);
		app.resume();
		// Up to 20 renders, stopping once the level in play is a KSGame.
		for (int i = 0; i < 20 && !(app.level instanceof KSGame); i++) app.render();
		game = (KSGame) app.level;
	}

	@Test
	public void statsPageReadsTheWonGame() {
		assertEquals(View.INVISIBLE, activity.wv.getVisibility());
		game.state.finished = true;
		// The render after finished shows the Congratulations toast and counts the win that is
		// read back below.
		app.render();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Congratulations!"));

		game.showStats();
		ShadowWebView web = shadowOf(activity.wv);
		assertEquals(Gdx.files.internal("games/stats.html").readString(), web.getLastLoadDataWithBaseURL().data);
		assertEquals(View.VISIBLE, activity.wv.getVisibility());
		JavaScriptInterface js = (JavaScriptInterface) web.getJavascriptInterface("Android");
		// The won stat is 1 from the render above, and clearStats brings it to 0.
		assertEquals("1", js.getStat("won", 0));
		assertEquals("Medium", js.getGameName("klondikemedium"));
		js.clearStats();
		assertEquals("0", js.getStat("won", 0));
		js.hide();
		assertEquals(View.INVISIBLE, activity.wv.getVisibility());
	}

	@Test
	public void rulesTextMessagesAndExit() {
		assertNull(ShadowToast.getLatestToast());
		// A "*" prefix shows the rest as plain text in the web view.
		activity.putTail("*" + Gdx.files.internal("games/klondike.rules").readString());
		assertEquals("text/plain", shadowOf(activity.wv).getLastLoadDataWithBaseURL().mimeType);
		assertEquals(View.VISIBLE, activity.wv.getVisibility());
		activity.putTail("hideHint");
		assertEquals(View.INVISIBLE, activity.wv.getVisibility());

		activity.putTail("No more moves.");
		assertEquals("No more moves.", ShadowToast.getTextOfLatestToast());
		// A "^" prefix opens the store page of the package named after it.
		activity.putTail("^ixbevik.solitaires");
		assertEquals("market://details?id=ixbevik.solitaires", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.putTail("isend");
		assertTrue(activity.isFinishing());
	}
}
