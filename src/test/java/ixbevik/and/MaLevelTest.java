/*
 * Tests MaLevel against the headless test application: reading a texture atlas, placing an element
 * on a smaller screen, and the countdown that ends the level.
 */
package ixbevik.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import org.junit.Test;

import ixbevik.GdxTestSupport;
import ixbevik.klondikesolitairehd.GameAppKlondikeSolitaire;
import ixbevik.oldscene2d.Group;

public class MaLevelTest {

	@Test
	public void loadAtlasReadsRegionsAndCarriesUnstatedFieldsOver() {
		MaLevel l = new MaLevel(GdxTestSupport.newApp(null), 10);
		l.loadAtlas("test.atlas");
		// The two regions share one page texture; two's width of 30, the same as one's, is the
		// value carried over from the region before it.
		assertEquals(2, l.regions.size());
		AtlasRegion one = l.regions.get("one"), two = l.regions.get("two");
		assertEquals(10, one.getRegionX()); assertEquals(20, one.getRegionY());
		assertEquals(30, one.getRegionWidth()); assertEquals(40, one.getRegionHeight());
		assertEquals(50, two.getRegionX()); assertEquals(30, two.getRegionWidth());
		assertSame(one.getTexture(), two.getTexture());
		assertFalse(one.rotate); assertTrue(two.rotate);
	}

	@Test
	public void addElementScalesSmallScreensBackToTheDesignSize() {
		GameAppKlondikeSolitaire a = GdxTestSupport.newApp(null);
		// Half the 1280x800 design size, so the element's width is expected at twice the
		// texture's.
		a.realwi = 640; a.realhe = 400;
		MaLevel l = new MaLevel(a, 10);
		Texture t = new Texture(Gdx.files.internal("gfx/left.png"));
		Group g = new Group();
		MaElement e = l.addElement(g, t, 7, 8, true);
		assertSame(g, e.parent);
		assertEquals(7, e.x, 0); assertEquals(t.getWidth() * 2, e.width, 0);
	}

	@Test
	public void finishCountdownShowsLoadingOnceThenFinishes() {
		MaLevel l = new MaLevel(GdxTestSupport.newApp(null), 10);
		l.finishIn = 2;
		assertFalse(l.isFinished());
		Image loading = l.loadingActor;
		// The loading image is centred on the 1280-wide design width.
		assertEquals(640 - loading.width / 2, loading.x, 0.5f);
		// With finishIn 2, the first render keeps the same loading image and the second finishes
		// the level, whose next level is "start".
		l.render();
		assertFalse(l.isFinished());
		assertSame(loading, l.loadingActor);
		l.render();
		assertTrue(l.isFinished());
		assertEquals("start", l.next());
	}
}
