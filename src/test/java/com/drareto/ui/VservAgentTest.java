/*
 * Tests the tracker's record store against an HttpServer of its own, which logs each request URI
 * into requests. While redirect is set, it answers any other URI with a 302 to redirect, and the
 * final answer carries replyId in the X-VSER-ANALYTIC-ID header when that is set. Tests run in
 * name order and share this static state, so each one sets or clears redirect and replyId, and
 * counts requests from the current size.
 */
package com.drareto.ui;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.App;

/** The tracker's record store and request rules, against a server that can redirect. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VservAgentTest {
	private static final Vector requests = new Vector();
	/**
	 * These are volatile because the server's handler threads read them while the test thread
	 * writes them.
	 */
	private static volatile String redirect;
	private static volatile String replyId;

	@BeforeClass
	public static void start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String uri = exchange.getRequestURI().toString();
				requests.addElement(uri);
				// The comparison ends the chain: the request to the redirect target itself gets
				// the 200 answer.
				if (redirect != null && !uri.equals(redirect)) {
					exchange.getResponseHeaders().set("Location", redirect);
					exchange.sendResponseHeaders(302, -1);
				} else {
					if (replyId != null) {
						exchange.getResponseHeaders().set("X-VSER-ANALYTIC-ID", replyId);
					}
					exchange.sendResponseHeaders(200, -1);
				}
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		App.start();
	}

	private static String await(int count) throws InterruptedException {
		for (int i = 0; i < 100 && requests.size() < count; i++) {
			Thread.sleep(100);
		}
		return (String) requests.elementAt(count - 1);
	}

	@Test
	public void firstRunWritesBothRecordsAndSendsNoId() throws Exception {
		// On the first run, the start request carries an empty uId and both records hold "0".
		assertTrue(await(1).endsWith("&vr=0.0.8&uId="));
		assertEquals("0", Requests.record(1));
		assertEquals("0", Requests.record(2));
	}

	@Test
	public void redirectIsFollowedAndTheReplyIdStored() throws Exception {
		int before = requests.size();
		redirect = "http://www.vserv.mobi/next";
		replyId = "77";
		Requests.newProcess();
		new VservAgent(CSMIDlet.midlet).showAtStart();
		assertTrue(await(before + 1).startsWith("http://www.vserv.mobi/market/analytic/track.php?"));
		assertEquals(redirect, await(before + 2));
		// The record is polled for up to five seconds, since it may be written after both requests
		// have been seen.
		for (int i = 0; i < 50 && !"77".equals(Requests.record(1)); i++) {
			Thread.sleep(100);
		}
		assertEquals("77", Requests.record(1));
	}

	@Test
	public void storedIdAndLengthAreSent() throws Exception {
		redirect = null;
		replyId = null;
		RecordStore store = RecordStore.openRecordStore("1001_CSMIDlet", false);
		store.setRecord(1, "42".getBytes(), 0, 2);
		store.setRecord(2, "1234".getBytes(), 0, 4);
		store.closeRecordStore();
		int before = requests.size();
		Requests.newProcess();
		new VservAgent(CSMIDlet.midlet).showAtStart();
		assertTrue(await(before + 1).endsWith("&uId=42&st=1234"));
	}
}
