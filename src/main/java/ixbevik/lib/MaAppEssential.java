package ixbevik.lib;

import com.badlogic.gdx.ApplicationListener;

/**
 * Static holder of screen dimensions, store flags and store urls; the lifecycle methods do
 * nothing.
 */
public class MaAppEssential implements ApplicationListener {
	public static float density, xdpi, ydpi, width, height, realwi, realhe,
			px, py;
	// dimension
	public static boolean premium = false;
	// whether the premium version is active
	public static MaSystem system = MaSystem.GooglePlay,
			subsystem = MaSystem.PhoneTablet;  
	// current systems for application
	public static String locale;
	//current locale (pl_PL, en_US etc.)

	// get string with market url start
	public static String getMarketUrlStart() {
		return system == MaSystem.iOS ? "http://appstore.com/"
				: system == MaSystem.Amazon ? "amzn://apps/android?p="
						: system == MaSystem.SlideMe ? "sam://details?id="
								: system == MaSystem.SamsungApps ?

								"samsungapps://ProductDetail/"
										: system == MaSystem.Desktop
												|| subsystem == MaSystem.Desktop ? "https://play.google.com/store/apps/details?id="
												: "market://details?id=";
	}

	// get url with all apps of game developer (url depends on system and
	// subsystem)
	public static String getMarketUrlIxbevik() {
		// Amazon links depend on whether the subsystem is TV; every unlisted system gets the Play
		// Store developer page.
		return system == MaSystem.iOS ? "http://appstore.com/exampledeveloper" :

		system == MaSystem.Amazon && subsystem == MaSystem.TV ? "amzn://apps/android?p=examplestudio.bricktv&showAll=1" :

		system == MaSystem.Amazon && subsystem != MaSystem.TV ? "amzn://apps/android?p=examplestudio.yukonhd&showAll=1" :

		system == MaSystem.SlideMe ? "sam://search?q=pub:examplestudio" :

		system == MaSystem.SamsungApps ? "samsungapps://SellerDetail/SELLER_ID" :

		system == MaSystem.NokiaX ? "market://details?id=examplestudio.spacebubbles" :

		"https://play.google.com/store/apps/developer?id=ExampleStudio";
	}

	// get url with all apps of game developer, without the iOS and Samsung
	// variants (url depends on system and subsystem)
	public static String getMarketUrlSelf() {
		// Same as getMarketUrlIxbevik except that iOS and SamsungApps fall through to the Play
		// Store developer page.
		return

		system == MaSystem.Amazon && subsystem == MaSystem.TV ? "amzn://apps/android?p=examplestudio.bricktv&showAll=1" :

		system == MaSystem.Amazon && subsystem != MaSystem.TV ? "amzn://apps/android?p=examplestudio.yukonhd&showAll=1" :

		system == MaSystem.SlideMe ? "sam://search?q=pub:examplestudio" :

		system == MaSystem.NokiaX ? "market://details?id=examplestudio.spacebubbles" :

		"https://play.google.com/store/apps/developer?id=ExampleStudio";
	}

	@Override
	public void create() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void render() {

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

}
