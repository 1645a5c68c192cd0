/*
 * Robolectric tests of BubblesActivity: single rounds, turbo runs, stake checks, animation timing
 * and a failed balance load. open gives each test a new account with a known balance and waits
 * until the screen shows it. roundOver then waits out each round's animation, so a test never
 * clicks or reads while a round is still moving into the history row. Rounds are random, so
 * assertions branch on the coefficient and comment the screen shows, and the expected balance is
 * derived from them.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
public class BubblesActivityTest {
	
	@Test
	public void playsARoundAndTheBalanceFollowsTheShownResult() throws Exception {
		BubblesActivity a = open("bubbles-play", 500);
		type(a, R.id.edit_sum, "10");
		a.findViewById(R.id.btn_purpose_2).performClick();
		a.findViewById(R.id.btn_play).performClick();
		// The shown coefficient, such as "×2.37", is parsed as 2.37; with target 2 chosen, the
		// round is won only when it reaches 2.
		double x = Double.parseDouble(text(a, R.id.text_possible_wining).replace("×", ""));
		if (text(a, R.id.text_comment).equals("Проигрыш")) {
			assertTrue(x < 2);
			// A 10 stake from 500 that loses leaves 490.
			assertEquals("490.00 ₽", text(a, R.id.txt_balance));
		} else {
			// A win pays 10 × 2 = 20, so the balance is 500 − 10 + 20 = 510.
			assertEquals("Ваш выигрыш 20 ₽", text(a, R.id.text_comment));
			assertTrue(x >= 2);
			assertEquals("510.00 ₽", text(a, R.id.txt_balance));
		}
		roundOver(a);
		a.findViewById(R.id.imageview_back).performClick();
		assertEquals(IndexActivity.class.getName(), Screens.next(a).getComponent().getClassName());
	}
	
	// A fresh install has no demo_pool numbers; the run once ended on a timer, games short, and ticked after its results
	@Test
	public void turboPlaysEveryGameItChargesForAndPaysItsTotals() throws Exception {
		BubblesActivity a = open("bubbles-turbo", 500);
		a.findViewById(R.id.btn_turbo_stake).performClick();
		// The turbo button presets the stake to 1.
		assertEquals("1", text(a, R.id.edit_sum));
		type(a, R.id.Edit_QuanGames, "20");
		// The cost is stake × games: 1 × 20 = 20.
		assertEquals("Стоимость: 20 ₽", text(a, R.id.t_totalStakeRub));
		a.findViewById(R.id.btn_play).performClick();
		Screens.waitFor(() -> text(a, R.id.text_comment).equals("Генерация завершена"));
		assertEquals("Сыграно игр 20/20", text(a, R.id.t_StatusGames_Turbo));
		assertEquals("Всего игр: 20", text(a, R.id.t_allStake));
		long wins = Long.parseLong(text(a, R.id.t_winStake).replace("Выигрышные игры: ", ""));
		// Each winning game pays the stake (1) times the default target (5)
		assertEquals("Прибыль: " + wins * 5 + " ₽", text(a, R.id.t_allWins));
		// 500 minus the 20 charged up front is 480, plus 5 per winning game; for example, 3 wins
		// give 495.00 ₽.
		assertEquals((480 + wins * 5) + ".00 ₽", text(a, R.id.txt_balance));
		// Nothing ticks after the results
		long end = System.currentTimeMillis() + 300;
		Screens.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("Сыграно игр 20/20", text(a, R.id.t_StatusGames_Turbo));
	}
	
	@Test
	public void refusesAnEmptyStakeAndMoreThanTheBalanceLeftAfterRounds() throws Exception {
		// An opening balance of 10 makes the 20 stake below too large.
		BubblesActivity a = open("bubbles-checks", 10);
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("Введите сумму ставки", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_sum, "20");
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("Недостаточно средств", ShadowToast.getTextOfLatestToast());
		assertEquals("10.00 ₽", text(a, R.id.txt_balance));
		// Stake the whole balance until a round is lost: the balance is then 0, though it was 10 on opening
		a.findViewById(R.id.btn_purpose_2).performClick();
		// The loop is capped at 40 rounds so a long streak of wins cannot loop forever; the
		// assertion after it fails if no loss ever came.
		for (int i = 0; i < 40 && !text(a, R.id.txt_balance).equals("0.00 ₽"); i++) {
			// The maximum stake is the whole balance shown, so a single loss takes it to 0.
			a.findViewById(R.id.btn_sum_max).performClick();
			a.findViewById(R.id.btn_play).performClick();
			// Each round's animation must finish before the next click.
			roundOver(a);
		}
		assertEquals("0.00 ₽", text(a, R.id.txt_balance));
		type(a, R.id.edit_sum, "10");
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("Недостаточно средств", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00 ₽", text(a, R.id.txt_balance));
		// Turbo with its stake cleared: once a free run that crashed reading the empty stake to pay its wins
		a.findViewById(R.id.btn_turbo_stake).performClick();
		a.findViewById(R.id.btn_clear_sum).performClick();
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("Введите сумму ставки", ShadowToast.getTextOfLatestToast());
		// The play row is still visible, so the turbo run never started.
		assertEquals(View.VISIBLE, a.findViewById(R.id.l_Button_PlayAndTurbo).getVisibility());
	}
	
	// Two rounds within the half-second animation: the first one's animation once ran on, sliding the history away
	@Test
	public void aRoundPlayedDuringTheLastAnimationLeavesTheHistoryStill() throws Exception {
		BubblesActivity a = open("bubbles-twice", 500);
		type(a, R.id.edit_sum, "1");
		a.findViewById(R.id.btn_play).performClick();
		// The second click comes at once, inside the first round's animation.
		a.findViewById(R.id.btn_play).performClick();
		roundOver(a);
		// The position is read once the rounds are over; if it is the same 200 ms later, nothing
		// is still sliding the row.
		float x = a.findViewById(R.id.h1).getTranslationX();
		long end = System.currentTimeMillis() + 200;
		Screens.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(x, a.findViewById(R.id.h1).getTranslationX(), 0f);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.h6).getVisibility());
	}
	
	// The balance cannot load: the loading dialog once stayed up for good
	@Test
	public void aBalanceThatCannotLoadClosesTheLoadingDialogAndSaysSo() throws Exception {
		// The nanoTime suffix gives a new account on every run.
		Screens.signedInUser("bubbles-offline" + System.nanoTime() + "@example.com");
		Screens.offline();
		BubblesActivity a = Robolectric.buildActivity(BubblesActivity.class).setup().get();
		// The dialog shown right after setup is taken as the loading dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Screens.waitFor(() -> !dialog.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка соединения: "));
		a.findViewById(R.id.imageview_back).performClick();
		assertEquals(IndexActivity.class.getName(), Screens.next(a).getComponent().getClassName());
	}
	
	// A signed-in user whose balance on the stand-in is rub; waits until the screen has loaded it
	private static BubblesActivity open(String name, long rub) throws Exception {
		// A new email on every call means the balance set below is the only state this account
		// has.
		String id = Screens.signedInUser(name + System.nanoTime() + "@example.com");
		Screens.setBalance(id, String.valueOf(rub), "0");
		BubblesActivity a = Robolectric.buildActivity(BubblesActivity.class).setup().get();
		// Balances are shown with two decimals, for example 500 as "500.00 ₽".
		Screens.waitFor(() -> text(a, R.id.txt_balance).equals(rub + ".00 ₽"));
		return a;
	}
	
	// The round's animation (about half a second) ends with its coefficient moved into the history row
	private static void roundOver(BubblesActivity a) {
		// Waits at least 700 ms, longer than the animation, and until h5 is shown and h6 hidden
		// again.
		long end = System.currentTimeMillis() + 700;
		Screens.waitFor(() -> System.currentTimeMillis() > end && a.findViewById(R.id.h5).getVisibility() == View.VISIBLE
				&& a.findViewById(R.id.h6).getVisibility() == View.INVISIBLE);
	}
	
	/**
	 * Sets the field as typing would, so any listeners on it react to the value.
	 */
	private static void type(BubblesActivity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}
	
	private static String text(BubblesActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
