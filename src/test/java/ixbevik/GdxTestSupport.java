package ixbevik;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import ixbevik.and.IActivityRequestHandler;
import ixbevik.klondikesolitairehd.GameAppKlondikeSolitaire;
import ixbevik.klondikesolitairehd.KSGame;

/**
 * Test helper: a headless libGDX application with a GL stand-in (there is no GL here), a 1280x800
 * screen and an input whose touches the test sets, so that the game runs as the desktop start runs it.
 */
public class GdxTestSupport {

	/** Input whose pointer and touch state the test sets; events go to the game's processor. */
	public static class TestInput extends MockInput {
		public int x, y;
		public boolean touched, justTouched;
		public InputProcessor processor;

		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		@Override public boolean isTouched() { return touched; }
		@Override public boolean justTouched() { return justTouched; }
		@Override public void setInputProcessor(InputProcessor p) { processor = p; }
	}

	static class TestGraphics extends MockGraphics {
		@Override public int getWidth() { return 1280; }
		@Override public int getHeight() { return 800; }
		@Override public GL20 getGL20() { return Gdx.gl20; }
	}

	public static TestInput input;
	/** When set, the application's audio (for checking the music calls). */
	public static Audio audio;
	static HeadlessApplication app;

	/** A GL20 that hands out non-zero ids, reports shaders compiled and linked and every count as 0. */
	public static GL20 glStandIn() {
		final int[] ids = {0};
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
			(proxy, method, args) -> {
				String name = method.getName();
				Class<?> type = method.getReturnType();
				if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
					int pname = (Integer) args[1];
					((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
					return null;
				}
				if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
				if (name.startsWith("glGen") || name.startsWith("glCreate")) return type == int.class ? ++ids[0] : null;
				if (type == int.class) return 0;
				if (type == boolean.class) return false;
				if (type == float.class) return 0f;
				if (type == String.class) return "";
				return null;
			});
	}

	/** Starts the headless application once, with fresh preferences. */
	public static synchronized void init() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			config.preferencesDirectory = ".solitaires-test-prefs/";
			File dir = new File(System.getProperty("user.home"), config.preferencesDirectory);
			File[] old = dir.listFiles();
			if (old != null) for (File f : old) f.delete();
			final Graphics testGraphics = new TestGraphics();
			app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
				@Override public Graphics getGraphics() { return testGraphics; }
				@Override public Audio getAudio() { return GdxTestSupport.audio != null ? GdxTestSupport.audio : super.getAudio(); }
			};
			Gdx.graphics = testGraphics;
			Gdx.gl = Gdx.gl20 = glStandIn();
			input = new TestInput();
			Gdx.input = input;
		}
		input.touched = input.justTouched = false;
	}

	/** Clears the named preferences. */
	public static void clearPrefs(String... names) {
		for (String n : names) Gdx.app.getPreferences(n).clear();
		for (String n : names) Gdx.app.getPreferences(n).flush();
	}

	/** The game application set up as DesktopStarter sets it up, not yet created. */
	public static GameAppKlondikeSolitaire newApp(IActivityRequestHandler handler) {
		init();
		GameAppKlondikeSolitaire a = new GameAppKlondikeSolitaire(handler, 1280, 800, 1280, 800, 0, 0, 160f, 160f, true, true);
		a.logotop = -25; a.buttonjump = 123; a.menujump = -50;
		a.buttonspos = "bottomleft"; a.regrev = "r0";
		a.easy = "Easy"; a.medium = "Medium"; a.hard = "Hard"; a.vhard = "4";
		a.locale = "en"; a.cardshd = true; a.finishAnimation = 9; a.gamePackage = "";
		GameAppKlondikeSolitaire.premium = true;
		a.cardsType = 2;
		return a;
	}

	/** Creates the application and renders until the loading level hands over to the game. */
	public static KSGame startGame(GameAppKlondikeSolitaire a) {
		a.create();
		a.resume();
		for (int i = 0; i < 20 && !(a.level instanceof KSGame); i++) a.render();
		return (KSGame) a.level;
	}

	/** One render of the application. */
	public static void frame(GameAppKlondikeSolitaire a) {
		a.render();
		input.justTouched = false;
	}

	/** A press at screen point (x, y), y counted from the top, as the window's input gives it. */
	public static void press(GameAppKlondikeSolitaire a, int x, int y) {
		input.x = x; input.y = y;
		input.touched = input.justTouched = true;
		if (input.processor != null) input.processor.touchDown(x, y, 0, 0);
		frame(a);
	}

	/** The pointer moves while pressed. */
	public static void drag(GameAppKlondikeSolitaire a, int x, int y) {
		input.x = x; input.y = y;
		if (input.processor != null) input.processor.touchDragged(x, y, 0);
		frame(a);
	}

	/** The press ends. */
	public static void release(GameAppKlondikeSolitaire a) {
		input.touched = false;
		if (input.processor != null) input.processor.touchUp(input.x, input.y, 0, 0);
		frame(a);
	}

	/** A click: press and release at one point. */
	public static void click(GameAppKlondikeSolitaire a, int x, int y) {
		press(a, x, y);
		release(a);
	}
}
