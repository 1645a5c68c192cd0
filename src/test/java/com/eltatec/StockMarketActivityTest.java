/*
 * Checks that a user's BetCoin amount appears on WalletActivity's BetCoin card and on
 * StockMarketActivity, and that back on the stock screen just finishes it. The backend is asked
 * for a non-zero amount only for this one registration.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockMarketActivityTest {
	
	@Test
	public void betcoinCardAndScreenShowTheUsersAmountAndBackReturnsToTheWallet() throws Exception {
		// The stand-in is started with a non-zero BetCoin amount for new users
		System.setProperty("standin.betcoin", "2.5");
		// Cleared in finally so users registered later in the same JVM get the default amount even
		// if registration fails.
		try {
			Screens.signedInUser("betcoin1@test.ru");
		} finally {
			System.clearProperty("standin.betcoin");
		}
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		TextView walletRub = wallet.findViewById(R.id.t_capitalbetrub);
		// The rouble estimate fills in asynchronously; with 2.5 BetCoin both screens show "≈
		// 493907 ₽".
		Screens.waitFor(() -> walletRub.getText().toString().equals("≈ 493907 ₽"));
		assertEquals("2.5", ((TextView) wallet.findViewById(R.id.t_betcoin)).getText().toString());
		wallet.findViewById(R.id.l_betcoin).performClick();
		Intent intent = Screens.next(wallet);
		assertEquals(StockMarketActivity.class.getName(), intent.getComponent().getClassName());
		
		StockMarketActivity activity = Robolectric.buildActivity(StockMarketActivity.class, intent).setup().get();
		TextView rub = activity.findViewById(R.id.t_capitalbetrub);
		Screens.waitFor(() -> rub.getText().toString().equals("≈ 493907 ₽"));
		assertEquals("2.5", ((TextView) activity.findViewById(R.id.t_betcoin)).getText().toString());
		
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Unlike the wallet, whose back opens IndexActivity, back here starts no screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
