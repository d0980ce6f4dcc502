package com.prisalio.android.sanguokill.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

import stubs.AppHost;
import stubs.natives.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class AndroidCommentHelperTest {

	private SanGuoKillActivity activity;

	@Before
	public void setUp() throws Exception {
		NativeCalls.calls.clear();
		// The activity must be running before the helper is called, since its dialogs and package
		// manager are used.
		activity = AppHost.launch(new Intent(Intent.ACTION_MAIN), true).get();
		ResolveInfo market = new ResolveInfo();
		market.nonLocalizedLabel = "应用市场";
		market.activityInfo = new ActivityInfo();
		market.activityInfo.packageName = "com.example.market";
		market.activityInfo.name = "com.example.market.Details";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())), market);
		// marketList is static and would otherwise keep the list built in an earlier test.
		AndroidCommentHelper.marketList = null;
	}

	private AlertDialog prompt() {
		AndroidCommentHelper.openCommentNotification();
		// Idling runs the posted work, so the dialog exists before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void promptListsTheMarketsAndOpensThePickedOne() {
		prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog markets = (AlertDialog) ShadowDialog.getLatestDialog();
		// The item text is the nonLocalizedLabel registered in setUp.
		assertEquals("应用市场", markets.getListView().getAdapter().getItem(0).toString());

		shadowOf(markets).clickOnItem(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// The started intent targets the resolved component directly and keeps the market URI for
		// this package.
		assertEquals("com.example.market.Details", opened.getComponent().getClassName());
		assertEquals("market://details?id=" + activity.getPackageName(), opened.getDataString());
		assertEquals("[nativeLogIsNeverShowComment(true)]", NativeCalls.named("nativeLogIsNeverShowComment").toString());
	}

	@Test
	public void neverTellsNativeNotToAskAgain() {
		prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button reports the same value as picking a market.
		assertEquals("[nativeLogIsNeverShowComment(true)]", NativeCalls.named("nativeLogIsNeverShowComment").toString());
	}
}
