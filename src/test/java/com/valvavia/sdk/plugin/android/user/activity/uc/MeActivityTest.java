/*
 * Checks the Me page for a signed-in user: it shows the seeded balance and the passport, opens
 * customer service, and opens the pay screen for a recharge. Without a signed-in user it toasts
 * and closes straight away.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvavia.sdk.plugin.android.curstomer.activity.STCurstomerDialogActivity;
import com.valvavia.sdk.plugin.android.pay.activity.STPayActivity;
import com.valvavia.sdk.plugin.android.testing.Game;
import com.valvavia.sdk.plugin.android.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

	@Test
	public void mePageShowsBalanceAndOpensCustomerServiceAndRecharge() throws Exception {
		Host host = new Host();
		String passport = "me" + System.nanoTime();
		// balance=250 seeds the account, and the page shows it with one decimal place, as 250.0.
		Game.signedIn(passport, "secret1", "balance=250");
		host.open(MeActivity.class);
		host.waitUntil("the balance", () -> host.texts().contains("[E币余额：250.0]"));
		assertTrue(host.texts(), host.texts().contains("[示例通行证：" + passport + "]"));

		host.click("kefu_container");
		assertNotNull(host.top(STCurstomerDialogActivity.class));
		// Going back returns to the Me page so the recharge button can be clicked next.
		host.back();

		host.click("recharge_button");
		STPayActivity pay = host.top(STPayActivity.class);
		assertNotNull(host.texts(), pay);
		// The default of 0 passed to getIntExtra makes a missing payType extra fail the check
		// instead of passing.
		assertEquals(2, pay.getIntent().getIntExtra("payType", 0));
	}

	@Test
	public void withoutSignedInUserToastsAndCloses() {
		Host host = new Host();
		// No Game.signedIn call here, so there is no stored user.
		host.open(MeActivity.class);
		assertEquals("[请先登录]", host.toast());
		assertNull(host.top());
	}
}
