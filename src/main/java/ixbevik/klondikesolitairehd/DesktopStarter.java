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
	final static boolean good7= false;
    static LwjglApplication app;
    static JFrameDesktop Frame;

    static Canvas Canvas;
    

    /**
     * Sizes the window to 80% of the screen, trimmed to 16:10, then hands the canvas to LWJGL.
     */
    public static void main(String[] args){
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // max/may is 1.6. A 1920x1080 screen gives 1536x864; 1536/1.6 = 960 > 864, so the width is
        // cut to 864*1.6 = 1382.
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

        Canvas = new Canvas();

        Frame = new JFrameDesktop("Solitaires Premium");
        Frame.setSize(screenWidth, screenHeight);

        Frame.setBackground(Color.BLACK);
        Canvas.setBackground(Color.BLACK);

        Frame.getContentPane().add(Canvas);

        Frame.setLocationRelativeTo(null);
        
        // The frame must be shown first: the canvas only reports a real size once laid out, and a
        // height of 0 would make the ratio below infinite.
        Frame.setVisible(true);


        int wi = Canvas.getWidth();
        int he = Canvas.getHeight();

        // The canvas excludes the frame's borders and title bar, so its ratio can differ from
        // 16:10. The 1280x800 virtual area is stretched along one axis to match.
        float targetProportions = 16.0f/10.0f;
        float actualProportions = ((float)wi)/((float)he);

        int wx=0,wy=0,px=0,py=0;

        //When the screen is wider than needed
        if(actualProportions>=targetProportions){
            // A ratio of 1.7 gives wx = 1280*1.7/1.6 = 1360 and px = (1280-1360)/2 = -40, centring
            // the overhang.
            wx = (int)(1280.0f*actualProportions/targetProportions);
            wy = 800;
            px = (1280-wx)/2; py=0;
        } //When the screen is taller than needed
        else{
            wx = 1280;
            wy = (int)(800.0f*targetProportions/actualProportions);
            px = 0; py = (800-wy)/2;
        }


        IActivityRequestHandler handler = new DesktopHandler();
        if (good7) { Good7Handler g = new Good7Handler(); g.Frame = Frame; handler = g; }
        GameAppKlondikeSolitaire mowl = new GameAppKlondikeSolitaire(handler, wi, he, wx, wy, px, py, 160f, 160f, true, true);

        Frame.mowl=mowl;
        mowl.logotop=-25;
        mowl.buttonjump=123;
        mowl.menujump=-50;



        mowl.buttonspos = "bottomleft";
        mowl.regrev = "r0";

        mowl.easy = "1"; mowl.medium = "2"; mowl.hard = "3"; mowl.vhard = "4";
        // locale must be set before gl is called on the labels, since gl reads it.
        Locale l = Locale.getDefault(); mowl.locale = l.getLanguage(); 
        mowl.cardshd = true;
        mowl.easy = mowl.gl(mowl.easy); mowl.medium = mowl.gl(mowl.medium); mowl.hard = mowl.gl(mowl.hard); mowl.vhard = mowl.gl(mowl.vhard);



        mowl.finishAnimation=9;

        mowl.gamePackage = "";
        mowl.premium = true;
         mowl.cardsType = 2;
        

        mowl.good7 = good7;

        Locale l2 = Locale.getDefault(); mowl.locale = l2.getLanguage();


        // Created last, so every field on mowl is set before the game starts.
        app  = new LwjglApplication(mowl, config, Canvas);
    }



}
