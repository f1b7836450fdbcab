/*
 * A base screen for a libGDX game on an older scene2d-style stage. The constructor reads screen
 * metrics from the app, which it casts to GameApp. From the quality value and the real resolution
 * it picks texture filters and a texture scale, then builds a sprite batch and a stage over a
 * fixed 1280x800 or 800x1280 virtual area. The addElement helpers put actors on the stage and size
 * them by scaleTextures. Textures, atlases and fonts go into sets so that dispose can free them.
 * Each frame render clears the screen, draws the stage and counts finishIn down; isFinished then
 * reports the end of the level, and loadAtlas fills the regions map from a text atlas file.
 */
package ixbevik.and;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import ixbevik.oldscene2d.Actor;
import ixbevik.oldscene2d.Group;
import ixbevik.oldscene2d.Stage;
import ixbevik.oldscene2d.actions.MoveTo;
import ixbevik.oldscene2d.interpolators.AccelerateInterpolator;

public class MaLevel {
	
	static final boolean gwt = false;
	
	protected MaElement goback;
	protected int width, height; 	
	
	/**
	 * Orders atlas regions by index, with -1 mapped to Integer.MAX_VALUE so that unindexed regions
	 * sort last; indices 3, -1, 1 sort as 1, 3, -1.
	 */
	private final static Comparator<TextureAtlas.AtlasRegion> indexComparator = new Comparator<TextureAtlas.AtlasRegion>() {
		@Override
		public int compare (TextureAtlas.AtlasRegion region1, TextureAtlas.AtlasRegion region2) {
			int i1 = region1.index;
			if (i1 == -1) i1 = Integer.MAX_VALUE;
			int i2 = region2.index;
			if (i2 == -1) i2 = Integer.MAX_VALUE;
			return i1 - i2;
		}
	};	
	
	public String round;
	public int wx, wy;

	public Rectangle area = new Rectangle();
	public boolean noCache = false;
	public boolean loadedState = false;
	protected GL20 gl=null;
	
	boolean loadingShowed = false;	
	
	
	public    Image loadingActor;
	
	public Texture loading = null;

	protected    Matrix4 viewMatrix = new Matrix4();
	protected    Matrix4 transformMatrix = new Matrix4();
	protected    SpriteBatch spriteBatch = new SpriteBatch();	

	/**
	 * These three sets hold what dispose frees; the dispose helpers below take an item out before
	 * freeing it so the final dispose does not free it twice.
	 */
	public HashSet<Texture> txts = new HashSet<Texture>();
	protected HashSet<TextureAtlas> tases = new HashSet<TextureAtlas>();
	protected HashSet<BitmapFont> fonts = new HashSet<BitmapFont>();
	
	
	
	protected int els_size = 0;
	

	
	protected int anims_size = 0;

	protected long framesToFinishAnimation = 0;
	
	public String nextlevel = "start";
	
	protected long frame = 0;
	
	
	protected boolean desktop = false;

	public int px, py, realwi, realhe;	
	
	public int levelNr = 0;	

	/**
	 * Stays -1 while the level runs; a positive value is decremented once per render, and finished
	 * becomes true when it reaches 0.
	 */
	public int finishIn = -1;
	protected boolean finished = false;	

	protected int 					quality = 10;
	protected TextureFilter tfMM = TextureFilter.Linear;
	protected TextureFilter tf = TextureFilter.Linear;
	protected TextureFilter tfFast = TextureFilter.Nearest;
	protected TextureFilter tfImportant = TextureFilter.Linear;
	
	protected boolean 			useMM = false;
	protected float 			scaleTextures = 1;
	
	
	
	
	/**
	 * Parallel lists: entry i of loadedTextureFiles names the file behind entry i of
	 * loadedTextures, and resume relies on both having the same length.
	 */
	protected Vector<Texture> loadedTextures = new Vector<Texture>();
	protected Vector<String> loadedTextureFiles = new Vector<String>();	

	protected boolean touched = false;

	protected Stage stage;
	

