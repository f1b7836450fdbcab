/*
 * Runs one solitaire table on top of MaLevel. It draws the cards held in a SolitaireState and
 * turns taps, double taps and drags into runs of that state's label scripts: a place's onclick,
 * ondoubleclick, onmove and ondrop strings, followed by ":everymove" once a move is made. A menu
 * overlay of four reusable buttons sits over the table. Each button's label text is also the key
 * that hitButton matches on, and showNewPage relabels the buttons to change pages. The constructor
 * loads the atlases, then refresh lays out places and cards and calls drawInterface. After that,
 * update advances actions, card animation and the timer once per frame, and render draws
 * everything and handles input. Before every doLabel the code resets state.labeljumps and
 * labelgotos and sets movingCard, movingPlace and moving. Messages to the host go out as strings
 * through ap.putTail, and options are kept in the "pref" and "best" preferences.
 */
package ixbevik.klondikesolitairehd;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import ixbevik.and.GameApp;
import ixbevik.and.MaElement;
import ixbevik.and.MaGdxActionColorTo;
import ixbevik.and.MaGdxActionSwap;
import ixbevik.and.MaGdxActionVisible;
import ixbevik.and.MaLabel;
import ixbevik.and.MaLevel;
import ixbevik.oldscene2d.Actor;
import ixbevik.oldscene2d.Group;
import ixbevik.oldscene2d.Stage;
import ixbevik.oldscene2d.actions.Delay;
import ixbevik.oldscene2d.actions.FadeTo;
import ixbevik.oldscene2d.actions.Forever;
import ixbevik.oldscene2d.actions.MoveBy;
import ixbevik.oldscene2d.actions.MoveTo;
import ixbevik.oldscene2d.actions.Parallel;
import ixbevik.oldscene2d.actions.Repeat;
import ixbevik.oldscene2d.actions.RotateBy;
import ixbevik.oldscene2d.actions.RotateTo;
import ixbevik.oldscene2d.actions.ScaleTo;
import ixbevik.oldscene2d.actions.Sequence;
import ixbevik.oldscene2d.ui.Label;

/**
 * A level for one solitaire table. It owns two stages: the inherited stage for cards and
 * stInterface for buttons and labels. All layout uses a virtual 1280 by 800 space offset by the px
 * and py margins.
 */
public class KSGame extends MaLevel {
	
	/**
	 * Store-page addresses filled in by initialise. An empty premiumUrl means drawInterface
	 * creates no getpremium element.
	 */
	String marketUrlSelf = "";
	String marketUrlIxbevik = "";
	String premiumUrl = "";

	/**
	 * While this is false, resume does a full reload of the saved state and redraw; otherwise it
	 * only does a partial resume.
	 */
	boolean isInitialised=false;
	
	/**
	 * Regions of the interface atlas. They are kept apart from regions, which loadCards refills
	 * with the card atlas; getRegion reads only from this map.
	 */
	public HashMap<String, TextureAtlas.AtlasRegion> regionsinterface=null;  
	  
	/**
	 * Root group on stInterface. It holds the side buttons, the congratulation labels, the score
	 * and time group, and grSubInterface.
	 */
	Group grInterface=new Group();
	
	public SolitaireState state=new SolitaireState();
	
	float firstZoom=1;
	
	/**
	 * Number of background tiles across and down. render recomputes them with ceil when a
	 * background region is first fetched, and its loops draw one tile more than each count.
	 */
	float zzx=1,zzy=1; //zwielokatnienienie tla
	
	MaElement				menuBackground, buttonback, buttonhint, buttoninterface, buttonstats, buttongplay, next, prev;
	public MaElement		buttonzoomin, buttonzoomout;
	Label 		menuname, time, score, congratulations, moregames, pleaseReview;
	 
	BitmapFont smallfont=null, bigfont=null;
	
	Vector2 touch=new Vector2();
	 
	boolean backpressed=false;
	
	/**
	 * Frame number at which update calls finishAnimation; -1 means nothing is scheduled. render
	 * sets it 100 frames after a win, and each new deal clears it.
	 */
	long finishAnimationFrame=-1;
	
	MaElement getpremium, more;
	
	  
	int windowX=-1, windowY=-1;
	boolean isLoggedIn=false;
	
	/**
	 * Text of the last shown timer value. oldtimesec stops the label from being rebuilt more than
	 * once per second.
	 */
	String times="00:00:00";
	long oldtimesec=0;
	long timesec=0; 
	long timemin=0;
	
	/**
	 * hintCount is the number of legal moves found by the last counting pass. hintLast picks which
	 * of them to highlight, so repeated hint presses cycle through the moves.
	 */
	int hintCount=0;
	int hintLast=0;
	
	boolean  mainpage=false;
	
	Group grSubInterface=new Group(); 
	
	Group grLabels=new Group();
	
	/**
	 * The four menu slots. buttontype keeps the label text last given to each slot, and hitButton
	 * decides what a tap does by comparing it with localised strings.
	 */
	MaElement[] button=new MaElement[4];
	String[] buttontype=new String[4];
	Label[] text=new Label[4]; 
	
	String currentmenu="main";
	   
	/**
	 * Short game name passed to state.newGame when a difficulty is chosen. It starts as "spider"
	 * for premium builds and openGame changes it.
	 */
	String newgame="";
	
	/**
	 * Cleared by openGame for golf, tri, sultan and 5pile games. While it is false, the hint
	 * button stays hidden whatever the preference says.
	 */
	boolean showHint=true;
		
	/**
	 * While true, render tiles a background texture under the table. render clears it when the
	 * region for the chosen background is missing.
	 */
	public boolean textureBack=true;
	
	public MaLabel solitaireName=null;
	public MaLabel solitaireNameShadow=null;
	public MaLabel bestTimeName=null;
	public MaLabel bestTimeShadow=null;
	public MaLabel bestScoreName=null;
	public MaLabel bestScoreShadow=null;
	
	int bestScore=0; int bestTime=0;
	
	Group grMenuname=new Group();
	/**
	 * Big-button mode. drawInterface reads it from the "tabletInt" preference, falling back to
	 * whether the screen diagonal is at least four inches.
	 */
	boolean tabletInt=true; 
	
	/**
	 * Keeps the win handling in render to a single run per game. Each new game or restart resets
	 * it.
	 */
	boolean finishReported=false;
	
	/**
	 * Stage position of the last tap, used to spot double taps and to tell a drag from a tap on
	 * release. It is set to (-100,-100) after a double tap so a third tap cannot pair with it.
	 */
	Vector2 lastclick=new Vector2();
	boolean closetouch=false;
	
	TextureRegion texBack=null, texBack2=null;
	
	/**
	 * Menu paging: paging names the page set ("Options", "Games", "Select Game"), and page runs
	 * from 0 to maxpage. maxpage 0 means no paging, which shows zoom buttons instead of arrows.
	 */
	int page=0, lastpage=0, maxpage=0;
	String paging="";
	boolean lefthanded=false;
	
	/**
	 * Edge flag for the MENU key, so holding it toggles the overlay only once.
	 */
	boolean menu=false;
	
	/**
	 * Set when text or a page was sent to the host for display (rules, stats). The next tap or
	 * back press calls hideHint, which sends "hideHint".
	 */
	boolean hintShowed=false;
	
	boolean defaultTabletInt;
	
	/**
	 * doubletouchcount counts frames with no touch; a second tap is a double tap only when it
	 * lands 3 to 29 idle frames after the first. doubletouch marks that a double tap already made
	 * a move.
	 */
	boolean doubletouch=false;
	int doubletouchcount=0;
	
	/**
	 * Set during a tap once the interface or a double tap has consumed it, so the table's click
	 * and pick-up handling is skipped.
	 */
	boolean touched=false;
	
	TextureAtlas.AtlasRegion backreg;
	
	/**
	 * Card and cell sizes in virtual units, computed by refresh from the number of columns the
	 * game uses.
	 */
	int cardwi, hei, wid, left, top, marginx, marginy;
	int jumpx, jumpy, jumpxback, jumpyback;
	
	Vector2 touch2=new Vector2();
	
	public GameAppKlondikeSolitaire ap;
	
	InputMultiplexer multiplexer;
	
	Stage stInterface;
	
	/**
	 * Screen diagonal in inches, from pixel size over dpi on each axis. For example, 1280 by 800
	 * pixels at 320 dpi gives sqrt(4²+2.5²), about 4.72.
	 */
	public float calculateInches()
	{
		return (float)Math.sqrt(  (  ap.realwi*ap.realwi)/(ap.xdpi*ap.xdpi)+ (ap.realhe*ap.realhe)/(ap.ydpi*ap.ydpi  ) );
    }
	
	/**
	 * Setup order matters. The interface atlas is loaded first and moved into regionsinterface,
	 * and regions is set to null. Without that, loadCards would dispose the interface textures
	 * when it clears out the old card atlas.
	 */
	public 	KSGame (ApplicationListener app,int quality)
	{
		super(app,-10);
		ap=(GameAppKlondikeSolitaire)app;
		
		// Premium builds offer several games, so the first new game starts from spider rather than
		// the default.
		if (GameAppKlondikeSolitaire.premium)
			newgame="spider";
		
		state.regrev=ap.regrev;
		
		turnOffBackKey();
		nextlevel="start";
		
		
		finished=false;

		textureBack=true;
		loadAtlas("gfx/interface.atlas");
		regionsinterface=regions;
		regions=null;

		// Loads the card atlas into regions and sets the base card size that refresh uses for
		// aspect ratio.
		loadCards(false);

		state.gametype="klondikemedium";
		
		reloadBigFont();

		initialise();
		// First estimate of the tile counts, e.g. 1280 wide with no margin at scale 1 gives
		// 1280/512+1 = 3.5. render replaces it with a rounded-up value.
		zzx=(((float)(realwi-px*2) *scaleTextures) /512)+1;
		zzy=(((float)(realhe-py*2) *scaleTextures) /256)+1;

		
		// The interface stage is added to the multiplexer before the card stage, so buttons get
		// the first chance at each touch event.
		stInterface=new Stage(width,height,false);
		stInterface.getCamera().translate(px, py, 0);
		multiplexer=new InputMultiplexer();
		multiplexer.addProcessor(stInterface);
		multiplexer.addProcessor(stage);
		
		Gdx.input.setInputProcessor(multiplexer);
		
		realwi=ap.realwi;
		realhe=ap.realhe;
		wx=ap.wx;
		wy=ap.wy;
		
		// Zoom of the interface camera at start.
		firstZoom=((OrthographicCamera)stInterface.getCamera()).zoom;
		
		startRendering();
		ap.putTail("init");
	}
	
	/**
	 * Reads the store addresses from the host. premiumUrl stays empty on amazon builds, which
	 * removes the get-premium element.
	 */
	public void initialise()
	{
		marketUrlIxbevik=ap.getMarketUrlIxbevik();
		marketUrlSelf=ap.getMarketUrlSelf();
		if (!GameAppKlondikeSolitaire.amazon)
		{
			premiumUrl="https://play.google.com/store/apps/details?id=ixbevik.solitaires";
		}else{
			premiumUrl="";
		}
	}
	
	/**
	 * Reads the saved card set, forces set 0 on non-premium builds, disposes the textures of any
	 * card atlas already loaded, and loads the atlas for the chosen set. For example, set 0 has a
	 * 128 by 179 base, so a 120-wide card is drawn 167 high. Pass refresh=true to rebuild the
	 * table with the new regions.
	 */
	public void loadCards(boolean refresh)
	{
		Preferences p=Gdx.app.getPreferences("pref");
		
		ap.cardsType=p.getInteger("cardsType",ap.cardsType);
		if (!GameAppKlondikeSolitaire.premium) ap.cardsType=0;
		
			
		// Disposes each region's texture, which also covers several regions sharing one page. This
		// is why the interface atlas must not be left in regions.
		if (regions!=null && regions.size()>0){
			for (String k:regions.keySet()){
				if (regions.get(k).getTexture()!=null)
					regions.get(k).getTexture().dispose();
			}
		}
		
		if (ap.cardsType==1)
		{
			state.startcardwi=128; state.startcardhe=160;
			loadAtlas("gfx/pack");
		}
		else if (ap.cardsType==2)
		{
			state.startcardwi=128; state.startcardhe=160;
			loadAtlas("gfx/packhd");
		}
		else if (ap.cardsType==0)
		{
			state.startcardwi=128; state.startcardhe=179;
			loadAtlas("gfx/cardspack");
		}
			
		if (refresh) refresh();
	}
	
	@Override
	public void resume()
	{
		// Full resume: load the saved game, rebuild, then bring back the end-of-game banner. A
		// finished game shows "Congratulations!" with the review prompt and is marked reported so
		// render does not score it twice. A stuck game shows "No more moves!". Otherwise a
		// leftover banner is hidden.
		if(!isInitialised)
		{
			state.debugLog("resume");
			state.tabletInt=tabletInt;
			state.loadState();
			
			refresh();
			if (state.finished){
				congratulations.setText(gl("Congratulations!"));
				congratulations.visible=true;
				congratulations.action(FadeTo.$(1, 20));
				setCont(20); finishReported=true;
				pleaseReview.visible=true;
			}
			else
			if (state.nomoves)
			{
				congratulations.setText(gl("No more moves!"));
				congratulations.visible=true;
				congratulations.action(FadeTo.$(1, 20));
				setCont(20);
				pleaseReview.visible=false;
			}
			else
			if (congratulations.visible)
			{
				congratulations.visible=false;
				pleaseReview.visible=false;
			}
		}else{
			
			// Already set up: only let the state resume its own parts.
			state.partialResume();
		}
		startRendering();
	}
	
	
	@Override
	public void partialResume()
	{
		state.partialResume();
	}
	
	public void reloadSmallFont()
	{
		// Creates the small font once. Later calls do nothing while the font exists.
		if (smallfont==null) 
		{
			smallfont=new BitmapFont(Gdx.files.internal("fonts/roboto18.fnt"), false);   
			smallfont.getRegion().getTexture().setFilter(tfImportant,tfImportant);
			fonts.add(smallfont);
		}
	}
	
	public void reloadBigFont()
	{
		// Same lazy creation for the large font used by every label built in drawInterface.
		if (bigfont==null) 
		{   
			bigfont=new BitmapFont(Gdx.files.internal("fonts/roboto70full.fnt"), false);   
			bigfont.getRegion().getTexture().setFilter(tfImportant,tfImportant);
			fonts.add(bigfont);
		}
	}
	
	 
	
	/**
	 * Saves the game each time the level pauses, after the base class has done its own pausing.
	 */
	@Override
	public void pause() {
		super.pause();
		state.saveState(ap);
	}
	 
	/**
	 * Only sends "hideHint" to the host when something is actually shown.
	 */
	public void hideHint()
	{
		if (hintShowed) {
			hintShowed=false;
			ap.putTail("hideHint");
		}
	}
	
