/*
 * Plays Mines rounds against the backend reached through Screens.post. A user with a set balance
 * opens MinesActivity, picks a bomb count and a stake, then taps cells by id. CELLS and IMAGES are
 * parallel arrays, so cell n is CELLS[n-1] and its picture is IMAGES[n-1]. Tests read the
 * activity's bomb_cells to choose bomb or safe cells. They check pictures by the drawable resource
 * they were created from. They confirm the stored balance by calling the loader again with the
 * same credentials.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MinesActivityTest {
	
	private static final int[] CELLS = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6, R.id.p7, R.id.p8, R.id.p9, R.id.p10, R.id.p11, R.id.p12, R.id.p13, R.id.p14, R.id.p15, R.id.p16, R.id.p17, R.id.p18, R.id.p19, R.id.p20, R.id.p21, R.id.p22, R.id.p23, R.id.p24, R.id.p25};
	private static final int[] IMAGES = {R.id.i1, R.id.i2, R.id.i3, R.id.i4, R.id.i5, R.id.i6, R.id.i7, R.id.i8, R.id.i9, R.id.i10, R.id.i11, R.id.i12, R.id.i13, R.id.i14, R.id.i15, R.id.i16, R.id.i17, R.id.i18, R.id.i19, R.id.i20, R.id.i21, R.id.i22, R.id.i23, R.id.i24, R.id.i25};
	
	// A signed-in user with that many roubles on the stand-in, on the Mines screen once its balance has loaded
	private MinesActivity open(String email, String rub) throws Exception {
		String id = Screens.signedInUser(email);
		Screens.setBalance(id, rub, "0");
		MinesActivity activity = Robolectric.buildActivity(MinesActivity.class).setup().get();
		// Kopecks are set to 0, so the loaded text is always the roubles followed by .00 ₽, for
		// example 100.00 ₽.
		waitText(activity, R.id.text_balance, rub + ".00 ₽");
		return activity;
	}
	
	private static void waitText(MinesActivity activity, int id, String text) {
		TextView view = activity.findViewById(id);
		Screens.waitFor(() -> view.getText().toString().equals(text));
	}
	
	// The balance the stand-in holds, as "rub.kop"
	private static String stored(String email) throws Exception {
		// The greedy regex pulls rub and kop from the loader reply, and kopecks come back
		// unpadded: 90 and 0 give 90.0, while 105 and 78 give 105.78. A reply missing either field
		// comes back whole, so the comparison fails.
		return Screens.post("sft", "loader", "email", email, "password", "secret1").replaceAll(".*\"rub\":\"(\\d+)\".*\"kop\":\"(\\d+)\".*", "$1.$2");
	}
	
	private static void play(MinesActivity activity, int bombButton, String stake) {
		// The bomb count and the stake must both be set before play is tapped, because the play
		// button reads them.
		activity.findViewById(bombButton).performClick();
		((EditText) activity.findViewById(R.id.edit_sum)).setText(stake);
		activity.findViewById(R.id.pb_play).performClick();
	}
	
	private static int shown(MinesActivity activity, int cell) {
		ImageView image = activity.findViewById(IMAGES[cell - 1]);
		// Returns 0 when the cell shows no picture; otherwise it returns the resource id the
		// drawable came from, comparable with R.drawable values.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}
	
	private static int safeCell(MinesActivity activity, int skip) {
		for (int cell = 1; cell <= 25; cell++) {
			// bomb_cells holds Doubles, so the cell is boxed as a double because an Integer would
			// never match. skip counts down over safe cells only, so skip 1 returns the second
			// safe cell.
			if (!activity.bomb_cells.contains((double) cell) && skip-- == 0) return cell;
		}
		// Reached only when fewer than skip + 1 cells are free of bombs.
		throw new AssertionError("no safe cell");
	}
	
	@Test
	public void bombEndsRoundShowsBombsAndStakeIsLost() throws Exception {
		MinesActivity activity = open("mines-lost@example.com", "100");
		play(activity, R.id.btn_bomb_24, "10");
		// The stake of 10 is taken from 100 when the round starts, leaving 90 before any cell is
		// opened.
		waitText(activity, R.id.text_balance, "90.00 ₽");
		// With 24 bombs only one cell is safe, and safeCell returns it.
		assertEquals(24, activity.bomb_cells.size());
		int bomb = activity.bomb_cells.get(0).intValue();
		int safe = safeCell(activity, 0);
		activity.findViewById(CELLS[bomb - 1]).performClick();
		for (double cell : activity.bomb_cells) assertEquals(R.drawable.icon_bomb, shown(activity, (int) cell));
		// Revealing the bombs at the end of the round leaves safe cells blank.
		assertEquals(0, shown(activity, safe));
		// the round is over: cells and pick up do nothing
		activity.findViewById(CELLS[safe - 1]).performClick();
		activity.findViewById(R.id.pb_pickup).performClick();
		assertEquals(0, shown(activity, safe));
		// A lost round pays nothing, so the stored balance stays 90, read back as 90.0.
		Screens.waitFor(() -> stored("mines-lost@example.com").equals("90.0"));
		assertEquals("90.00 ₽", ((TextView) activity.findViewById(R.id.text_balance)).getText().toString());
	}
	
	@Test
	public void pickUpAddsStakeTimesMultiplier() throws Exception {
		MinesActivity activity = open("mines-pickup@example.com", "100");
		play(activity, R.id.btn_bomb_5, "10");
		waitText(activity, R.id.text_balance, "90.00 ₽");
		assertEquals(5, activity.bomb_cells.size());
		int first = safeCell(activity, 0);
		activity.findViewById(CELLS[first - 1]).performClick();
		// Opening the first safe cell shows a diamond, and the pick-up label then offers the stake
		// times the new multiplier.
		assertEquals(R.drawable.diamong_icon, shown(activity, first));
		// 25 / 20 = 1.25
		waitText(activity, R.id.text_Pickup, "Забрать 12.50 ₽");
		// Opens the second safe cell, skipping the one already opened.
		activity.findViewById(CELLS[safeCell(activity, 1) - 1]).performClick();
		// 1.25 * 24 / 19 = 1.5789...
		waitText(activity, R.id.text_Pickup, "Забрать 15.78 ₽");
		// pick up waits for the stake's balance update to be answered: tap until it takes
		Screens.waitFor(() -> {
			activity.findViewById(R.id.pb_pickup).performClick();
			// The label drops its amount once the pick up has been accepted.
			return ((TextView) activity.findViewById(R.id.text_Pickup)).getText().toString().equals("Забрать");
		});
		// 90 left after the stake plus a payout of 10 × 1.5789 = 15.789 gives 105.78, so the
		// payout is cut to kopecks, not rounded.
		waitText(activity, R.id.text_balance, "105.78 ₽");
		Screens.waitFor(() -> stored("mines-pickup@example.com").equals("105.78"));
	}
	
	@Test
	public void checksRefuseRoundAndBackGoesHome() throws Exception {
		MinesActivity activity = open("mines-checks@example.com", "5");
		// Before any round a cell tap and pick up change nothing, so i1 stays without a drawable.
		activity.findViewById(R.id.p1).performClick();
		activity.findViewById(R.id.pb_pickup).performClick();
		assertNull(((ImageView) activity.findViewById(R.id.i1)).getDrawable());
		// An empty stake is refused with a toast before any round begins.
		play(activity, R.id.btn_bomb_2, "");
		assertEquals("Введите сумму ставки", ShadowToast.getTextOfLatestToast());
		play(activity, R.id.btn_bomb_2, "10");
		// A stake of 10 against a balance of 5.
		assertEquals("Недостаточно средств", ShadowToast.getTextOfLatestToast());
		// Neither refusal placed bombs or charged the balance, on screen or on the backend (5 and
		// 0 read back as 5.0).
		assertTrue(activity.bomb_cells.isEmpty());
		assertEquals("5.00 ₽", ((TextView) activity.findViewById(R.id.text_balance)).getText().toString());
		assertEquals("5.0", stored("mines-checks@example.com"));
		activity.onBackPressed();
		// Back opens the home screen and finishes Mines.
		assertEquals(IndexActivity.class.getName(), Screens.next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
