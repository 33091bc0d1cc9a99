/*
 * Holds the helpers that the activity tests share, plus a run test that prints the visible result
 * of each step to stdout. launch finds the launcher activity through the manifest instead of
 * naming the class, then drives it through create, start and resume with setup. banner and idle
 * give the other tests one path to the ad view and one way to run pending main-looper work.
 */
package gts.escape2012.full.en.all.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the part of Android and of the game's Unity scripts. It launches the activity
 * through the manifest's launcher intent, then makes the scripts' calls in the order a player
 * meets them and prints what shows. Run: mvn -q test -Dtest=GameScriptsExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptsExample {
	static Escape2012Activity launch() throws ClassNotFoundException {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("gts.escape2012.full.en.all.google");
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
		// and the cast below fails if the launcher is some other activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (Escape2012Activity) Robolectric.buildActivity(type, intent).setup().get();
	}

	static View banner(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The path is content frame, then child 1 (the layout added over the game view), then
		// child 0 (the AdView).
		return ((ViewGroup) content.getChildAt(1)).getChildAt(0);
	}

	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test public void run() throws Exception {
		// Sending ShadowLog to System.out prints the AdView and GAdMobAndroid log lines between
		// the printed steps.
		ShadowLog.stream = System.out;
		Escape2012Activity activity = launch();
		// Draining the looper first lets the billing check's message show its toast before the
		// toast is read.
		idle();
		System.out.println("launch: banner " + visibility(activity) + ", toast \""
				+ ShadowToast.getTextOfLatestToast() + "\"");
		System.out.println("call_java() returns " + Escape2012Activity.call_java());
		Escape2012Activity.showAd();
		idle();
		System.out.println("showAd(): banner " + visibility(activity));
		Escape2012Activity.hideAd();
		idle();
		System.out.println("hideAd(): banner " + visibility(activity));
		Escape2012Activity.showRateDialog();
		idle();
		System.out.println("showRateDialog(): " + dialog());
		Escape2012Activity.showExitDialog();
		idle();
		System.out.println("showExitDialog(): " + dialog());
	}

	private static String visibility(Activity activity) {
		// Any state other than VISIBLE, INVISIBLE included, prints as GONE.
		return banner(activity).getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE";
	}

	private static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return "dialog \"" + shadowOf(dialog).getTitle() + "\": \"" + shadowOf(dialog).getMessage() + "\"";
	}
}