	/**
	 * Back has three layers. An open hint or stats text closes first. With the menu visible, the
	 * main page (prev arrow hidden) asks the host to end via "isend", while any sub-page returns
	 * to the main page. With the menu closed, back undoes one move.
	 */
	@Override
	public void back()
	{ 
		if (hintShowed)
		{
			hideHint();backpressed=false;
		}else{
			
	    if (grSubInterface.color.a!=0){
	    	if (!prev.visible) ap.putTail("isend");
	    	else showInterface(true);
	    }
	    else{
	    	state.doUndo();
	    }
			
		}
	}
	
	
	/**
	 * Per-frame tick. Actions on both stages advance by 1, so every action duration in this class
	 * counts frames. The script counters and movedelay are reset before animCardMovement lines up
	 * card moves.
	 */
	@Override
	public void update(long frame) {

		this.frame=frame;
		super.update(frame);
		
		// Runs the win animation at the frame render scheduled.
		if (finishAnimationFrame==frame)
			finishAnimation();
		// Asks the host to refresh ads once every 2600 frames, first at frame 2599.
		if (frame%2600==2599){
			ap.putTail("adRefresh");
		}
		
		stage.act(1);
	    stInterface.act(1);
	    state.labeljumps=0;
	    state.labelgotos=0;
	    state.movedelay=0;
	    
	    animCardMovement();
		if (state.timeOn)
		{
			// The clock starts lazily on the first timed frame. Once timefinish is set, the shown
			// time freezes at the finish time.
			if (state.timestart==-1) state.timestart=state.getUnixtime();
			
			if (state.timefinish!=-1)
				timesec=state.timefinish-state.timestart;
			else
				timesec=state.getUnixtime()-state.timestart;
			
			// The label and a redraw request happen only when the whole-second value changes.
			if (timesec!=oldtimesec)
			{
				oldtimesec=timesec;
				times=getReadableTime(timesec);
				time.setText(times);
				Gdx.graphics.requestRendering();
			}
		}
	}
	
	/**
	 * Resets the red, green and blue tint of every card and place background to white, removing
	 * hint highlights. Alpha is left alone so fades are not disturbed.
	 */
	public void clearCards()
	{
		if (state.places==null) return;
		for (String key2:state.places.keySet())
		{
			
			SolitairePlace place2=state.places.get(key2);
			
			for (SolitaireCard card:place2.cards)
			{
				card.element.color.r=1;
				card.element.color.g=1;
				card.element.color.b=1;
			}
			if (place2.placeback!=null)
			{
				place2.placeback.color.r=1;
				place2.placeback.color.g=1;
				place2.placeback.color.b=1;
			}
			
		}
	
	}
	
	/**
	 * Finds legal moves by trial. For each place with an onmove script, from its top card down, it
	 * tries to pick the card up. If that works, it tries the ondrop script of every other place
	 * inside an undo bracket; moving turning false means the drop worked. Counting mode only
	 * counts the moves. Otherwise it undoes the move, highlights the chosen one and returns. For
	 * example, with hintCount 3 and hintLast 4, 4%3 = 1 picks the second move found.
	 */
	public void hintExecute(boolean onlyCount)
	{
		if (!onlyCount) clearCards();
		int count=0;
		// Highlighting needs a nonzero count from a previous counting pass, which also keeps the
		// modulo below from dividing by zero. With no moves, the host is told there are none.
		if (onlyCount || hintCount!=0)
		{
			state.labeljumps=0;
			state.labelgotos=0;
			state.moving=false;
			
			for(String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				
				if (!place.onmove.equals("") && place.cards.size()>0)
				{
					//Dla kazdej karty w tej kolumnie
					for (int j=place.cards.size()-1; j>=0; j--)
					{
						SolitaireCard card=place.cards.get(j);
						state.movingCard=card;
						// Each trial pick-up starts from a clean script state so earlier trials
						// don't leak into it.
						state.moving=false;
						state.labeljumps=0;
						state.labelgotos=0;
						state.doLabel(place.onmove);
						
						//Jesli udalo sie wziac ja
						if (state.moving)
						{
							for (String key2:state.places.keySet())
							{
								
								SolitairePlace place2=state.places.get(key2);
								
								if (!key2.equals(key) && !place2.ondrop.equals(""))
								{
									state.oldMovingPlace=place;
									state.movingPlace=place2;
									state.movingPlaceName=key2;
									
									// Each trial drop is bracketed as one undo step, so doUndo can
									// roll it back fully.
									state.startUndo();
									state.labeljumps=0;
									state.labelgotos=0;
									state.doLabel(place2.ondrop);
									state.endUndo();
									
									if (!state.moving)
									{
										// Undoes the trial and tints the source card light green,
										// and either the target's top card or its empty base pale
										// yellow.
										if (!onlyCount && hintLast%hintCount==count)
										{
											state.doUndo();
											card.element.color.r=0.5f;
											card.element.color.g=1;
											card.element.color.b=0.5f;
											if (place2.cards.size()>0)
											{
												SolitaireCard card2=place2.cards.get(place2.cards.size()-1);
												card2.element.color.r=1;
												card2.element.color.g=1;
												card2.element.color.b=0.5f;
											}else{
												if (place2.placeback!=null)
												{
													place2.placeback.color.r=1;
													place2.placeback.color.g=1;
													place2.placeback.color.b=0.5f;
												}
											}
											return;
										}else{
											// Not the chosen move: count it, roll it back and set
											// moving again so the same card can be tried on the
											// remaining targets.
											count++;
											state.doUndo();
											state.moving=true;
										}
									}
								}
							}
						}
					}
					// Clears the pick-up flag left by the last card of this place before going to
					// the next place.
					state.moving=false;
				}
			}	 
			
			hintCount=count;
			return;
		}
		ap.putTail("No more moves.");
	}
	
	/**
	 * Counts first so hintCount is current, then highlights, then moves the cursor so the next
	 * press shows the next move. Does nothing while a card is being dragged.
	 */
	public void doHint()
	{
		if (!state.moving)
		{
			hintExecute(true);
			hintExecute(false);
			hintLast++;
		}
	}
	
	/**
	 * Runs the ondrop script of every place under (x,y) that has one. The loop does not stop at
	 * the first success. oldMovingPlace keeps the source so render can put movingPlace back if no
	 * drop takes the cards.
	 */
	public void onDrop(float x,float y)
	{
		startRendering();
		
		state.movedelay=0;
		for (String key:state.places.keySet())
		{
			state.movedelay=0;
			SolitairePlace place=state.places.get(key);
			if (place.hit(x, y) && !place.ondrop.equals(""))
			{   
				state.oldMovingPlace=state.movingPlace;
				state.movingPlace=place;
				state.movingPlaceName=key;
				
				state.startUndo();
				state.labeljumps=0;
				state.labelgotos=0;
				state.doLabel(place.ondrop);
				state.endUndo();
			}
		}
	}
	
	/**
	 * Main menu: slot 3 is Exit on premium builds and the game chooser otherwise. Clearing paging
	 * makes showNextPrev treat this as an unpaged page.
	 */
	public void resetInterface()
	{
	    page=0;
	    maxpage=0;
	    paging="";
	    mainpage=true;
	    setButton(0,true,gl("New Game"));
	    setButton(1,true,gl("Continue"));
	    setButton(2,true,gl("Options"));
	    
	    if (GameAppKlondikeSolitaire.premium)
	    	setButton(3,true,gl("Exit"));
	    else
	    	setButton(3,true,gl("Select Game"));
	}
	
	/**
	 * The label names the card back in use. hitButton moves each label to the next back, so
	 * presses cycle r0, r1, r2 and back to r0.
	 */
	public void setCardsButton()
	{
		   if (state.regrev.equals("r0"))
			 	setButton(1,true,gl("Card back A"));
		    else if (state.regrev.equals("r1"))
			 	setButton(1,true,gl("Card back B"));
		    else if (state.regrev.equals("r2"))
			 	setButton(1,true,gl("Card back C"));
	}
	
	/**
	 * Label names the card set in use. hitButton advances it: type 0 to 1, 1 to 2, 2 back to 0,
	 * with the step from 1 to 2 falling back to 0 on small or scaled screens unless good7 is set.
	 */
	public void setCards2Button()
	{
		 if (ap.cardsType==0)
			 	setButton(2,true,gl("Cards Classic"));
		    else if (ap.cardsType==1)
			 	setButton(2,true,gl("Cards Modern"));
		    else if (ap.cardsType==2)
			 	setButton(2,true,gl("Cards FullHD"));
	}
	
	/**
	 * Label shows the action a press would take, opposite to the saved "showHint" value, which
	 * defaults to true.
	 */
	public void setHintButton()
	{
		Preferences p=Gdx.app.getPreferences("pref");
		boolean showHint=p.getBoolean("showHint", true);
		if (showHint)
		 setButton(3,true,gl("Hide Hint"));
		else 
		 setButton(3,true,gl("Show Hint"));
	}
	
	/**
	 * Same pattern for the undo button, stored under "showBack".
	 */
	public void setBackButton()
	{
		Preferences p=Gdx.app.getPreferences("pref");
		boolean showHint=p.getBoolean("showBack", true);
		if (showHint)
		 setButton(0,true,gl("Hide Undo"));
		else 
		 setButton(0,true,gl("Show Undo"));
	}
	
	/**
	 * Labels the size a press would switch to, based on "tabletInt" with the screen-size default.
	 */
	public void setInterfaceButton()
	{
		Preferences p=Gdx.app.getPreferences("pref");
		boolean showHint=p.getBoolean("tabletInt", defaultTabletInt);
		if (showHint)
		 setButton(3,true,gl("Small Buttons"));
		else 
		 setButton(3,true,gl("Big Buttons"));
	}
	
	/**
	 * Saves the background choice each time the label is refreshed. act(100) finishes any running
	 * fade on the dimming layer before the new dip to 0, hold and return to 0.6 (10, 30 and 10
	 * frames) are queued.
	 */
	public void setBgButton()
	{
		Preferences p=Gdx.app.getPreferences("pref");
		p.putInteger("bgInt", state.bgInt);
		p.flush();
		
		if (state.bgInt==0)
		 setButton(0,true,gl("Background A"));
		else if (state.bgInt==1)
		 setButton(0,true,gl("Background B"));
		else if (state.bgInt==2)
		 setButton(0,true,gl("Background C"));
		menuBackground.act(100);
		menuBackground.action(Sequence.$(FadeTo.$(0,10),FadeTo.$(0,30),FadeTo.$(0.6f,10)));
	}
	
	/**
	 * Opens the overlay: shows ads when there is no banner, returns to the main page and fades the
	 * buttons in. The undo button takes the exit image at full alpha while the menu is up.
	 */
	public void showInterface(boolean onlyrefresh)
	{	  
		if (!GameAppKlondikeSolitaire.hasBannerAds)
			ap.putTail("ads:show");
	
		
		setMoreGames();
	    resetInterface();
		grSubInterface.action(FadeTo.$(1,10));
		setCont(10);
		showNextPrev();
		
	    buttonback.region.setRegion(getRegion("exit"));
	    buttonback.color.a=1;
	    
	    if (buttonhint!=null)
	    {
	    	Preferences p=Gdx.app.getPreferences("pref");
	    	// The hint button shows only if the saved preference, this game's showHint and the
	    	// global showHint flag all allow it.
	    	buttonhint.visible=!p.getBoolean("showHint", true) || !showHint || !GameAppKlondikeSolitaire.showHint?false:true;
	    }
		
		menuBackground.action(FadeTo.$(0.6f,10));
		if (buttonstats!=null)
			buttonstats.action(FadeTo.$(1,10));
	    if (buttongplay!=null && GameAppKlondikeSolitaire.gplay)
	    	buttongplay.action(FadeTo.$(0.8f,10));
	}
	
	
	
	/**
	 * Closes the overlay: updates the score label, fades the menu and dimming out, pulses the
	 * options button, and turns the exit image back into the undo arrow at 0.8 alpha.
	 */
	public void hideInterface()
	{
		if (!GameAppKlondikeSolitaire.hasBannerAds)
			ap.putTail("ads:hide");
		
		setPoints();
		
		grSubInterface.action(FadeTo.$(0,10));
		buttoninterface.action(Sequence.$(FadeTo.$(1,10),FadeTo.$(0.4f,10),FadeTo.$(1,10),FadeTo.$(0.8f,10)));
		buttonback.region.setRegion(getRegion("back"));
		buttonback.color.a=0.8f;
		
		setCont(40);
		
		menuBackground.action(FadeTo.$(0,10));
		buttonstats.action(FadeTo.$(0,10));
		buttongplay.action(FadeTo.$(0,10));
	}
	
	public void toggleInterface()
	{
		// Any alpha above zero counts as open, so a press during a fade-out reopens the menu.
		if (grSubInterface.color.a!=0){
			hideInterface();
		}
		else{ 
			showInterface(false);
		} 
	}
	
	/**
	 * Saves the timer setting and shows or hides the clock to match.
	 */
	public void setTimeButton()
	{
		
    	if (state.timeOn){
    		
    		Preferences p=Gdx.app.getPreferences("pref");
    		p.putBoolean("timeOn", state.timeOn);
    		p.flush();
    		
    		time.visible=true;
    		setButton(2,true,gl("Time: on"));
    	}
    	else{
    		
    		Preferences p=Gdx.app.getPreferences("pref");
    		p.putBoolean("timeOn", state.timeOn);
    		p.flush();
    		
 	    	time.visible=false;
 			setButton(2,true,gl("Time: off"));
    	}
    
	}
	
	public String gl(String s)
	{
		return ap.gl(s);
	}
	
	/**
	 * Sends the stats page to the host prefixed with "*", the marker used here for text to
	 * display. It then flags it as shown so the next tap or back press closes it.
	 */
	public void showStats()
	{
		
		String file="games/stats.html"; 
    	if (!GameAppKlondikeSolitaire.premium) file="stats.html";
    	    	
    	FileHandle sol=Gdx.files.internal(file);
		if (sol.exists())
		{
			
			ap.putTail("*"+sol.readString());
			hintShowed=true;
		}
	}
	
