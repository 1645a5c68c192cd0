/*
 * Robolectric tests of the admin screens, run against the server reached through the Screens
 * helpers. They cover the panel's navigation, the ban toggle in the user list, confirming and
 * rejecting deposits and withdrawals, and the empty result on a wrong admin key. Each test signs
 * in a fresh user, seeds data by posting the same form fields the app sends, builds the screen,
 * and polls with Screens.waitFor until the list shows the expected row. Rows are looked up through
 * the adapter's items and drawn with getView, so checks see what the adapter renders, including
 * into a reused view.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdminScreensTest {
	
	@Test
	public void panelOpensEachAdminScreenAndBackGoesHome() {
		int[] buttons = {R.id.btn_users, R.id.btn_deposits, R.id.btn_withdrawals};
		Class<?>[] screens = {UsersAdmActivity.class, TransactionsAdmActivity.class, WithdrawalsAdmActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			AdmPanelActivity panel = Robolectric.buildActivity(AdmPanelActivity.class).setup().get();
			panel.findViewById(buttons[i]).performClick();
			// Screens.next gives the intent the activity started; its class must be the screen
			// mapped to that button.
			assertEquals(screens[i].getName(), Screens.next(panel).getComponent().getClassName());
			assertTrue(panel.isFinishing());
		}
		AdmPanelActivity panel = Robolectric.buildActivity(AdmPanelActivity.class).setup().get();
		panel.findViewById(R.id.imageview_back).performClick();
		assertEquals(IndexActivity.class.getName(), Screens.next(panel).getComponent().getClassName());
	}
	
	@Test
	public void usersListShowsUserAndBanToggles() throws Exception {
		final String email = "adm6.users@test.example";
		String id = Screens.signedInUser(email);
		UsersAdmActivity screen = Robolectric.buildActivity(UsersAdmActivity.class).setup().get();
		final ListView list = screen.findViewById(R.id.list_users);
		// The list loads in the background, so the test polls until the new user's row appears.
		Screens.waitFor(() -> row(list, "email", email) != null);
		View user = row(list, "email", email);
		// A new user shows NONE before the id, a balance of "0 ₽" and an unbanned badge.
		assertEquals("NONE · ID " + id, text(user, R.id.t_name));
		assertEquals("0 ₽", text(user, R.id.t_bal));
		assertEquals("Регистрация: 01.12.2026", text(user, R.id.t_reg));
		assertEquals("ОК", text(user, R.id.t_badge));
		assertEquals("Забанить", text(user, R.id.btn_ban));
		
		// The first tap bans the user, and an auth post for that user must then fail with "ban".
		// The second tap lifts the ban, and auth must succeed again.
		user.findViewById(R.id.btn_ban).performClick();
		Screens.waitFor(() -> "ЗАБАНЕН".equals(text(row(list, "email", email), R.id.t_badge)));
		assertEquals("Обновлено", ShadowToast.getTextOfLatestToast());
		assertEquals("Разбанить", text(row(list, "email", email), R.id.btn_ban));
		assertTrue(Screens.post("sft", "auth", "email", email, "password", "secret1").contains("\"error\":\"ban\""));
		
		row(list, "email", email).findViewById(R.id.btn_ban).performClick();
		Screens.waitFor(() -> "ОК".equals(text(row(list, "email", email), R.id.t_badge)));
		assertFalse(Screens.post("sft", "auth", "email", email, "password", "secret1").contains("error"));
		
		screen.findViewById(R.id.imageview_back).performClick();
		assertEquals(AdmPanelActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
	}
	
	@Test
	public void depositConfirmCreditsUserAndRejectCancels() throws Exception {
		final String id = Screens.signedInUser("adm6.deposits@test.example");
		// Three deposits are created: one to confirm, one to reject, and one left pending for the
		// recycled-row check.
		final String confirmed = deposit(id, "500", "6100001"), rejected = deposit(id, "700", "6100002"), waiting = deposit(id, "300", "6100003");
		TransactionsAdmActivity screen = Robolectric.buildActivity(TransactionsAdmActivity.class).setup().get();
		final ListView list = screen.findViewById(R.id.list_pays);
		Screens.waitFor(() -> row(list, "id", confirmed) != null && row(list, "id", rejected) != null);
		View pay = row(list, "id", confirmed);
		assertEquals("₽ 500", text(pay, R.id.t_sum));
		assertEquals("Сбер", text(pay, R.id.t_bank));
		assertEquals("User: " + id, text(pay, R.id.t_user));
		assertEquals("Ожидает", text(pay, R.id.t_status));
		
		pay.findViewById(R.id.btn_ok).performClick();
		// Confirming asks in a dialog, and b2 is the button pressed to go ahead.
		ShadowDialog.getLatestDialog().findViewById(R.id.b2).performClick();
		// The outcome shows at once: a toast, and the row leaves the pending list without a tab being tapped
		Screens.waitFor(() -> row(list, "id", confirmed) == null);
		assertTrue(ShadowToast.showedToast("Выполнено"));
		// PayloadActivity polls "chek pay" and reports success on status 1
		assertEquals("[{\"UUID\":\"6100001\",\"status\":\"1\"}]", chekPay(id, "6100001"));
		// After confirmation the user's balance is exactly the 500 deposited.
		assertTrue(Screens.post("sft", "loader", "email", "adm6.deposits@test.example", "password", "secret1").contains("\"rub\":\"500\""));
		
		// Rejecting a deposit needs no dialog, unlike rejecting a withdrawal further down.
		row(list, "id", rejected).findViewById(R.id.btn_false).performClick();
		Screens.waitFor(() -> row(list, "id", rejected) == null);
		assertTrue(ShadowToast.showedToast("Отклонено"));
		assertTrue(chekPay(id, "6100002").contains("\"status\":\"2\""));
		
		// The tabs switch the list to confirmed, cancelled and pending items, each showing its
		// status text.
		screen.findViewById(R.id.b_confirmed).performClick();
		Screens.waitFor(() -> "Выполнено".equals(text(row(list, "id", confirmed), R.id.t_status)));
		screen.findViewById(R.id.b_cancelled).performClick();
		Screens.waitFor(() -> "Отклонено".equals(text(row(list, "id", rejected), R.id.t_status)));
		// A pending row drawn into a recycled view of a rejected one gets its buttons back
		View recycled = row(list, "id", rejected);
		screen.findViewById(R.id.b_awaiting).performClick();
		Screens.waitFor(() -> row(list, "id", waiting) != null);
		// The rejected row's view is passed back to getView for the pending item.
		assertButtonsShown(row(list, recycled, "id", waiting));
		
		screen.onBackPressed();
		assertEquals(AdmPanelActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
	}
	
	@Test
	public void withdrawalConfirmAndRejectReturnsMoney() throws Exception {
		final String email = "adm6.withdrawals@test.example";
		final String id = Screens.signedInUser(email);
		String pay = deposit(id, "1000", "6200001");
		// The deposit is confirmed directly through an admin post with the same fields the deposit
		// screen sends, so the user has 1000 to withdraw.
		assertEquals("ok", Screens.post("sft", "admin", "admin_key", "YOUR_ADMIN_KEY", "funsft", "OK pay", "id_paylist", pay, "rub_paylist", "1000", "status_paylist", "1", "user_paylist", id));
		assertEquals("rp-p y", Screens.post("sft", "function", "funsft", "rpp", "stake_rub", "3000", "user_id", id));
		assertEquals("wyes", withdraw(id, "400"));
		assertEquals("wyes", withdraw(id, "300"));
		WithdrawalsAdmActivity screen = Robolectric.buildActivity(WithdrawalsAdmActivity.class).setup().get();
		final ListView list = screen.findViewById(R.id.list_wd);
		// Rows are matched on both user and amount, because this user has two withdrawals.
		Screens.waitFor(() -> row(list, "user", id, "rub", "400") != null);
		View w = row(list, "user", id, "rub", "400");
		assertEquals("9001112233", text(w, R.id.t_req));
		assertEquals("Ожидает", text(w, R.id.t_status));
		
		w.findViewById(R.id.btn_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.b2).performClick();
		// A confirmed withdrawal leaves the pending list.
		Screens.waitFor(() -> row(list, "user", id, "rub", "400") == null);
		assertTrue(ShadowToast.showedToast("Выполнено"));
		
		row(list, "user", id, "rub", "300").findViewById(R.id.btn_false).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.b2).performClick();
		Screens.waitFor(() -> row(list, "user", id, "rub", "300") == null);
		assertTrue(ShadowToast.showedToast("Отклонено"));
		// Rejecting returns the money: 1000 − 400 − 300 + 300 = 600.
		assertTrue(Screens.post("sft", "loader", "email", email, "password", "secret1").contains("\"rub\":\"600\""));
		
		screen.findViewById(R.id.b_confirmed).performClick();
		Screens.waitFor(() -> "Выполнено".equals(text(row(list, "user", id, "rub", "400"), R.id.t_status)));
		screen.findViewById(R.id.b_cancelled).performClick();
		Screens.waitFor(() -> "Отклонено".equals(text(row(list, "user", id, "rub", "300"), R.id.t_status)));
		// A pending row drawn into a recycled view of a rejected one gets its buttons back
		View recycled = row(list, "user", id, "rub", "300");
		// A new pending withdrawal is needed for the recycled-row check, since the other two are
		// settled.
		assertEquals("wyes", withdraw(id, "100"));
		screen.findViewById(R.id.b_awaiting).performClick();
		Screens.waitFor(() -> row(list, "user", id, "rub", "100") != null);
		assertButtonsShown(row(list, recycled, "user", id, "rub", "100"));
		
		screen.findViewById(R.id.imageview_back).performClick();
		assertEquals(AdmPanelActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
	}
	
	@Test
	public void wrongAdminKeyShowsEmpty() throws Exception {
		Screens.signedInUser("adm6.key@test.example");
		// The property changes the admin key the server expects and is cleared in finally, so
		// later tests see the default key again.
		System.setProperty("standin.adminKey", "another key");
		try {
			Class<?>[] screens = {UsersAdmActivity.class, TransactionsAdmActivity.class, WithdrawalsAdmActivity.class};
			for (Class<?> screen : screens) {
				// Toasts are reset for each screen, so a toast from the previous screen can't
				// satisfy the wait.
				ShadowToast.reset();
				Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
				Screens.waitFor(() -> "Пусто".equals(ShadowToast.getTextOfLatestToast()));
			}
		} finally {
			System.clearProperty("standin.adminKey");
		}
	}
	
	// A deposit as PaymentActivity sends it; returns its id
	private static String deposit(String user, String rub, String uuid) throws Exception {
		String reply = Screens.post("sft", "function", "funsft", "payp", "user_id", user, "TOKEN_pay", "YOUR_PAY_TOKEN", "pay_rub", rub,
				"method_pay", "sbp1", "UUID", uuid, "status_pay", "0", "unix_pay", String.valueOf(System.currentTimeMillis()));
		// Keeps only the digits of the "id" field. If the reply has no such field, replaceAll
		// finds no match and returns the whole reply.
		return reply.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
	}
	
	// A withdrawal to a phone as WitdrawActivity sends it
	private static String withdraw(String user, String rub) throws Exception {
		return Screens.post("sft", "function", "funsft", "withdrawal", "user_id", user, "w_rub", rub, "TOKEN_w", "YOUR_WITHDRAW_TOKEN", "method_w", "СБП",
				"status_w", "0", "unix_conclusion", String.valueOf(System.currentTimeMillis()), "req_w", "9001112233", "bank_w", "Сбер");
	}
	
	private static String chekPay(String user, String uuid) throws Exception {
		return Screens.post("sft", "function", "funsft", "chek pay", "user_id", user, "UUID", uuid);
	}
	
	// The row the list's adapter draws for the first item with these key/value pairs, or null
	private static View row(ListView list, String... pairs) {
		return row(list, null, pairs);
	}
	
	// The same, drawn into a row view the list hands back for reuse as it does on scrolling
	@SuppressWarnings("unchecked")
	private static View row(ListView list, View reuse, String... pairs) {
		// A missing adapter or a hidden list counts as "no row", so waitFor keeps polling.
		if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) return null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			HashMap<String, Object> item = (HashMap<String, Object>) list.getAdapter().getItem(i);
			boolean match = true;
			// pairs alternate key and value, and values are compared as text; a missing key
			// compares as "null".
			for (int k = 0; k < pairs.length; k += 2) match &= pairs[k + 1].equals(String.valueOf(item.get(pairs[k])));
			// The first matching item wins; getView draws it into reuse when one is given, or into
			// a new view otherwise.
			if (match) return list.getAdapter().getView(i, reuse, list);
		}
		return null;
	}
	
	private static void assertButtonsShown(View row) {
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_ok).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_false).getVisibility());
	}
	
	private static String text(View row, int id) {
		// A null row gives null text, so waitFor conditions just stay false while the row is
		// missing.
		return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
	}
}
