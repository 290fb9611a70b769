/* Test Application (found by Robolectric as "Test" + the manifest's MyApplication): starts a fresh stand-in server and points Contants.HOST_URL at it before the app starts; at the end, handles the replies still on their way. */
package com.bm.ltss.app;

import static org.robolectric.Shadows.shadowOf;

import com.ab.http.AbHttpUtil;
import com.bm.ltss.stub.StubServer;
import com.bm.ltss.utils.Contants;

public class TestMyApplication extends MyApplication {

	@Override
	public void onCreate() {
		StubServer server = StubServer.start();
		Contants.HOST_URL = server.url();
		super.onCreate();
	}

	/**
	 * At the end of a test the replies still on their way are handled, so that each loading dialog
	 * stops its colour timer; a timer left running would post into the next test.
	 */
	@Override
	public void onTerminate() {
		long end = System.currentTimeMillis() + 10000;
		do {
			while (AbHttpUtil.pending() > 0 && System.currentTimeMillis() < end) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					break;
				}
			}
			shadowOf(getMainLooper()).idle();
		} while (AbHttpUtil.pending() > 0 && System.currentTimeMillis() < end);
		super.onTerminate();
	}
}
