/*
 * Entry MIDlet. startApp only starts session tracking in both agents. VSERV_BCI_orgApp_Start_000
 * does the app's own setup: it stores this instance in the static midlet field, prepares display
 * and UI, reads descriptor properties and builds the Navigator splash screen. The static exitApp
 * uses that stored instance, so setup must have run first.
 */
package com.drareto.ui;

import javax.microedition.midlet.MIDlet;

import unnamed.DisplayManager;
import unnamed.Navigator;
import unnamed.UIManager;

public class CSMIDlet extends MIDlet {
	public static CSMIDlet midlet;
	public static String LANG = "EN";
	public static String MID_VERSION;
	public static String MID_NAME;
	public static int SPLASH_FRAMES_COUNT;
	

	public void VSERV_BCI_orgApp_Start_001() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Ends the app: destroyApp here does nothing, then both agents send their end-of-session
	 * event. The VservAgent call does nothing after an earlier end event has set
	 * isInstanceAlreadyRunning.
	 */
	public static void exitApp() {
		midlet.destroyApp(true);
		new VservAgent(midlet).showAtEnd();
		VSERV_BCI_CLASS_000 class000 = new VSERV_BCI_CLASS_000(midlet);
		class000.showAtEnd();
	}

	// Function initializes Graphics
	// Function also initializes some static constants like version , name etc
	public void VSERV_BCI_orgApp_Start_000() {
		VservAgent agent = new VservAgent(this);
		agent.showAtStart();
		midlet = this;
		new DisplayManager(LANG);
		UIManager.init(this);
		MID_VERSION = "Version "+this.getAppProperty("MIDlet-Version");
		MID_NAME = this.getAppProperty("MIDlet-Name");
		try {
			// On a missing or non-numeric property the exception is swallowed and the field keeps
			// its default of 0.
			SPLASH_FRAMES_COUNT = Integer.parseInt(this.getAppProperty("no_of_frames"));
		} catch (Exception ex) {

		}
		// Must follow UIManager.init and the property reads: the Navigator constructor shows
		// itself, which UIManager.show rejects before init, and it reads SPLASH_FRAMES_COUNT.
		new Navigator();
	}
	
	
	protected void startApp() {
		VservAgent agent = new VservAgent(this);
		agent.showAtStart();
		VSERV_BCI_CLASS_000 class000 = new VSERV_BCI_CLASS_000(this);
		class000.showAtStart();
	}
}
