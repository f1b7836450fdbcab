/*
 * Game-side base class for a libGDX application: it keeps the screen size, position and density
 * values and the orientation and desktop flags passed to the constructor, and sends platform
 * requests to an optional IActivityRequestHandler. When no handler is attached, each request does
 * nothing or returns a fixed default. Pause and resume are passed on to the current level if there
 * is one. One looping Music track is kept at a time, and its file name in playing lets repeat
 * requests for the same track be skipped.
 */
package ixbevik.and;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class GameApp implements ApplicationListener 
{
	protected static int MAX_FPS = 50;
	protected static int MAX_FRAME_SKIPS = 5;
	/**
	 * Evaluated once when the class is initialised, so 1000 / 50 gives a fixed 20 ms; assigning
	 * MAX_FPS later does not change it.
	 */
	protected static int FRAME_PERIOD = 1000 / MAX_FPS;
	public long beginTime;
	public long timeDiff;
	 
	public int framesSkipped;
	public long sleepTime;
	
	public String cacheDir = "";
	public MaLevel level;
	public Music music;
	protected boolean isInitialized = false;
	protected long frame = 0;
	
	protected IActivityRequestHandler theHandler;
    public boolean landscape = true;
    public boolean soundOn = true;
    public boolean musicOn = true;
    public boolean desktop = false;
    /**
     * Empty string when nothing is playing; both stopMusic and the empty-name case of
     * loadAndPlayMusic clear it so that the next load is not skipped.
     */
    public String playing = "";
    public Sound soundShake = null;
    public Sound soundHit = null;
    
    public int realwi;
	public int realhe;
	public int wx;
	public int wy;
	public int px;
	public int py;
	public float xdpi;
	public float ydpi;
   
    //==MAKONA FRAMEWORK==
    public String episode = "water";
	//====================
    
	public GameApp( IActivityRequestHandler handler, int wi, int he, int wx, int wy, int px, int py, float xdpi, float ydpi, boolean desktop, boolean lsc)
	{
		landscape = lsc;
		
		this.theHandler = handler;
		
		this.realhe = he;
		this.realwi = wi;
		this.wx = wx;
		this.wy = wy;
		this.px = px;
		this.py = py;
		this.xdpi = xdpi;
		this.ydpi = ydpi;
		this.desktop = desktop;
	}
	
	public void rescaleAndCacheTexture( String filename, String newfilename, float scale)
	{
		if ( theHandler != null ) theHandler.rescaleAndCacheTexture(filename, newfilename, scale);
	}
	
	public String getString( String name)
	{
		// Without a handler the key itself is returned, so callers always get a non-null string to
		// show.
		String out = name; 
		  
		if ( theHandler != null ) out = theHandler.getString(name);
		
		return out;
	}
	
	public void rescaleAndCacheTexture( String filename, String newfilename, int wi, int he)
	{
		if ( theHandler != null ) theHandler.rescaleAndCacheTexture(filename, newfilename, wi, he);
	}
	
	public void openUrl( final String url)
	{
        if ( theHandler != null ) theHandler.openUrl(url);		
	}
	
	public void adsViewSet(boolean on,boolean portrait)
	{
		if ( theHandler != null ) theHandler.adsViewSet(on,portrait);
	}
	
	public void askQuestion( final String quest, final String option1, final String option2)
	{
		if ( theHandler != null ) theHandler.askQuestion(quest, option1, option2);
	}
	public void getText( final String quest, final String option1, final String option2)
	{
		if ( theHandler != null ) theHandler.getText(quest, option1, option2);
	}
	public void putTail( final String text){
		if ( theHandler != null ) theHandler.putTail(text);
	}
	public String getAnswerS()
	{
		// Placeholder answers used without a handler, so polling code still gets a value instead
		// of failing.
		String out = "m.Empty";
		if ( theHandler != null ) out = theHandler.getAnswerS();
		return out;
	}
	public int getAnswer()
	{
		int out = 2;
		if ( theHandler != null ) out = theHandler.getAnswer();
        return out;
	}
	public String getUrlString( final String url)
	{
		String out = "";
		if ( theHandler != null ) out = theHandler.getUrlString(url);
        return out;
	}
	
	@Override
	public void create() 
	{}

	@Override
	public void resize(int width, int height) 
	{}

	@Override
	public void render() 
	{}
	@Override
	public void dispose() 
	{	
		
	}
	
	@Override
	public void pause() 
	{
		if ( level!=null ) level.pause();
	}

	@Override
	public void resume() 
	{
		if ( level!=null ) level.resume();
	}
	
	public void stopMusic()
	{
		// The track is stopped but kept, not disposed; loadAndPlayMusic disposes it when a new
		// track replaces it.
		if ( music!=null ) 
		{
			music.stop();
			playing = "";
		}
	}
	
	/**
	 * Stored even while music is off or no track is loaded, so loadAndPlayMusic applies it to the
	 * next track it creates.
	 */
	private float musicvolume = 1.0f;
	public void setMusicVolume( float newvalue)
	{
		musicvolume = newvalue;
		if ( musicOn && music!=null) music.setVolume(newvalue);
	}
	
	public void loadAndPlayMusic( String name)
	{
		// an empty name restarts the track that is currently playing
		if ( name.length()==0 )
		{
			name = playing;
			playing = "";
		}
        // With music off nothing is loaded, yet an empty name has already cleared playing. A call
        // with the name already playing is a no-op, e.g. "a.ogg" twice starts it only once.
        if ( musicOn && playing.equals(name)==false ) 
		{
			if ( music!=null )
			{
				music.stop();
				// Disposing before the field is overwritten releases the old track's native audio
				// resources, which would otherwise stay allocated.
				music.dispose();
			}
			music = Gdx.app.getAudio().newMusic(Gdx.files.internal( name ));
			music.setLooping(true);
			music.setVolume(musicvolume);
			music.play();
			playing = name;
		}	
	}

}
