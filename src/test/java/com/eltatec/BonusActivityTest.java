/*
 * Robolectric tests of BonusActivity that drive it against the server that Screens posts to. Each
 * test signs a user in through Screens, records stakes with bet, then builds the activity and
 * polls its views with Screens.waitFor, because the screen fills them from replies that arrive
 * later. The first test collects the accrued bonus and checks both the screen and the stored
 * account row. The second checks that the collect button stays hidden under one ruble and that the
 * day-bonus tile opens a dialog. The third hands the failed-load check to Screens.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BonusActivityTest {
	
	/**
	 * Reads a view's current text; a ClassCastException here means id names a view that is not a
	 * TextView.
	 */
	private static String text(BonusActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
	
	// Bets as the game screens report them: 1 % of each stake becomes bonus to collect
	private static void bet(String id, String stake) throws Exception {
		// The reply must match exactly, so a refused bet fails the test at this line instead of
		// later inside a waitFor.
		assertEquals("rp-p y", Screens.post("sft", "function", "funsft", "rpp", "stake_rub", stake, "user_id", id));
	}
	
	@Test
	public void collectsBonusIntoBalance() throws Exception {
		String id = Screens.signedInUser("bonus1@example.com");
		bet(id, "150");
		BonusActivity a = Robolectric.buildActivity(BonusActivity.class).setup().get();
		// 1 % of the 150 stake is 1.5, shown with three decimals as "1.500 ₽"; the collected
		// balance starts at zero.
		Screens.waitFor(() -> text(a, R.id.t_collect_money).equals("1.500 ₽"));
		assertEquals("RUB ( 0.000 ₽ )", text(a, R.id.t_bonus));
		Screens.waitFor(() -> a.findViewById(R.id.Button_collect).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.Button_collect).performClick();
		Screens.waitFor(() -> text(a, R.id.t_collect_money).equals("0.000 ₽"));
		assertEquals("RUB ( 1.500 ₽ )", text(a, R.id.t_bonus));
		assertEquals(View.GONE, a.findViewById(R.id.Button_collect).getVisibility());
		// The loader reply is the account row, and the collected 1.50 ₽ is stored in it as rub "1"
		// and kop "50".
		String user = Screens.post("sft", "loader", "email", "bonus1@example.com", "password", "secret1");
		assertTrue(user, user.contains("\"rub\":\"1\",\"kop\":\"50\""));
	}
	
	@Test
	public void underOneRubleCannotBeCollectedAndDayBonusIsNotReady() throws Exception {
		String id = Screens.signedInUser("bonus2@example.com");
		// 1 % of 99 is 0.99, just under the one ruble that the next assertions require before the
		// button appears.
		bet(id, "99");
		BonusActivity a = Robolectric.buildActivity(BonusActivity.class).setup().get();
		Screens.waitFor(() -> text(a, R.id.t_collect_money).equals("0.990 ₽"));
		assertEquals(View.GONE, a.findViewById(R.id.Button_collect).getVisibility());
		a.findViewById(R.id.l_daybonus).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("В разработке... ", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
	}
	
	@Test
	public void failedLoadsEndTheLoadingWithAMessage() throws Exception {
		Screens.failedLoadsEndTheLoading(BonusActivity.class, "bonus3@example.com");
	}
}
