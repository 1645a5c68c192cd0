/*
 * Covers WalletActivity: the loaded balance and BetCoin values, the address dialog and copy, the
 * tiles that open other screens, back navigation, and behaviour offline including stopping its
 * Timer on destroy.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
	
	@Test
	public void showsBalanceAndBetcoinGivesTheAddressAndOpensEachTile() throws Exception {
		String id = Screens.signedInUser("wallet1@test.ru");
		// The backend answers "BH y" when the balance update succeeds.
		assertEquals("BH y", Screens.setBalance(id, "1234", "5"));
		WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
		TextView balance = activity.findViewById(R.id.balance);
		// 1234 roubles and 5 kopecks show as "1 234.05": thousands grouped with a space and
		// kopecks padded to two digits.
		Screens.waitFor(() -> balance.getText().toString().equals("1 234.05"));
		assertEquals("0", ((TextView) activity.findViewById(R.id.t_betcoin)).getText().toString());
		assertEquals("≈ 0 ₽", ((TextView) activity.findViewById(R.id.t_capitalbetrub)).getText().toString());
		
		// linear83 opens a dialog whose address is the user's id; b_copy copies it.
		activity.findViewById(R.id.linear83).performClick();
		Dialog address = ShadowDialog.getLatestDialog();
		assertEquals(id, ((TextView) address.findViewById(R.id.t_adress)).getText().toString());
		address.findViewById(R.id.b_copy).performClick();
		assertEquals("Адрес скопирован", ShadowToast.getTextOfLatestToast());
		assertEquals(id, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
		
		activity.findViewById(R.id.linear16).performClick();
		assertEquals("В разработке... ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
		
		// tiles and screens are parallel arrays: each tile at index i must open the screen at the
		// same index.
		int[] tiles = {R.id.linear35, R.id.linear57, R.id.linear53, R.id.linear59, R.id.l_betcoin};
		Class<?>[] screens = {HistoryActivity.class, TransferActivity.class, WitdrawActivity.class, PaymentActivity.class, StockMarketActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			// Each click's intent is taken off the queue here, so the next iteration sees only its
			// own.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// Back from the wallet opens IndexActivity and finishes the wallet.
		activity.onBackPressed();
		assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void saysWhenTheBalanceCannotLoadAndStopsItsTimerWhenClosed() throws Exception {
		Screens.signedInUser("wallet2@test.ru");
		// Offline before building, so the first balance load fails with a connection error.
		Screens.offline();
		Set<Thread> before = Screens.timerThreads();
		ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
		// Thread set taken after setup minus the one before is the Timer started by this activity.
		Set<Thread> timer = Screens.timerThreads();
		timer.removeAll(before);
		Screens.waitFor(() -> {
			String toast = ShadowToast.getTextOfLatestToast();
			Dialog loading = ShadowDialog.getLatestDialog();
			// Both must hold: the connection-error toast is shown and the loading dialog has
			// closed.
			return toast != null && toast.startsWith("Ошибка соединения: ") && !loading.isShowing();
		});
		wallet.get().onBackPressed();
		// Driving the lifecycle to destroy is what must cancel the Timer; waitEnded then requires
		// its thread to end.
		wallet.pause().stop().destroy();
		Screens.waitEnded(timer);
	}
}
