/*
 * Desktop implementation of the platform request handler, created by DesktopStarter and passed
 * into the game. openUrl hands the address to LWJGL's Sys.openURL, and getString echoes its key
 * back. Every other method does nothing or returns a fixed default: 0, an empty string or null.
 */
package ixbevik.klondikesolitairehd;

import ixbevik.and.IActivityRequestHandler;

import org.lwjgl.Sys;

public class DesktopHandler implements IActivityRequestHandler {
    public DesktopHandler(){
    }

    @Override
    public void openUrl(String open) {
        Sys.openURL(open);
    }

    @Override
    public void askQuestion(String question, String answer1, String answer2) {
    }

    @Override
    public int getAnswer() {
        // No dialog is ever shown, so the answer is fixed at 0.
        return 0;
    }

    @Override
    public String getUrlString(String url) {
        // The url argument is ignored and the result is always empty.
        return "";
    }

    @Override
    public void putTail(String tail) {
 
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
        // Callers reading a text answer on desktop get null and must handle it.
        return null;
    }

    @Override
    public String getString(String name) {
        // No string table is used, so a lookup returns its own key unchanged.
        return name;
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
        // GameAppKlondikeSolitaire.getAdHeight passes this through, so desktop reserves no ad
        // space.
        return 0;
    }

    @Override
    public void gc() {
    }

	@Override
	public void swarmSend(String mesg, int score, int time, String note) {
	}

}
