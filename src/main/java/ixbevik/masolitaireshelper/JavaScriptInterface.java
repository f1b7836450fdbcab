/*
 * Exposes game data and actions to JavaScript in the helper's WebView: localized names, stored
 * statistics, clearing statistics, opening links, logging and hiding the view.
 */
package ixbevik.masolitaireshelper;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import ixbevik.klondikesolitairehd.KSGame;

public class JavaScriptInterface {

	SolitairesAndroidHelper mContext;

	KSGame game;

	JavaScriptInterface(SolitairesAndroidHelper c, KSGame game) {
		mContext = c;
		this.game = game;
	}

	@JavascriptInterface
	public void clearStats() {
		game.state.clearStats();
	}

	@JavascriptInterface
	public void url(String a) {
		Gdx.net.openURI(a);
	}

	@JavascriptInterface
	public String gl(String a) {
		return game.gl(a);
	}

	@JavascriptInterface
	public void log(String a) {
		Gdx.app.log("test", a);
	}

	/**
	 * With no current game, the three klondike difficulty names map to localized labels and
	 * anything else gives "".
	 */
	@JavascriptInterface
	public String getGameName(String gn) {
		return game.state.game.equals("") ? (gn.equals("klondikeeasy") ? game
				.gl(game.ap.easy) : (gn.equals("klondikemedium") ? game
				.gl(game.ap.medium) : (gn.equals("klondikehard") ? game
				.gl(game.ap.hard) : ""))) : game.glName(game.state.game, gn);
	}

	/**
	 * Reads a counter from the "stats2" preferences keyed by game + name + type, 0 if absent.
	 */
	@JavascriptInterface
	public String getStat(String name, int type) {
		Preferences p = Gdx.app.getPreferences("stats2");
		return "" + p.getLong(game.state.game + name + type, 0);
	}

	@JavascriptInterface
	public void hide()
	{
		// JavaScript calls arrive off the UI thread, so the visibility change is posted to it.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.wv.setVisibility(View.INVISIBLE);
			}
		});
		
	}

}
