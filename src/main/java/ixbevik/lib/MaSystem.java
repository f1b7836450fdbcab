package ixbevik.lib;

//stores, operating systems and device types
public enum MaSystem {
	/**
	 * The last five values are device types, used for subsystem.
	 */
	GooglePlay, Amazon, SlideMe, SamsungApps, NokiaX, OUYA, iOS, Steam, Ubuntu, Windows, MacOS, PhoneTablet, Desktop, TV, FireTV, AndroidTV ;
}