	/**
	 * A negative quality sets noCache and uses its absolute value, so -7 behaves as quality 7 with
	 * caching off.
	 */
	public MaLevel( ApplicationListener app, int quality) {
		if (quality<0){
			noCache=true;
			this.quality=-quality;
		} else {
			this.quality=quality;
		}

		finishIn = -1;
		this.app = app;

		loadedTextureFiles.clear();
		loadedTextures.clear();

				
		((GameApp)app).adsViewSet(true,true);		
		realwi = ((GameApp) app).realwi;
		realhe = ((GameApp) app).realhe;
		px = ((GameApp) app).px;
		py = ((GameApp) app).py;
		desktop = ((GameApp)app).desktop;
		
		// settings quality and texture scaling
		
		scaleTextures = 1;
		// The scale is the larger of the two ratios between the 1280x800 design size and the real
		// size, and it is used only when the long side is under 1024; a landscape 960x540 screen
		// gives 1280/960=1.333 and 800/540=1.481, so scale 1.481.
		if( ((GameApp) app).landscape ){
			if( realwi < 1024 ){
				if( 1280.0f/realwi > 800.0f/realhe ){
					scaleTextures = 1280.0f/realwi;
				} else {
					scaleTextures = 800.0f/realhe;
				}
			}
		} else {

			if( realhe < 1024 ){
				if( 1280.0f/realhe > 800.0f/realwi ){
					scaleTextures = 1280.0f/realhe;
				} else {
					scaleTextures = 800.0f/realwi;
				}
			}

		}
		
		tfImportant = TextureFilter.Linear;		
		
		// Quality 4 or less switches to Nearest filtering and keeps the computed scale. Quality 5
		// to 6 snaps the scale to 2 when it is at least 2 and to 1 otherwise. Quality 7 to 8 gives
		// 2 only when the scale is above 2, so exactly 2 becomes 1. Above 8 the defaults and the
		// computed scale stay; 1.481 at quality 6 becomes 1.
		if( this.quality <= 4 ){
			// worst
			tfMM = TextureFilter.Nearest;
			tf = TextureFilter.Nearest;
			useMM = false;
		} else if( this.quality <= 6 ){
			// without mipmaps
			tfMM = TextureFilter.Linear;
			tf = TextureFilter.Linear;
			useMM = false;
			
			if (scaleTextures>=2) scaleTextures = 2;
			else scaleTextures=1;
			
		} else if( this.quality <= 8 ){
			tfMM = TextureFilter.Linear;
			tf = TextureFilter.Linear;
			useMM = false;
			
			if( scaleTextures > 2 ) scaleTextures = 2;
			else scaleTextures=1;
		} 
		if( scaleTextures < 1 ) scaleTextures = 1;
		
		gl = Gdx.app.getGraphics().getGL20();
		
		// The virtual size has to be set before the ortho projection so that the batch maps the
		// whole virtual area; the stage below gets the same size, and its camera is shifted by the
		// px, py offsets from the app.
		setWidthHeight();
		viewMatrix.setToOrtho2D(0, 0, width, height);
		spriteBatch.setProjectionMatrix(viewMatrix);
		spriteBatch.setTransformMatrix(transformMatrix);	
		
		// scene2d
		setWidthHeight();
		stage = new Stage( width, height, false );
		stage.getCamera().translate(px, py, 0);

	}

	/**
	 * Counts pending actions recursively through nested groups, but only on Image actors, since
	 * other actors add 0; update uses the total to decide when to stop continuous rendering.
	 */
	public int countStageActions( Stage stage ) {
		int ret=0;
		for( Group g : stage.getGroups() ) ret+=countGroupActions(g);
		for( Actor a : stage.getActors() ) if( a instanceof Image ) ret+=((Image)a).getActionsCount();
		return ret;
	}
	
	public int countGroupActions( Group group ) {
		
		int ret=0;
		
		for( Group g : group.getGroups() ) ret+=countGroupActions(g);
		for( Actor a : group.getActors() ) if( a instanceof Image ) ret+=((Image)a).getActionsCount();

		return ret;
	}
	
	public void setCont( long fr ){
		
		
		
	}
	
	public long getUnixtime(){
		return System.currentTimeMillis()/1000;
	}
	
	boolean backpressed = false;
	
	public boolean cont = false;
	long contFrame = -1;
	private boolean nextcont = false;

	
	/**
	 * back() fires on release, not on press. While the key is held the flag is set, and the first
	 * poll after release calls back. When finishIn is not -1 a held key takes the else branch, so
	 * a press already recorded still fires. This must be polled every frame.
	 */
	public void checkBack(){
		if( Gdx.input.isKeyPressed( Keys.BACK ) && finishIn==-1 ){
			backpressed = true;
		} else { 
			if( backpressed ) back();
			backpressed = false;
		}
	}
	
