/*
 * Session analytics: each instance builds one tracking URL for a start or end event, and a worker
 * thread it starts on first send fetches that URL over HTTP, following redirects and saving any
 * returned id. Static fields are shared across instances, so the instance that sends the start
 * event names the record store and a later end instance reuses that name. Record 1 holds the id
 * and record 2 the session length in milliseconds. After a worker finishes its first request, it
 * saves the session length every 30 seconds until showAtEnd clears periodicEnabled.
 */
package com.drareto.ui;

import java.util.Hashtable;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class VservAgent implements Runnable {
	private Hashtable params = new Hashtable();
	private Thread worker;
	private long loopStartTime;
	private long loopNow;
	private long loopElapsed;
	private boolean running = false;
	private String event = "";
	/**
	 * "0" means no id yet; only a parsed value above zero is sent as uId.
	 */
	private static String analyticId = "0";
	private RecordStore store = null;
	/**
	 * Stays empty until the start event sets it to propId, an underscore and the app name.
	 */
	private static String storeName = "";
	public MIDlet midlet;
	public static boolean isInstanceAlreadyRunning = false;
	private static long sessionStart = 0;
	private long sessionDuration = 0;
	private String pendingUrl = "";
	private boolean urlReady = false;
	private static boolean periodicEnabled = false;
	private long lastPeriodicSend;

	public VservAgent(final MIDlet midlet) {
		try {
			// Once a session has ended, new agents stay inert: midlet and params stay unset and
			// running stays false, so a worker's loop exits at once.
			if (isInstanceAlreadyRunning) {
				return;
			}
			this.midlet = midlet;
			if (this.midlet.getAppProperty("propId") != null) {
				params.put("propId", this.midlet.getAppProperty("propId")
						.toString());
			}
			running = true;
		} catch (Exception e) {

		}
	}

	/**
	 * The method is call by vserv-API on app start and activate tracking for
	 * every 30 second.
	 */

	public void showAtStart() {
		// sessionStart is static, so only the first showAtStart across all instances sends the
		// start event; later calls, such as on a resume, only restart the session clock.
		if (sessionStart == 0) {
			sessionStart = System.currentTimeMillis();
			event = "start";
			try {
				sendTracking();
			} catch (Exception e) {
				return;
			}
		} else {
			sessionStart = System.currentTimeMillis();
		}
	}

	/**
	 * The method is call by vserv-API on app close and call method to save
	 * session time
	 */

	public void showAtEnd() {
		if (isInstanceAlreadyRunning == true) {
			return;
		}
		event = "end";
		periodicEnabled = false;
		// Computes sessionDuration, which the end URL reads as st, and writes it to record 2.
		persistSession();
		// Set before sending so this method and the constructor ignore every later end or new
		// agent.
		isInstanceAlreadyRunning = true;
		try {
			sendTracking();
		} catch (Exception e) {
			return;
		}
	}

	private void persistSession() {
		// Example: a session started at 1000 ms and ended at 31000 ms stores "30000".
		sessionDuration = System.currentTimeMillis() - sessionStart;
		try {
			openStore();
			updateRecord("" + sessionDuration, 2);
			closeStore();
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * The method creates RMS store if not in the app on the first run
	 */

	private void openStore() {
		try {
			store = RecordStore.openRecordStore(storeName, true);
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * The method closes the RMS store
	 */

	private void closeStore() {
		try {
			store.closeRecordStore();
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * The method writes value to RMS store.
	 */
	public void writeRecord(String str) {
		byte[] rec = str.getBytes();
		try {
			store.addRecord(rec, 0, rec.length);
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * The method updates value to RMS store.
	 */
	public void updateRecord(String str, int i) {
		byte[] rec = str.getBytes();
		try {
			store.setRecord(i, rec, 0, rec.length);
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * The method get value from RMS store.
	 */
	public String getRecordFormRMS(int parameterID) {
		String str = "";
		try {
			byte[] recData = new byte[5];
			int len;

			// Runs exactly once, for f equal to parameterID; the 5-byte buffer is replaced when
			// the record is longer. Any failure returns "".
			for (int f = parameterID; f < parameterID + 1; f++) {
				if (store.getRecordSize(f) > recData.length)
					recData = new byte[store.getRecordSize(f)];
				len = store.getRecord(f, recData, 0);
				str = new String(recData, 0, len);
			}
		} catch (Exception e) {
		}
		return str;
	}

	private void sendTracking() {
		// One worker per instance; it sends the request only after urlReady is set below.
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
		String message = "http://www.vserv.mobi/market/analytic/track.php?propId="
				+ params.get("propId");

		// Also sets storeName, which the store opening below needs. Example ua: platform X,
		// profiles MIDP-2.0, configuration CLDC-1.1 gives "X Profile/MIDP-2.0
		// Configuration/CLDC-1.1", encoded as
		// "X%20Profile%2FMIDP%2D2.0%20Configuration%2FCLDC%2D1.1".
		if (event.equals("start")) {
			String strProfiles = "";
			String strConfiguration = "";
			String strPlatform = "";
			if (System.getProperty("microedition.profiles") != null) {
				strProfiles = System.getProperty("microedition.profiles");
			}
			if (System.getProperty("microedition.configuration") != null) {
				strConfiguration = System.getProperty("microedition.configuration");
			}
			if (System.getProperty("microedition.platform") != null) {
				strPlatform = System.getProperty("microedition.platform");
			}
			String strUA = "" + strPlatform + " Profile/" + strProfiles
					+ " Configuration/" + strConfiguration;
			message = message + "&ua=" + urlEncode(strUA);

			if (System.getProperty("microedition.locale") != null) {
				message = message
						+ "&lc="
						+ urlEncode(System.getProperty("microedition.locale"));

			}
			if (System.getProperty("wireless.messaging.sms.smsc") != null) {
				message = message
						+ "&smsc="
						+ urlEncode(System
								.getProperty("wireless.messaging.sms.smsc"));

			}
			if (midlet.getAppProperty("analyticsName") != null) {
				message = message
						+ "&mn="
						+ urlEncode(midlet.getAppProperty("analyticsName"));
				storeName = params.get("propId").toString() + "_"
						+ midlet.getAppProperty("analyticsName");
			} else if (midlet.getAppProperty("MIDlet-Name") != null) {
				message = message
						+ "&mn="
						+ urlEncode(midlet.getAppProperty("MIDlet-Name"));
				storeName = params.get("propId").toString() + "_"
						+ midlet.getAppProperty("MIDlet-Name");
			}

			if (midlet.getAppProperty("MIDlet-Vendor") != null) {
				message = message
						+ "&mv="
						+ urlEncode(midlet.getAppProperty("MIDlet-Vendor"));
			}
			message = message + "&vr=" + urlEncode("0.0.8");
		}
		if (event.equals("end")) {
			// uId is left empty unless an id above zero is known; st is the length computed by
			// persistSession.
			if (Integer.parseInt(analyticId) > 0) {
				message += "&uId=" + urlEncode(analyticId);
			} else {
				message += "&uId=";
			}
			message += "&st=" + urlEncode("" + sessionDuration);
		}
		pendingUrl = message;

		// On first run (empty store, next ID 1), creates records 1 and 2 so later updates by ID
		// succeed. Otherwise it appends the stored id and the previous session's length, so that
		// length is reported at the next start.
		if (event.equals("start")) {
			try {
				openStore();
				if (store.getNumRecords() == 0
						&& store.getNextRecordID() == 1) {
					writeRecord(analyticId);
					writeRecord("" + sessionDuration);
					pendingUrl += "&uId=";
				} else {
					String aId = getRecordFormRMS(1);
					if (Integer.parseInt(aId) > 0) {
						pendingUrl += "&uId=" + urlEncode(aId);
					} else {
						pendingUrl += "&uId=";
					}
					String duration = getRecordFormRMS(2);
					pendingUrl += "&st=" + urlEncode(duration);
					analyticId = aId;
				}

				closeStore();
			} catch (Exception e) {
			}
		}
		// Set only after every part is appended, so the worker picks up the finished URL.
		urlReady = true;
	}

	/**
	 * Escapes only space, '/', '<', '>', '-' and ':'; every other character is copied unchanged,
	 * and null returns null.
	 */
	private static String urlEncode(String toencode) {
		if (toencode == null) {
			return null;
		} else {
			StringBuffer stringbuffer = new StringBuffer();
			for (int i = 0; i < toencode.length(); i++) {
				char c;
				switch (c = toencode.charAt(i)) {
				case 32:
					stringbuffer.append("%20");
					break;

				case 47:
					stringbuffer.append("%2F");
					break;

				case 60:
					stringbuffer.append("%3C");
					break;

				case 62:
					stringbuffer.append("%3E");
					break;

				case 45:
					stringbuffer.append("%2D");
					break;

				case 58:
					stringbuffer.append("%3A");
					break;
				default:
					stringbuffer.append(c);
					break;
				}
			}
			return stringbuffer.toString();

		}

	}

	/**
	 * The method call threaded every 80ms and ping Vserv server with unique id
	 * of app and also store session interval after every 30sec
	 */
	public void run() {
		try {
			while (running) {
				// Once enabled, persistSession runs at most every 30000 ms.
				if (periodicEnabled == true){
					if( System.currentTimeMillis()- lastPeriodicSend >=30000 ) {
						persistSession();
						lastPeriodicSend = System.currentTimeMillis();
					}
				}
				
				loopStartTime = System.currentTimeMillis();
				if(urlReady){
					String url = pendingUrl;
					HttpConnection c =null;
					try {
						// A 307, 302 or 301 response reconnects to the location header; 200 or any
						// other code ends the loop.
						while(true){
							c = (HttpConnection) Connector.open(url,Connector.READ_WRITE);
							int rc = c.getResponseCode();
							
							if(rc == HttpConnection.HTTP_TEMP_REDIRECT || rc == HttpConnection.HTTP_MOVED_TEMP || rc == HttpConnection.HTTP_MOVED_PERM){
								url = c.getHeaderField("location");
								c.close();
							}else if(rc == HttpConnection.HTTP_OK){
								
								// Getting analyticId from Response.
								if (c.getHeaderField("X-VSER-ANALYTIC-ID")!=null && event.equals("start")) {
									analyticId = c.getHeaderField("X-VSER-ANALYTIC-ID");
									
									// Saving analyticId to RMS.
									openStore();
									updateRecord(analyticId,1);
									closeStore();
								}
								break;
							}
							else{
								break;
							}
						}
					} catch (Exception exception) {
					}finally{
						try{
							if (c!=null) {
								c.close();
							}
							System.gc();
						}catch (Exception e) {
						}
					}
					// Runs after failures too, so periodic saves begin after the first attempt
					// whatever its outcome; once showAtEnd has run they stay off.
					lastPeriodicSend = System.currentTimeMillis();
					VservAgent.periodicEnabled = !isInstanceAlreadyRunning;
					urlReady = false;
				}
				loopNow = System.currentTimeMillis();
				loopElapsed = loopNow - loopStartTime;
				// Keeps each pass near 80 ms: a 30 ms pass sleeps 50 ms; longer passes only yield.
				if (loopElapsed < 80) {
					Thread.sleep(80 - loopElapsed);
				} else {
					Thread.yield();
				}

			}
		} catch (Exception exception) {
		}
	}
}
