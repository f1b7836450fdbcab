/*
 * Builds a small tree of nested, scaled groups on a 1280 × 800 stage. It checks that touches find
 * the right actor, and that MoveTo, Sequence, Delay, Repeat and MaGdxActionSwap act on time. It
 * also checks that each action leaves its actor when done.
 */
package ixbevik.oldscene2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Before;
import org.junit.Test;

import ixbevik.GdxTestSupport;
import ixbevik.and.Image;
import ixbevik.and.MaGdxActionSwap;
import ixbevik.oldscene2d.actions.Delay;
import ixbevik.oldscene2d.actions.MoveBy;
import ixbevik.oldscene2d.actions.MoveTo;
import ixbevik.oldscene2d.actions.Repeat;
import ixbevik.oldscene2d.actions.Sequence;
import ixbevik.oldscene2d.ui.Label;

public class SceneGraphTest {
	Stage stage;
	Image button;

	/** root -> outer (at 100,100) -> inner (at 50,0, scale 2) -> button (at 10,10, 50x40): stage x 170-270, y 120-200. */
	@Before
	public void setUp () {
		GdxTestSupport.init();
		stage = new Stage(1280, 800, false);
		// The camera is updated once, before any touch turns screen points into stage points.
		stage.getCamera().update();
		Group outer = new Group(), inner = new Group();
		outer.x = 100; outer.y = 100;
		inner.x = 50; inner.scaleX = 2; inner.scaleY = 2;
		button = new Image();
		button.x = 10; button.y = 10; button.width = 50; button.height = 40;
		inner.addActor(button);
		outer.addActor(inner);
		stage.addActor(outer);
	}

	@Test
	public void clickReachesNestedButton () {
		// Screen y counts from the top: 800 - 650 - 1 = stage y 149.
		assertEquals(true, stage.touchDown(200, 650, 0, 0));
		assertSame(button, stage.getLastTouchedChild());
	}

	@Test
	public void pressOnNothingLeavesNoTouchedChild () {
		stage.touchDown(200, 650, 0, 0);
		// Stage x 300 is past the button's right edge at 270, so this press hits nothing and
		// clears the child the first press found.
		assertEquals(false, stage.touchDown(300, 650, 0, 0));
		assertNull(stage.getLastTouchedChild());
	}

	@Test
	public void scaledLabelTakesTouchesOnTheBoxItIsDrawnIn () {
		Label label = new Label("Like it?", new Label.LabelStyle(null, Color.WHITE));
		label.width = 500; label.height = 100; label.scaleX = 0.5f; label.scaleY = 0.5f;
		stage.addActor(label);
		stage.touchDown(400, 720, 0, 0);
		assertSame(label, stage.getLastTouchedChild());
	}

	@Test
	public void moveToEndsAfterItsDuration () {
		button.action(MoveTo.$(50, 30, 4));
		for (int i = 0; i < 3; i++) button.act(1);
		// Three of the four seconds take x from 10 to 10 + 40 × 3/4 = 40.
		assertEquals(40, button.x, 0.001f);
		assertEquals(1, button.getActionsCount());
		button.act(1);
		// The last second lands exactly on the target, after which the action is removed.
		assertEquals(50, button.x, 0f);
		assertEquals(30, button.y, 0f);
		assertEquals(0, button.getActionsCount());
	}

	@Test
	public void sequenceRunsDelayThenRepeatInOrder () {
		Actor a = new Actor();
		a.action(Sequence.$(Delay.$(MoveBy.$(10, 0, 2), 3), Repeat.$(MoveBy.$(0, 5, 1), 2)));
		for (int i = 0; i < 3; i++) a.act(1);
		// The 3-second delay has to pass before the 2-second MoveBy starts.
		assertEquals(0, a.x, 0f);
		a.act(2);
		assertEquals(10, a.x, 0f);
		assertEquals(0, a.y, 0f);
		// Time left over goes on through the sequence, so one long act ends it.
		a.act(100);
		// Two repeats of 5 make y 10.
		assertEquals(10, a.y, 0f);
	}

	@Test
	public void swapShowsNewRegionAfterItsDuration () {
		Texture texture = new Texture(new Pixmap(64, 32, Pixmap.Format.RGBA8888));
		Image card = new Image(new TextureRegion(texture, 0, 0, 32, 32));
		card.action(MaGdxActionSwap.$(new TextureRegion(texture, 32, 0, 32, 32), 4));
		for (int i = 0; i < 3; i++) card.act(1);
		// The region stays the first half until the full 4 seconds have passed, then shows x 32.
		assertEquals(0, card.region.getRegionX());
		card.act(1);
		assertEquals(32, card.region.getRegionX());
	}
}
