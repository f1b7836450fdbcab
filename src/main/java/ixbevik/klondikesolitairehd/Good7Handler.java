package ixbevik.klondikesolitairehd;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JFrame;

import ixbevik.and.IActivityRequestHandler;

import org.lwjgl.Sys;

/*
 * Desktop implementation of IActivityRequestHandler: opens urls, answers
 * simple queries (window position, a fixed device ID, internet connection)
 * and moves the window
 */
public class Good7Handler implements IActivityRequestHandler {

	public JFrame frame;

	/**
	 * Result of the last putTail query; getAnswer hands it out once and leaves -1 behind.
	 */
	int answer = 0;

	@Override
	public void openUrl(String open) {
		Sys.openURL(open);
	}

	@Override
	public void askQuestion(String question, String answer1, String answer2) {

	}

	@Override
	public int getAnswer() {
		int an = answer;
		// the answer is reset once it has been read
		answer = -1;
		return an;
	}

	@Override
	public String getUrlString(String url) {
		return "";
	}

	@Override
	public void putTail(String tail) {

		// These requests are accepted and ignored here.
		if (tail.equals("updateWindowPosition") || tail.equals("adstobottom")
				|| tail.equals("adstotop")) {

		} else if (tail.equals("windowX")) {

			answer = frame.getX();

		} else if (tail.equals("windowY")) {

			// Reports the window's bottom edge rather than its top, e.g. y 100 with height 600
			// gives 700.
			answer = frame.getY() + frame.getHeight();

		} else if (tail.equals("getAndroidID")) {

			String t = "012345";
			// Always 954: character codes 48 + 49 + 50 * 10 + 51 * 7.
			answer = (t.charAt(0) + t.charAt(1) + t.charAt(2) * 10 + t.charAt(3)
					* 7);

		} else if (tail.equals("checkInternet")) {

			answer = 1;

		}

		else if (tail.contains("|")) {
			// Expects "move|x|y" with whole numbers; a non-numeric part throws
			// NumberFormatException. frame must be set before windowX, windowY or move are
			// requested.
			String[] t = tail.split("\\|");
			if (t.length > 2)
				if (t[0].equals("move")) {
					int a = new Integer(t[1]);
					int b = new Integer(t[2]);
					// The move is skipped if the window is already there; y is a bottom edge,
					// as in windowY, so the height is subtracted.
					if (a != frame.getX() || b - frame.getHeight() != frame.getY())
						frame.setLocation(a, b - frame.getHeight());
				}
		}

		else
			try {
				// Any other request is echoed to standard output; the writer is flushed but never
				// closed, since closing it would also close System.out.
				BufferedWriter log = new BufferedWriter(new OutputStreamWriter(System.out));

				log.write("t: %|sol|" + tail + "\n");
				log.flush();

			} catch (IOException e) {

			}

	}

	@Override
	public void adsViewSet(boolean show, boolean portrait) {

	}

	@Override
	public void rescaleAndCacheTexture(String filename, String newfilename,
			float scale) {

	}

	@Override
	public void rescaleAndCacheTexture(String filename, String newfilename, int x, int y) {

	}

	@Override
	public void clearCache(int numDays) {

	}

	@Override
	public void getText(String question, String answer1, String answer2) {

	}

	@Override
	public String getAnswerS() {

		return null;
	}

	@Override
	public String getString(String name) {

		// Returns the key itself instead of a looked-up text.
		return name;
	}

	@Override
	public void putPreferences(String key, String value) {

	}

	@Override
	public void putPreferences(String key, Integer value) {

	}

	@Override
	public void putPreferences(String key, Boolean value) {

	}

	@Override
	public void putPreferences(String key, Float value) {

	}

	@Override
	public void clearPreferences() {

	}

	@Override
	public void commitPreferences() {

	}

	@Override
	public void openEditPreferences(String key) {

	}

	@Override
	public int getAdHeight() {

		return 0;
	}

	@Override
	public void gc() {

	}

	@Override
	public void swarmSend(String what, int value1, int value2, String value3) {

	}
}