	public void partialResume(){
		
	}
	
	/**
	 * The loading texture is created once and tracked in txts, but each call adds a new Image
	 * centred on the virtual area; a 200x100 image on 1280x800 lands at x=540, y=350.
	 */
	public void showLoading(){
		
		if( loading == null ){
			loading = new Texture(Gdx.files.internal("gfx/loading.png"));
			txts.add(loading);
			loading.setFilter(TextureFilter.Linear, TextureFilter.Linear);			
		}				
		
		loadingActor = new Image(loading);
		loadingActor.x = width/2 -  loadingActor.width/2;
		loadingActor.y = height/2 - loadingActor.height/2;
		
		stage.addActor(loadingActor);
		
	}
	
	/**
	 * Depends on showLoading having set loadingActor and loading; if loading is null the dispose
	 * call throws a NullPointerException.
	 */
	public void disposeLoading(){
		stage.removeActor(loadingActor);
		txts.remove(loading);
		loading.dispose();		
	}
	
	
	public void disposeFont( BitmapFont f ){
		if( f!=null ){
			fonts.remove(f);
			f.dispose();
		}
	}
	
	public void disposeTexture( Texture t){
		if( t!=null ){			
			txts.remove(t);
			t.dispose();
		}
	}
	
	public void disposeTextureAtlas( TextureAtlas t){
		if( t!= null ){
			tases.remove(t);
			t.dispose();
		}
	}
	
	public void checkTouchUp(){
		
		// Pairs with checkTouchDown. A touchUp goes to the stage only once, after the finger
		// lifts, and only if the stage had accepted the matching touchDown.
		if (!Gdx.input.isTouched() && touched && finishIn==-1 ) {
			stage.touchUp( Gdx.input.getX(), Gdx.input.getY(), 1, 1 );
			touched=false;
		}
		
	}
	
	public void saveState(){
		
	}
	
	public boolean loadState(){		
		
		return false;
		
		
	}
	
	public void back(){
		
	}
	
	/**
	 * Groups and the stage are cleared before the stage is disposed, then every tracked texture,
	 * atlas and font is freed; Texture.clearAllTextures finally drops the app's managed texture
	 * list.
	 */
	public void dispose(){

		for( Group g:stage.getGroups() ) g.clear();
		stage.clear();		
		stage.dispose();
		spriteBatch.dispose();			
		
		loadedTextureFiles.clear();
		loadedTextures.clear();
		
		for( Texture t:txts ) if( t!=null) t.dispose();
		for( TextureAtlas t:tases ) if( t!=null) t.dispose();
		for( BitmapFont f:fonts ) if( f!=null ) f.dispose();
		
		txts.clear();
		fonts.clear();
		
		Texture.clearAllTextures(Gdx.app);
		
	}
	
	/**
	 * Returns true only when a touch began this frame, the level is not finishing and the stage
	 * handled it. Every other case falls through to checkTouchUp, so one call per frame handles
	 * both down and up.
	 */
	public boolean checkTouchDown(){
		boolean ret = true;
		if( Gdx.input.justTouched() && finishIn==-1 && stage.touchDown( Gdx.input.getX(), Gdx.input.getY(), 1, 1 ) ){		
			touched=true;
		} else {
			checkTouchUp();
			ret = false;
		}
		
		return ret;
	}
	
	public Texture loadTexture(String filename, int wx, int wy ){
	
		// The path is GameApp.cacheDir followed by the file name, still opened as an internal
		// file.
		String f = ((GameApp)app).cacheDir + filename;
		Texture t = new Texture(Gdx.files.internal(f),useMM); 
		t.setFilter(tf, tf);
		txts.add(t);

		return t;	
	
	}
	
	public Texture loadTexture(String filename){
		
		// Every call resets scaleTextures to 1. Elements sized and atlas regions built after any
		// call through this overload are therefore not scaled.
		this.scaleTextures=1;
		Texture t = new Texture(Gdx.files.internal(filename),useMM); 
		t.setFilter(tf, tf);
		txts.add(t);

		
		return t;
		
		
	}

