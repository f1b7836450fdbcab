package ixbevik.klondikesolitairehd;

import com.badlogic.gdx.Gdx;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The desktop window that holds the game's canvas. Closing it ends the application the way libGDX
 * ends one: the game is paused (KSGame.pause saves it) and disposed on its own thread, then the
 * process exits.
 */
public class JFrameDesktop extends JFrame {

	public GameAppKlondikeSolitaire gameApp;

	public JFrameDesktop(String title) {
		super(title);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (Gdx.app != null) Gdx.app.exit();
				else System.exit(0);
			}
		});
	}
}
