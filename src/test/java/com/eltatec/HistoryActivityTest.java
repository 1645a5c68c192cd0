/*
 * Robolectric tests of HistoryActivity's three tabs: withdrawals, deposits and transfers. They pin
 * the default zone and locale for each test so row dates are predictable, and restore both
 * afterwards. The first test opens history from the wallet, then creates one row of each kind
 * through Screens posts and switches tabs to check how each row is drawn. The second checks that a
 * tab that fails to load hides the list instead of keeping the previous tab's rows. row waits for
 * the adapter to hold the expected tab's data before drawing its first row.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	
	/**
	 * The defaults are captured when the instance is created; JUnit makes one instance per test,
	 * so restoreZone puts back what that test found.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();
	
	// The rows show times in the device's zone: 1700000000 s is 14.11.2023 22:13 in UTC
	@Before
	public void fixZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// The locale is fixed too, so any locale-dependent formatting is the same on every
		// machine.
		Locale.setDefault(new Locale("ru", "RU"));
	}
	
	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}
	
	@Test
	public void withdrawalsLoadOnOpeningAndEachTabShowsItsRows() throws Exception {
		String peer = Screens.signedInUser("history-peer@test.ru");
		// history1 is signed in last, and the rows checked below belong to its account; peer only
		// serves as the transfer target.
		String id = Screens.signedInUser("history1@test.ru");
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		wallet.findViewById(R.id.linear35).performClick();
		// linear35 on the wallet screen starts history, and that intent is used to build the
		// activity.
		Intent intent = Screens.next(wallet);
		HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.list_view);
		View empty = activity.findViewById(R.id.textview1);
		Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// A new account has no withdrawals, so the empty text shows and the list is hidden.
		assertEquals(View.GONE, list.getVisibility());
		
		// A confirmed deposit of 500, played through, then a withdrawal of 100 and a transfer of 50
		String pay = Screens.post("sft", "function", "funsft", "payp", "user_id", id, "pay_rub", "500", "method_pay", "sbp1", "UUID", "h-1", "status_pay", "0", "unix_pay", "1700000000");
		// The regex takes the new payment's id from the payp reply so the admin call can confirm
		// that payment.
		assertEquals("ok", Screens.post("sft", "admin", "funsft", "OK pay", "id_paylist", pay.replaceAll(".*\"id\":\"(\\d+)\".*", "$1"), "admin_key", "YOUR_ADMIN_KEY"));
		assertEquals("rp-p y", Screens.post("sft", "function", "funsft", "rpp", "stake_rub", "1500", "user_id", id));
		assertEquals("wyes", Screens.post("sft", "function", "funsft", "withdrawal", "user_id", id, "w_rub", "100", "method_w", "СБП", "unix_conclusion", "1700000000"));
		Screens.post("sft", "function", "funsft", "transfer", "user_id", id, "trans_adress", peer, "trans_sum", "50", "trans_data", "1700000000");
		
		// Switching tab loads that tab's rows, and the rows below were created after opening.
		activity.findViewById(R.id.b_conclusion).performClick();
		View row = row(list, "СБП");
		assertEquals(View.GONE, empty.getVisibility());
		assertRow(row, "СБП", "100 ₽", R.drawable.icon_access_time_round);
		// 1700000000 formatted in UTC, as pinned in fixZone.
		assertEquals("14.11.2023 22:13", ((TextView) row.findViewById(R.id.t_data)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.b_cancel).getVisibility());
		assertEquals(R.drawable.sbp_img, shadowOf(((ImageView) row.findViewById(R.id.i_method)).getDrawable()).getCreatedFromResId());
		
		activity.findViewById(R.id.b_pay).performClick();
		row = row(list, "sbp1");
		assertRow(row, "СПБ #1", "500 ₽", R.drawable.icon_check_round);
		assertEquals("14.11.2023 22:13", ((TextView) row.findViewById(R.id.t_data)).getText().toString());
		
		activity.findViewById(R.id.b_trans).performClick();
		row = row(list, "Перевод ID " + peer);
		assertRow(row, "Перевод ID " + peer, "50 ₽", R.drawable.icon_check_round);
		// The transfer's date is only checked to be something other than "Дата".
		assertNotEquals("Дата", ((TextView) row.findViewById(R.id.t_data)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.b_cancel).getVisibility());
	}
	
	@Test
	public void aTabThatFailsToLoadShowsNoRowsOfTheTabBefore() throws Exception {
		String id = Screens.signedInUser("history2@test.ru");
		Screens.post("sft", "function", "funsft", "payp", "user_id", id, "pay_rub", "300", "method_pay", "payeer", "UUID", "h-2", "status_pay", "0", "unix_pay", "1700000000");
		HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list_view);
		Screens.waitFor(() -> activity.findViewById(R.id.textview1).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.b_pay).performClick();
		// Makes sure the deposit rows are on screen before the connection is cut.
		row(list, "payeer");
		Screens.offline();
		activity.findViewById(R.id.b_conclusion).performClick();
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка соединения: "));
		// The list is hidden, so the deposit rows are not left showing under the failed tab.
		assertEquals(View.GONE, list.getVisibility());
	}
	
	// Waits for the tab's reply (its first entry has this method) and draws its first row
	private static View row(ListView list, String method) {
		// Matching item 0's method tells this tab's reply apart from an adapter still holding the
		// previous tab.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && method.equals(((Map<?, ?>) list.getAdapter().getItem(0)).get("method")));
		// With a null convertView the adapter builds a new row view.
		return list.getAdapter().getView(0, null, list);
	}
	
	private static void assertRow(View row, String method, String sum, int status) {
		assertEquals(method, ((TextView) row.findViewById(R.id.t_method)).getText().toString());
		assertEquals(sum, ((TextView) row.findViewById(R.id.t_sum)).getText().toString());
		// Icons are compared by the resource id their drawable was created from.
		assertEquals(status, shadowOf(((ImageView) row.findViewById(R.id.i_status)).getDrawable()).getCreatedFromResId());
	}
}
