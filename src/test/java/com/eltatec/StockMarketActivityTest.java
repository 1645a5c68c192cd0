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
	public void betcoinCardLoadsTheUserAndBackReturnsToTheWallet() throws Exception {
		Screens.signedInUser("betcoin1@test.ru");
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		wallet.findViewById(R.id.l_betcoin).performClick();
		Intent intent = Screens.next(wallet);
		assertEquals(StockMarketActivity.class.getName(), intent.getComponent().getClassName());
		
		StockMarketActivity activity = Robolectric.buildActivity(StockMarketActivity.class, intent).setup().get();
		TextView rub = activity.findViewById(R.id.t_capitalbetrub);
		Screens.waitFor(() -> rub.getText().toString().equals("≈ 0 ₽"));
		assertEquals("0", ((TextView) activity.findViewById(R.id.t_betcoin)).getText().toString());
		
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
