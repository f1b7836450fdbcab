package ixbevik.oldscene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/** An actor holding child actors, which act and draw in order under the group's transform and alpha. */
public class Group extends Actor {
	protected final List<Actor> children = new ArrayList<Actor>();
	protected final List<Group> groups = new ArrayList<Group>();

	/** The deepest actor that took the last touch down, or null when the touch hit none. */
	public Actor lastTouchedChild;

	final Vector2 point = new Vector2();
	final Matrix4 oldTransform = new Matrix4();
	final Matrix4 transform = new Matrix4();

	public Group () {
		super();
	}

	public Group (String name) {
		super(name);
	}

	@Override
	public void act (float delta) {
		super.act(delta);
		for (int i = 0; i < children.size(); i++)
			children.get(i).act(delta);
	}

	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		oldTransform.set(batch.getTransformMatrix());
		// Children are drawn in the group's space: moved to x, y and turned and scaled around the origin.
		transform.set(oldTransform).translate(x + originX, y + originY, 0).rotate(0, 0, 1, rotation).scale(scaleX, scaleY, 1)
			.translate(-originX, -originY, 0);
		batch.setTransformMatrix(transform);
		float alpha = parentAlpha * color.a;
		for (int i = 0; i < children.size(); i++) {
			Actor child = children.get(i);
			if (child.visible) child.draw(batch, alpha);
		}
		batch.setTransformMatrix(oldTransform);
	}

	@Override
	public Actor hit (float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible || !child.touchable) continue;
			toChildCoordinates(child, x, y, point);
			Actor hit = child.hit(point.x, point.y);
			if (hit != null) return hit;
		}
		return null;
	}

	/** Offers the touch to the children from the top; the first that takes it ends the search. */
	@Override
	public boolean touchDown (float x, float y, int pointer) {
		lastTouchedChild = null;
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.touchable || !child.visible) continue;
			toChildCoordinates(child, x, y, point);
			if (child.touchDown(point.x, point.y, pointer)) {
				lastTouchedChild = child instanceof Group ? ((Group)child).lastTouchedChild : child;
				return true;
			}
		}
		return false;
	}

	public void addActor (Actor actor) {
		children.add(actor);
		if (actor instanceof Group) groups.add((Group)actor);
		actor.parent = this;
	}

	public List<Actor> getActors () {
		return children;
	}

	public List<Group> getGroups () {
		return groups;
	}

	/** Finds an actor by name in this group or any group below it. */
	public Actor findActor (String name) {
		for (int i = 0; i < children.size(); i++)
			if (name.equals(children.get(i).name)) return children.get(i);
		for (int i = 0; i < groups.size(); i++) {
			Actor actor = groups.get(i).findActor(name);
			if (actor != null) return actor;
		}
		return null;
	}

	public void clear () {
		children.clear();
		groups.clear();
		lastTouchedChild = null;
	}

	/** Removes the actor from this group or the first group below it that holds it. */
	public boolean removeActorRecursive (Actor actor) {
		if (children.remove(actor)) {
			groups.remove(actor);
			return true;
		}
		for (int i = 0; i < groups.size(); i++)
			if (groups.get(i).removeActorRecursive(actor)) return true;
		return false;
	}

	/** Turns a point in the parent's space of child into child's local space. */
	public static void toChildCoordinates (Actor child, float x, float y, Vector2 out) {
		float px = x - child.x - child.originX;
		float py = y - child.y - child.originY;
		float cos = 1, sin = 0;
		if (child.rotation != 0) {
			cos = (float)Math.cos(Math.toRadians(child.rotation));
			sin = (float)Math.sin(Math.toRadians(child.rotation));
		}
		out.x = (px * cos + py * sin) / child.scaleX + child.originX;
		out.y = (-px * sin + py * cos) / child.scaleY + child.originY;
	}
}
