package org.lanrano.askanexpert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: Robolectric, the Android host, opens the launcher activity named in the
 * manifest, starts the services the app asked for, lets the app's tasks finish, and prints the rows
 * on screen and the latest toast. Start the experts' server stand-in first, then:
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		Intent service;
		for (int startId = 1; (service = shadowOf(app).getNextStartedService()) != null; startId++)
			Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()),
					service).create().startCommand(0, startId);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + activity.getTitle());
		printRows(activity.getWindow().getDecorView());
		System.out.println("Latest toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void printRows(View view) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			System.out.println(list.getAdapter().getCount() + " rows");
			for (int i = 0; i < list.getChildCount(); i++)
				System.out.println(" " + texts(list.getChildAt(i)));
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printRows(((ViewGroup) view).getChildAt(i));
	}

	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + " | ";
		String texts = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}
}
