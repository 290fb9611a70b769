/* The start (mvn test -Dtest=StartApp): Robolectric runs the manifest's launcher with MyApplication against the stand-in server and prints the screen it lands on. */
package com.bm.ltss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.bm.ltss.app.MyApplication;
import com.bm.ltss.utils.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Not a test (surefire doesn't pick the name up): TestMyApplication has started the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher is looked up only among this package's activities, so the intent names the
		// app's own entry screen.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(app, launcher.activityInfo.name);
		System.out.println("Server: " + Contants.HOST_URL);
		System.out.println("Launcher: " + launcher.activityInfo.name);

		// 跟随每个界面启动的下一个界面
		Activity screen = null;
		// Each pass opens the screen the previous one started; the loop stops when no activity was
		// started or the intent has no explicit component, leaving screen as the last one opened.
		while (intent != null && intent.getComponent() != null) {
			// setup drives the activity through create, start and resume, so any screen it starts
			// on the way is recorded for the next pass.
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("Opened: " + screen.getClass().getSimpleName());
			intent = shadowOf(screen).getNextStartedActivity();
		}
		// Runs the main looper until the city list is non-empty, so the printout shows loaded
		// data; it fails after 10 s.
		TestSupport.until(() -> !MyApplication.getInstance().getCityList().isEmpty());
		System.out.println("Cities loaded: " + MyApplication.getInstance().getCityList());
		System.out.println("Landed on: " + screen.getClass().getSimpleName() + " (\"" + screen.getTitle() + "\")");
	}
}
