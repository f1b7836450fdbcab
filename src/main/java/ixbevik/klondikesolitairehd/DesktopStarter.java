/*
 * Starts the desktop build. It sizes a window to 80% of the screen, clamped to a 16:10 ratio, and
 * places an AWT Canvas inside a JFrameDesktop. From the canvas's real size it derives a virtual
 * viewport around a 1280x800 design. It then configures a GameAppKlondikeSolitaire and hands it to
 * an LwjglApplication that renders into that canvas. The static fields keep the application, frame
 * and canvas referenced after main returns.
 */
package ixbevik.klondikesolitairehd;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import ixbevik.and.IActivityRequestHandler;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Locale;

public class DesktopStarter {
	/**
	 * This compile-time constant selects the handler and is copied into gameApp.good7.
	 */
	final static boolean good7= false;
    static LwjglApplication app;
    static JFrameDesktop frame;

    static Canvas canvas;
    

    public static void main(String[] args){
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // max/may is 1.6, or 16:10. On a 1920x1080 screen the window starts at 1536x864. Since
        // 1536/1.6 = 960 exceeds 864, the width is cut to (int)(864*1.6) = 1382.
        int screenWidth = (int)(d.width*0.8); float max=800f;
        int screenHeight = (int)(d.height*0.8); float may=500f;

        // keep the window at a 16:10 aspect ratio
        if((screenWidth/(max/may))>screenHeight) screenWidth=(int)(screenHeight*(max/may)); else
            screenHeight= (int)(screenWidth/(max/may));
        
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.fullscreen = false;
        config.title="Solitaires Premium";
        config.width = screenWidth;
        config.height = screenHeight;
        config.resizable=false;

        canvas = new Canvas();

        frame = new JFrameDesktop("Solitaires Premium");
        frame.setSize(screenWidth, screenHeight);

        frame.setBackground(Color.BLACK);
        canvas.setBackground(Color.BLACK);

        frame.getContentPane().add(canvas);

        frame.setLocationRelativeTo(null);
        
        frame.setVisible(true);


        // The size is read after setVisible, so it reflects the laid-out content pane rather than
        // the frame size that was requested.
        int wi = canvas.getWidth();
        int he = canvas.getHeight();

        float targetProportions = 16.0f/10.0f;
        float actualProportions = ((float)wi)/((float)he);

        int wx=0,wy=0,px=0,py=0;

        //When the screen is wider than needed
        if(actualProportions>=targetProportions){
            // For a canvas ratio of 1.7: wx = 1280*1.7/1.6 = 1360, wy = 800 and px = (1280-1360)/2
            // = -40. This centres the 1280-wide design horizontally.
            wx = (int)(1280.0f*actualProportions/targetProportions);
            wy = 800;
            px = (1280-wx)/2; py=0;
        } //When the screen is taller than needed
        else{
            wx = 1280;
            // For a ratio of 1.5: wy = (int)(800*1.6/1.5) = 853 and py = (800-853)/2 = -26.
            wy = (int)(800.0f*targetProportions/actualProportions);
            px = 0; py = (800-wy)/2;
        }


        IActivityRequestHandler handler = new DesktopHandler();
        if (good7) { Good7Handler g = new Good7Handler(); g.frame = frame; handler = g; }
        // 160 is passed as both dpi values. The two true flags mark the build as desktop and
        // landscape.
        GameAppKlondikeSolitaire gameApp = new GameAppKlondikeSolitaire(handler, wi, he, wx, wy, px, py, 160f, 160f, true, true);

        frame.gameApp=gameApp;
        gameApp.logotop=-25;
        gameApp.buttonjump=123;
        gameApp.menujump=-50;



        gameApp.buttonspos = "bottomleft";
        gameApp.regrev = "r0";

        gameApp.easy = "1"; gameApp.medium = "2"; gameApp.hard = "3"; gameApp.vhard = "4";
        gameApp.locale = Locale.getDefault().getLanguage();
        gameApp.cardshd = true;
        // This must follow the locale assignment above, because gl picks its table from locale.
        // The shown tables have no entry for "1" to "4", so these labels come back unchanged.
        gameApp.easy = gameApp.gl(gameApp.easy); gameApp.medium = gameApp.gl(gameApp.medium); gameApp.hard = gameApp.gl(gameApp.hard); gameApp.vhard = gameApp.gl(gameApp.vhard);



        gameApp.finishAnimation=9;

        gameApp.gamePackage = "";
        // premium is a static field, so this sets it for the whole class.
        gameApp.premium = true;
         gameApp.cardsType = 2;
        

        gameApp.good7 = good7;



        // Created last, so every field on gameApp is set before the game starts.
        app  = new LwjglApplication(gameApp, config, canvas);
    }



}
