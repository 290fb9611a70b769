/* Test Application (found by Robolectric as "Test" + the manifest's MyApplication): starts a fresh stand-in server and points Contants.HOST_URL at it before the app starts. */
package com.bm.ltss.app;

import com.bm.ltss.stub.StubServer;
import com.bm.ltss.utils.Contants;

public class TestMyApplication extends MyApplication {

	@Override
	public void onCreate() {
		StubServer server = StubServer.start();
		Contants.HOST_URL = server.url();
		super.onCreate();
	}
}
