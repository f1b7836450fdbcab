package ixbevik.oldscene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

import java.util.List;

/** A stage holding a root group of actors, with its own viewport, camera and input focus handling. */
public class Stage extends InputAdapter implements Disposable {
	/**
	 * One focus slot per pointer; pointer indexes of 20 or more throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private Actor[] touchFocus = new Actor[20];
	private Actor keyboardFocus, scrollFocus;

	final Vector2 point = new Vector2();
	final Vector2 coords = new Vector2();
	/**
	 * Shared scratch vectors overwritten by every event and hit call.
	 */
	final Vector3 tmp = new Vector3();

	protected float centerX, centerY;
	protected float width, height;
	protected boolean stretch;
	protected final Group root;
	protected final SpriteBatch batch;
	protected final boolean ownsBatch;
	protected Camera camera;

	/** Creates a stage with a width and height. Stage width and height display in stage units. Pixels by default. Option of stretching is also possible.
	 * @param width          Width in stage units.
	 * @param height         Height in stage units.
	 * @param stretch        Whether the viewport should be stretched. */
	public Stage (float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
		this.stretch = stretch;
		root = new Group("root");
		root.stage = this;
		batch = new SpriteBatch();
		ownsBatch = true;
		// The camera must exist before setViewport, which writes its position and viewport.
		camera = new OrthographicCamera();
		setViewport(width, height, stretch);
	}

	/** Creates a stage with a width and height. Stage width and height display in stage units. Pixels by default. Option of stretching is also possible.
	 * @param width          Width in stage units.
	 * @param height         Height in stage units.
	 * @param stretch        Whether the viewport should be stretched.
	 * @param batch          Sprite batch to use */
	public Stage (float width, float height, boolean stretch, SpriteBatch batch) {
		this.width = width;
		this.height = height;
		this.stretch = stretch;
		root = new Group("root");
		root.stage = this;
		this.batch = batch;
		ownsBatch = false;
		camera = new OrthographicCamera();
		setViewport(width, height, stretch);
	}

	/** Calculates the viewport for provided settings and sets up the stage viewport and stage size accordingly.
	 * @param width          Width in stage units. It will be recounted to fit the screen if stretch is false.
	 * @param height         Height in stage units. It will be recounted to fit the screen if stretch is false.
	 * @param stretch        Whether the stage is stretched to the screen. */
	public void setViewport (float width, float height, boolean stretch) {
		if (!stretch) {
			// Without stretch the aspect ratio is kept by widening the stage, e.g. 800x480 on a
			// 1280x720 screen: ratio 1.5, sizeTr 1200, width (1280 - 1200) * 0.667 + 800 = 853.3,
			// height 480.
			if (width > height && width / Gdx.graphics.getWidth() <= height / Gdx.graphics.getHeight()) {
				float ratio = Gdx.graphics.getHeight() / height;
				float invRatio = height / Gdx.graphics.getHeight();
				float sizeTr = width * ratio;
				this.width = (Gdx.graphics.getWidth() - sizeTr) * invRatio + width;
				this.height = height;
			} else {
				// Otherwise the width is kept and the height grows or shrinks to match the
				// screen's aspect ratio.
				float ratio = Gdx.graphics.getWidth() / width;
				float invRatio = width / Gdx.graphics.getWidth();
				float sizeTr = height * ratio;
				this.height = (Gdx.graphics.getHeight() - sizeTr) * invRatio + height;
				this.width = width;
			}
		} else {
			this.width = width;
			this.height = height;
		}
		this.stretch = stretch;
		// Centring the camera puts stage point (0, 0) at the lower-left corner.
		centerX = this.width / 2.0f;
		centerY = this.height / 2.0f;
		camera.position.set(centerX, centerY, 0);
		camera.viewportWidth = this.width;
		camera.viewportHeight = this.height;
	}

	public float width () {
		return width;
	}

	public float height () {
		return height;
	}

	/** Left boundary of the screen. Zero value by default. */
	public int left () {
		return 0;
	}

	/** Right boundary of the stage: the width of the stage minus one. */
	public float right () {
		return width - 1;
	}

	/** Top boundary of the stage: the height of the stage minus one. */
	public float top () {
		return height - 1;
	}

	/** Bottom boundary of the stage. Zero value by default. */
	public float bottom () {
		return 0;
	}

	public float centerX () {
		return centerX;
	}

	public float centerY () {
		return centerY;
	}

	public boolean isStretched () {
		return stretch;
	}

	/** Retrieves an actor from the root by traversing the group hierarchy by name. Note the root may not be named and this method
	 * will not find itself.
	 * @see Group#findActor(String) */
	public Actor findActor (String name) {
		return root.findActor(name);
	}

	/** Returns the actors of this stage. Changing the returned list will cause undefined and problematic behavior.
	 * @see Group#getActors() */
	public List<Actor> getActors () {
		return root.getActors();
	}

	public List<Group> getGroups () {
		return root.getGroups();
	}

	public boolean touchDown (int x, int y, int pointer, int button) {
		// Any touch clears keyboard focus; the touch goes to the pointer's focused actor, else to
		// the root.
		setKeyboardFocus(null);
		Actor target = touchFocus[pointer];
		if (target == null) target = root;
		toStageCoordinates(x, y, coords);
		Group.toChildCoordinates(target, coords.x, coords.y, point);
		return target.touchDown(point.x, point.y, pointer);
	}

	public boolean touchUp (int x, int y, int pointer, int button) {
		Actor target = touchFocus[pointer];
		// Only a pointer with touch focus gets touch up; focus is cleared afterwards unless the
		// handler gave it to another actor.
		if (target == null) return false;
		toStageCoordinates(x, y, coords);
		target.toLocalCoordinates(coords);
		target.touchUp(coords.x, coords.y, pointer);
		if (touchFocus[pointer] == target) touchFocus[pointer] = null;
		return true;
	}

