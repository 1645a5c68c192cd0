package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotlineActivityTest {
	
	@Test
	public void stakeTapsAndPicksUpTheWinOnlyOnce() {
		// The balance the game screens keep on the device, as Bubbles stores it after loading
		RuntimeEnvironment.getApplication().getSharedPreferences("Save_Balance", Context.MODE_PRIVATE).edit()
				.putString("rub", "100").putString("kop", "0").commit();
		HotlineActivity a = Robolectric.buildActivity(HotlineActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_sum)).setText("10");
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("90.00 ₽", text(a, R.id.txt_balance));
		int cells = 0;
		for (int id : new int[] {R.id.Hot1, R.id.Hot2, R.id.Hot3, R.id.Hot4, R.id.Hot5, R.id.Hot6}) {
			if (a.findViewById(id).getVisibility() == View.VISIBLE) cells++;
		}
		assertEquals(cells, Integer.parseInt(text(a, R.id.t_Quan_ice)) + Integer.parseInt(text(a, R.id.t_Quan_fire)));
		assertTrue(text(a, R.id.t_ratio).endsWith("x"));
		long win = kopecks(text(a, R.id.t_win_ammount));
		assertTrue(win > 1000);
		tapUntilIce(a);
		assertEquals("Выигрыш!", text(a, R.id.text_win));
		a.findViewById(R.id.btn_pickup).performClick();
		assertEquals(9000 + win, kopecks(text(a, R.id.txt_balance)));
		// Another ice in the same round, then pick-up again: nothing more is paid
		tapUntilIce(a);
		a.findViewById(R.id.btn_pickup).performClick();
		assertEquals(9000 + win, kopecks(text(a, R.id.txt_balance)));
		a.findViewById(R.id.imageview_back).performClick();
		assertEquals(IndexActivity.class.getName(), Screens.next(a).getComponent().getClassName());
	}
	
	// Nothing stored in "Save_Balance" yet: the first play once crashed parsing an empty string
	@Test
	public void refusesAnEmptyStakeAndAStakeOverTheBalanceOnAFreshInstall() {
		HotlineActivity a = Robolectric.buildActivity(HotlineActivity.class).setup().get();
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("Введите сумму ставки", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_sum)).setText("10");
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("Недостаточно средств", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.linear_hot1).getVisibility());
	}
	
	// Taps the first cell until it shows ice (each tap draws anew; fire leaves the round going)
	private static void tapUntilIce(HotlineActivity a) {
		ImageView image = a.findViewById(R.id.hi1);
		for (int i = 0; i < 300; i++) {
			a.findViewById(R.id.Hot1).performClick();
			if (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ice_icon) return;
		}
		throw new AssertionError("no ice in 300 taps");
	}
	
	// "90.00 ₽" -> 9000
	private static long kopecks(String shown) {
		String[] parts = shown.replace(" ₽", "").split("\\.");
		return Long.parseLong(parts[0]) * 100 + Long.parseLong(parts[1]);
	}
	
	private static String text(HotlineActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
