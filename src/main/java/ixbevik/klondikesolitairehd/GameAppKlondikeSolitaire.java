/*
 * Game application that owns the active level and drives it from libGDX callbacks. create builds
 * the first MaLevel and loads two sounds. initialize then reads settings and episode progress from
 * preferences. Each render call updates and draws the level, throttles using a measured frame
 * rate, and runs extra catch-up updates when a frame overruns. When a level finishes with "start",
 * a fresh KSGame replaces it. Preference calls are forwarded to the request handler when one is
 * present, and gl translates menu labels for the current locale.
 */
package ixbevik.klondikesolitairehd;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;

import ixbevik.and.GameApp;
import ixbevik.and.IActivityRequestHandler;
import ixbevik.and.MaLevel;

public class GameAppKlondikeSolitaire extends GameApp {

    public static boolean hasBannerAds = true;
    public static boolean noBanners = false;
    public static boolean hasInterstitials  = true;
    public static boolean gplay = false;
    public static boolean amazon = false;
    public static boolean ubuntu = false;
    public static boolean slideme = false;
    public static boolean samsung = false;
    public static boolean premium = false;
    public static boolean premiumWithAds = false;
	public static boolean good7 =false;

    public static boolean safeSetting = false;
    public static boolean showHint = true;

    public int cardsType = 0;

    /**
     * The flags are checked in order, amazon then slideme then samsung, and the first true one
     * wins. When none is set, the market scheme is returned.
     */
    public static String getMarketUrlStart(){
        if(amazon) return "amzn://apps/android?p=";
        else if(slideme) return "sam://details?id="; else if (samsung) return "samsungapps://ProductDetail/";
        else return "market://details?id=";
    }

    /**
     * Returns 0 when no handler was supplied.
     */
    public int getAdHeight(){
        return theHandler!=null ? theHandler.getAdHeight() : 0;
    }

    public String getMarketUrlIxbevik(){
        return amazon ? "http://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&node=2350149011&field-brandtextbin=Ixbevik" :  "https://market.android.com/developer?pub=Ixbevik";
    }

    public String getMarketUrlSelf(){
        return amazon ? "http://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&node=2350149011&field-brandtextbin=Ixbevik" :  "https://market.android.com/developer?pub=Ixbevik";
    }


    /**
     * A 5x18 grid that initialize fills from the "progress" preferences.
     */
    int episodeProgress[][];
    Sound soundFlick1,soundFlick2;


    public String device = "phone";
    public int logotop = 0;
    public int adHeight = 50;
    public String buttonspos = "left";
    public String regrev = "r0";
    public float textr = -1; public float textg = -1; public float textb = -1;

    public String difficulty = "normal";
    public String quality = "HD";
    public int episodeNr =0;
    public int levelNr = 1;

    public String easy = "Easy";
    public String medium = "Medium";
    public String hard = "Hard";
    public String vhard = "Fun";

    public int finishAnimation = 0;
    public int buttonjump = 120;
    public int menujump = 0;
    public boolean cardshd = false;

    FPSLogger fps = new FPSLogger();
    boolean logThis = false;
    boolean loadedState = false;
    
    /**
     * fpsCount counts the frames in the current one-second window that began at startCount.
     * needsSleep is recomputed from that count when each window closes.
     */
    int maxFpsCount=0, fpsCount = 0;
    long startCount = 0;
    boolean needsSleep = false;

    public String rules = "";

    public String locale = "en";
    
    public String gamePackage = "";

    /**
     * All geometry and flags pass straight to GameApp.
     */
    public GameAppKlondikeSolitaire(IActivityRequestHandler handler, int wi, int he, int wx, int wy, int px, int py, float xdpi, float ydpi, boolean desktop, boolean landscape) {
		super(handler, wi, he, wx, wy, px, py, xdpi, ydpi, desktop, landscape);
	}