	public void reloadTexture(Texture t, String filename){


		
	}
	
	public void addDesktopButtons( Group group ){
		
		if (desktop){			
			// The element starts off screen at x=-77, is halved from its texture size and slides
			// to (23, 10) with an accelerating interpolator. scaleTextures is already 1 here,
			// because addElement with a file name goes through loadTexture.
			goback = addElement(group, "gfx/left.png", -77, 10, true );
			goback.width/=2; goback.height/=2;
			goback.action( MoveTo.$(23, 10, 20).setInterpolator(AccelerateInterpolator.$()) );
		}
		
	}
	
	public void setClearColour(float r, float g, float b, float a){
		if (gl!=null) gl.glClearColor(r, g, b, a);
	}
	
	public void renderClear(){

		if (gl==null) gl = Gdx.app.getGraphics().getGL20();
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
	}
	
	public void turnOnBackKey(){
		// Passing false lets the system handle the back key; turnOffBackKey below passes true so
		// the app catches it instead.
		Gdx.input.setCatchBackKey(false);
	}
	
	public void turnOffBackKey(){
		Gdx.input.setCatchBackKey(true);
	}
	
	public void dropped(long frame){

	}	
	
	//-----------------------------------------------------------------------------------------------------------------

	public void update( long frame ){
		
		// Counts down to 0 and then stays there.
		if (framesToFinishAnimation>0) framesToFinishAnimation--;
				
		// Continuous rendering stops only after two checks in a row find no actions. The check
		// runs when frame%2000==1 and again on the next frame once nextcont is set; zero actions
		// at frame 2001 and again at 2002 turns it off. Any pending action clears nextcont.
		if( cont && ( frame % 2000 == 1 || nextcont ) ){
			
			if( stage!=null && countStageActions( stage ) == 0 ){				
				if( nextcont ){
					Gdx.graphics.setContinuousRendering(false);
					cont = false;
					nextcont = false;
				} else {
					nextcont = true;
				}
			} else nextcont = false;
			
			
		}		
		
	}	
	
	public void startRendering(){
		
	}

	public void render(){	
		renderClear();
		
		// The stage is created here if it is null, with the virtual size set first.
		if( stage == null ){	
			setWidthHeight();
			stage = new Stage( width, height, false );
		}			
			
		stage.draw();
		
		// With finishIn=3, finished becomes true on the third render after it is set; the starting
		// value of -1 never counts down.
		if (finishIn>0) finishIn--;
		if (finishIn==0) finished = true;
	}
	
	public void pause(){
		
	}
	
	public void resume(){
		
		int count = loadedTextures.size();

		// Uses the same index i in both parallel lists, matching each texture with its file.
		for(int i = 0;i < count; i++){
			reloadTexture(loadedTextures.elementAt(i),loadedTextureFiles.elementAt(i));
		}		
		
	}
	
	public boolean isFinished(){
		// The loading image appears once, on the first check after finishIn goes positive;
		// loadingShowed is never reset.
		if( finishIn > 0 ){
			if( !loadingShowed ){
				showLoading();
				loadingShowed = true;
			}
		}
		
		return finished;
	}
	
	public String next(){
		return nextlevel ;
	}
	
	public float getX(int x){
		return x;
	}
	
	public float getY(int y){
		// Turns a top-down y into the stage's bottom-up y; with height 800, y=100 becomes 700.
		return height- y;
	}
	

	/// Sound and music	

	public boolean soundOn, musicOn;	
	public void afterSetOptions(){

	}

	
	public void setOptions(boolean soundOn, boolean musicOn) {
		this.soundOn=soundOn;
		this.musicOn=musicOn;		
		// The hook runs after both flags are stored, so overrides see the new values.
		this.afterSetOptions();
	}	
	
	// Add element
	
	
	public MaElement addElementName(String name, Group group, TextureRegion txt, float x, float y, boolean touchable) {
		
		// Every add helper follows the same pattern: create the element, place it, set touchable,
		// then multiply its size by scaleTextures. At scale 2 a 64 pixel texture becomes 128 units
		// wide. The name variants only add the name to the element's constructor.
		MaElement i = new MaElement( txt , name);
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		group.addActor(i);
		return i;
		
	}

	
	public MaElement addElementName(String name, Stage stage, TextureRegion txt, float x, float y, boolean touchable) {
		
		MaElement i = new MaElement( txt , name);
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		stage.addActor(i);
		return i;
		
	}	
	