	/**
	 * Works out what a tap means by comparing the slot's label with localised strings in a fixed
	 * order, where the first match wins. So two menu actions must never share a label, and ap.easy
	 * and the other difficulty names are only checked after all option labels.
	 */
	public void hitButton(int nr)
	{
		
		String s=buttontype[nr];
		if (s.equals(gl("Continue")))
		{
			hideInterface();
		}else
			
		if (s.equals(gl("New Game")))
		{
			mainpage=false;
			// Non-premium builds only have this game, so the four difficulties and Restart appear
			// at once. Premium builds page through the game list.
			if (!GameAppKlondikeSolitaire.premium)
			{
				setButton(0,true,ap.easy);
				setButton(1,true,ap.medium);
				setButton(2,true,ap.hard);
			    setButton(3,true,gl("Restart"));
			}
			else
			{
				page=0;
				maxpage=2;
				paging="Games";
				showNewPage();
			}
			
		}else
		if (s.equals(gl("Select Game")))
		{
			mainpage=false;
			page=0;
			maxpage=2;
			paging="Select Game";
			
		}else
			
		if (s.equals(gl("Options")))
		{
			mainpage=false;
			page=0;
			maxpage=2;
			paging="Options";
			showNewPage();
		}else
			
		if (s.equals(gl("Exit")))
		{
			ap.putTail("isend");
		}else
		if (s.equals(gl("Time: on")))
		{
			state.timeOn=false;
			setTimeButton();
		}else
		if (s.equals(gl("Time: off")))
		{
			state.timeOn=true;
			setTimeButton();
		}else
		if (s.equals(gl("Background A")))
		{
			state.bgInt=1;
			textureBack=true;
			setBgButton();
		}else
		if (s.equals(gl("Background B")))
		{
			state.bgInt=2;
			textureBack=true;
			setBgButton();
		}else
		if (s.equals(gl("Background C")))
		{
			state.bgInt=0;
			textureBack=true;
			setBgButton();
		}else
			
		if (s.equals(gl("Card back A")))
		{
			state.regrev="r1";state.reanimate=true;
			setCardsButton();
		}else
		if (s.equals(gl("Card back B")))
		{
			state.regrev="r2";state.reanimate=true;
			setCardsButton();
		}else
		if (s.equals(gl("Card back C")))
		{
			state.regrev="r0";state.reanimate=true;
			setCardsButton();
		}else
			
		if (s.equals(gl("Cards Classic")))
		{
			// Free builds cannot change card sets. The get-premium element flashes to 1.5 times
			// its size in the middle of the 1280 space and goes back. act(100) first finishes any
			// earlier run of the same animation.
			if (!GameAppKlondikeSolitaire.premium)
			{
				ap.putTail("Get Solitaires Premium for modern and fullHD cards.");
				
				if (getpremium!=null)
				{
					getpremium.act(100);
					
					getpremium.action(Sequence.$(FadeTo.$(1,10),ScaleTo.$(1.5f, 1.5f, 20),Delay.$(200),ScaleTo.$(1f, 1f, 50),FadeTo.$(0,10)));
					getpremium.action(Sequence.$(MoveTo.$((1280-getpremium.width)/2,(1280-getpremium.height)/2,20),Delay.$(200),MoveTo.$(getpremium.x,getpremium.y,50)));
				}
				
			}else{
				Preferences p=Gdx.app.getPreferences("pref");
				ap.cardsType=1;
				p.putInteger("cardsType", ap.cardsType);
				p.flush();
				loadCards(true);
				
			    mainpage=false;
			    page=0;
			    maxpage=2;
			    paging="Options";
			    showNewPage();
			}
		}else
		if (s.equals(gl("Cards Modern")))
		{
			Preferences p=Gdx.app.getPreferences("pref");
			ap.cardsType=2;
			
			// Type 2 asks for a screen at least 1280 wide and no texture scaling, unless good7 is
			// set; otherwise the cycle skips to type 0.
			if (!GameAppKlondikeSolitaire.good7)
			{
				if (ap.realwi<1280 || scaleTextures>1)
					ap.cardsType=0;
			}
			
			p.putInteger("cardsType", ap.cardsType);
			p.flush();
			loadCards(true);
			
		    mainpage=false;
		    page=0;
		    maxpage=2;
		    paging="Options";
		    showNewPage();
		}else
		if (s.equals(gl("Cards FullHD")))
		{
			Preferences p=Gdx.app.getPreferences("pref");
			ap.cardsType=0;
			p.putInteger("cardsType", ap.cardsType);
			p.flush();
			loadCards(true);
			
		    mainpage=false;
		    page=0;
		    maxpage=2;
		    paging="Options";
		    showNewPage();
		}else
			
		if (s.equals(gl("Show Hint")))
		{
			if (buttonhint!=null && showHint)
			buttonhint.visible=true;
			
			Preferences p=Gdx.app.getPreferences("pref");
			p.putBoolean("showHint", true);
			p.flush();
		}else
		if (s.equals(gl("Hide Hint")))
		{
			if (buttonhint!=null)
			buttonhint.visible=false;
			
			Preferences p=Gdx.app.getPreferences("pref");
			p.putBoolean("showHint", false);
			p.flush();
			
		}else
		if (s.equals(gl("Show Undo")))
		{
			if (buttonback!=null)
			buttonback.visible=true;
			
			Preferences p=Gdx.app.getPreferences("pref");
			p.putBoolean("showBack", true);
			p.flush();
		}else
		if (s.equals(gl("Small Buttons")))
		{
			 // Button size changes positions everywhere, so the saved value is followed by a full
			 // rebuild. drawInterface reads the preference again.
			 Preferences p=Gdx.app.getPreferences("pref");
			 p.putBoolean("tabletInt", false);
			 p.flush();
			 refresh();
		}else
		if (s.equals(gl("Big Buttons")))
		{
			 Preferences p=Gdx.app.getPreferences("pref");
			 p.putBoolean("tabletInt", true);
			 p.flush();
			 refresh();
		}else
		if (s.equals(gl("Hide Undo")))
		{
			if (buttonback!=null)
			buttonback.visible=false;
			
			Preferences p=Gdx.app.getPreferences("pref");
			p.putBoolean("showBack", false);
			p.flush();
		}else
		if (s.equals(gl("Left handed")))
		{
			lefthanded=false;
			
			Preferences p=Gdx.app.getPreferences("pref");
			p.putBoolean("lefthanded", lefthanded);
			p.flush();
			refresh();
		}else
		if (s.equals(gl("Right handed")))
		{
			lefthanded=true;
			
			Preferences p=Gdx.app.getPreferences("pref");
			p.putBoolean("lefthanded", lefthanded);
			p.flush();
			
			refresh();
		}else
		if (s.equals(gl("Sound: off")))
		{
			
			ap.soundOn=true;
			soundOn=true;
			
		  	Preferences p=Gdx.app.getPreferences("pref");
		  	p.putBoolean("soundOn", true);
		  	p.flush();
		  	 
		  	
		    
			if (ap.soundOn)
			{
			    setButton(2,true,gl("Sound: on"));
			}
			else
			{
			    setButton(2,true,gl("Sound: off"));
		    } 
			
		}else
		if (s.equals(gl("Sound: on")))
		{
			
		    ap.soundOn=false;
		    soundOn=false;
		    
		  	Preferences p=Gdx.app.getPreferences("pref");
		  	p.putBoolean("soundOn", false);
		  	p.flush();
		  	 
		  	
		    
		    if (ap.soundOn)
			{
			    setButton(2,true,gl("Sound: on"));
			}
			else
			{
			    setButton(2,true,gl("Sound: off"));
		    } 
		}else
 
		if (s.equals(ap.easy))
		{
			// Clearing finishAnimationFrame stops a pending win animation from running on the new
			// deal. reanimate and finishReported reset the card animation and the win handling.
			finishAnimationFrame=-1;
			state.newGame(newgame,"klondikeeasy");
			ap.putTail("showInterstitial");
			refresh();
			hideInterface();
			state.reanimate=true; finishReported=false;
		}else
		if (s.equals(ap.medium))
		{
			finishAnimationFrame=-1;
			state.newGame(newgame,"klondikemedium");
			ap.putTail("showInterstitial");
			refresh();
			hideInterface();
			state.reanimate=true;finishReported=false;
		}else
		if (s.equals(ap.hard))
		{
			finishAnimationFrame=-1;
			state.newGame(newgame,"klondikehard");
			ap.putTail("showInterstitial");
			refresh();
			hideInterface();
			state.reanimate=true;finishReported=false;
		}else
		if (s.equals(ap.vhard))
		{
			finishAnimationFrame=-1;
			state.newGame(newgame,"klondikevery");
			ap.putTail("showInterstitial");
			refresh();
			hideInterface();
			state.reanimate=true;finishReported=false;
		}else
		if (s.equals(gl("Restart")))
		{
			finishAnimationFrame=-1;
			// Wraps newGame in saveCards and restoreCards, so the restarted game of the same game
			// and type gets back the cards saved just before.
			state.saveCards();
			state.newGame(state.game,state.gametype);
			state.restoreCards();
			refresh();
			hideInterface();
			state.reanimate=true;finishReported=false;
		}else
		if (s.equals(gl("Spider")))
		{
			openGame("ixbevik.spiderhd2","spider");
		}else
		if (s.equals(gl("FreeCell")))
		{ 
			openGame("ixbevik.freecellhd","freecell");
		}else
		if (s.equals(gl("Klondike")))
		{  
			openGame("ixbevik.klondikesolitairehd","klondike");
		}else
		if (s.equals(gl("Golf")))
		{ 
			openGame("ixbevik.golfhd","golf");
		}else
		if (s.equals(gl("Forty Thieves")))
		{ 
			openGame("ixbevik.fortythieveshd","fortythieves");
		}else
		if (s.equals(gl("Spiderette")))
		{
			openGame("ixbevik.spiderettehd","spiderette");
		}else
		if (s.equals(gl("TriPeaks")))
		{
			openGame("ixbevik.tripeakshd","tripeaks");
		}else
		if (s.equals(gl("Russian")))
		{
			openGame("ixbevik.russiansolitairehd","russian");
		}else
		if (s.equals(gl("Yukon")))
		{
			openGame("ixbevik.yukonhd","yukon");
		}else
		if (s.equals(gl("Sultan")))
		{
			openGame("ixbevik.solitaires","sultan");
		}else
		if (s.equals(gl("Five Piles")))
		{
			openGame("ixbevik.solitaires","5piles");
		}else
		if (s.equals(gl("Pyramid"))) 
		{
			openGame("ixbevik.solitaires","pyramid");
		}else
		if (s.equals(gl("Pyramid Golf"))) 
		{
			openGame("ixbevik.solitaires","pyramidgolf");
		}else
		if (s.equals(gl("Aces Up"))) 
		{
			openGame("ixbevik.solitaires","acesup");
		}
		else if (s.equals(gl("Mahjong")))
		{
			openGame("ixbevik.mahjonghd","mahjong");
		}
		else if (s.equals(gl("BubbleShooter")))
		{
			openGame("ixbevik.spacebubbles","spacebubbles");
		}else
		if (s.equals(gl("BRIK")))
		{
			openGame("ixbevik.brick","brick");
			
			this.stInterface.touchDown(0, 0, 1, 1);
			this.stInterface.touchDown(0, 0, 0, 0);
			this.stInterface.touchDown(0, 0, 2, 2);					
		}

		showNextPrev();
	}

	/**
	 * Premium builds switch games in place: the name becomes the newgame for the next deal, and
	 * the slots show that game's difficulty names. Other builds either show the menu, when the
	 * chosen game is this package, or ask the host with "^" plus the package and release all
	 * pointers.
	 */
	public void openGame(String url,String shortname){
		
		if (GameAppKlondikeSolitaire.premium)
		{
			newgame=shortname;
			if (newgame.startsWith("golf") || newgame.startsWith("tri") || newgame.startsWith("sultan") || newgame.startsWith("5pile"))
				showHint=false;
			else
				showHint=true;
			
		    mainpage=false;
	    	ap.easy=glName(newgame,"klondikeeasy");
	    	ap.medium=glName(newgame,"klondikemedium");
	    	ap.hard=glName(newgame,"klondikehard");
	    	ap.vhard=glName(newgame,"klondikevery");
	    	setButton(0,true,ap.easy);
	    	setButton(1,true,ap.medium);
	    	setButton(2,true,ap.hard);
	    	// The else branches pair with the inner if: an empty very-hard name greys slot 3 as
	    	// "More soon!".
	    	if (GameAppKlondikeSolitaire.premium)
	    	if (!ap.vhard.equals(""))
	    		setButton(3,true,ap.vhard);
	    	else
	    		setButton(3,false,gl("More soon!"));
	    	else
	    		setButton(3,true,gl("Restart"));
	    	// maxpage 0 hides the arrows except prev, which acts as a back arrow because mainpage
	    	// is false.
	    	page=0;
			maxpage=0;
			
			
			showNextPrev();
		} 
		else{
		
			if (ap.gamePackage.equals(url))
				showInterface(true);
			else
			{
				ap.putTail("^"+url);
				unTouch();
			}
		}
	}
	
	public void setButton(int nr,boolean shown,String value)
	{
		setButton(nr, shown, value,false);
	}
	
	/**
	 * hidden makes the slot transparent at once, shown fades it in over 10 frames, and otherwise
	 * the slot is greyed at half alpha. A greyed slot still stores its label, so hitButton still
	 * matches it.
	 */
	public void setButton(int nr,boolean shown,String value, boolean hidden)
	{
		if (hidden)
		{
			button[nr].action(FadeTo.$(0,0));
		    text[nr].action(FadeTo.$(0,0));
		}else if (shown)
		{
			button[nr].action(FadeTo.$(1,10));
		    text[nr].action(FadeTo.$(1,10));
		}
		else
		{
			button[nr].action(FadeTo.$(0.5f,10));
		    text[nr].action(FadeTo.$(0.5f,10));
		}
		text[nr].setText(value);
		buttontype[nr]=value;
		setCont(10);
	}
	
	/**
	 * Formats seconds as "0N" under 10, "N" under 60, and "M:SS" above that, with no hour part.
	 * For example, 125 gives minutes 2 and remainder 5, so "2:05". It also writes the timemin
	 * field.
	 */
	public String getReadableTime(long timesec)
	{
		String times;
		if (timesec<10) times="0"+timesec;else
		if (timesec<60) times=""+timesec;else
		{
			timemin=timesec/60;
			
			long l=timesec-(timemin*60);
			
			if (l<10) times=timemin+":0"+l;else
			times=timemin+":"+l;
		}
		return times;
	}
	
	/**
	 * Premium only. Shows "Game - Difficulty" and the bests saved under keys such as "bestScore" +
	 * game + gametype. The best time appears only while the clock label is visible and a time
	 * exists; with no saved score, the best label keeps its old text.
	 */
	public void refreshSolitaireName()
	{
		if (GameAppKlondikeSolitaire.premium)
		if (solitaireName!=null)
		{
		    solitaireName.setText(glName(state.game)+" - "+glName(state.game,state.gametype));
		    solitaireNameShadow.setText(glName(state.game)+" - "+glName(state.game,state.gametype));
		    
			Preferences p=Gdx.app.getPreferences("best");
		    bestScore=p.getInteger("bestScore"+state.game+state.gametype, 0);
		    bestTime=p.getInteger("bestTime"+state.game+state.gametype, 0);  
		    
		    if (time!=null && time.visible && bestTime!=0)
		    {
		    	bestScoreName.setText("Best score: "+bestScore+" Best time: "+getReadableTime(bestTime));
		    }else
		    	if (bestScore!=0)
				    bestScoreName.setText("Best score: "+bestScore);
		}
	}
	
	/**
	 * Display name for a short game name, with "" for any name not listed, including the pyramid
	 * and aces games.
	 */
	public String glName(String game)
	{
		if (game.equals("spider"))
			return gl("Spider");
		else if (game.equals("freecell"))
			return gl("FreeCell");
		else if (game.equals("klondike"))
			return gl("Klondike");
		else if (game.equals("golf"))
			return gl("Golf");
		else if (game.equals("fortythieves"))
			return gl("Forty Thieves");
		else if (game.equals("spiderette"))
			return gl("Spiderette");
		else if (game.equals("tripeaks"))
			return gl("TriPeaks");
		else if (game.equals("russian"))
			return gl("Russian");
		else if (game.equals("yukon"))
			return gl("Yukon");
		else if (game.equals("sultan"))
			return gl("Sultan");
		else if (game.equals("5piles"))
			return gl("Five Piles");
		else return "";
	}
	
