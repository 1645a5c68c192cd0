/*
 * Robolectric tests of HotlineActivity. The first test opens it from the home screen and plays
 * random rounds until it has seen a fire loss, a win collected by pick-up, and a pending win paid
 * when a new stake is placed. It tracks the expected balance in kopecks through each branch and
 * checks it against the screen after every round. The second test runs on an account with no
 * stored balance and checks that bad or too-large stakes only raise toasts. kopecks turns the
 * shown balance text into a number.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotlineActivityTest {
	
	// Opened from home with the account's balance; rounds end on a fire (stake lost), on pick-up or a new stake (win paid once)
	@Test
	public void playsFromHomeOnTheAccountBalanceAndRoundsEndOnFireOrPickUp() throws Exception {
		String id = Screens.signedInUser("hotline" + System.nanoTime() + "@example.com");
		Screens.setBalance(id, "1000", "0");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.bHotline).performClick();
		HotlineActivity a = Robolectric.buildActivity(HotlineActivity.class, Screens.next(index)).setup().get();
		Screens.waitFor(() -> text(a, R.id.txt_balance).equals("1000.00 ₽"));
		// 1000.00 ₽ is 100000 kopecks.
		long balance = 100000;
		boolean lost = false, won = false, paidOnStake = false;
		ImageView image = a.findViewById(R.id.hi1);
		// Outcomes are random, so rounds repeat, up to 90, until all three cases have been seen.
		for (int round = 0; round < 90 && !(lost && won && paidOnStake); round++) {
			((EditText) a.findViewById(R.id.edit_sum)).setText("10");
			a.findViewById(R.id.btn_play).performClick();
			// Placing the 10 ₽ stake takes 1000 kopecks at once.
			balance -= 1000;
			assertEquals(balance, kopecks(text(a, R.id.txt_balance)));
			// Every stake starts on unopened cells
			assertEquals(View.GONE, image.getVisibility());
			int cells = 0;
			for (int cell : new int[] {R.id.Hot1, R.id.Hot2, R.id.Hot3, R.id.Hot4, R.id.Hot5, R.id.Hot6}) {
				if (a.findViewById(cell).getVisibility() == View.VISIBLE) cells++;
			}
			// Every visible cell is either ice or fire, so the two counts must add up to the cells
			// shown.
			int ice = Integer.parseInt(text(a, R.id.t_Quan_ice));
			assertEquals(cells, ice + Integer.parseInt(text(a, R.id.t_Quan_fire)));
			// The win is read before the tap, because it is the amount a later pick-up or new
			// stake is expected to pay.
			long win = kopecks(text(a, R.id.t_win_ammount));
			a.findViewById(R.id.Hot1).performClick();
			// The image shown after tapping Hot1 tells fire from ice.
			boolean fire = shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.icon_hotline;
			if (fire) {
				// The round is over and says so: the board takes no more taps, and pick-up pays nothing
				assertEquals("Проигрыш", text(a, R.id.text_win));
				assertFalse(a.findViewById(R.id.Hot1).isShown());
				a.findViewById(R.id.btn_pickup).performClick();
				lost = true;
			} else if (ice > 1 && won && !paidOnStake) {
				// A new stake while this win is pending pays it first
				((EditText) a.findViewById(R.id.edit_sum)).setText("10");
				a.findViewById(R.id.btn_play).performClick();
				// The pending win is credited and the new 1000 debited by the same click.
				balance += win - 1000;
				paidOnStake = true;
			} else if (ice > 1) {
				assertEquals("Выигрыш!", text(a, R.id.text_win));
				assertTrue(a.findViewById(R.id.Hot1).isShown());
				a.findViewById(R.id.btn_pickup).performClick();
				balance += win;
				assertFalse(a.findViewById(R.id.Hot1).isShown());
				// A second pick-up after the round has ended must pay nothing, as the balance
				// check below confirms.
				a.findViewById(R.id.btn_pickup).performClick();
				won = true;
			} else {
				// The only ice is open: the round ends and its win is paid
				balance += win;
				assertFalse(a.findViewById(R.id.Hot1).isShown());
			}
			assertEquals(balance, kopecks(text(a, R.id.txt_balance)));
		}
		assertTrue(lost && won && paidOnStake);
		a.findViewById(R.id.imageview_back).performClick();
		assertEquals(IndexActivity.class.getName(), Screens.next(a).getComponent().getClassName());
	}
	
	// Nothing stored in "Save_Balance" yet: the first play once crashed parsing an empty string, and a lone "." crashed it too
	@Test
	public void refusesAnEmptyStakeAndAStakeOverTheBalanceOnAFreshInstall() {
		// No account balance is set up, so nothing is stored yet.
		HotlineActivity a = Robolectric.buildActivity(HotlineActivity.class).setup().get();
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("Введите сумму ставки", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_sum)).setText(".");
		a.findViewById(R.id.btn_play).performClick();
		// A second toast shows that "." was refused rather than crashing.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Введите сумму ставки", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_sum)).setText("10");
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("Недостаточно средств", ShadowToast.getTextOfLatestToast());
		// The game board stays hidden, so no round started.
		assertEquals(View.GONE, a.findViewById(R.id.linear_hot1).getVisibility());
	}
	
	// "90.00 ₽" -> 9000
	private static long kopecks(String shown) {
		String[] parts = shown.replace(" ₽", "").split("\\.");
		// Expects exactly two decimals: "90.50 ₽" gives 9050.
		return Long.parseLong(parts[0]) * 100 + Long.parseLong(parts[1]);
	}
	
	private static String text(HotlineActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
