/*
 * Robolectric tests of the exit dialog. The right button closes the dialog and then records one
 * game result. The left button closes it and records nothing. Both tests read the STSDK
 * singleton's result list, so each expects that list to hold only what its own clicks produced.
 */
package com.valvavia.sdk.plugin.android.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.suileyoo.opensdk.platform.STSDK;
import com.valvavia.sdk.plugin.android.exit.activity.ExitActivity;
import com.valvavia.sdk.plugin.android.testing.Host;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

	@Test
	public void exitTellsTheGameAfterClosing() {
		Host host = new Host();
		host.open(ExitActivity.class);
		assertTrue(host.texts(), host.texts().contains("[取消] [退出]"));

		host.click("exit_right_btn");
		assertNull(host.top());
		// The result arrives after the screen is already gone, so the test polls for it instead of
		// asserting at once.
		host.waitUntil("the exit result", () -> !STSDK.getInstance().results.isEmpty());
		assertEquals(Collections.singletonList("12 退出"), STSDK.getInstance().results);
	}

	@Test
	public void cancelClosesWithoutTellingTheGame() {
		Host host = new Host();
		host.open(ExitActivity.class);

		host.click("exit_left_btn");
		// Lets delayed work run, so that a late result would appear before the empty check.
		host.settle(700);
		assertNull(host.top());
		assertTrue(STSDK.getInstance().results.isEmpty());
	}
}