	/**
	 * Every game reuses the same four difficulty keys from klondikeeasy to klondikevery and gives
	 * them its own display names. An unknown game or key falls through to "".
	 */
	public String glName(String game,String gametype)
	{
		if (game.equals("spider"))
		{
			if (gametype.equals("klondikeeasy"))
			return gl("1 suit");
		else if (gametype.equals("klondikemedium"))
			return gl("2 suits");
		else if (gametype.equals("klondikehard"))
			return gl("4 suits");
		else if (gametype.equals("klondikevery"))
			return gl("");
		}else
		if (game.equals("freecell"))
		{
			if (gametype.equals("klondikeeasy"))
			return gl("Easy");
		else if (gametype.equals("klondikemedium"))
			return gl("Medium");
		else if (gametype.equals("klondikehard"))
			return gl("Hard");
		else if (gametype.equals("klondikevery"))
			return gl("");
		}else
		if (game.equals("klondike"))
		{
			if (gametype.equals("klondikeeasy"))
			return gl("Easy");
		else if (gametype.equals("klondikemedium"))
			return gl("Medium");
		else if (gametype.equals("klondikehard"))
			return gl("Hard");
		else if (gametype.equals("klondikevery"))
			return gl("");
		}else
		if (game.equals("golf"))
		{
			if (gametype.equals("klondikeeasy"))
				return gl("Easy");
			else if (gametype.equals("klondikemedium"))
				return gl("Classic");
			else if (gametype.equals("klondikehard"))
				return gl("Two decks");
			else if (gametype.equals("klondikevery"))
				return gl("");
		}else
		if (game.equals("fortythieves"))
		{
			if (gametype.equals("klondikeeasy"))
				return gl("Easy");
			else if (gametype.equals("klondikemedium"))
				return gl("Medium");	
			else if (gametype.equals("klondikehard"))
				return gl("Hard");
			else if (gametype.equals("klondikevery"))
				return gl("");
		}else
		if (game.equals("spiderette"))
		{
			if (gametype.equals("klondikeeasy"))
			return gl("1 suit");
		else if (gametype.equals("klondikemedium"))
			return gl("2 suits");
		else if (gametype.equals("klondikehard"))
			return gl("4 suits");
		else if (gametype.equals("klondikevery"))
			return gl("");
		else return "";
		}else
		if (game.equals("tripeaks"))
		{
			if (gametype.equals("klondikeeasy"))
				return gl("Easy");
			else if (gametype.equals("klondikemedium"))
				return gl("Medium");
			else if (gametype.equals("klondikehard"))
				return gl("Hard");
			else if (gametype.equals("klondikevery"))
				return gl(""); 
		}else
		if (game.equals("russian"))
		{
			if (gametype.equals("klondikeeasy"))
			return gl("1 suit");
		else if (gametype.equals("klondikemedium"))
			return gl("2 suits");
		else if (gametype.equals("klondikehard"))
			return gl("4 suits");
		else if (gametype.equals("klondikevery"))
			return gl("");
		}else
		if (game.equals("yukon"))
		{
			if (gametype.equals("klondikeeasy"))
			return gl("2 loose");
		else if (gametype.equals("klondikemedium"))
			return gl("2 suits");
		else if (gametype.equals("klondikehard"))
			return gl("4 suits");
		else if (gametype.equals("klondikevery"))
			return gl("");
		}else
		if (game.equals("sultan"))
		{
			if (gametype.equals("klondikeeasy"))
			return gl("easy");
		else if (gametype.equals("klondikemedium"))
			return gl("medium");
		else if (gametype.equals("klondikehard"))
			return gl("hard");
		else if (gametype.equals("klondikevery"))
			return gl("");
		}else
		if (game.equals("5piles"))
		{
			if (gametype.equals("klondikeeasy"))
			return gl("Very Easy");
		else if (gametype.equals("klondikemedium"))
			return gl("Easy");
		else if (gametype.equals("klondikehard"))
			return gl("Normal");
		else if (gametype.equals("klondikevery"))
			return gl("Hard");
		}
		
		return "";
	}
	  
	/**
	 * Stacks the hint, undo, options and stats buttons bottom to top, evenly over a span of at
	 * least 0 to 800. Their spacing is a fifth of the span, so that span gives 160, 320, 480 and
	 * 640. Each button is centred in a column as wide as the widest one, whose right edge is at x.
	 */
	public void centerButtonsX(float x)
	{
		float minY=0,maxY=800,maxWidth=0;
		
		int count=4;
		MaElement[] buttons=new MaElement[count];
		
		buttons[3]=buttonstats;
		buttons[2]=buttoninterface;
		buttons[1]=buttonback;
		buttons[0]=buttonhint;
		
		int i;
		
		for(i=0;i<count;i++)
		{
			if (buttons[i].y<minY) minY=buttons[i].y;
			if (buttons[i].y>maxY) maxY=buttons[i].y;
			if (buttons[i].width>maxWidth) maxWidth=buttons[i].width;
		}
		
		float heightDiff=(maxY-minY)/5;
		
		for(i=0;i<count;i++)
		{
			buttons[i].y=minY+heightDiff*(i+1);
			buttons[i].x=x-maxWidth+(maxWidth-buttons[i].width)/2 ;
		}
	}
	  
