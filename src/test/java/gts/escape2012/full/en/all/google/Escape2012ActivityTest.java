/*
 * Robolectric tests that launch Escape2012Activity through GameScriptsExample's helpers and check
 * its layout, ad banner, billing check, the static calls the game makes and its dialogs. Each test
 * launches a fresh activity. After a static call such as showAd or showExitDialog, the tests call
 * idle so that work posted to the main looper runs before they read views, toasts or the latest
 * dialog. Logs, toasts and dialogs are read through Robolectric's shadows rather than from the
 * screen.
 */
package gts.escape2012.full.en.all.google;

import static gts.escape2012.full.en.all.google.GameScriptsExample.banner;
import static gts.escape2012.full.en.all.google.GameScriptsExample.idle;
import static gts.escape2012.full.en.all.google.GameScriptsExample.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Escape2012ActivityTest {
	@Test public void startLaysHiddenBannerOverGameAtBottom() throws Exception {
		Escape2012Activity activity = launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 0 of the content frame is the game view set by UnityPlayerActivity, so the banner
		// layout the activity adds on top of it is child 1.
		LinearLayout layout = (LinearLayout) content.getChildAt(1);
		assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
		// The mask drops the horizontal gravity bits, so only the bottom placement is checked.
		assertEquals(Gravity.BOTTOM, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().height);
		assertEquals(View.GONE, banner(activity).getVisibility());
		// The stub AdView logs the request's keyword set, whose toString joins the elements with
		// ", " inside brackets. Twelve keywords give 11 separators and so 12 pieces, and the
		// "loadAd keywords: " prefix adds no separator.
		assertEquals(12, ShadowLog.getLogsForTag("AdView").get(0).msg.split(", ").length);
		// The stub's loadAd calls onReceiveAd at once, so the activity's listener has already
		// logged by the time setup returns.
		assertTrue(ShadowLog.getLogsForTag("GAdMobAndroid").get(0).msg.startsWith("onReceiveAd"));
	}

	@Test public void destroyReleasesOnlyItsOwnBanner() throws Exception {
		ActivityController<Escape2012Activity> first = Robolectric.buildActivity(Escape2012Activity.class).setup();
		View second = banner(launch());
		// Destroying the first activity must blank only its own AdView. The second activity's
		// banner keeps its background, which shows that destroy does not reach a banner shared
		// between instances.
		assertNull(banner(first.destroy().get()).getBackground());
		assertNotNull(second.getBackground());
	}

	@Test public void billingCheckToastsOnlyWithoutService() throws Exception {
		launch();
		// Robolectric's package manager resolves no services by default, so the first launch takes
		// the no-billing path.
		idle();
		assertEquals("Sorry,Billing not suported!", ShadowToast.getTextOfLatestToast());

		// The reset clears the toast from the first launch; without it, the null check below would
		// see the old text.
		ShadowToast.reset();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bind.setPackage("com.android.vending");
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		// The registered intent matches the action and package that InAppBillingManager.Init
		// builds, so its query now returns one service.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, service);
		launch();
		idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test public void callJavaReturnsFalse() throws Exception {
		launch();
		assertFalse(Escape2012Activity.call_java());
	}

	@Test public void showAdShowsBannerAndHideAdHidesIt() throws Exception {
		Escape2012Activity activity = launch();
		Escape2012Activity.showAd();
		idle();
		assertEquals(View.VISIBLE, banner(activity).getVisibility());
		Escape2012Activity.hideAd();
		idle();
		assertEquals(View.GONE, banner(activity).getVisibility());
	}

	@Test public void exitDialogStaysOnBackClosesOnNoAndKillsOnYes() throws Exception {
		launch();
		AlertDialog dialog = exitDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle());
		// The dialog stays open after a back press, so it cannot be cancelled with the back key;
		// only its buttons close it.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// The No click dismissed the first dialog, so a new exit dialog is shown before Yes is
		// clicked. ShadowProcess records the kill instead of ending the test JVM.
		click(exitDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * The zh-rCN qualifier makes Robolectric load the Chinese resources, so the title comes from
	 * them.
	 */
	@Config(qualifiers = "zh-rCN")
	@Test public void exitDialogIsChineseInChina() throws Exception {
		launch();
		assertEquals("退出", shadowOf(exitDialog()).getTitle());
	}

	@Test public void rateDialogOkOpensStoreAndCancelCloses() throws Exception {
		Escape2012Activity activity = launch();
		Escape2012Activity.showRateDialog();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate", shadowOf(dialog).getTitle());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// getNextStartedActivity takes the intent off the queue, so the null check at the end sees
		// only what Cancel started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=gts.escape2012.full.en.all.google",
				started.getDataString());
		// Activity.showDialog keeps one dialog per id, so this shows the same instance that is
		// still held in dialog.
		activity.showDialog(1004);
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test public void dialog1003RemindsWithOk() throws Exception {
		Escape2012Activity activity = launch();
		activity.showDialog(1003);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remind", shadowOf(dialog).getTitle());
		assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	/**
	 * The helper shows the exit dialog, drains the looper so that it appears, and returns it as
	 * the latest AlertDialog.
	 */
	private static AlertDialog exitDialog() {
		Escape2012Activity.showExitDialog();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The idle after the click lets any work the click handler posted run before the caller checks
	 * its result.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}
}