	public MaElement addElement(Group group, TextureRegion txt, float x, float y, boolean touchable){
		
		MaElement i = new MaElement( txt );
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		group.addActor(i);
		return i;
	
	}

	public MaElement addElement(Stage stage, TextureRegion txt, float x, float y, boolean touchable){
		
		MaElement i = new MaElement( txt );
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		stage.addActor(i);
		return i;
	
	}
	
	public MaElement addElement(String name, Group group, TextureAtlas.AtlasRegion txt, float x, float y, boolean touchable){
		
		MaElement i = new MaElement( txt  , name);
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		group.addActor(i);
		return i;	
	}	

	public MaElement addElement(Group group, TextureAtlas.AtlasRegion txt, float x, float y, boolean touchable){
		
		MaElement i = new MaElement( txt );
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		group.addActor(i);
		return i;	
	}
	
	public MaElement addElement(Stage stage, TextureAtlas.AtlasRegion txt, float x, float y, boolean touchable){
		
		MaElement i = new MaElement( txt );
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		stage.addActor(i);
		return i;	
	}	
	
	
	public MaElement addElement(Group group, Texture txt, float x, float y, boolean touchable){
		
		MaElement i = new MaElement(txt);
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;
		}
		
		group.addActor(i);
		

		return i;
	}

	public MaElement addElement(Stage stage, Texture txt, float x, float y, boolean touchable){
		
		MaElement i = new MaElement(txt);
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;
		}
		
		stage.addActor(i);

		return i;
	}	
	
	public MaElement addElement(Group group, String file, float x, float y, boolean touchable){
		
		// loadTexture already adds the texture to txts, so adding it again here leaves the set
		// unchanged; the tfMM filter replaces the tf filter that loadTexture set.
		Texture txt = loadTexture(file);
		txt.setFilter(tfMM, tfMM);
		txts.add( txt );

		return addElement(group, txt, x, y, touchable);
	}
	
	public MaElement addElement(Stage stage, String file, float x, float y, boolean touchable){
		
		Texture txt = loadTexture(file);
		txt.setFilter(tfMM, tfMM);
		txts.add( txt );

		return addElement(stage, txt, x, y, touchable);
	}
	
	public MaElement addElementName(String name, Group group, TextureAtlas.AtlasRegion txt, float x, float y, boolean touchable){
	
		MaElement i = new MaElement( txt  , name);
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		group.addActor(i);
		return i;	
	}	
	
	public MaElement addElementName(String name, Stage stage, TextureAtlas.AtlasRegion txt, float x, float y, boolean touchable){
	
		MaElement i = new MaElement( txt , name);
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		stage.addActor(i);
		return i;
	}	
	
	
	public MaElement addElementName(String name, Group group, Texture txt, float x, float y, boolean touchable){
	
		MaElement i = new MaElement( txt , name);
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		group.addActor(i);
		return i;
	}	
	
	public MaElement addElementName(String name, Stage stage, Texture txt, float x, float y, boolean touchable){
	
		MaElement i = new MaElement( txt , name);
		i.x = x;
		i.y = y;
		i.touchable = touchable;
		if (scaleTextures!=1){		
			i.width *= scaleTextures;
			i.height *= scaleTextures;						
		}
		stage.addActor(i);
		return i;
	}	
	
	
	public MaElement addElementName(String name, Group group, String file, float x, float y, boolean touchable){
		
		Texture txt = loadTexture(file);
		txt.setFilter(tfMM, tfMM);
		txts.add( txt );

		return addElementName(name, group, txt, x, y, touchable);
	}
	
	public MaElement addElementName(String name, Stage stage, String file, float x, float y, boolean touchable){
		
		Texture txt = loadTexture(file);
		txt.setFilter(tfMM, tfMM);
		txts.add( txt );

		return addElementName(name, stage, txt, x, y, touchable);
	}
	
	public void setWidthHeight(){

		// The virtual size does not depend on the real resolution: 1280x800 in landscape, swapped
		// in portrait.
		if( ((GameApp)app).landscape ){
			width = 1280;
			height = 800;
		} else {
			width = 800;
			height = 1280;
		}

	}
	
	// Load textures atlas and regions

	public HashMap<String, TextureAtlas.AtlasRegion> regions = null;	
	public ApplicationListener app;	
	
	
	/**
	 * Every pixel value is divided by scaleTextures and truncated to int; at scale 1.5, x=100
	 * becomes 66. regions must already exist, which loadAtlas ensures, or put throws a
	 * NullPointerException.
	 */
	protected TextureAtlas.AtlasRegion addRegion(Texture actTexture, int x, int y, int sizex, int sizey, String name, boolean rotate, int index, int origx, int origy, int offsetx, int offsety){
		
			TextureAtlas.AtlasRegion ar = new TextureAtlas.AtlasRegion(actTexture, (int)(x/scaleTextures),(int)(y/scaleTextures),(int)(sizex/scaleTextures),(int)(sizey/scaleTextures));
			ar.name = name;
			ar.rotate = rotate;
			ar.index = index;
			ar.originalWidth = (int)(origx/scaleTextures);
			ar.originalHeight = (int)(origy/scaleTextures);
			ar.packedWidth = (int)(sizex/scaleTextures);
			ar.packedHeight = (int)(sizey/scaleTextures);
			ar.offsetX = (int)(offsetx/scaleTextures);
			ar.offsetY = (int)(offsety/scaleTextures);
			regions.put(name, ar);
			
			return ar;
			
	}
	
	public void loadAtlas(String filename){
		
		
		// Builds a new map on each call, so regions from an earlier atlas are dropped.
		regions = new HashMap<String, TextureAtlas.AtlasRegion>();
		
		FileHandle fh = Gdx.files.internal(filename); 
		String contents = fh.readString();
		
		String[] tab = contents.split("\n");
		   
		Texture actTexture = null;
		String name="";
		int x=0,y=0, origx=0, origy=0, sizex=0,sizey=0, offsetx=0, offsety=0;
		boolean rotate=false;
		int index=0;
		
		// Lines come in three kinds. A line containing .png opens a page. A line with no colon
		// after column 0 is a region name; it stores the region gathered so far and starts a new
		// one. A key: value line updates the current values, which carry over to later regions
		// unless redefined. A blank line counts as a name line too.
		for( String line:tab ){
			
			
			if( line.indexOf(".png") > 0 ){
								
				// The page path gets the gfx/ prefix, and this call also resets scaleTextures to 1
				// before any region is added.
				actTexture = loadTexture("gfx/"+line.trim());


			} else if( line.length() >= 0 && line.indexOf(":")<=0 ){
				// It is name
				if (name.length()>0) addRegion(actTexture, x, y, sizex, sizey, name, rotate, index, origx, origy, offsetx, offsety);
				if (line.trim().length()>=0) name = line.trim();
				
			} else if( line.indexOf(":")>0 ){
				
				// Only the first two parts are read, so "xy: 10, 20" sets x=10 and y=20; a value
				// with a missing comma throws ArrayIndexOutOfBoundsException.
				String[] parts = line.split(":");
				String key = parts[0].trim();
				
				if( key.equals("rotate") ){
					if( parts[1].trim().equals("true") ) rotate=true;
					else rotate=false;
				} else if( key.equals("xy") ){
					String[] values = parts[1].trim().split(",");
					x = Integer.parseInt(values[0].trim());
					y = Integer.parseInt(values[1].trim());
				} else if( key.equals("size") ){
					String[] values = parts[1].trim().split(",");
					sizex = Integer.parseInt(values[0].trim());
					sizey = Integer.parseInt(values[1].trim());					
				} else if( key.equals("orig") ){
					String[] values = parts[1].trim().split(",");
					origx = Integer.parseInt(values[0].trim());
					origy = Integer.parseInt(values[1].trim());
				} else if( key.equals("offset") ){
					String[] values = parts[1].trim().split(",");
					offsetx = Integer.parseInt(values[0].trim());
					offsety = Integer.parseInt(values[1].trim());
				} else if( key.equals("index") ){
					index = Integer.parseInt(parts[1].trim());					
				}
				
				
			}
			
		}	
		
		// The last region has no following name line to store it, so it is stored here after the
		// loop.
		addRegion(actTexture, x, y, sizex, sizey, name, rotate, index, origx, origy, offsetx, offsety);
	
	}


	
	
}