	/**
	 * Rebuilds the whole overlay from nothing each time refresh runs. That means side buttons
	 * first, their placement for ap.buttonspos, then big-button changes and left-hand mirroring.
	 * After that come the menu slots and arrows, then the labels. Every element is recreated, so
	 * references held from an earlier build no longer match what stInterface hit tests against.
	 */
	public void drawInterface()
	{
		buttontype[0]=gl("Continue");
		buttontype[1]=gl("New Game");
		buttontype[2]=gl("Options");
		buttontype[3]=gl("Exit");
		
		stInterface.clear();
		grInterface.clear();
		grSubInterface.clear();
		grMenuname.clear();
		 
		// Full-screen layer that dims the table while the menu is open. It starts transparent.
		menuBackground=addElement(grInterface,getRegion("field"), px,py, true);
		menuBackground.width=1280-px*2;menuBackground.height=800-py*2;
		menuBackground.color.a=0;
		
		buttonback=addElement(grInterface,getRegion("back"), px+5,250, true);
		Preferences p=Gdx.app.getPreferences("pref");
		
		if (!p.getBoolean("showBack", true))
		{
			buttonback.visible=false;
		}
		
		// Screens of four inches or more default to big buttons.
		defaultTabletInt=calculateInches()>=4;
		 
		tabletInt=p.getBoolean("tabletInt", defaultTabletInt );
		
		state.tabletInt=tabletInt;
		
		buttoninterface=addElement(grInterface,getRegion("options"), px+5,400, true);
		buttonhint=addElement(grInterface,getRegion("hint"), px+5,650, true);
		if (!p.getBoolean("showHint", true) || !showHint)
		{
			buttonhint.visible=false;
		}
		
		buttonstats=addElement(grInterface,getRegion("stats"), px+5,500, true);
		
		// Placed at the top-right corner, then moved in by its own size so it sits inside the
		// screen.
		buttongplay=addElement(grInterface,getRegion("gplay"), 1280-px,py+800, true); 
		 
		if (!GameAppKlondikeSolitaire.gplay)
			buttongplay.color.a=0;
		
		buttongplay.x-=buttongplay.width;
		buttongplay.y-=buttongplay.height;
		
		buttonzoomin=addElement(grSubInterface,getRegion("zoomin"), 980,350, true); 
		buttonzoomout=addElement(grSubInterface,getRegion("zoomout"), 980,150, true); 
		
		buttonzoomin.y+=ap.menujump;
		buttonzoomout.y+=ap.menujump;
		 
		// "modern" scales the buttons to a height of 90, or 65 in big-button mode, and lines them
		// up right to left along the top edge with 10-unit gaps. For example, a 130-high image in
		// big-button mode gets ratio 0.5.
		if (ap.buttonspos.equals("modern"))
		{
			    float newwidth=90; if (tabletInt) newwidth=65;
				float ratio=newwidth/(buttoninterface.height);
				float hdiff=(newwidth*4)+20-(10*ratio);
				buttoninterface.width*=ratio; buttoninterface.height*=ratio;
				buttonback.width*=ratio; buttonback.height*=ratio;
				buttonhint.width*=ratio; buttonhint.height*=ratio;
				buttonstats.width*=ratio; buttonstats.height*=ratio;
				buttoninterface.x=1280-px-buttoninterface.width;
				buttonback.x=buttoninterface.x-10-buttonback.width;
				buttonhint.x=buttonback.x-10-buttonhint.width;
				buttonstats.x=buttonhint.x-10-buttonstats.width;
				buttoninterface.y=800-py-buttoninterface.height-5;
				buttonback.y=buttoninterface.y;
				buttonhint.y=buttoninterface.y;
				buttonstats.y=buttoninterface.y;
		}
		else if (ap.buttonspos.equals("right"))
		{
			if (true)
			{
				//BAR na prawie
				buttonback.x=1280-px-buttonback.width-5;
				buttoninterface.x=1280-px-buttoninterface.width-5;
				buttonhint.x=1280-px-buttonhint.width-5;
				buttonstats.x=1280-px-buttonstats.width-5;
				buttonback.y+=10;
				buttonhint.y=buttoninterface.height+py+5;
				buttonstats.y=buttoninterface.y+buttoninterface.height+10;
				centerButtonsX(1280-px-5);
			}
		}
		else if (ap.buttonspos.equals("bottomleft2"))
		{
			buttonstats.x=px+5;
			buttoninterface.y-=buttoninterface.height+5;
			buttoninterface.y-=buttoninterface.height+5;
			buttonback.x+=15;
		}
		else if (ap.buttonspos.startsWith("bottomleft") || ap.buttonspos.startsWith("bottomleft3") || ap.buttonspos.startsWith("bottomleft4"))
		{
			buttonback.x=buttoninterface.x+buttoninterface.width+5;
			
			buttonback.y=py+5;
			buttoninterface.y=py+5;
			if (buttonhint!=null)
			{
				buttonhint.x=buttoninterface.x+10;
				buttonhint.y=buttoninterface.height+py+5;
			}
			 
			buttonstats.x=buttonback.x;
			buttonstats.y=buttonhint.y;
		}
		else if (ap.buttonspos.equals("left"))
		{
			// Raises the column by 51 density units when a banner is shown, so the buttons clear
			// it.
			float adjump=51*Gdx.graphics.getDensity();
			if (!GameAppKlondikeSolitaire.hasBannerAds)
				adjump=0;
			
			buttonback.y=py+5+buttoninterface.height+adjump;
			buttoninterface.y=py+5+adjump; 
			if (buttonhint!=null)
			{
				buttonhint.y=py+5+buttoninterface.height*2+5+adjump;
				buttonhint.x=px+5;
			}
		}
		
		
		buttonback.action(FadeTo.$(0.8f,0));
		buttoninterface.action(FadeTo.$(0.8f,0));
		buttonhint.action(FadeTo.$(0.8f,0));
		buttonstats.action(FadeTo.$(0.8f,0));
		
		// Big-button mode drops the 0.8 fade queued just above and shows the buttons at full
		// alpha. Each layout below resizes them and places them down the left edge, except
		// "right", which recentres the column on the right.
		if (tabletInt)
		{
			buttonback.clearActions(); buttonback.color.a=1;
			buttoninterface.clearActions(); buttoninterface.color.a=1;
			buttonhint.clearActions(); buttonhint.color.a=1;
			buttonstats.clearActions(); buttonstats.color.a=1;
			
			if (ap.buttonspos.equals("right"))
			{
				//BAR na prawie
				buttonback.width*=0.5f; buttonback.height*=0.5f;
				buttoninterface.width*=0.5f; buttoninterface.height*=0.5f; 
				buttonhint.width*=0.5f; buttonhint.height*=0.5f; 
				buttonstats.width*=0.5f; buttonstats.height*=0.5f;
				centerButtonsX(1280-px-15); 
			}
			else if (ap.buttonspos.equals("bottomleft") || ap.buttonspos.equals("bottomleft4"))
			{
				buttonback.width*=0.5f; buttonback.height*=0.5f;
				buttoninterface.width*=0.5f; buttoninterface.height*=0.5f; 
				buttonhint.width*=0.5f; buttonhint.height*=0.5f; 
				buttonstats.width*=0.5f; buttonstats.height*=0.5f;
				
				buttonback.x=px+5+8;
				buttoninterface.x=px+5; 
				buttonhint.x=px+5+5;
				buttonstats.x=px+5+5;
				// Centres the column on the options button, using a quarter of its width as a
				// small offset from the middle of the 800 height.
				buttoninterface.y=((800-(buttoninterface.width/4))/2)+5;
				buttonback.y=buttoninterface.y+buttoninterface.height+16; 
				buttonhint.y=buttoninterface.y-buttoninterface.height-16;
				buttonstats.y=buttoninterface.y-buttoninterface.height-buttonhint.height-48;
			}else if (ap.buttonspos.equals("bottomleft3"))
			{
				buttonback.width*=0.5f; buttonback.height*=0.5f;
				buttoninterface.width*=0.5f; buttoninterface.height*=0.5f; 
				buttonhint.width*=0.5f; buttonhint.height*=0.5f; 
				buttonstats.width*=0.5f; buttonstats.height*=0.5f;
				
				buttoninterface.x=px+5;
				buttonback.x=buttoninterface.x+buttoninterface.width+5; 
				buttonhint.x=buttonback.x+buttonback.width+5;
				buttonstats.x=buttonhint.x+buttonhint.width+5;
				float hh=51*Gdx.graphics.getDensity()+5;
				buttoninterface.y=hh+buttoninterface.height;
				buttonback.y=hh+buttoninterface.height; 
				buttonhint.y=hh+buttoninterface.height;
				buttonstats.y=hh+buttoninterface.height;
			}
			else if (ap.buttonspos.equals("bottomleft2"))
			{
				buttonback.width*=0.5f; buttonback.height*=0.5f;
				buttoninterface.width*=0.5f; buttoninterface.height*=0.5f; 
				buttonhint.width*=0.5f; buttonhint.height*=0.5f; 
				buttonstats.width*=0.5f; buttonstats.height*=0.5f;
				
				buttonback.x=px+5+8;
				buttoninterface.x=px+5; 
				buttonhint.x=px+5+5;
				buttonstats.x=px+5+5;
				buttoninterface.y=((800-(buttoninterface.width/4))/2)+5-200;
				buttonback.y=buttoninterface.y+buttoninterface.height+16; 
				buttonhint.y=buttoninterface.y-buttoninterface.height-16;
				
				buttonstats.y=buttoninterface.y-buttoninterface.height-buttonhint.height-48+370;
				if (ap.buttonspos.startsWith("bottomleft2"))
					buttonstats.x=px+5+5;
			}
			else if (ap.buttonspos.equals("bottomleftlarger"))
			{
				buttonback.width*=0.7f; buttonback.height*=0.7f;
				buttoninterface.width*=0.7f; buttoninterface.height*=0.7f; 
				buttonhint.width*=0.7f; buttonhint.height*=0.7f; 

				buttonback.x=px+5+8;
				buttoninterface.x=px+5; 
				buttonhint.x=px+5+5;
				buttoninterface.y=((800-(buttoninterface.width/4))/2)+5;
				buttonback.y=buttoninterface.y+buttoninterface.height+16; 
				buttonhint.y=buttoninterface.y-buttoninterface.height-16;
			}
			else if (ap.buttonspos.equals("left"))
			{
				buttonback.width*=0.9f; buttonback.height*=0.9f;
				buttoninterface.width*=0.9f; buttoninterface.height*=0.9f; 
				buttonhint.width*=0.9f; buttonhint.height*=0.9f; 
				
				buttonback.x=px+5+14.4f;
				buttoninterface.x=px+5; 
				buttonhint.x=px+5+9;
				buttoninterface.y=((800-(buttoninterface.width/4))/2)+5;
				buttonback.y=buttoninterface.y+buttoninterface.height; 
				buttonhint.y=buttoninterface.y-buttoninterface.height;
			}
		}
		
		// Mirrors each button across the 1280-wide space, keeping its width. For example, x 5 with
		// width 100 becomes 1175.
		if (lefthanded)
		{
			buttonback.x=1280-buttonback.x-buttonback.width;
			buttoninterface.x=1280-buttoninterface.x-buttoninterface.width; 
			if (buttonhint!=null)
				buttonhint.x=1280-buttonhint.x-buttonhint.width; 
			if (buttonstats!=null)
				buttonstats.x=1280-buttonstats.x-buttonstats.width;
		}
		
		MaElement mae=addElement(grSubInterface,getRegion("logo"), 400,ap.logotop+568, true);  
		mae.x=(1280-mae.width)/2; 
		
		// The four slots run down from y 458 in steps of buttonjump. All are centred on the width
		// of the first, since they share one image.
		button[0]=addElement(grSubInterface,getRegion("button"), 400,458-ap.buttonjump*0 , true);  
		button[0].x=(1280-button[0].width)/2;
		button[1]=addElement(grSubInterface,getRegion("button"), 400,458-ap.buttonjump*1 , true); 
		button[1].x=(1280-button[0].width)/2;
		button[2]=addElement(grSubInterface,getRegion("button"), 400,458-ap.buttonjump*2 , true);
		button[2].x=(1280-button[0].width)/2;
		button[3]=addElement(grSubInterface,getRegion("button"), 400,458-ap.buttonjump*3 , true);
		button[3].x=(1280-button[0].width)/2;
		
		button[0].y+=ap.menujump;
		button[1].y+=ap.menujump;
		button[2].y+=ap.menujump;
		button[3].y+=ap.menujump;
		
		// Both arrows use the back-arrow image, and next is turned 180 degrees around its own
		// centre.
		next=addElement(grSubInterface,getRegion("back"), 400+button[0].width+60,458-ap.buttonjump*1.5f, true);  
		prev=addElement(grSubInterface,getRegion("back"), 220,458-ap.buttonjump*1.5f, true);
		next.originX=prev.width/2; next.originY=prev.height/2; 
		next.action(RotateTo.$(180, 0));
		next.y+=ap.menujump;
		prev.y+=ap.menujump;
		
		// On premium builds the arrows pulse red to white every 50 frames, forever.
		if (GameAppKlondikeSolitaire.premium)
		{
			next.color.g=0;next.color.b=0;
			prev.color.g=0;prev.color.b=0;
			prev.action(Forever.$(Sequence.$(MaGdxActionColorTo.$(1,0,0.0f,1f,50), MaGdxActionColorTo.$(1,1.0f,1.0f,1f,50))));
			next.action(Forever.$(Sequence.$(MaGdxActionColorTo.$(1,0,0.0f,1f,50), MaGdxActionColorTo.$(1,1.0f,1.0f,1f,50))));
		}
		
		Color c=new Color(1,1,1,1);
		if (ap.textr!=-1)
			c=new Color(ap.textr,ap.textg,ap.textb,1);
		
		menuname=new Label("test",new Label.LabelStyle(bigfont,c)); 
		menuname.setAlignment(Align.center);
		menuname.width= button[0].width;  menuname.height= button[0].height; 
		menuname.x=365;menuname.y=button[0].y+5+button[0].height; 
		menuname.touchable=false;
		grMenuname.addActor(menuname);
		grMenuname.scaleX=0.5f; grMenuname.scaleY=0.5f;

		// Labels are not touchable, so a tap on the text goes to the slot image under it, which is
		// what render compares with button[0..3].
		text[0]=new Label(buttontype[0],new Label.LabelStyle(bigfont,c)); 
		text[0].setAlignment(Align.center);
		text[0].width= button[0].width;  text[0].height= button[0].height; 
		text[0].x=365;text[0].y=button[0].y+5; 
		text[0].touchable=false;
		
		text[1]=new Label(buttontype[1],new Label.LabelStyle(bigfont,c)); 
		text[1].setAlignment(Align.center);
		text[1].width= button[1].width;  text[1].height= button[1].height; 
		text[1].x=365;text[1].y=button[1].y+5; 
		text[1].touchable=false;
		
		text[2]=new Label(buttontype[2],new Label.LabelStyle(bigfont,c)); 
		text[2].setAlignment(Align.center);
		text[2].width= button[2].width;  text[2].height= button[2].height; 
		text[2].x=365;text[2].y=button[2].y+5; 
		text[2].touchable=false;
		
		text[3]=new Label(buttontype[3],new Label.LabelStyle(bigfont,c)); 
		text[3].setAlignment(Align.center);
		text[3].width= button[3].width;  text[3].height= button[3].height; 
		text[3].x=365;text[3].y=button[3].y+5; 
		text[3].touchable=false;
		
		// Raising the group by 40 moves every slot. getpremium and more subtract this offset so
		// they still sit at the top edge.
		grSubInterface.y=40;
		grSubInterface.addActor(text[0]);
		grSubInterface.addActor(text[1]);
		grSubInterface.addActor(text[2]);
		grSubInterface.addActor(text[3]);
		grSubInterface.originX=grSubInterface.width/2; grSubInterface.originY=grSubInterface.height/2;
		
		stInterface.addActor(grInterface);
		
		congratulations=new Label("Congratulations!",new Label.LabelStyle(bigfont,new Color(1,1,1,1)));
		congratulations.visible=true;
		congratulations.width=500;  congratulations.height=100; 
		congratulations.setAlignment(Align.center);
		congratulations.x=(1280-congratulations.width)/2; congratulations.y=400;
		
		congratulations.setText(gl("Congratulations!"));
		
		pleaseReview=new Label("Like it? Leave a review!",new Label.LabelStyle(bigfont,new Color(0.5f,0.5f,0.5f,1)));
		pleaseReview.visible=false;
		pleaseReview.width=500;  pleaseReview.height=100;
		pleaseReview.touchable=true; 
		pleaseReview.setAlignment(Align.center);
		pleaseReview.x=(1280-pleaseReview.width)/2; pleaseReview.y=250;
		pleaseReview.scaleX=0.5f;pleaseReview.scaleY=0.5f;
		pleaseReview.setText(gl("Like it? Leave a review!"));
		
		// The banner is added while visible and hidden afterwards. resume and render make it
		// visible when a game ends.
		grInterface.addActor(congratulations);
		grInterface.addActor(pleaseReview);
		grInterface.addActor(grSubInterface);

		congratulations.visible=false;
		
		score=new Label("",new Label.LabelStyle(bigfont,new Color(1,1,1,1)));
		score.x=0; score.y=0; score.scaleX=0.3f; score.scaleY=0.3f;
		score.width=190;    score.height=100;  score.setAlignment(Align.right);
		
		time=new Label("",new Label.LabelStyle(bigfont,new Color(1,1,1,1)));
		time.x=0; time.y=60; time.scaleX=0.3f; time.scaleY=0.3f;
		time.width=190;    time.height=100;  time.setAlignment(Align.right);
		
		grLabels.clear();
		grLabels.x=1070-px; grLabels.y=py+30+5-40+ap.adHeight;
		grLabels.width=190; grLabels.height=200;

		// Banner height is 50 density units plus 2, e.g. 102 at density 2. Layout below uses it to
		// keep labels above the banner.
		if (GameAppKlondikeSolitaire.hasBannerAds)
			ap.adHeight=(int)(50*Gdx.graphics.getDensity()+2);
		else
			ap.adHeight=0;
		
		// Premium builds show the game name and bests centred at the bottom, each over a black
		// copy 4 units lower that acts as a shadow.
		if (GameAppKlondikeSolitaire.premium)
		{
			if (GameAppKlondikeSolitaire.hasBannerAds)
				ap.adHeight=(int)(50*Gdx.graphics.getDensity()+2);
			else
				ap.adHeight=0;
			grLabels.y=py+5;
			solitaireName=new MaLabel("Spider - Easy", new Label.LabelStyle(bigfont,new Color(1,1,1,1)));
			solitaireName.width=400;    solitaireName.height=100;  
			solitaireName.x=440; solitaireName.y=py+5+ap.adHeight;
			solitaireNameShadow=new MaLabel("Spider - Easy", new Label.LabelStyle(bigfont,new Color(0,0,0,1)));
			solitaireName.label.setAlignment(Align.center);
			solitaireNameShadow.label.setAlignment(Align.center);
			solitaireNameShadow.width=solitaireName.width; solitaireNameShadow.height=solitaireName.height;
			solitaireNameShadow.x=solitaireName.x; solitaireNameShadow.y=solitaireName.y-4;
			solitaireName.setup(0.5f,0.5f);
			solitaireNameShadow.setup(0.5f,0.5f);
			
			solitaireName.originY=0;solitaireNameShadow.originY=0;
			grInterface.addActor(solitaireNameShadow);
			grInterface.addActor(solitaireName);
			
			bestScoreName=new MaLabel("", new Label.LabelStyle(bigfont,new Color(1,1,1,1)));
			bestScoreName.width=400;    bestScoreName.height=100;  
			bestScoreName.x=440; bestScoreName.y=py+5+40;
			bestScoreShadow=new MaLabel("", new Label.LabelStyle(bigfont,new Color(0,0,0,1)));
			bestScoreName.label.setAlignment(Align.center);
			bestScoreShadow.label.setAlignment(Align.center);
			bestScoreShadow.width=bestScoreName.width; bestScoreShadow.height=bestScoreName.height;
			bestScoreShadow.x=bestScoreName.x; bestScoreShadow.y=bestScoreName.y-4;
			bestScoreName.setup(0.5f,0.5f);
			bestScoreShadow.setup(0.5f,0.5f);
			
			bestScoreName.originY=0;bestScoreShadow.originY=0;
			grInterface.addActor(bestScoreShadow);
			grInterface.addActor(bestScoreName);
		}else
		{
			if (!premiumUrl.equals(""))
			{
				getpremium=addElement(grSubInterface,getRegion("getpremium"), px+5,0, true); 
				getpremium.y=800-getpremium.height+py-5-grSubInterface.y;
				getpremium.color.a=0;
			}
		}
		
		more=addElement(grSubInterface,getRegion("more"), px+5,0, true); 
		more.y=800-more.height+py-5-grSubInterface.y;
				
		if (lefthanded)
		{
			time.setAlignment(Align.left);
			score.setAlignment(Align.left);
			grLabels.x=px;
		}
		
		grLabels.originX=190;grLabels.originY=0;
		grLabels.scaleX=0.7f; grLabels.scaleY=0.7f;
		
		if (!state.timeOn) time.visible=false;
		
		// Big-button mode puts a half-transparent panel behind the score and time and moves the
		// group to the left edge. The panel is shortened to 65% when there is no clock line.
		if (tabletInt)
		{
			
		MaElement grlbb;
		grlbb=addElement(grLabels,getRegion("field"), -5, 0, true);
		grlbb.width=300; grlbb.height=150;
		if (!state.timeOn) grlbb.height*=0.65f;
		grlbb.color.a=0.8f; 
		
			grLabels.scaleX=0.5f ; grLabels.scaleY=0.5f;
			time.setAlignment(Align.left);
			score.setAlignment(Align.left);
			grLabels.x=1070-px;
			grLabels.x=px;
			grLabels.y=py+30+5-40+ap.adHeight;
			grLabels.originX=120;grLabels.originY=0;
		}
		
		grLabels.addActor(score);
		grLabels.addActor(time);
		grInterface.addActor(grLabels);
	}
	
	public void setMoreGames()
	{
	}
	
	/**
	 * The score label only changes once the game's scripts have defined a "points" variable.
	 */
	public void setPoints()
	{
		if (state.varInt.containsKey("points"))
		{
			grLabels.touchable=false;
			score.setText(""+state.varInt.get("points"));
		}
	}
	
