package ixbevik.masolitaireshelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.Locale;

import ixbevik.and.IActivityRequestHandler;
import ixbevik.klondikesolitairehd.GameAppKlondikeSolitaire;
import ixbevik.klondikesolitairehd.KSGame;

/**
 * Android start of the game: the game's view with a hidden web view over it for the stats page and
 * the rules text. The activity is the game's request handler.
 */
public class SolitairesAndroidHelper extends AndroidApplication implements IActivityRequestHandler {

	public WebView wv;

	GameAppKlondikeSolitaire gameApp;

	/**
	 * Sets the game up as DesktopStarter does, with the screen's sizes in place of the window's.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int wi = dm.widthPixels;
		int he = dm.heightPixels;

		// The 1280x800 virtual area is stretched along one axis to the screen's ratio, as on desktop.
		float targetProportions = 16.0f/10.0f;
		float actualProportions = ((float)wi)/((float)he);

		int wx=0,wy=0,px=0,py=0;
		if(actualProportions>=targetProportions){
			wx = (int)(1280.0f*actualProportions/targetProportions);
			wy = 800;
			px = (1280-wx)/2; py=0;
		}
		else{
			wx = 1280;
			wy = (int)(800.0f*targetProportions/actualProportions);
			px = 0; py = (800-wy)/2;
		}

		gameApp = new GameAppKlondikeSolitaire(this, wi, he, wx, wy, px, py, dm.xdpi, dm.ydpi, false, true);
		gameApp.logotop=-25;
		gameApp.buttonjump=123;
		gameApp.menujump=-50;
		gameApp.buttonspos = "bottomleft";
		gameApp.regrev = "r0";
		gameApp.easy = "1"; gameApp.medium = "2"; gameApp.hard = "3"; gameApp.vhard = "4";
		// locale must be set before gl is called on the labels, since gl reads it.
		gameApp.locale = Locale.getDefault().getLanguage();
		gameApp.cardshd = true;
		gameApp.easy = gameApp.gl(gameApp.easy); gameApp.medium = gameApp.gl(gameApp.medium); gameApp.hard = gameApp.gl(gameApp.hard); gameApp.vhard = gameApp.gl(gameApp.vhard);
		gameApp.finishAnimation=9;
		gameApp.gamePackage = "";
		GameAppKlondikeSolitaire.premium = true;
		gameApp.cardsType = 2;

		FrameLayout layout = new FrameLayout(this);
		layout.addView(initializeForView(gameApp, new AndroidApplicationConfiguration()));

		wv = new WebView(this);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setVisibility(View.INVISIBLE);
		layout.addView(wv);

		setContentView(layout);
	}

	@Override
	public void openUrl(String open) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(open)));
	}

	/**
	 * "*" + page shows the page (HTML, or plain text such as the rules) in the web view, "hideHint"
	 * hides it, "isend" closes the activity, "^" + package opens its store page; any other
	 * message is shown to the player. Runs on the UI thread, since the game calls from its own.
	 */
	@Override
	public void putTail(final String tail) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tail.startsWith("*")) {
					String page = tail.substring(1);
					if (gameApp.level instanceof KSGame)
						wv.addJavascriptInterface(new JavaScriptInterface(SolitairesAndroidHelper.this, (KSGame)gameApp.level), "Android");
					wv.loadDataWithBaseURL("file:///android_asset/games/", page,
							page.trim().startsWith("<") ? "text/html" : "text/plain", "UTF-8", null);
					wv.setVisibility(View.VISIBLE);
				}
				else if (tail.equals("hideHint")) wv.setVisibility(View.INVISIBLE);
				else if (tail.equals("isend")) finish();
				else if (tail.startsWith("^")) openUrl(GameAppKlondikeSolitaire.getMarketUrlStart()+tail.substring(1));
				else if (tail.startsWith("ads:") || tail.equals("showInterstitial") || tail.equals("adRefresh")
						|| tail.startsWith("gplay") || tail.equals("init")) {
					// Plain stand-in: this build has no ads, interstitials or sign-in, so these show nothing.
				}
				else Toast.makeText(SolitairesAndroidHelper.this, tail, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public String getString(String name) {
		// A string resource of that name, else the name itself.
		int id = getResources().getIdentifier(name, "string", getPackageName());
		return id != 0 ? getResources().getString(id) : name;
	}

	@Override
	public void askQuestion(String question, String answer1, String answer2) {
	}

	@Override
	public int getAnswer() {
		return 0;
	}

	@Override
	public String getUrlString(String url) {
		return "";
	}

	@Override
	public void adsViewSet(boolean show, boolean portrait) {
	}

	@Override
	public void rescaleAndCacheTexture(String filename, String newfilename, int wi, int he) {
	}

	@Override
	public void rescaleAndCacheTexture(String filename, String newfilename, float scale) {
	}

	@Override
	public void clearCache(int numdays) {
	}

	@Override
	public void getText(String caption, String text, String resultString) {
	}

	@Override
	public String getAnswerS() {
		return null;
	}

	@Override
	public void putPreferences(String name, String value) {
	}

	@Override
	public void putPreferences(String name, Integer value) {
	}

	@Override
	public void putPreferences(String name, Boolean value) {
	}

	@Override
	public void putPreferences(String name, Float value) {
	}

	@Override
	public void clearPreferences() {
	}

	@Override
	public void commitPreferences() {
	}

	@Override
	public void openEditPreferences(String pref) {
	}

	@Override
	public int getAdHeight() {
		return 0;
	}

	@Override
	public void gc() {
	}

	@Override
	public void swarmSend(String mesg, int score, int time, String note) {
	}

}
