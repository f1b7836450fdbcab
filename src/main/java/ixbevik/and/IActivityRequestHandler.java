/*
 * Contract for the platform layer that the game calls for localized strings, texture rescaling and
 * caching, opening URLs, question and text dialogs, ad display, preference storage, cache clearing
 * and score submission. Dialog methods return nothing; GameApp reads the result through the
 * separate getAnswer and getAnswerS getters.
 */
package ixbevik.and;

public interface IActivityRequestHandler
{
	public String getString( String name);
	
	public void rescaleAndCacheTexture( String filename, String newfilename, float scale);
	public void rescaleAndCacheTexture( String filename, String newfilename, int wi, int he);
	
	public void openUrl( final String url);
	
	public void askQuestion( final String quest, final String option1, final String option2);
	public void getText( final String quest, final String option1, final String option2);
	public void putTail( final String text);
	public String getAnswerS();
	public int getAnswer();
	public String getUrlString( final String url);
	/** Defines if ad should be displayed */
	void adsViewSet(final boolean show, final boolean portrait);
	int getAdHeight();
	/**
	 * Overloads are chosen by the boxed value type, so passing a primitive int selects the Integer
	 * version.
	 */
	public void putPreferences(final String theMessage, final String theValue);
	public void putPreferences(final String theMessage, final Integer theValue);
	public void putPreferences(final String theMessage, final Float theValue);
	public void putPreferences(final String theMessage, final Boolean theValue);
	public void clearPreferences();
	public void commitPreferences();
	public void clearCache( int count);
	public void gc();
	public void swarmSend(final String name, final int ansa, final int score, final String email);
	public void openEditPreferences(final  String stream);
	
}
