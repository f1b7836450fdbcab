package ixbevik.oldscene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import ixbevik.oldscene2d.actions.Action;

/** A node of the scene graph with public position, size, origin, scale, rotation and colour, running its actions in act. */
public class Actor {
	public Group parent;
	public Stage stage;
	public final String name;

	public float x, y, width, height;
	public float originX, originY;
	public float scaleX = 1, scaleY = 1;
	public float rotation;
	public final Color color = new Color(1, 1, 1, 1);
	public boolean visible = true;
	public boolean touchable = true;

	protected final List<Action> actions = new ArrayList<Action>();

	public Actor () {
		this(null);
	}

	public Actor (String name) {
		this.name = name;
	}

	/** Runs the actions by delta; finished actions are dropped. */
	public void act (float delta) {
		for (int i = 0; i < actions.size(); i++) {
			Action action = actions.get(i);
			action.act(delta);
			if (action.isDone()) actions.remove(i--);
		}
	}

	public void action (Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions () {
		actions.clear();
	}

	public void draw (SpriteBatch batch, float parentAlpha) {
	}

	/** Returns this actor when the local point lies inside its bounds and it is touchable. */
	public Actor hit (float x, float y) {
		return touchable && x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	/** Plain actors take no touches; return true to take the touch. */
	public boolean touchDown (float x, float y, int pointer) {
		return false;
	}

	public void touchUp (float x, float y, int pointer) {
	}

	public void touchDragged (float x, float y, int pointer) {
	}

	public boolean scrolled (int amount) {
		return false;
	}

	public boolean keyDown (int keycode) {
		return false;
	}

	public boolean keyUp (int keycode) {
		return false;
	}

	public boolean keyTyped (char character) {
		return false;
	}

	/** Turns stage coordinates into this actor's local coordinates, in place. */
	public void toLocalCoordinates (Vector2 stageCoords) {
		if (parent != null) parent.toLocalCoordinates(stageCoords);
		Group.toChildCoordinates(this, stageCoords.x, stageCoords.y, stageCoords);
	}
}