    @Override
	public void create () {
        // A fresh MaLevel is built only on the first create. The sounds are loaded, and initialize
        // is run, on every call.
        if(!isInitialized){
            frame = 0;
            level = new MaLevel(this, 10);
            level.finishIn = 6;
            level.soundOn = soundOn;
            level.musicOn = musicOn;

        }

        soundFlick1 = Gdx.app.getAudio().newSound(Gdx.files.internal("audio/flick1.ogg"));
        soundFlick2= Gdx.app.getAudio().newSound(Gdx.files.internal("audio/flick2.ogg"));


        // initialize sets isInitialized, which stops later create calls from rebuilding the level
        // and makes resume take the partial path.
        initialize();

        MAX_FRAME_SKIPS = 10;
	}

    public void initialize(){
        // Scales adHeight by 800/realhe, relating it to the 800-unit design height.
        adHeight = adHeight * (800/realhe);

        isInitialized = true;

        final Preferences p = Gdx.app.getPreferences("pref");

        // Each value falls back to its default when the preference was never stored.
        difficulty = p.getString("difficulty", "normal");
        quality = p.getString("quality","");
        device = p.getString("device","");
        musicOn = p.getBoolean("musicOn", true);
        soundOn = p.getBoolean("soundOn", true);

        // An empty quality means nothing was saved. A real width of 720 gives "normal", and 1280
        // gives "high".
        if(quality.equals("")){ if(realwi<800) quality="normal"; else quality="high"; }
        // realwi/xdpi is the width in inches. The desktop passes 160 dpi, so a 1382-pixel canvas
        // gives about 8.6 and selects "tablet".
        if(device.equals(""))
            if(this.realwi/this.xdpi<=5) device="phone"; else  device="tablet";

        episodeProgress = new int[5][18];
        final Preferences prog = Gdx.app.getPreferences("progress");
        for(int i=0;i<5;i++)
            for(int j=0;j<18;j++)
                episodeProgress[i][j] = prog.getInteger("el"+i+"A"+j,0);

        // Ensures the first entry is at least 1 even when no progress has been stored.
        if(episodeProgress[0][0]==0) episodeProgress[0][0]=1;

    }




    /**
     * Only "flick1" and "flick2" play, at half volume, and any other name is ignored. This relies
     * on create having loaded both sounds.
     */
    public void playSound(String name){
        if (soundOn) {
            if (name.equals("flick1")) soundFlick1.play(0.5f);
            if (name.equals("flick2")) soundFlick2.play(0.5f);
        }
    }


    @Override
    public void pause() {
        if (level!=null) level.pause();
    }

    @Override
    public void resume() {
        // Before initialization the level is rebuilt from saved state. Afterwards the existing
        // level only resumes partially.
        if (!isInitialized){
            resumeState();
        }else{
            if (level!=null) level.partialResume();
        }
    }

    @Override
    public void dispose() {
        soundFlick1.dispose(); soundFlick2.dispose();
    }



    /**
     * Builds a KSGame at the current quality and restores it, then copies the screen size and
     * viewport onto it. The finish branch in render repeats the same copy.
     */
    public void resumeState(){
        int qua = getQuality();
        KSGame g = new KSGame(this,qua);
        
        
        g.resume();
        level = g;
        level.realwi = realwi; level.realhe = realhe;
        level.wx=wx; level.wy=wy; level.px=px; level.py=py;

    }


