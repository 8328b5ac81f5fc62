/*
 * Drives the tracker end to end against TrackServer, whose printed queries Requests collects from
 * standard output. Tests run in name order on one app, so the second test reads the start and end
 * reports that the exit test already caused.
 */
package com.drareto.ui;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import analytics.TrackServer;
import unnamed.App;

/** Exit, and the tracker's session reports to the server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrackingTest {
	@BeforeClass
	public static void start() throws Exception {
		// Capture comes first so that no query the server prints is missed.
		Requests.capture();
		int port = TrackServer.start(0).getAddress().getPort();
		System.setProperty("http.proxyPort", String.valueOf(port));
		App.start();
	}

	@Test
	public void exitSendsTheEndAndClosesTheApp() throws Exception {
		Requests.await(1);
		App.key(App.RIGHT_SOFT);
		assertTrue(Requests.await(2).startsWith("propId=1001&uId="));
		assertNull(MIDletBridge.getMIDletContext(CSMIDlet.midlet));
	}

	@Test
	public void sessionsAreReportedAndTheIdKeptForTheNextStart() throws Exception {
		String start = Requests.await(1);
		assertTrue(start, start.matches("propId=1001&ua=MicroEmulator%2D2\\.0%20Profile%2F.*"
				+ "%20Configuration%2F.*&mn=CSMIDlet&mv=Drareto&vr=0\\.0\\.8&uId="));
		assertEquals("1", Requests.record(1));
		String end = Requests.await(2);
		assertTrue(end, end.matches("propId=1001&uId=1&st=[0-9]+"));
		String length = end.substring(end.indexOf("&st=") + 4);
		assertEquals(length, Requests.record(2));

		// Resets the static tracker fields so showAtStart acts as a new start, which sends the
		// stored id and session length as the third report.
		Requests.newProcess();
		new VservAgent(CSMIDlet.midlet).showAtStart();
		assertTrue(Requests.await(3).endsWith("&uId=1&st=" + length));
	}
}