	/**
	 * Premium builds pick one of eleven effects at random: Math.random()*11+1 truncates to 1
	 * through 11. Other builds use the host's ap.finishAnimation as it is. act(1000) first runs
	 * every pending card move to the end, so the effects start from settled positions.
	 */
	public void finishAnimation()
	{
		if (GameAppKlondikeSolitaire.premium)
		{
		int random=(int)(Math.random()*11+1);
		ap.finishAnimation=random;
		}
		
		this.stage.act(1000);
		
		finishAnimationFrame=-1;
		 
		for (String key:state.places.keySet())
		{
			SolitairePlace place=state.places.get(key);
			place.scale=1f;
		}
		
		// Every card blinks in and out 20 times, each fading in over a random 10 to 19 frames.
		if (ap.finishAnimation==1) //1: Znikanie per karta
		{
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards)
					{
						if (c.element!=null)
							c.element.action(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,0),FadeTo.$(1,(int)(Math.random()*10)+10),FadeTo.$(0,10)),20));
					}
				}
			}
			setCont(800+0);
		}
		else
		if (ap.finishAnimation==2) //2: Pomniejszanie i powiekszanie
		{
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards)
					{
						if (c.element!=null)
							c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,0),ScaleTo.$(0.5f, 0.5f,(int)(Math.random()*10)+10),ScaleTo.$(1.5f, 1.5f,(int)(Math.random()*10)+10),FadeTo.$(0.5f,10)),20),FadeTo.$(0,10)));
					}
				}
			}
			setCont(600+10);
		}
		else
		if (ap.finishAnimation==3) //3: Przesuwanie w lewo i z powrotem.
		{
			int j=0;
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards){
					
						if (c.element!=null){
							j++;
							c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),MoveBy.$(-500,0,100),  	MoveBy.$(500,0,100)), 20),FadeTo.$(0,10)));
						}
					}
				}
			}
			setCont(6000+10);
		}
		else
		if (ap.finishAnimation==4) //4: Wymiatanie przez lewy dolny rog.
		{
			int j=0;
			
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards){
					
						if (c.element!=null){
							j++;
							c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),MoveBy.$(-800,0,100),  	MoveBy.$(0,-600,100), MoveBy.$(800,0,100),MoveBy.$(0,600,100)), 10),FadeTo.$(0,10)));
						}
					}
				}
			}
			setCont(5000+10);
		}
		else
		if (ap.finishAnimation==5) //5: Rotacja na miejscu.
		{
			int j=0;
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards){
						if (c.element!=null){
							j++;
								c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),RotateBy.$(360,400)),10),
								FadeTo.$(0,10) 
								));
						}
					}
				}
			}
			setCont(5000+10);
		}
		else
		if (ap.finishAnimation==6) //6: Wymiatanie przez lewy dolny rog stosami.
		{
			int j=0; int k=0;
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards){ 
						if (c.element!=null){
						j++;
							
							c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2+k*300), MoveBy.$(-800,0,30),  	MoveBy.$(0,-600,30), MoveBy.$(800,0,30),MoveBy.$(0,600,30)), 10),FadeTo.$(0,10)));
						}
					}
					k++;
				}
			}
			setCont(10000+10);
		}
		else   
		if (ap.finishAnimation==7) //7: Rozbieganie w kierunkach i obracanie.
		{
			int j=0;
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards){
						if (c.element!=null){
							j++;
							
						c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),
							Parallel.$(RotateBy.$(360,400),
							MoveBy.$((int)(Math.random()*300)-150,(int)(Math.random()*300)-100,		400))), 10)
								,FadeTo.$(0,10) 
						));
						}
					}
				}
			}
			setCont(9000+10);
		}
		else    
		if (ap.finishAnimation==8) //8: Przesuwanie w znak z obracaniem.
		{
			int j=0;
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards){
						
						if (c.element!=null){
							j++;
							
							c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),Parallel.
									$(RotateBy.$(360,400),Sequence.$(MoveBy.$(-600,600,100),  	MoveBy.$(600,0,100), MoveBy.$(600,0,100),MoveBy.$(-600,-600,100)))), 10),FadeTo.$(0,10) ));
						}
					}
				}
			}
			setCont(10000+10);
		}
		else
		if (ap.finishAnimation==9) //9: Przesuwanie w prawo i z powrotem.
		{
			int j=0;
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards){
					
						if (c.element!=null){
							j++;
							c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),MoveBy.$(700,0,100),  	MoveBy.$(-700,0,100)), 20),FadeTo.$(0,10)));
						}
					}
				}
			}
			setCont(6000+10);
		}
		else
		if (ap.finishAnimation==10) //10: Wymiatanie przez lewy dolny rog.
		{
			int j=0;
			
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards){
					
						if (c.element!=null){
							j++;
							c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),MoveBy.$(-1000,0,100),  	MoveBy.$(0,-400,100), MoveBy.$(1000,0,100),MoveBy.$(0,400,100)), 10),FadeTo.$(0,10)));
						}
					}
				}
			}
			setCont(5000+10);
		}
		else
		if (ap.finishAnimation==11) //11: Wymiatanie w rozne rogi.
		{
			int j=0;
			
			for (String key:state.places.keySet())
			{
				SolitairePlace place=state.places.get(key);
				if (place.cards.size()>0)
				{
					for (SolitaireCard c:place.cards){
					
						if (c.element!=null){
							j++;
							if (j==1)
							c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),
									MoveBy.$(-1000,100,100),
									 MoveBy.$(-100,-500,100),
									 MoveBy.$(1100,400,100)
									), 10),FadeTo.$(0,10))); else
			    if (j==2)
					c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),
							MoveBy.$(-550,-300,100),
							 MoveBy.$(-550,400,100),
							 MoveBy.$(1100,-100,100)), 10),
							FadeTo.$(0,10))); else
			    if (j==3)
					c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),MoveBy.$(-1000,0,100),  	MoveBy.$(0,-(j)*4,100), MoveBy.$(1000,(j)*4,100),MoveBy.$(0,400,100)), 10),FadeTo.$(0,10)));
			    else
			    	c.element.action(Sequence.$(Repeat.$(Sequence.$(MaGdxActionVisible.$(true,j*2),MoveBy.$(-j*40,0,100),  	MoveBy.$(0,-400,100), MoveBy.$(j*40,0,100),MoveBy.$(0,400,100)), 10),FadeTo.$(0,10))); 
						}
					}
				}
			}
			setCont(5000+10);
		}
	}
	
	/**
	 * Unpaged menus hide next and show zoom buttons. prev stays visible except on the main page,
	 * where there is nothing to go back to. Paged menus hide zoom and show both arrows, hiding
	 * next on the last page. prev stays on page 0 because its handler returns to the main menu
	 * from there.
	 */
	public void showNextPrev()
	{
		if (maxpage==0)
		{
			next.visible=false;
			
			if (mainpage)
			{
				prev.visible=false; 
			}
			else
			{
				prev.visible=true;
			}
			
			buttonzoomin.visible=true;
			buttonzoomout.visible=true;
		}
		else
		{
			buttonzoomin.visible=false;
			buttonzoomout.visible=false;
			next.visible=true;
			prev.visible=true;
			
			if (page==this.maxpage) next.visible=false;
			if (page==0) prev.visible=false;
			if (page==0 && this.maxpage!=0) prev.visible=true;
			
			showNewPage();
		}
		
		
	}
	
	/**
	 * Fills the four slots for the current page set and page. A page number with no branch leaves
	 * the slots as they were.
	 */
	public void showNewPage()
	{
		if (paging.equals("Options"))
		{  
			if (page==0)
			{
				setBgButton();	
				setCardsButton();	
				setCards2Button();
				setInterfaceButton();
			}
			else
			if (page==1)
			{
				
				if (ap.soundOn)
				{
					setButton(0,true,gl("Sound: on"));
				}
				else
				{
					setButton(0,true,gl("Sound: off"));
			    }
				
				if (lefthanded)
				{
					setButton(1,true,gl("Left handed"));
				}
				else
				{
					setButton(1,true,gl("Right handed"));
			    }
				
				setTimeButton();
				setHintButton();
			}
			else
			if (page==2)
			{
		    	// Only the undo toggle remains; the other three slots are greyed and blank.
		    	setBackButton();
		    	
		    	setButton(1,false,gl(""));
		    	setButton(2,false,gl(""));
		    	setButton(3,false,gl(""));
			}
		}
		else
		if (paging.equals("Games"))
		{
			if (page==0)
			{  
				
		    setButton(0,true,gl("Restart"));
				setButton(1,true,gl("Spider"));
				setButton(2,true,gl("FreeCell"));
				setButton(3,true,gl("Klondike"));
			}
			else
			if (page==1)
			{
				setButton(0,true,gl("Golf"));
				setButton(1,true,gl("Forty Thieves"));
				setButton(2,true,gl("Spiderette"));
				setButton(3,true,gl("TriPeaks"));
			}
			else
			if (page==2)
			{
				setButton(0,true,gl("Russian"));
				setButton(1,true,gl("Yukon"));
				setButton(2,true,gl("Sultan"));
				setButton(3,true,gl("Five Piles"));
			}
			else
			if (page==3)
			{
				setButton(0,true,gl("Pyramid"));
				setButton(1,true,gl("Aces Up"));
				setButton(2,true,gl("Sultan"));
				setButton(3,true,gl("Pyramid Golf"));
			}
			else
			if (page==4)
			{
				setButton(0,false,gl("More soon!"));
				setButton(1,false,gl(""));
				setButton(2,false,gl(""));
				setButton(3,false,gl(""));
			}
		}
		else 
			if (paging.equals("Select Game"))
			{
				if (page==0)
				{  
					setButton(0,true,gl("Spider"));
					setButton(1,true,gl("FreeCell"));
					setButton(2,true,gl("Klondike"));
					setButton(3,true,gl("Mahjong"));
				}
				else
				if (page==1)
				{
					setButton(0,true,gl("Golf"));
					setButton(1,true,gl("Forty Thieves"));
					setButton(2,true,gl("Spiderette"));
					setButton(3,true,gl("TriPeaks"));
				}
				else 
				if (page==2)
				{
					if (GameAppKlondikeSolitaire.amazon)
					{
						setButton(0,true,gl("BRIK"));
						setButton(1,true,gl("BubbleShooter"));
						
						setButton(2,false,gl(""));
						setButton(3,false,gl(""));
					}
					else
					{
						setButton(0,true,gl("Russian"));
						setButton(1,true,gl("Yukon"));
						setButton(2,true,gl("BRIK"));
						setButton(3,true,gl("BubbleShooter"));
					}
				}
			}
	}
	
	/**
	 * Sends touch-up for pointers 1 and 0 to the score label and both stages, clearing any pressed
	 * state they hold. It is used after taps that hand control to the host.
	 */
	public void unTouch()
	{
      score.touchUp(0, 0, 1);
		  stage.touchUp(0, 0, 1,1);
	      stInterface.touchUp(0, 0, 1,1);
  			score.touchUp(0, 0, 0);
	      stage.touchUp(0, 0, 0,0);
	      stInterface.touchUp(0, 0, 0,0);
	}
	
	/**
	 * Returns the "button" image and logs the name when a region is missing. It returns null only
	 * when the interface atlas itself is absent.
	 */
	public TextureRegion getRegion(String s)
	{ 
		TextureRegion r=null;
    	if (regionsinterface==null) Gdx.app.log("test","NULL:"+s);
    	else
    	{
    		r=regionsinterface.get(s);
    		if (r==null) {Gdx.app.log("test", "Lacks:" +s);r=regionsinterface.get("button");}
    	}
    	return r;
	}
	
	/**
	 * Offset from the touch point to the dragged card's corner, taken at pick-up so the card does
	 * not jump under the finger.
	 */
	float przesx=0, przesy=0;
	  
	/**
	 * Screen positions from this frame and the last one, used for panning. x of -1000 means there
	 * was no touch last frame, so no pan is applied.
	 */
	Vector2 nowTouched=new Vector2(-1000,-1000);
	Vector2 lastTouched=new Vector2(-1000,-1000);
	
	/**
	 * Working values for animCardMovement: the target position being built, the delay and
	 * visibility for the current card, and its index in the place.
	 */
	int cardcounter=0, movedel=0; float animtox=0,animtoy=0; boolean animshow=true;
			
	int cardhe;
	
	/**
	 * Frames a card waits after arriving before its image is swapped to front or back.
	 */
	int showdelay=4;
	
	/**
	 * Per frame, in order: menu key, host messages from scripts, clear colour and background
	 * tiles, places, then the interface. After those come back-key release, one-time win handling,
	 * then drag, pan or drop, and last new taps. A tap needs finishIn at -1.
	 */
	@Override
	public void render() {
		
		if (Gdx.input.isKeyPressed(Keys.MENU))
		{
			
			this.hideHint();
	    	this.startRendering();
			
			// Toggles only on the first frame of a press; menu stays true until the key is
			// released.
			if (!menu) 
			{ 
				{
					toggleInterface();
				}
		    }
			menu=true;
		}else{
			
			if (menu)
			{
				menu=false;
			}
		}
		 
		 // Scripts cannot reach the host directly, so they leave a message in state.tail for this
		 // frame to forward.
		 if (state.putTail){
			 ap.putTail(state.tail);
			 state.putTail=false;
		 }
		 

	     if(state.bgInt==0)
	     {
	    	 setClearColour(0,0,0,1);
	     }
	     else if(state.bgInt==1) 
	     {
	    	 setClearColour(0.011f,0.14f,0.187f,1);
	     }
	     else if(state.bgInt==2) 
	     {
	    	 setClearColour(0.0273f,0.2031f,0.011f,1);
	     }
	    	 
	     renderClear();
	     
	     SpriteBatch s=stage.getSpriteBatch();

	     stage.getCamera().update();
	        
	     s.setProjectionMatrix(stage.getCamera().combined);
	     
	     s.begin();
	     
	     if (textureBack)
	     {
	    	 // Tiles are opaque, so blending is off while they are drawn. bg0 tiles are 512 by 256
	    	 // and bg1 tiles 512 by 512; bgInt 2 draws no tiles and shows only the clear colour.
	    	 s.disableBlending();  
	    	 
	    	 if (state.bgInt==0) 
	    	 {
	    		 // The region and tile counts are fetched once. Tiles are laid from (px,py) and
	    		 // counted one past each rounded-up count, so they cover the whole screen.
	    		 if (texBack==null && regionsinterface.containsKey("bg0")) {
	    			 texBack=getRegion("bg0"); 
	    			 float naszstosunek=(((float)(realwi-px*2) *scaleTextures) /512f)+1;
			    	 zzx=(float)Math.ceil(naszstosunek); 
			    	 naszstosunek=(((float)(realhe-py*2) *scaleTextures) /256f)+1;
			    	 zzy=(float)Math.ceil(naszstosunek);
	    		 }

		    	 if (texBack!=null)
		    	 for (int i=0;i<=zzx;i++)
		        	 for (int j=0;j<=zzy;j++)
		        	 {
		        		 s.draw(texBack,i*512+px,j*256+py,512,256);
		        	 }
		    	 else
		    		 textureBack=false;
	    	 }
	    	 
	    	 if (state.bgInt==1) 
	    	 {
	    		 if (texBack2==null && regionsinterface.containsKey("bg1")) { 
	    			 texBack2=getRegion("bg1"); 
				    float naszstosunek=(((float)(realwi-px*2) *scaleTextures) /512f)+1;
			    	 zzx=(float)Math.ceil(naszstosunek); 
			    	 naszstosunek=(((float)(realhe-py*2) *scaleTextures) /512f)+1;
			    	 zzy=(float)Math.ceil(naszstosunek);
	    		 }

		    	 if (texBack2!=null)
		    	 for (int i=0;i<=zzx;i++)
		        	 for (int j=0;j<=zzy;j++)
		        	 {
		        		 s.draw(texBack2,i*512+px,j*512+py,512,512);
		        	 }
		    	 else
		    		 textureBack=false;
	    	 }
	    	 
	    	 s.enableBlending();
		}
	     
	     closetouch=false;
	     
	     // Cards are drawn at 80% brightness while the menu is up.
	     if (grSubInterface.color.a!=0) 
	    	 s.setColor(0.8f,0.8f,0.8f,1);
	     
	     if (state.places!=null)
	     {
	    	 for (int i=0;i<state.placesInt.size();i++)
	    	 {
		    	 // Draws places in placesInt order but leaves the place being dragged from for
		    	 // last, so the dragged cards appear above every pile.
		    	 if (state.movingPlace==null || !state.places.get(state.placesInt.get(i)).equals(state.movingPlace))
		    	 {
		    		 state.places.get(state.placesInt.get(i)).draw(s,false);
		    	 }
	    	 }
	    	 
	    	 if (state.movingPlace!=null) 
	    		 state.movingPlace.draw(s,state.moving);
	     }
	     
	     s.end();
	     
	 			stInterface.draw();
	 			
	 			// Acts on the release of the back key rather than the press, so one press gives
	 			// one back().
	 			if (Gdx.input.isKeyPressed(Keys.BACK) && finishIn==-1)
	 			{
	 				this.startRendering();
	 			 	backpressed=true;
	 			}
	 			else
	 			{
	 				if (backpressed) back();
	 				backpressed=false;
	 			}
	 			
	 			// Runs once per game when the state reports a win. It plays the ":finish" script
	 			// and stops the clock, and clears undo so the win cannot be taken back. It also
	 			// shows the banner, schedules the effect 100 frames later, saves bests and stats,
	 			// and sends achievement messages. The best time is saved only for games under 3600
	 			// seconds.
	 			if (state.finished && !finishReported)
	 			{
	 				state.moving=false;
	 				touched=true;
	 		    	state.movingCard=null;
	 		    	state.movingPlace=null;
	 				
	 		    	state.labeljumps=0;
					state.labelgotos=0;
					state.doLabel(":finish");
					
	 				state.timefinish=state.getUnixtime();
	 				
	 				state.moving=false;
	 				touched=true;
	 		    	state.movingCard=null;
	 		    	state.movingPlace=null; 
	 		    	
	 		    	state.undoStack.clear();
	 		    	
	 				congratulations.visible=true;
	 				finishAnimationFrame=frame+100;
	 				congratulations.action(Sequence.$(FadeTo.$(0,0),FadeTo.$(1,20)));
	 				
	 				ap.putTail(gl("Congratulations! Your final score: ")+state.varInt.get("points"));
	 				
	 				Preferences p=Gdx.app.getPreferences("best");
	 				
	 				if (state.varInt.get("points")<bestScore || bestScore==0)
	 							p.putInteger("bestScore"+state.game+state.gametype, state.varInt.get("points"));
	 				
	 				timesec=state.timefinish-state.timestart; //seconds
	 				
	 				if (timesec<bestTime || bestTime==0)
	 					if (timesec<3600)
	 						p.putInteger("bestTime"+state.game+state.gametype, (int)timesec);
	 				
	 				p.flush();
	 				
	 				pleaseReview.visible=true;
	 				pleaseReview.action(Sequence.$(FadeTo.$(0,0),FadeTo.$(1,60)));
	 				
	 				finishReported=true;
	 				
	 				state.putStat("won", state.varInt.get("points"));
	 				state.putStat("time", timesec);
	 				
	 				
	 				ap.putTail("gplay:ach:win");
	 				// Sends the five-win-streak achievement when either streak statistic reaches
	 				// 5; the second check also needs game type number 2.
	 				if (state.getStat("winstreak", false)>=5)
	 					ap.putTail("gplay:ach:5ws");
	 				if (state.getStat("winstreak", true)>=5 && state.getGameTypeNr()==2)
	 					ap.putTail("gplay:ach:5ws");
	 				setCont(60);
	 			}
	    
	 			// Frames without a touch end any pan and count toward the double-tap window.
	 			if (!Gdx.input.isTouched())
		 		{
	 				lastTouched.x=-1000;
	 				doubletouchcount++;
		 		}
	 			else
	 			{
	 				this.startRendering();
	 			}
	    
	     // Dragging: the picked card follows the finger with its pick-up offset, and the cards
	     // above it keep their spacing. For example, with movingIndex 3, card 5 sits 2*xm right of
	     // and 2*ym below the dragged card.
	     if (Gdx.input.isTouched() && state.moving)
	     {	 
	    	 stage.toStageCoordinates(Gdx.input.getX(), Gdx.input.getY(), touch);
	    	 state.movingCard.element.x=touch.x+przesx;
	    	 state.movingCard.element.y=touch.y+przesy;
		    	 
	    	 for (int i=state.movingIndex+1;i<state.movingPlace.cards.size();i++)
		     {
	    		SolitaireCard card=state.movingPlace.cards.get(i);
	    		card.element.x=touch.x-state.movingPlace.xm*(state.movingIndex-i)+przesx;
			    card.element.y=touch.y+state.movingPlace.ym*(state.movingIndex-i)+przesy;
		     }
	     }
	     else
	     if (Gdx.input.isTouched() && !state.moving)
	     {
	    	 	// With no card held, dragging pans the table camera. Screen y grows downward,
	    	 	// hence the flipped sign.
	    	 	nowTouched.x=Gdx.input.getX();
	    	 	nowTouched.y=Gdx.input.getY();
	    	 	if (lastTouched.x!=-1000)
	    	 	{
	    	 		
	    	 		if (stage!=null && stage.getCamera()!=null)
	    	 		{
	    	 			float zoom=((OrthographicCamera)stage.getCamera()).zoom;
	    	 			
	    	 			stage.getCamera().translate((lastTouched.x-nowTouched.x), -lastTouched.y+nowTouched.y, 0);
	    	 		
	    	 			
		    	 		// Clamps the camera so the view stays inside the 1280 by 800 table. At
		    	 		// zoom 0.5, x stays between 320 and 960 and y between 200 and 600.
		    	 		if (((OrthographicCamera)stage.getCamera()).position.x<640*zoom)
		    	 		 ((OrthographicCamera)stage.getCamera()).position.x=640*zoom;
		    	 		
		    	 		if (((OrthographicCamera)stage.getCamera()).position.y<400*zoom)
		    	 		 ((OrthographicCamera)stage.getCamera()).position.y=400*zoom;
		    	 		
		    	 		if (((OrthographicCamera)stage.getCamera()).position.x>640+640*(1-zoom))
		    	 		 ((OrthographicCamera)stage.getCamera()).position.x=640+640*(1-zoom);
		    	 		
		    	 		if (((OrthographicCamera)stage.getCamera()).position.y>400+400*(1-zoom))
		    	 		 ((OrthographicCamera)stage.getCamera()).position.y=400+400*(1-zoom);
	    	 		}
	    	 	}
	    	 	lastTouched.x=nowTouched.x;
	    	 	lastTouched.y=nowTouched.y;
	     }
	     else   if (state.moving)
	     {
	    	 if (state.places!=null)
	    	 while (state.moving)
	    	 { 
	    		 onDrop(state.movingCard.element.x+cardwi*0.5f,touch.y);
	    		 
	    		 if (lastclick.dst(touch)>10)	    		 
	    		 {
	    			 if (state.moving)
	    			 {
	    				 state.movingPlace=state.oldMovingPlace;
	    				 onDrop(state.movingCard.element.x+cardwi*0.5f+cardwi*0.5f,touch.y);
	    			 }
	    			 if (state.moving)
	    			 {
	    				 state.movingPlace=state.oldMovingPlace;
	    				 onDrop(state.movingCard.element.x+cardwi*0.5f-cardwi*0.5f,touch.y);
	    			 }
	    		 }
	    		 // A drop that worked runs the per-move script.
	    		 if (!state.moving){
	    			 state.labeljumps=0; state.labelgotos=0;
						state.doLabel(":everymove");
	    		 }
	    		 else{
					// The drop failed: the card is flagged to glide back, and the next card up the
					// source pile becomes the moving card. The drop is tried again with that
					// shorter run, until a drop works or the pile runs out.
					state.movedelay=0;
					state.movingPlace=state.oldMovingPlace; 
					state.movingCard.requiresAnimating=true;
					state.reanimate=true;
					
					state.movingIndex++;
					if (state.movingPlace==null || state.movingPlace.cards.size()<=state.movingIndex)
					{
						state.moving=false;
						break;
					}
					else
					{
						state.movingCard = state.movingPlace.cards.get(state.movingIndex);
						state.movingPlaceName=state.movingCard.deck;
					}
	    		 }
	    	 }
	    	 
	    	 // A drag still marked active here has its run of cards flagged to animate back home
	    	 // before it ends.
	    	 if (state.moving)
    		 {
	    		state.movingCard.requiresAnimating=true;
    			state.reanimate=true;
	    		 for (int i=state.movingIndex+1;i<state.movingPlace.cards.size();i++)
			     {
	    			 state.movingPlace.cards.get(i).requiresAnimating=true;
	    			 state.reanimate=true;
			     }
	    		 
	    		 state.moving=false;
    		 }
	     }
	     
	     // New tap: clears hint tints and any shown text, and finds the touched interface actor
	     // using interface-stage coordinates.
	     if(Gdx.input.justTouched() && finishIn==-1)
	     {
	    	 clearCards();
	    	 		
	    	 hideHint();
	    	 
	    	 touched=false;
	    	 
	     	 stInterface.toStageCoordinates(Gdx.input.getX(), Gdx.input.getY(), touch);
	    
	    	 if (!state.moving)
	    	 {
	    		 Actor a=stInterface.getLastTouchedChild();
	    		 
	    		 if(grSubInterface.visible && grSubInterface.color.a>0)
	    		 { 
	    			 if (a!=null)
	    			 if (a==button[0]){
	    				 hitButton(0);touched=true;
	    			 }
	    			 else
	    			 if (a==button[1]){
	    				 hitButton(1);touched=true;
	    			 }
	    			 else
	    			 if (a==button[2]){
	    				 hitButton(2);touched=true;
	    			 }
	    			 else
	    			 if (a==button[3]){
	    				 hitButton(3);touched=true;
	    			 } 
	    			
	    			 if (!lefthanded)
	    			 {
	    				 if (touch.x>1000 && touch.y<200 || GameAppKlondikeSolitaire.premium)
	    				 { 
	    				 }
	    			 }
	    			 else
	    			 {
	    				 if (touch.x<200 && touch.y<200)
	    				 {
	    					 if (GameAppKlondikeSolitaire.premium) 
	    					 {
	    					 }
	    				 }
	    			 }
	    		 }
	    		 
	    		 // The review prompt opens this game's store page and releases pointers before and
	    		 // after one act step.
	    		 if (a==pleaseReview && pleaseReview.visible)
	    		 { 
	    			 ap.openUrl(marketUrlSelf); touched=true;
	    			 unTouch();
	    			 stage.act(1);
	    			 stInterface.act(1);
	    			 unTouch();
	    		 }
	    		 
	    		if (a!=null) 
	    		{
	    			// The "more" element hides ads and opens the more-games page with the store
	    			// and premium flags in the query. It then releases pointers 0 and 1 on every
	    			// stage.
	    			if (a==more)
	    			{
	    				ap.putTail("ads:hide");
	    				
	    				String system="gplay";
	    				if (GameAppKlondikeSolitaire.amazon)system="amazon";
	    				if (GameAppKlondikeSolitaire.premium)
	    					system+="&premium=true";
	    				else 
	    					system+="&premium=false";
	    				
	    				ap.openUrl("http://games.example/more/?type="+system);
	    				score.touchUp(0, 0, 1);
	    				stage.touchUp(0, 0, 1,1);
	    				stInterface.touchUp(0, 0, 1,1);
	    				score.touchUp(0, 0, 0);
	    				stage.touchUp(0, 0, 1,0);
	    				stInterface.touchUp(0, 0, 1,0);
	    				score.touchUp(0, 0, 0);
	    				stage.touchUp(0, 0, 0,0);
	    				stInterface.touchUp(0, 0, 0,0);
	    				stage.act(1);
	    				stInterface.act(1);
	    				touched=true;
	    			}	
	    			else
	    			if (a==getpremium)
	    			{
	    				ap.openUrl(premiumUrl);
	    				score.touchUp(0, 0, 1);
	    				stage.touchUp(0, 0, 1,1);
	    				stInterface.touchUp(0, 0, 1,1);
	    				score.touchUp(0, 0, 0);
	    				stage.touchUp(0, 0, 1,0);
	    				stInterface.touchUp(0, 0, 1,0);
	    				score.touchUp(0, 0, 0);
	    				stage.touchUp(0, 0, 0,0);
	    				stInterface.touchUp(0, 0, 0,0);
	    				stage.act(1);
	    				stInterface.act(1);
	    				touched=true;
	    			}	
	    			else
	    			if (a==buttonback){
	    				back();touched=true;
	    			}else
	    			if (a==buttoninterface){
		    				toggleInterface();touched=true;
		    		}else		    				
	    			if (a==buttonstats){
	    				showStats();touched=true; 
	    			}else		    				
	    			if (a==buttongplay){
	    				ap.putTail("gplay");unTouch(); touched=true;  
	    			}else
	    			if (a==buttonhint)
	    			{
	    				// With the menu open, the hint button shows the rules: a web page on
	    				// desktop, or the rules text sent to the host. Non-premium builds read a
	    				// single game.rules. With the menu closed it shows a hint.
	    				if (grSubInterface.color.a!=0)
	    				{
	    							String file="games/"+state.game+".rules";
	    						    if (!GameAppKlondikeSolitaire.premium) file="game.rules";
	    				 	    	
	    				 	    	FileHandle sol=Gdx.files.internal(file);
	    							if (sol.exists())
	    							{
	    								if (ap.desktop)
	    								{
	    									ap.openUrl("http://games.example/solitaires/"+state.game+".html");
	    								}
	    								else
	    									ap.putTail("*"+sol.readString());
	    								hintShowed=true;
	    							}
	    				  touched=true;
	    				}
	    				else 	doHint();
	    			}else
	    			if (a==prev)
					{
						if (page==0){
								resetInterface();
						}
						lastpage=page;
				    	page--;
				    	if (page<0) page=0;
				    	showNextPrev();
				    	touched=true;
					}
	    			else
	    			if (a==next)
					{
						lastpage=page;
				    	page++;
				    	if (page>this.maxpage) page=this.maxpage;
				    	showNextPrev();
				    	touched=true;
					}
	    			else
	    				if (a==buttonzoomout)
						{
							if (((OrthographicCamera)stage.getCamera()).zoom<1)
								((OrthographicCamera)stage.getCamera()).zoom+=0.1;
							
							if (((OrthographicCamera)stage.getCamera()).zoom>1)
								 ((OrthographicCamera)stage.getCamera()).zoom=1;
							touched=true;
						}
	    				else
	        			if (a==buttonzoomin)
						{
							if (((OrthographicCamera)stage.getCamera()).zoom>0.4)
								((OrthographicCamera)stage.getCamera()).zoom-=0.1;
							
							if (((OrthographicCamera)stage.getCamera()).zoom<0.4)
								 ((OrthographicCamera)stage.getCamera()).zoom=0.4f;
							touched=true;
						}
	    		}
		    		 
	    		// While the menu is visible, every tap counts as handled, so the table underneath
	    		// never reacts.
	    		if (grSubInterface.visible && grSubInterface.color.a>0)
	    		{  
    				touched=true; 
	    		}
	    		
	    		stage.toStageCoordinates(Gdx.input.getX(), Gdx.input.getY(), touch);
	    		
	    		if (state.places!=null)
	    		 if (!touched && !state.finished)
	    		 { 
	    			 // A double tap is one within 100 units of the last tap and 3 to 29 idle
	    			 // frames after it. It runs the ondoubleclick script on the topmost card hit,
	    			 // and a growing undo stack shows that a move happened.
	    			 if (lastclick.dst(touch)<100 && doubletouchcount>2 && doubletouchcount<30)
	    			 {
	    				 doubletouchcount=0;
	    				 closetouch=true;
	    				 
				    	 for (String key:state.places.keySet())
				    	 {
				    		if (!doubletouch){
				    			 SolitairePlace place=state.places.get(key);
				    			 if (place.hit(touch.x, touch.y))
				    			 {
				    				 if (!place.ondoubleclick.equals(""))
				    				 {
				    					 state.started++;
				    					 
				    					 for (int j=place.cards.size()-1;j>=0;j--)
				    	    			 {
				    						 SolitaireCard card=place.cards.get(j);
				    						 
				    						 if (card.element!=null && card.element.checkHit(touch.x, touch.y))
					    					 {
				    							 state.movingCard=card;
				    							 
				    							 state.moving=false;
				    							 int u=state.undoStack.size();
				    							 state.startUndo();
				    							 state.labeljumps=0;
					    						 state.labelgotos=0;
					    						 state.doLabel(place.ondoubleclick);
				    		 					 	
					    						 state.endUndo();
	
				    							 if (u!=state.undoStack.size()) //ruch wykonany
					    						 {
				    								 state.moving=false;
					    							  // After a successful double tap, doubletouch stops
					    							  // the remaining places from being tried. It also
					    							  // clears lastclick, so a third tap starts fresh.
					    							  doubletouch=true;
					    					           touch.x=-200;
					    					           touch.y=-200; 
					    					           touched=true; 
					    					           state.labeljumps=0;
							    					 	  state.labelgotos=0;
							    					 	  state.doLabel(":everymove");
							    					 	  break;
				    							 }
					    					 }
				    	    			 }
				    				 }
	        		 				 // Each place that was hit leaves no pick-up state behind,
	        		 				 // whether or not a move was made.
	        		 				 state.movingPlace=null;
	        		 				 state.movingCard=null;
	            			 
	        		 				 state.moving=false;
				    			 } 
				    		}
				    	 }
	    			 }
	    			 
	    			 // Single tap: places are scanned from last drawn to first, so the topmost
	    			 // place with an onclick script handles the tap and the scan stops there. The
	    			 // per-move script runs only if the click changed the undo stack.
	    			 if (!touched && state.places!=null)
			    	 for (int i=state.placesInt.size()-1;i>=0;i--)
			    	 {
		    			 SolitairePlace place=state.places.get(state.placesInt.get(i));
		    			 if (place.hit(touch.x, touch.y))
		    			 {
		    				 if (!place.onclick.equals(""))
		    				 {
		    					 state.started++;
			    				 int u=state.undoStack.size();
        					 	 state.startUndo();
        					 	 
        					 	 state.labeljumps=0;
        					 	 state.labelgotos=0;
        					 	 
        					 	 state.doLabel(place.onclick);
	       					 	
        					 	 state.endUndo();
	        					 
        					 	 if (u!=state.undoStack.size())
        					 	 {
        					 		  state.labeljumps=0; state.labelgotos=0;
        	    					 	  state.doLabel(":everymove");
        					 	 }
        					 	 
          					 	break;
		    				 }
		    			 }
			    	 }
	    		 }
	    		 
		    	 // Pick-up: for every place with an onmove script, cards are scanned top down at a
		    	 // probe point. The first card whose onmove script sets moving becomes the dragged
		    	 // card, and its offset is recorded.
		    	 if (!touched && !state.finished && state.places!=null)
		    	for (String key:state.places.keySet())
		    	 {
		    			 touch2.x=touch.x;
				    	 touch2.y=touch.y;
			   
		    			 SolitairePlace place=state.places.get(key);
		    			 if (!place.onmove.equals("")) 
		    			 {
		    				 state.started++;
			    			 innerloop:
			    			 while (true)
			    			 {
		    					 for (int j=place.cards.size()-1;j>=0;j--)
				    			 {
				    				 SolitaireCard card=place.cards.get(j);
				    				 
				    				 if (card.element!=null && card.element.checkHit(touch2.x, touch2.y))
				    				 {
			    						 state.movingCard=card;
					    				 
					    				 	  state.labeljumps=0;
					    					  state.labelgotos=0;
					    					  state.doLabel(place.onmove);
					    				 //Jesli ruch dozwolony
					    					  
					    				 if (state.moving)
						    			 {
					    					  przesx=card.element.x-touch2.x;
						    		       	  przesy=card.element.y-touch2.y;
					    					 	
					    					  break innerloop;
					    				 }
					    				 
				    				 }
				    				 
				    			 }
		    					 // no card taken: probe 10 units lower, at most 50 below the touch
		    					 if (!state.moving && place.hit(touch.x, touch.y))
		    					 {
    		    					touch2.y-=10;
    		    					 if (touch2.y-touch.y<-50) break innerloop;
		    					 } 
		    					 else
		    						 break innerloop;
			    			 } 
		    			 }
		    	 }
	    		 
	    	 }
	    	 // Stores this tap for the next double-tap check, unless a double tap just happened.
	    	 if (!doubletouch)
	    	 {
				 lastclick.x=touch.x;
				 lastclick.y=touch.y;
			}else{
				 doubletouch=false;
				 lastclick.x=-100;
				 lastclick.y=-100;
			}
	     }
	   
	     // Each new tap restarts the idle-frame count, so the double-tap window runs from the
	     // release of this tap.
	     if (Gdx.input.justTouched())
	    	 doubletouchcount=0;
	 }
	 
	/**
	 * Creates a card element at (x,y), sized by scaleTextures when that is not 1, and adds it to
	 * the stage.
	 */
	public  SolElement addSolElement(Stage group, TextureAtlas.AtlasRegion txt,float x,float y,boolean touchable)
 	{
		SolElement element=new SolElement(txt);
		element.x = x;
		element.y = y;
		element.touchable=touchable;
		
		if (scaleTextures!=1)
		{
			element.width*=scaleTextures;
			element.height*=scaleTextures;
		}
		
		group.addActor(element); 
		return element;
	}

	/**
	 * Same as the stage version but adds the element to a group.
	 */
	public  SolElement addSolElement(Group group, TextureAtlas.AtlasRegion txt,float x,float y,boolean touchable)
 	{
		SolElement element=new SolElement(txt);
		element.x = x;
		element.y = y;
		element.touchable=touchable;
		
		if (scaleTextures!=1)
		{
			element.width*=scaleTextures;
			element.height*=scaleTextures;
		}
		
		group.addActor(element); 
		return element;
	}
	  
	  /**
	   * When reanimate is set, works out each card's resting place and queues a move, an image
	   * swap to face or back, and a visibility change. Cards go from place.px/py, each one offset
	   * from the previous by the back spacing if that card was face down, or by the face spacing
	   * times divider. y decreases down the pile, e.g. 45 apart for face-up cards in a fall place
	   * at divider 1.
	   */
	  public void animCardMovement()
		{
		   if (state.reanimate)
		   {
			   setPoints();
			   if (grSubInterface.visible && grSubInterface.color.a>0) setMoreGames();
			   boolean reanimateagain=false;
			
			   int flickCount=0;
			
			   for (String key:state.places.keySet())
		       {
				   SolitairePlace place=state.places.get(key);
				   if (place.cards!=null && place.cards.size()>0)
				   {
					   SolitaireCard lastcard=place.cards.get(place.cards.size()-1);
					   cardcounter=0; animtox=place.px; animtoy=place.py;
					   boolean lastcardback=true; boolean firstcard=true; boolean animfastshow=false;
				       for (SolitaireCard card:place.cards)
					   {
				    	   
						   if(!firstcard) 
							   if (lastcardback){ animtox+=place.xmback; animtoy-=place.ymback;}
						       else	{animtox+=place.xm*place.divider; animtoy-=place.ym*place.divider;}
						   else firstcard=false;
								 
						   lastcardback=card.back;
						 
								 
						   // Squeezes long fall piles. If the last card goes off the left edge or
						   // below miny*cardhe, divider drops by 0.05 and reanimate stays set, so
						   // later frames squeeze again until the pile fits. When there is 100
						   // units to spare, divider goes back to 1.
						   if (card==lastcard && place.type.equals("fall"))
						   {
							   if (place.divider!=1)
							   {
								   if (animtox-100>0 && animtoy-100>place.miny*cardhe)
								   {
					   					place.divider=1;
					   					reanimateagain=true;
								   }
							   } 
							   if (animtox<0)
							   {
								   place.divider-=0.05f;
								   reanimateagain=true;
							   }
							   else
							   if (animtoy<place.miny*cardhe)
								{
								   place.divider-=0.05f;
								   reanimateagain=true;
						   		}
							   
						   }
					 
					 
				     
					   //move
						if (card.element!=null)
						{
							card.element.clearActions();
							
							card.requiresAnimating=false;
							
			        		movedel=card.delay+1;
			        		// Cards already at their target skip the delay.
			        		if (card.element.x==animtox && card.element.y==animtoy)  movedel=0;
			        		
			        		// Cards in hidden places stay where they are and are hidden.
			        		if (place.type.equals("hidden"))
							{
			        			animtox=card.element.x; animtoy=card.element.y;
								movedel=1; 
								animshow=false;
							}
							else
							{
								animshow=true;
							}
			       
			        		// In stack places only every tenth card and the last two are shown.
			        		// For example, with 24 cards, cards 0, 10, 20, 22 and 23 are shown.
			        		if (place.type.equals("stack") )
			        		{
			        		   if (cardcounter<place.cards.size()-2 &&  cardcounter%10!=0)
				        		{
				        			
				        			animshow=false;
				        		}
			        		   else
			        		   {
			        			   animfastshow=true; animshow=true;
			        		   }
			        		}
			        		
			        		if (animfastshow) 
		   					{
			        			card.element.action(MaGdxActionVisible.$(animshow,0));
			        			animfastshow=false;
		   					}
		   					
			        		//Back of card
				        	if (card.back)
							{ 
				        		card.element.action(Sequence.$(Delay.$(MoveTo.$(animtox,animtoy,card.speed),movedel),
													    MaGdxActionSwap.$(regions.get(state.regrev),showdelay),MaGdxActionVisible.$(animshow,0)));
				        		
				        		
				        		setCont(card.speed+showdelay+movedel);
				        		
				        		// Plays one sound for each pass, chosen by the first card
				        		// animated.
				        		if (flickCount<1){
				        			ap.playSound("flick2");
				        			flickCount++;
				        		}
							}
				        	else //Card front
				        	if (!card.back) 
				        	{
				        	    card.element.action(Sequence.$(Delay.$(MoveTo.$(animtox,animtoy,card.speed),movedel),
			        	    		MaGdxActionSwap.$(regions.get(card.vc),showdelay),MaGdxActionVisible.$(animshow,0)));
								
				        	    setCont(card.speed+showdelay+movedel);
				        	    
				        	    if (flickCount<1){
									 ap.playSound("flick1");
									 flickCount++;
				        	    }
							}
							else 
							if (movedel!=0 ) 
							{
							    card.element.action(Sequence.$(Delay.$(MoveTo.$(animtox,animtoy,card.speed),movedel),
			        	    		MaGdxActionVisible.$(animshow,0)));
								
				        	    setCont(card.speed+showdelay+movedel);
							}
							
						}
			     
						// A card's extra delay applies to one animation only.
						card.delay=0;
						cardcounter++;
					   }
				     }
		         }
		      
			   if (!reanimateagain)
			      state.reanimate=false;
		   }
		}
	  
	  /**
	   * Rebuilds the table. The column width is 1280 divided by the column count plus the left and
	   * right margins, in card widths. For example, size 7 with margins 0.5 and 0.5 gives 160;
	   * with margin 10 the cards are 150 wide, and 150/128*179 = 209 high for set 0. Then it
	   * rebuilds the interface. state.varInt must hold "size" and varFloat "left" and "right",
	   * since their values are unboxed without a fallback.
	   */
	  public void refresh()
	  {
	    state.reanimate=true;
		stage.clear();
	    Preferences p=Gdx.app.getPreferences("pref");
		

		lefthanded=p.getBoolean("lefthanded", lefthanded);
		 
		marginx=state.margin;
		marginy=state.margin;
		
		int w=(int) (1280.0/(state.varInt.get("size")+state.varFloat.get("left")+state.varFloat.get("right")));  //(rest).width/(ile kolumn) 
		cardwi=(w-state.margin);
		cardhe=(int)(((float)cardwi/(float)state.startcardwi)*(float)state.startcardhe);
		
		jumpx=75;
		jumpy=45;
		jumpxback=15; jumpyback=15;
		
		
		wid=w;
		hei=cardhe+state.margin;
		
		left=(int)(state.varFloat.get("left")*wid);
		
		// In big-button mode with a negative horizontal margin, the table moves 35 units right to
		// clear the buttons. The left-handed layout cancels this out.
		if (tabletInt)
			if (px<0)
			{
				left+=35;
				if (lefthanded) left-=35;
			}
		
		if (realhe==0) realhe=ap.realhe;
		
		int adHeight=ap.adHeight;
		
		for (String key:state.places.keySet()) 
		{
			SolitairePlace place=state.places.get(key);
			
			int x=(int)(place.posx*wid);
			int y=(int)(place.posy*hei);
			
			// posx and posy are in cell units. Rows go down from the top edge, since stage y goes
			// up.
			place.px=left+x;
			place.py=800-py-y-cardhe-state.margin;
			
			place.width=place.poswidth*wid;
			place.height=place.posheight*hei;
			
			if (lefthanded)
			{
				place.px=1280-x-left-place.width;
			}
			
			// A place whose back is "empty" has no base image, so placeback stays as it was and
			// hint tinting skips it.
			if (!place.back.equals("empty"))
			{
				MaElement placeElem=addElement(stage,regions.get(place.back), place.px, place.py, false);
				
				place.placeback=placeElem;
				placeElem.width=cardwi; placeElem.height=cardhe;
				
				if (place.type.equals("hidden"))   
					placeElem.visible=false;  
			}
			
			// Default spacing puts each card 0.2 units above the one below it. horizontalfall fans
			// cards to the right, fall fans them downward, and staticfall scales place.xm and ym
			// by card size.
			float xm=0, ym=-0.2f, xmback=0, ymback=-0.2f;
			if (place.type.equals("horizontalfall"))
			{
			    xmback=jumpxback; ymback=0; xm=jumpx; ym=0;
			    }
			else
			if (place.type.equals("fall"))
			{
				  xmback=0; ymback=jumpyback; xm=0; ym=jumpy;
			}else
			if (place.type.equals("staticfall"))
			{
				  xmback=place.xm*cardwi; ymback=place.ym*cardhe; xm=place.xm*cardwi; ym=place.ym*cardhe;
			}
			  
			backreg=regions.get(state.regrev);
			
			place.xm=xm; place.ym=ym; place.xmback=xmback; place.ymback=ymback;
			
			if (place.cards.size()>0)
			{
				int j=0;
				for (SolitaireCard c:place.cards)
				{
     				String reg=c.vc;
     				if (c.back)
     					reg=state.regrev; 
     				
     			   	// Cards are created at their fanned positions with requiresAnimating set. The
     			   	// state.reanimate set at the start and end means animCardMovement then works
     			   	// out their final places.
     			   	SolElement card=addSolElement(stage, regions.get(reg), j*xmback+place.px, place.py-j*ymback+0, true);
     			   	card.width=cardwi;card.height=cardhe; c.element=card;
     			   	card.card=c;
     			   	
     			   if (place.type.equals("hidden"))    	card.visible=false;
     			   	j++; c.requiresAnimating=true;
				}
			}
		}
		
		// The interface is rebuilt after the cards so its positions can use the new layout. The
		// overlay then opens on the main page.
		drawInterface(); 
		showInterface(false); 
        showNextPrev();
        refreshSolitaireName();
        state.reanimate=true;
	  }

}
