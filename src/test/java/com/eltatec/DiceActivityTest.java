/*
 * Robolectric tests of DiceActivity covering the stake and chance buttons, field limits, rounds in
 * both directions, the rules dialog and a failed balance load. open waits for the loading dialog
 * to close, so each test starts from a loaded balance. round plays one round at a 2 ₽ stake and 45
 * % chance. It decides from the shown number and range whether the round was won, and checks the
 * background colour, the screen balance and the account row read back through standIn. Balances
 * are tracked in kopecks so the expected text is exact.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiceActivityTest {
	
	@Test
	public void playsBothWaysAndKeepsTheBalanceOnTheStandIn() throws Exception {
		// setBalance resets the account, so reruns with this fixed email start from 100 again.
		String id = Screens.signedInUser("dice.play@test.ru");
		Screens.setBalance(id, "100", "0");
		DiceActivity dice = open();
		assertEquals("100.00 ₽", text(dice, R.id.text_balance));
		assertEquals("1.11 ₽", text(dice, R.id.text_possible_wining));
		
		click(dice, R.id.btn_sum_max);
		assertEquals("100", text(dice, R.id.edit_sum));
		// 100 halved is 50.
		click(dice, R.id.btn_sum_div2);
		assertEquals("50", text(dice, R.id.edit_sum));
		click(dice, R.id.btn_sum_min);
		click(dice, R.id.btn_sum_x2);
		// The minimum followed by ×2 gives 2, which implies the minimum stake is 1.
		assertEquals("2", text(dice, R.id.edit_sum));
		click(dice, R.id.btn_chance_min);
		// The minimum 1 % chance covers 10000 of the numbers 0–999999: the lowest range from the
		// bottom, the high range the same width at the top.
		assertEquals("0 - 9999", text(dice, R.id.text_smaller_numbers));
		assertEquals("990000 - 999999", text(dice, R.id.text_large_numbers));
		click(dice, R.id.btn_chance_x2);
		assertEquals("2", text(dice, R.id.edit_change));
		click(dice, R.id.btn_chance_max);
		click(dice, R.id.btn_chance_div2);
		// Maximum then halved gives 45, so the maximum chance is 90, matching the limit checked in
		// the next test.
		assertEquals("45", text(dice, R.id.edit_change));
		// 45 % of 1000000 is 450000 numbers: 0–449999 on the low side and 550000–999999 on the
		// high side.
		assertEquals("0 - 449999", text(dice, R.id.text_smaller_numbers));
		assertEquals("550000 - 999999", text(dice, R.id.text_large_numbers));
		assertEquals("4.44 ₽", text(dice, R.id.text_possible_wining));
		
		// The balance is 100 ₽, or 10000 kopecks; each round returns the new balance, and the next
		// round starts from it.
		long kop = round(dice, R.id.btn_more, R.id.text_large_numbers, 10000);
		round(dice, R.id.btn_less, R.id.text_smaller_numbers, kop);
		
		click(dice, R.id.linear8);
		AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Classic Dice", ((TextView) rules.findViewById(R.id.t1)).getText().toString());
		rules.findViewById(R.id.b2).performClick();
		assertFalse(rules.isShowing());
		
		dice.onBackPressed();
		// Screens.next returns the intent the screen started when going back.
		assertEquals(IndexActivity.class.getName(), Screens.next(dice).getComponent().getClassName());
		assertTrue(dice.isFinishing());
	}
	
	@Test
	public void limitsTheFieldsAndRefusesAStakeAboveTheBalance() throws Exception {
		Screens.signedInUser("dice.poor@test.ru");
		DiceActivity dice = open();
		assertEquals("0.00 ₽", text(dice, R.id.text_balance));
		EditText sum = dice.findViewById(R.id.edit_sum);
		EditText chance = dice.findViewById(R.id.edit_change);
		sum.setText("500000");
		// A typed stake above the limit is cut to 100000.
		assertEquals("100000", text(dice, R.id.edit_sum));
		chance.setText("95");
		assertEquals("90", text(dice, R.id.edit_change));
		// 111000 is 1.11 times the 100000 stake; at 45 % the payout of 4.44 on 2 is 2.22 times, so
		// halving the chance doubles the multiplier.
		assertEquals("111000.00 ₽", text(dice, R.id.text_possible_wining));
		chance.setText("0");
		// A chance of 0 is cleared, and the payout drops to 0.
		assertEquals("", text(dice, R.id.edit_change));
		assertEquals("0.00 ₽", text(dice, R.id.text_possible_wining));
		click(dice, R.id.btn_less);
		// With no chance entered, the click starts no round, so progress stays hidden.
		assertEquals(View.GONE, dice.findViewById(R.id.progressbar1).getVisibility());
		
		click(dice, R.id.btn_chance_max);
		click(dice, R.id.btn_less);
		// With a valid chance the request goes out and is refused for a zero balance, which stays
		// unchanged.
		Screens.waitFor(() -> text(dice, R.id.t_comment).equals("Недостаточно средств"));
		assertEquals(View.GONE, dice.findViewById(R.id.progressbar1).getVisibility());
		assertEquals("0.00 ₽", text(dice, R.id.text_balance));
	}
	
	@Test
	public void playsTheRoundAtTheStakeItWasStartedWith() throws Exception {
		String id = Screens.signedInUser("dice.edit@test.ru");
		Screens.setBalance(id, "100", "0");
		DiceActivity dice = open();
		assertEquals("1.11 ₽", text(dice, R.id.text_possible_wining));
		click(dice, R.id.btn_less);
		// the player types a new stake while the round of 1 ₽ is still being played
		((EditText) dice.findViewById(R.id.edit_sum)).setText("50");
		Screens.waitFor(() -> dice.findViewById(R.id.t_comment).getVisibility() == View.VISIBLE);
		// The background colour that round treats as a win decides the expected result.
		boolean won = ((GradientDrawable) dice.findViewById(R.id.t_comment).getBackground()).getColor().getDefaultColor() == 0xff81c784;
		// The 1 ₽ round gives 100 − 1 + 1.11 = 100.11 on a win and 99.00 on a loss; the 50 typed
		// mid-round must not change it.
		String shown = won ? "100.11" : "99.00";
		Screens.waitFor(() -> text(dice, R.id.text_balance).equals(shown + " ₽"));
		Screens.waitFor(() -> standIn("dice.edit@test.ru").equals(shown));
	}
	
	@Test
	public void closesTheLoadingDialogWhenTheBalanceCannotLoad() throws Exception {
		Screens.signedInUser("dice.offline@test.ru");
		Screens.offline();
		open();
		// Only this prefix of the toast is asserted.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка соединения: "));
	}
	
	// Opens the screen and waits, as a player must, until its loading dialog closes on the loaded balance
	private static DiceActivity open() {
		DiceActivity dice = Robolectric.buildActivity(DiceActivity.class, new Intent()).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		Screens.waitFor(() -> !loading.isShowing());
		return dice;
	}
	
	// One round at the 2 ₽ stake and 45 % chance (win 4.44 ₽): the shown number decides it by the shown range
	private static long round(DiceActivity dice, int button, int range, long kop) throws Exception {
		View progress = dice.findViewById(R.id.progressbar1);
		// a click counts only once the previous round has finished its requests
		Screens.waitFor(() -> {
			if (progress.getVisibility() == View.GONE) click(dice, button);
			return progress.getVisibility() == View.VISIBLE;
		});
		Screens.waitFor(() -> dice.findViewById(R.id.t_comment).getVisibility() == View.VISIBLE);
		assertTrue(text(dice, R.id.t_comment).startsWith("Выпало "));
		// "Выпало " is 7 characters, so substring(7) is the rolled number.
		long n = Long.parseLong(text(dice, R.id.t_comment).substring(7));
		String[] ends = text(dice, range).split(" - ");
		// A round is won when the number falls inside the chosen button's range, both ends
		// included.
		boolean won = Long.parseLong(ends[0]) <= n && n <= Long.parseLong(ends[1]);
		int colour = ((GradientDrawable) dice.findViewById(R.id.t_comment).getBackground()).getColor().getDefaultColor();
		assertEquals(won ? 0xff81c784 : 0xffef9a9a, colour);
		// In kopecks the stake is 200 and a win pays 444: from 10000, a win gives 10244 and a loss
		// 9800.
		long after = kop - 200 + (won ? 444 : 0);
		// Formats kopecks as rubles: 10244 becomes "102.44", and %02d turns 9805 into "98.05".
		String shown = (after / 100) + "." + String.format("%02d", after % 100);
		Screens.waitFor(() -> text(dice, R.id.text_balance).equals(shown + " ₽"));
		// round is only used by the first test, so it reads that test's fixed account.
		Screens.waitFor(() -> standIn("dice.play@test.ru").equals(shown));
		return after;
	}
	
	private static String standIn(String email) throws Exception {
		String row = Screens.post("sft", "loader", "email", email, "password", "secret1");
		// Pulls out the kop digits; if the pattern does not match, replaceAll returns the whole
		// row unchanged.
		String kop = row.replaceAll(".*\"kop\":\"(\\d+)\".*", "$1");
		// A one-digit kop is padded, so rub "99" and kop "5" give "99.05", the same form the
		// screen shows.
		return row.replaceAll(".*\"rub\":\"(\\d+)\".*", "$1") + "." + (kop.length() == 1 ? "0" + kop : kop);
	}
	
	private static void click(DiceActivity dice, int id) {
		dice.findViewById(id).performClick();
	}
	
	private static String text(DiceActivity dice, int id) {
		return ((TextView) dice.findViewById(id)).getText().toString();
	}
}