	public boolean touchDragged (int x, int y, int pointer) {
		boolean handled = false;
		toStageCoordinates(x, y, coords);
		// Every focused actor receives the drag, not just the dragging pointer's; point is reset
		// per target because toLocalCoordinates changes it.
		for (int i = 0, n = touchFocus.length; i < n; i++) {
			Actor target = touchFocus[i];
			if (target == null) continue;
			point.set(coords);
			target.toLocalCoordinates(point);
			target.touchDragged(point.x, point.y, pointer);
			handled = true;
		}
		return handled;
	}

	public boolean scrolled (int amount) {
		return scrollFocus == null ? false : scrollFocus.scrolled(amount);
	}

	public boolean keyDown(int keycode) {
		return keyboardFocus == null ? false : keyboardFocus.keyDown(keycode);
	}

	public boolean keyUp(int keycode) {
		return keyboardFocus == null ? false : keyboardFocus.keyUp(keycode);
	}

	public boolean keyTyped(char character) {
		return keyboardFocus == null ? false : keyboardFocus.keyTyped(character);
	}

	/** Calls {@link Actor#act(float)} on each actor in the stage. */
	public void act (float delta) {
		root.act(delta);
	}

	/** Calls {@link Actor#draw(SpriteBatch, float)} on each actor in the stage. */
	public void draw () {
		camera.update();
		// The camera is updated even when the root is hidden.
		if (!root.visible) return;
		batch.setProjectionMatrix(camera.combined);

		batch.begin();

		root.draw(batch, 1);

		batch.end();
	}

	@Override
	public void dispose () {
		// Only a batch created by this stage is disposed; a batch passed in stays the caller's.
		if (ownsBatch) batch.dispose();
	}

	/** Adds an actor to the root of the stage.
	 * @see Group#addActor(Actor) */
	public void addActor (Actor actor) {
		root.addActor(actor);
	}

	/** Returns a textual representation of the actor tree of this stage. */
	public String graphToString () {
		StringBuilder buffer = new StringBuilder();
		graphToString(buffer, root, 0);
		return buffer.toString();
	}

	/** @see #graphToString() */
	private void graphToString (StringBuilder buffer, Actor actor, int indent) {
		// One space of indent per tree level.
		for (int i = 0; i < indent; i++)
			buffer.append(' ');
		buffer.append(actor);
		buffer.append("\n");
		if (!(actor instanceof Group)) return;
		Group group = (Group)actor;
		for (int i = 0, n = group.getActors().size(); i < n; i++)
			graphToString(buffer, group.getActors().get(i), indent + 1);
	}

	public Group getRoot () {
		return root;
	}

	public SpriteBatch getSpriteBatch () {
		return batch;
	}

	public Camera getCamera () {
		return camera;
	}

	/** Sets the stage's camera. An OrthographicCamera by default. */
	public void setCamera (Camera camera) {
		this.camera = camera;
	}

	/** Returns the last touched child of the root group. */
	public Actor getLastTouchedChild () {
		return root.lastTouchedChild;
	}

	/** Returns the actor hit at the given stage coordinates. */
	public Actor hit (float stageX, float stageY) {
		Group.toChildCoordinates(root, stageX, stageY, point);
		return root.hit(point.x, point.y);
	}

	public void toStageCoordinates (int x, int y, Vector2 out) {
		tmp.set(x, y, 0);
		// The camera turns screen pixels into stage units.
		camera.unproject(tmp);
		out.x = tmp.x;
		out.y = tmp.y;
	}

	/** Removes all actors and clears all focus. */
	public void clear () {
		root.clear();
		// Focus is dropped too, so no focus slot keeps a removed actor.
		unfocusAll();
	}

	/** Removes an actor from the root group or any group below it. */
	public void removeActor (Actor actor) {
		root.removeActorRecursive(actor);
	}

	public void unfocusAll () {
		for (int i = 0, n = touchFocus.length; i < n; i++)
			touchFocus[i] = null;
		scrollFocus = null;
		keyboardFocus = null;
	}

	/** Removes focus for the actor. */
	public void unfocus (Actor actor) {
		for (int i = 0, n = touchFocus.length; i < n; i++)
			if (touchFocus[i] == actor) touchFocus[i] = null;
		if (scrollFocus == actor) scrollFocus = null;
		if (keyboardFocus == actor) keyboardFocus = null;
	}

	/** Removes focus for the actor on the given pointer.
	 * @param pointer Multi touch index. */
	public void unfocus (Actor actor, int pointer) {
		if (touchFocus[pointer] == actor) touchFocus[pointer] = null;
		// Also clears scroll and keyboard focus held by this actor, whatever the pointer.
		if (scrollFocus == actor) scrollFocus = null;
		if (keyboardFocus == actor) keyboardFocus = null;
	}

	public void setKeyboardFocus (Actor actor) {
		keyboardFocus = actor;
	}

	/** Returns the actor that will receive key events.
	 * @return May be null. */
	public Actor getKeyboardFocus () {
		return keyboardFocus;
	}

	public void setScrollFocus (Actor actor) {
		scrollFocus = actor;
	}

	/** Returns the actor that will receive mouse scroll events.
	 * @return May be null. */
	public Actor getScrollFocus () {
		return scrollFocus;
	}

	public void setTouchFocus (Actor actor, int pointer) {
		// pointer must be 0 to 19.
		touchFocus[pointer] = actor;
	}

	/** Returns the actor that will receive touch events for the specified pointer.
	 * @param pointer Multi touch index.
	 * @return May be null. */
	public Actor getTouchFocus (int pointer) {
		return touchFocus[pointer];
	}
}
