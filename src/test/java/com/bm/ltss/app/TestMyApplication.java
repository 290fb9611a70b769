/* Test Application (found by Robolectric as "Test" + the manifest's MyApplication): starts a fresh stand-in server and points Contants.HOST_URL at it before the app starts; at the end, handles the replies still on their way and closes the windows. */
package com.bm.ltss.app;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.bm.ltss.TestSupport;
import com.bm.ltss.stub.StubServer;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

public class TestMyApplication extends MyApplication {

	@Override
	public void onCreate() {
		// The server is started before super.onCreate so that Contants.HOST_URL already holds its
		// address when the application's own start-up code runs, and every request built from it
		// goes to this server.
		StubServer server = StubServer.start();
		Contants.HOST_URL = server.url();
		super.onCreate();
	}

	/**
	 * At the end of a test the replies still on their way are handled, so that each loading dialog
	 * stops its colour timer, and its windows are closed: what an image loader's thread still hands
	 * to one of their views later no longer lays out a window in the next test's start.
	 */
	@Override
	public void onTerminate() {
		TestSupport.until(() -> true);
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		// The window views are copied first because removeView can alter the list being walked,
		// which would disturb the loop.
		for (View root : new ArrayList<View>(windows.getWindowViews())) {
			windows.removeView(root, true);
		}
		super.onTerminate();
	}
}
