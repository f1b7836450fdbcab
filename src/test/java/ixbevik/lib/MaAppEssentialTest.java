/*
 * Checks the store addresses MaAppEssential builds from its static system and subsystem fields as
 * they change.
 */
package ixbevik.lib;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class MaAppEssentialTest {

	@After
	public void reset() {
		// The fields are static, so each test's changes are put back to the defaults the first
		// assertion expects.
		MaAppEssential.system = MaSystem.GooglePlay;
		MaAppEssential.subsystem = MaSystem.PhoneTablet;
	}

	@Test
	public void storeAddressesFollowSystemAndSubsystem() {
		assertEquals("market://details?id=", MaAppEssential.getMarketUrlStart());
		MaAppEssential.subsystem = MaSystem.Desktop;
		// On the Desktop subsystem a web address replaces the app link.
		assertEquals("https://play.google.com/store/apps/details?id=", MaAppEssential.getMarketUrlStart());
		MaAppEssential.system = MaSystem.iOS;
		assertEquals("http://appstore.com/", MaAppEssential.getMarketUrlStart());
		assertEquals("http://appstore.com/exampledeveloper", MaAppEssential.getMarketUrlIxbevik());
		// getMarketUrlSelf still gives the web developer page while system is iOS.
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", MaAppEssential.getMarketUrlSelf());
		MaAppEssential.system = MaSystem.Amazon;
		assertEquals("amzn://apps/android?p=", MaAppEssential.getMarketUrlStart());
		assertEquals("amzn://apps/android?p=examplestudio.yukonhd&showAll=1", MaAppEssential.getMarketUrlIxbevik());
		MaAppEssential.subsystem = MaSystem.TV;
		assertEquals("amzn://apps/android?p=examplestudio.bricktv&showAll=1", MaAppEssential.getMarketUrlSelf());
	}
}
