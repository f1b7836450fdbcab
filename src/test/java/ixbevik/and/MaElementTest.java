/*
 * Tests MaElement's round trip of its fields through libGDX Preferences under a key prefix, and
 * its distances between centres and between origins.
 */
package ixbevik.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.Test;

import ixbevik.GdxTestSupport;

public class MaElementTest {

	@Test
	public void stateComesBackFromPreferencesAndMissingKeysLeaveFields() {
		GdxTestSupport.init();
		Preferences p = Gdx.app.getPreferences("elementtest");
		MaElement a = new MaElement();
		a.x = 5; a.y = 6; a.width = 7; a.height = 8; a.scaleX = 2; a.scaleY = 3;
		a.visible = false; a.touchable = false; a.type = 4; a.color.set(0.1f, 0.2f, 0.3f, 0.4f);
		a.saveState("a", p);
		MaElement b = new MaElement();
		b.loadState("a", p);
		assertEquals(5, b.x, 0); assertEquals(6, b.y, 0); assertEquals(7, b.width, 0); assertEquals(8, b.height, 0);
		assertEquals(2, b.scaleX, 0); assertEquals(3, b.scaleY, 0); assertEquals(4, b.type);
		assertFalse(b.visible); assertFalse(b.touchable);
		assertEquals(a.color, b.color);
		// A prefix with no saved keys must leave the loaded values in place.
		b.loadState("none", p);
		assertEquals(5, b.x, 0);
	}

	@Test
	public void dstcMeasuresCentresAndDstOrigins() {
		MaElement a = new MaElement(), b = new MaElement();
		a.width = a.height = b.width = b.height = 10;
		b.x = 30; b.y = 40;
		// Centres at (5, 5) and (35, 45) are 30 and 40 apart, so 50.
		assertEquals(50, a.dstc(b), 0.001f);
		b.originX = 3; b.originY = 4; b.x = 0; b.y = 0;
		// With both elements at (0, 0), b's origin (3, 4) lies 5 from a's.
		assertEquals(5, a.dst(b), 0.001f);
	}
}