    @Override
    public void render()
    {
        beginTime = System.currentTimeMillis();
        // The first call only starts the window. After that, each window longer than 1000 ms
        // closes: the count is logged if enabled, the sleep decision is made and the count is
        // reset.
        if(startCount==0) startCount = beginTime;
        else if(beginTime-startCount>1000){
            startCount=beginTime;
            if(logThis)Gdx.app.log("FPSLogger",""+fpsCount);

            // This uses hysteresis. Above 65 frames per second throttling turns on, and at 60 or
            // below it turns off. A count of 61 to 65 keeps the previous setting, so the flag does
            // not flip back and forth near the limit.
            if(fpsCount > 65) needsSleep=true;
            else
                if(fpsCount<=60) needsSleep=false;

            fpsCount=0;
        }
        fpsCount++;

        // Counts the catch-up updates done in this call.
        framesSkipped = 0; // resetting the frames skipped
        // update game state
        level.update(frame++);

        if(logThis)Gdx.app.log("FPSLogger","update"+(System.currentTimeMillis()-beginTime));

        level.render();

        if(logThis)Gdx.app.log("FPSLogger","render"+(System.currentTimeMillis()-beginTime));


        timeDiff = System.currentTimeMillis() - beginTime;
        // sleepTime is positive when the frame finished early and negative when it overran
        // FRAME_PERIOD.
        sleepTime = FRAME_PERIOD-timeDiff;

        // if sleepTime > 0 we're OK
        if (sleepTime > 0) {
            // Without throttling the spare time is discarded, so there is neither a sleep nor a
            // catch-up update.
            if(!needsSleep) sleepTime = 0;
            else try { Thread.sleep(sleepTime);
            } catch (InterruptedException e) {}
        }

        // Extra updates without rendering make up for lost time, capped at MAX_FRAME_SKIPS, which
        // create sets to 10. With a 20 ms period and a 55 ms frame, sleepTime is -35. It becomes
        // -15 and then 5, giving two extra updates.
        while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
            level.update(frame++); // update without rendering
            sleepTime += FRAME_PERIOD; // add frame period to check if in next frame
            framesSkipped++;
        }

