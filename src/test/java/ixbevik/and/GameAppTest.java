/*
 * Tests GameApp without a platform handler: that music goes through libGDX Audio in the expected
 * call order, and that handler-backed calls return fixed defaults when the handler is null.
 */
package ixbevik.and;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ixbevik.GdxTestSupport;

public class GameAppTest {

	/**
	 * Return value for the proxied Music methods: false for boolean and 0 for float, so those
	 * primitive returns are never null.
	 */
	static Object answer(Class<?> type) {
		return type == boolean.class ? false : type == float.class ? 0f : null;
	}

	@Test
	public void musicLoadsOncePerNameStopsAndKeepsItsVolume() {
		GdxTestSupport.init();
		final List<String> calls = new ArrayList<String>();
		// Each Music and Audio call is logged as its name and first argument, giving one ordered
		// list to compare.
		final Music music = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class[] {Music.class},
			(p, m, a) -> { calls.add(m.getName() + (a == null ? "" : " " + a[0])); return answer(m.getReturnType()); });
		GdxTestSupport.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[] {Audio.class},
			(p, m, a) -> { calls.add(m.getName() + " " + ((FileHandle) a[0]).path()); return music; });
		try {
			GameApp g = new GameApp(null, 1280, 800, 1280, 800, 0, 0, 160, 160, true, true);
			g.setMusicVolume(0.5f);
			g.loadAndPlayMusic("audio/flick1.ogg");
			g.loadAndPlayMusic("audio/flick1.ogg");
			g.stopMusic();
			g.loadAndPlayMusic("");
			g.loadAndPlayMusic("audio/flick2.ogg");
			g.setMusicVolume(0.25f);
			// The expected list shows the repeated name loading once, the stops and the dispose
			// before the second name loads, and the earlier volume 0.5 reused for the new music.
			assertEquals(Arrays.asList("newMusic audio/flick1.ogg", "setLooping true", "setVolume 0.5", "play",
				"stop", "stop", "dispose", "newMusic audio/flick2.ogg", "setLooping true", "setVolume 0.5", "play",
				"setVolume 0.25"), calls);
		} finally {
			GdxTestSupport.audio = null;
		}
	}

	@Test
	public void withoutHandlerCallsAnswerTheirDefaults() {
		GameApp g = new GameApp(null, 1280, 800, 1280, 800, 0, 0, 160, 160, true, true);
		g.putTail("isend");
		g.openUrl("http://example.org");
		assertEquals("name", g.getString("name"));
		assertEquals(2, g.getAnswer());
		assertEquals("m.Empty", g.getAnswerS());
		assertEquals("", g.getUrlString("http://example.org"));
	}
}
