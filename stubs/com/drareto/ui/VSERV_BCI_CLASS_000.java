package com.drareto.ui;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's start and end class; the real SDK is not rebuilt. It shows no ad:
 * showAtStart hands on to the app's real start once, and showAtEnd ends the MIDlet.
 */
public class VSERV_BCI_CLASS_000 {
	private static boolean started = false;
	private final MIDlet midlet;

	public VSERV_BCI_CLASS_000(MIDlet midlet) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		if (!started) {
			started = true;
			((CSMIDlet) midlet).VSERV_BCI_orgApp_Start_000();
		}
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