        // frame restarts at 0 for whatever follows. Only the "start" result replaces the level:
        // the old one is disposed and a new KSGame is resumed. Any other result keeps the current
        // level. In both cases the geometry is copied onto the level again.
        if(level.isFinished()){
            frame=0;
            String next = level.next();
            
            int qua = getQuality();
            
            if(next.equals("start")){
            	level.dispose();
                level = new KSGame(this,qua);
                level.resume();
            }
            level.realwi = realwi; level.realhe = realhe;
            level.wx=wx; level.wy=wy; level.px=px; level.py=py;

        }
    }






    /**
     * Maps the quality name to a level from 2 to 10. Any unrecognised string, including an empty
     * one, yields 10.
     */
    public int getQuality(){
        int qua = 10;
        
        if(quality.equals("very low")) qua= 2;else
        if(quality.equals("low")) qua= 4; else
        if(quality.equals("normal")) qua= 6; else
        if(quality.equals("high")) qua= 8; else
        if(quality.equals("HD"))qua= 10;        
        return qua;
    }

    /**
     * Each forwarding method below does nothing when no handler was supplied.
     */
    public void openPreferences(String pref){
       if (theHandler!=null) theHandler.openEditPreferences(pref);
    }
    public void clearPreferences(){
       if (theHandler!=null) theHandler.clearPreferences();
    }
    public void commitPreferences(){
       if (theHandler!=null) theHandler.commitPreferences();
    }
    public void putPreferences(String name, Integer value){
       if (theHandler!=null) theHandler.putPreferences(name,value);
    }
    public void putPreferences(String name, Boolean value){
       if (theHandler!=null) theHandler.putPreferences(name,value);
    }
    public void putPreferences(String name, Float value){
       if (theHandler!=null) theHandler.putPreferences(name,value);
    }
    public void putPreferences(String name, String value){
       if (theHandler!=null) theHandler.putPreferences(name,value);
    }



    /**
     * Returns the label unchanged unless the current locale's table has an exact match. For "en"
     * only "More Games" is altered, and locales other than en, pl, de and es pass every label
     * through.
     */
    public String gl(String text){
        String out = text;
        if (locale.equals("en")){
            if (out.equals("More Games")) out = "Mahjong and other games...";

        }
        else if(locale.equals("pl")){
            if (out.equals("Continue")) out = "Kontynuuj";
            else if (out.equals("New Game")) out = "Nowa gra";
            else if (out.equals("Options")) out = "Opcje";
            else if (out.equals("Exit")) out = "Wyjd\u017A";
            else if (out.equals("Background A")) out = "T\u0142o A";
            else if (out.equals("Background B")) out = "T\u0142o B";
            else if (out.equals("Background C")) out = "T\u0142o C";
            else if (out.equals("Cards A")) out = "Karty A";
            else if (out.equals("Cards B")) out = "Karty B";
            else if (out.equals("Cards C")) out = "Karty C";
            else if (out.equals("1 loose")) out = "1 kolor \u0142atwe";
            else if (out.equals("1 suit")) out = "1 kolor";
            else if (out.equals("2 suits")) out = "2 kolory";
            else if (out.equals("4 suits")) out = "4 kolory";
            else if (out.equals("Easy")) out = "\u0141atwy";
            else if (out.equals("Medium")) out = "\u015Aredni";
            else if (out.equals("Hard")) out = "Trudny";
            else if (out.equals("Sound: on")) out = "D\u017Awi\u0119k";
            else if (out.equals("Sound: off")) out = "Bez d\u017Awi\u0119k\u00F3w";
            else if (out.equals("Like it? Leave a review!")) out = "Dobra gra? Nie zapomnij oceni\u0107!";
            else if (out.equals("Congratulations!")) out = "Gratulacje!";
            else if (out.equals("More Games")) out = "Mahjong i inne gry...";
            else if (out.equals("More Solitaires")) out = "Wi\u0119cej pasjans\u00F3w...";
            else if (out.equals("Rules")) out = "Zasady";
            else if (out.equals("Time: yes")) out = "Czas";
            else if (out.equals("Time: no")) out = "Bez czasu";
            else if (out.equals("Time: on")) out = "Czas";
            else if (out.equals("Time: off")) out = "Bez czasu";
            else if (out.equals("Congratulations! Your final score: ")) out = "Gratulacje! Twoje punkty: ";
            else if (out.equals("Two decks")) out = "Dwie talie";
            else if (out.equals("Classic")) out = "Klasyczny";
            else if (out.equals("2 decks")) out = "Dwie talie";
            else if (out.equals("Left handed")) out = "Lewostronnie";
            else if (out.equals("Right handed")) out = "Prawostronnie";
            else if(out.equals("Select Game")) out="Wybierz gr\u0119";
            else if (out.equals("STATS")) out = "STATYSTYKA";
            else if (out.equals("CLOSE")) out = "ZAMKNIJ";
            else if (out.equals("ALL")) out = "WSZYSTKIE";
            else if(out.equals("CLEAR ALL STATS")) out="WYCZY\u015A\u0106 STATYSTYK\u0118";
            else if (out.equals("Games Played")) out = "Rozgrywek";
            else if (out.equals("Games Won")) out = "Wygranych";
            else if (out.equals("Games Lost")) out = "Przegranych";
            else if (out.equals("Current Streak")) out = "Ci\u0105g wynik\u00F3w";
            else if(out.equals("Highest Winning Streak")) out="Najd\u0142u\u017Cszy ci\u0105g wygranych";
            else if(out.equals("Highest Losing Streak")) out= "Najd\u0142u\u017Cszy ci\u0105g przegranych";
 
            else if(out.equals("Highest Score")) out= "Najlepszy wynik";
            else if(out.equals("Cumulative Score")) out= "Sumaryczny wynik";
            else if(out.equals("Average Score")) out= "\u015Aredni wynik";
            else if(out.equals("Best Time")) out= "Najlepszy czas";
            else if(out.equals("Cumulative Time")) out= "Sumaryczny czas";
            else if(out.equals("Average Time")) out= "\u015Aredni czas";
        }
        else if(locale.equals("de")){
            if (out.equals("Continue")) out = "Fortsetzen";
            else if (out.equals("New Game")) out = "Neues Spiel";
            else if (out.equals("Options")) out = "Optionen";
            else if (out.equals("Exit")) out = "Beenden";
            else if (out.equals("Background A")) out = "Hintergrund A";
            else if (out.equals("Background B")) out = "Hintergrund B";
            else if (out.equals("Background C")) out = "Hintergrund C";
            else if (out.equals("Cards A")) out = "Karten A";
            else if (out.equals("Cards B")) out = "Karten B";
            else if (out.equals("Cards C")) out = "Karten C";
            else if (out.equals("1 loose")) out = "Eine Farbe Leicht";
            else if (out.equals("1 suit")) out = "Eine Farbe";
            else if (out.equals("2 suits")) out = "Zwei Farben";
            else if (out.equals("4 suits")) out = "Vier Farben";
            else if (out.equals("Easy")) out = "Leicht";
            else if (out.equals("Medium")) out = "Medium";
            else if (out.equals("Hard")) out = "Schwer";
            else if (out.equals("Sound: on")) out = "Ton: ja";
            else if (out.equals("Sound: off")) out = "Ton: nein";
            else if (out.equals("Like it? Leave a review!")) out = "Gefällt es Ihnen? Hinterlassen Sie eine Bewertung!";
            else if (out.equals("Congratulations!")) out = "Glückwünsche!";
            else if (out.equals("More Games")) out = "Mehr Spiele";
            else if (out.equals("More Solitaires")) out = "Mehr Solitär";
            else if (out.equals("Rules")) out = "Reglement";
            else if (out.equals("Time: yes")) out = "Zeit: ja";
            else if (out.equals("Time: no")) out = "Zeit: nein";
            else if (out.equals("Time: on")) out = "Zeit: ja";
            else if (out.equals("Time: off")) out = "Zeit: nein";
            else if (out.equals("Congratulations! Your final score: ")) out = "Glückwünsche! Ihre Punkte: ";
            else if (out.equals("Classic")) out = "Klassiker";
            else if (out.equals("2 decks")) out = "Zwei Kartendecks";
            else if (out.equals("Left handed")) out = "Linkshänder";
            else if (out.equals("Right handed")) out = "Rechtshänder";
            else if(out.equals("Select Game")) out="Spiel wählen";

        }
        else if(locale.equals("es")){

            if (out.equals("Continue")) out = "Continuar";
            else if (out.equals("New Game")) out = "Nuevo Juego";
            else if (out.equals("Options")) out = "Opciones";
            else if (out.equals("Exit")) out = "Salida";
            else if (out.equals("Background A")) out = "Fondo A";
            else if (out.equals("Background B")) out = "Fondo B";
            else if (out.equals("Background C")) out = "Fondo C";
            else if (out.equals("Cards A")) out = "Tarjetas A";
            else if (out.equals("Cards B")) out = "Tarjetas B";
            else if (out.equals("Cards C")) out = "Tarjetas C";
            else if (out.equals("Easy")) out = "Fácil";
            else if (out.equals("Medium")) out = "Medio";
            else if (out.equals("Hard")) out = "Duro";
            else if (out.equals("Sound: on")) out = "Sonido: sí";
            else if (out.equals("Sound: off")) out = "Sonido: no";
            else if (out.equals("Congratulations!")) out = "Felicidades";
            else if (out.equals("More Games")) out = "Más Juegos";
            else if (out.equals("More Solitaires")) out = "Más solitarios";
            else if (out.equals("Rules")) out = "Reglas";
            else if (out.equals("Time: yes")) out = "Tiempo: sí";
            else if (out.equals("Time: no")) out = "Tiempo: no";
            else if(out.equals("Select Game")) out="Seleccionar juego";
        }

        // This runs after the locale lookup, so for any locale the key "rules" becomes the rules
        // field's text.
        if(out.equals("rules")) out = rules;

        return out;
    }



}
