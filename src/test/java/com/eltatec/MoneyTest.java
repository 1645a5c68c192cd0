/*
 * Runs the deposit, withdrawal and transfer screens end to end, posting the admin's confirm or
 * reject calls directly at the point where a person would act. Helpers at the bottom set up money
 * without the UI. deposit creates a payment and confirms it, playThrough reports stakes for a
 * user, and loaded waits until the balance shows and the loading dialog has closed. Toast checks
 * reset ShadowToast first and then poll, so a toast left over from an earlier step cannot pass.
 * Offline cases call Screens.offline, after which screens must show a connection-error toast and
 * close their dialog.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

// Deposit, withdrawal and transfer against the stand-in
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
	
	@Test
	public void depositIsCreatedShownAndCreditedOnceAdminConfirms() throws Exception {
		String id = Screens.signedInUser("dep1@example.com");
		// Method pf1 and the 500 button are chosen on the payment screen, and the returned intent
		// leads to the requisites.
		Intent toRequisites = deposit500(R.id.pf1);
		assertEquals(PaymentRequisitesActivity.class.getName(), toRequisites.getComponent().getClassName());
		PaymentRequisitesActivity requisites = Robolectric.buildActivity(PaymentRequisitesActivity.class, toRequisites).setup().get();
		// Waits for the payment to load; the id is the text after the three-character ID prefix
		// and is used below in the admin confirmation.
		Screens.waitFor(() -> text(requisites, R.id.t_id).startsWith("ID "));
		String payId = text(requisites, R.id.t_id).substring(3);
		assertEquals("500 ₽", text(requisites, R.id.text_deposite));
		assertEquals("СБП #1", text(requisites, R.id.t_method2));
		assertEquals("+79001234567", text(requisites, R.id.t_req));
		assertEquals("Сбер", text(requisites, R.id.text_name_bank));
		assertEquals("Иван Иванович И.", text(requisites, R.id.t_recipient));
		ImageView bank = requisites.findViewById(R.id.icon_bank);
		// Drawables are compared by constant state, which separate drawables loaded from one
		// resource share.
		assertEquals(requisites.getDrawable(R.drawable.sberbank).getConstantState(), bank.getDrawable().getConstantState());
		requisites.findViewById(R.id.imageview8).performClick();
		// The copy button copies the number without its leading +7, and the second button copies
		// the amount.
		assertEquals("9001234567", clipboard());
		requisites.findViewById(R.id.imageview9).performClick();
		assertEquals("500", clipboard());
		requisites.findViewById(R.id.btn_pay).performClick();
		
		Intent toPayload = Screens.next(requisites);
		assertEquals(PayloadActivity.class.getName(), toPayload.getComponent().getClassName());
		PayloadActivity payload = Robolectric.buildActivity(PayloadActivity.class, toPayload).setup().get();
		// The admin screen's confirmation
		assertEquals("ok", Screens.post("sft", "admin", "funsft", "OK pay", "admin_key", "YOUR_ADMIN_KEY",
				"id_paylist", payId, "rub_paylist", "500", "status_paylist", "1", "user_paylist", id));
		// The credit appears as the success comment, whose trailing space is part of the expected
		// text, together with a visible icon and the progress bar gone.
		Screens.waitFor(() -> text(payload, R.id.t_coment).equals("Депозит успешно зачислен! "));
		assertEquals(View.VISIBLE, payload.findViewById(R.id.imageview1).getVisibility());
		assertEquals(View.GONE, payload.findViewById(R.id.progressbar1).getVisibility());
		
		PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		// A fresh payment screen must now load the credited 500.
		loaded(again, "RUB ( 500.00 ₽ )");
	}
	
	@Test
	public void depositChecksAndRejectedDeposit() throws Exception {
		Screens.signedInUser("dep2@example.com");
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		loaded(payment, "RUB ( 0.00 ₽ )");
		View pay = payment.findViewById(R.id.Button_pay);
		// An empty sum and 299 fail the amount check, and 100001 fails the limit. 300 passes both
		// checks and is stopped only because no method is chosen.
		clickForToast(pay, "Ошибка в сумме депозита");
		type(payment, R.id.edit_sum_deposit, "299");
		clickForToast(pay, "Ошибка в сумме депозита");
		type(payment, R.id.edit_sum_deposit, "100001");
		clickForToast(pay, "Превышен лимит депозита");
		type(payment, R.id.edit_sum_deposit, "300");
		clickForToast(pay, "Платежный способ не выбран");
		
		payment.findViewById(R.id.pf4).performClick();
		pay.performClick();
		Screens.next(payment);
		// The created payment's id is read from the pay_s preferences, because this test never
		// opens the requisites screen.
		String payId = pref("pay_s", "id");
		PayloadActivity payload = Robolectric.buildActivity(PayloadActivity.class).setup().get();
		// The admin screen's reject
		assertEquals("ok", Screens.post("id", payId, "rub", "300", "status", "2", "user", pref("us", "id"), "admin_key", "YOUR_ADMIN_KEY"));
		Screens.waitFor(() -> text(payload, R.id.t_coment).equals("Депозит не зачислен! "));
	}
	
	@Test
	public void paymentSaysWhenTheBalanceCannotLoad() throws Exception {
		Screens.signedInUser("dep3@example.com");
		Screens.offline();
		Robolectric.buildActivity(PaymentActivity.class).setup();
		// The loading dialog closes and the user is told why
		Screens.waitFor(() -> connectionError() && !dialogShowing());
	}
	
	@Test
	public void requisitesCloseTheirDialogWhenThePaymentCannotLoad() throws Exception {
		Screens.signedInUser("dep4@example.com");
		Intent toRequisites = deposit500(R.id.pf2);
		// Another account signs in on this device: the stand-in finds no such payment of theirs
		Screens.signedInUser("dep5@example.com");
		// Cleared so the first check sees only the toast from this activity.
		ShadowToast.reset();
		Robolectric.buildActivity(PaymentRequisitesActivity.class, toRequisites).setup();
		Screens.waitFor(() -> "Ошибка Pay loader".equals(ShadowToast.getTextOfLatestToast()) && !dialogShowing());
		Screens.offline();
		// The same intent, rebuilt while offline, must take the connection-error path and still
		// close its dialog.
		Robolectric.buildActivity(PaymentRequisitesActivity.class, toRequisites).setup();
		Screens.waitFor(() -> connectionError() && !dialogShowing());
	}
	
	@Test
	public void requisitesAndStatusStopTheirTimersWhenClosed() throws Exception {
		Screens.signedInUser("dep6@example.com");
		Intent toRequisites = deposit500(R.id.pf1);
		
		// Timer threads are snapshotted before and after setup, and the difference is the threads
		// this screen started; they must end once it is destroyed.
		Set<Thread> before = Screens.timerThreads();
		ActivityController<PaymentRequisitesActivity> requisites = Robolectric.buildActivity(PaymentRequisitesActivity.class, toRequisites).setup();
		Set<Thread> requisitesTimer = Screens.timerThreads();
		requisitesTimer.removeAll(before);
		Screens.waitFor(() -> text(requisites.get(), R.id.t_id).startsWith("ID ") && !dialogShowing());
		requisites.get().findViewById(R.id.btn_pay).performClick();
		Intent toPayload = Screens.next(requisites.get());
		// Runs the full lifecycle to destroy, after which the screen's timer threads must stop.
		requisites.pause().stop().destroy();
		Screens.waitEnded(requisitesTimer);
		
		before = Screens.timerThreads();
		ActivityController<PayloadActivity> payload = Robolectric.buildActivity(PayloadActivity.class, toPayload).setup();
		Set<Thread> payloadTimer = Screens.timerThreads();
		payloadTimer.removeAll(before);
		// Closed while the deposit is still pending
		payload.get().findViewById(R.id.btn_close).performClick();
		payload.pause().stop().destroy();
		Screens.waitEnded(payloadTimer);
	}
	
	@Test
	public void withdrawalIsCreatedAndBalanceDrops() throws Exception {
		String id = Screens.signedInUser("wd1@example.com");
		// A deposit of 2000 followed by 6000 in reported stakes makes the whole 2000 withdrawable.
		deposit(id, "2000");
		playThrough(id, "2000");
		WitdrawActivity w = Robolectric.buildActivity(WitdrawActivity.class).setup().get();
		loaded(w, "RUB ( 2000.00 ₽ )");
		w.findViewById(R.id.lb_card).performClick();
		type(w, R.id.e_summa, "1000");
		// The card fee is 50 ₽ plus 1%, so 1000 − 50 − 10 = 940 is received.
		assertEquals("50₽+1%", text(w, R.id.textview_comission_percent));
		assertEquals("940", text(w, R.id.t_wvs));
		// Tapping card again and then SBP switches the method; SBP has no fee, so all 1500 is
		// received.
		w.findViewById(R.id.lb_card).performClick();
		w.findViewById(R.id.lb_sbp).performClick();
		assertEquals("0%", text(w, R.id.textview_comission_percent));
		type(w, R.id.e_bank, "Сбер");
		type(w, R.id.e_phone, "9001112233");
		type(w, R.id.e_summa, "1500");
		assertEquals("1500", text(w, R.id.t_wvs));
		w.findViewById(R.id.Button_pay).performClick();
		Screens.waitFor(() -> dialogMessage().startsWith("Заявка на вывод создана"));
		// Once the request is accepted the balance drops from 2000 to 500.
		Screens.waitFor(() -> text(w, R.id.text_balance).equals("RUB ( 500.00 ₽ )"));
	}
	
	@Test
	public void withdrawalChecksAndServerRefusals() throws Exception {
		String id = Screens.signedInUser("wd2@example.com");
		// A game's balance update: money on the account, but never a deposit
		Screens.setBalance(id, "3000", "0");
		WitdrawActivity w = Robolectric.buildActivity(WitdrawActivity.class).setup().get();
		loaded(w, "RUB ( 3000.00 ₽ )");
		View button = w.findViewById(R.id.Button_pay);
		w.findViewById(R.id.lb_sbp).performClick();
		type(w, R.id.e_summa, "999");
		// 999 and 50001 both fail the amount check. 1000 passes and then stops at the empty bank
		// and the empty phone. 3001 exceeds the 3000 balance.
		clickForToast(button, "Ошибка в сумме вывода");
		type(w, R.id.e_summa, "50001");
		clickForToast(button, "Ошибка в сумме вывода");
		type(w, R.id.e_summa, "1000");
		clickForToast(button, "Не указан банк");
		type(w, R.id.e_bank, "ВТБ");
		clickForToast(button, "Не указан номер телефона");
		type(w, R.id.e_phone, "9001112233");
		type(w, R.id.e_summa, "3001");
		clickForToast(button, "Недостаточно средств");
		// Turns SBP off before choosing card, so the card-number check applies.
		w.findViewById(R.id.lb_sbp).performClick();
		w.findViewById(R.id.lb_card).performClick();
		clickForToast(button, "Не указан номер карты");
		
		type(w, R.id.e_card, "2200123412341234");
		type(w, R.id.e_summa, "1000");
		// With every field valid the backend decides: an account that never deposited is refused,
		// and the dialog's confirm opens the payment screen.
		button.performClick();
		Screens.waitFor(() -> dialogMessage().startsWith("Вы не пополняли баланс"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
		assertEquals(PaymentActivity.class.getName(), Screens.next(w).getComponent().getClassName());
		
		// After a 500 deposit the backend refuses again, now for the recent deposit, since no
		// stakes were reported for it here.
		deposit(id, "500");
		button.performClick();
		Screens.waitFor(() -> dialogMessage().startsWith("Недавно вы пополнили баланс"));
		// The screen has reloaded the balance, now 3000 + 500.
		assertEquals("RUB ( 3500.00 ₽ )", text(w, R.id.text_balance));
	}
	
	@Test
	public void withdrawalFractionalAmountAndLoneDot() throws Exception {
		String id = Screens.signedInUser("wd3@example.com");
		Screens.setBalance(id, "3000", "0");
		WitdrawActivity w = Robolectric.buildActivity(WitdrawActivity.class).setup().get();
		loaded(w, "RUB ( 3000.00 ₽ )");
		View button = w.findViewById(R.id.Button_pay);
		w.findViewById(R.id.lb_sbp).performClick();
		type(w, R.id.e_bank, "Сбер");
		type(w, R.id.e_phone, "9001112233");
		type(w, R.id.e_summa, ".");
		// A lone dot gives a preview of 0_0 and is refused as an amount.
		assertEquals("0_0", text(w, R.id.t_wvs));
		clickForToast(button, "Ошибка в сумме вывода");
		// Amounts the preview puts past its limits, between the whole roubles the checks once used
		type(w, R.id.e_summa, "999.5");
		// 999.5 and 50000.5 fall just outside 1000 to 50000, so the check compares the fractional
		// amount, not whole roubles.
		clickForToast(button, "Ошибка в сумме вывода");
		type(w, R.id.e_summa, "50000.5");
		clickForToast(button, "Ошибка в сумме вывода");
	}
	
	@Test
	public void withdrawalScreenOffline() throws Exception {
		Screens.signedInUser("wd4@example.com");
		Screens.offline();
		ShadowToast.reset();
		WitdrawActivity w = Robolectric.buildActivity(WitdrawActivity.class).setup().get();
		// The balance load fails first; the pay tap must then fail the same way, with the toast
		// reset in between so each failure is seen.
		Screens.waitFor(() -> connectionError() && !dialogShowing());
		w.findViewById(R.id.lb_sbp).performClick();
		type(w, R.id.e_summa, "1000");
		ShadowToast.reset();
		w.findViewById(R.id.Button_pay).performClick();
		Screens.waitFor(() -> connectionError() && !dialogShowing());
	}
	
	@Test
	public void transferReachesRecipient() throws Exception {
		String to = Screens.signedInUser("tr1to@example.com");
		String id = Screens.signedInUser("tr1@example.com");
		deposit(id, "2000");
		playThrough(id, "2000");
		TransferActivity t = Robolectric.buildActivity(TransferActivity.class).setup().get();
		loaded(t, "RUB ( 2000.00 ₽ )");
		// The recipient is addressed by the id signedInUser returned, and signing the sender in
		// second leaves the sender as the current session.
		type(t, R.id.e_adress, to);
		type(t, R.id.e_sum, "300");
		t.findViewById(R.id.Button_transfer).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The tap opens a confirmation sheet showing the amount; b2 on it sends.
		assertEquals("Вы отправляете 300 ₽", ((TextView) sheet.findViewById(R.id.t2)).getText().toString());
		sheet.findViewById(R.id.b2).performClick();
		Screens.waitFor(() -> dialogMessage().equals("Перевод успешно доставлен пользователю"));
		// 2000 − 300 = 1700 here, and the recipient's stored balance now shows 300.
		assertEquals("RUB ( 1700.00 ₽ )", text(t, R.id.text_balance));
		assertTrue(Screens.post("sft", "loader", "email", "tr1to@example.com", "password", "secret1").contains("\"rub\":\"300\""));
	}
	
	@Test
	public void transferChecksAndServerRefusals() throws Exception {
		String to = Screens.signedInUser("tr2to@example.com");
		String id = Screens.signedInUser("tr2@example.com");
		Screens.setBalance(id, "1000", "0");
		TransferActivity t = Robolectric.buildActivity(TransferActivity.class).setup().get();
		loaded(t, "RUB ( 1000.00 ₽ )");
		View button = t.findViewById(R.id.Button_transfer);
		// An empty sum and 0 fail the amount check, and 100 fails without an address. 1000.01
		// exceeds the 1000 balance by one kopeck.
		clickForToast(button, "Ошибка в сумме перевода");
		type(t, R.id.e_sum, "0");
		clickForToast(button, "Ошибка в сумме перевода");
		type(t, R.id.e_sum, "100");
		clickForToast(button, "Не указан адресс");
		type(t, R.id.e_adress, to);
		type(t, R.id.e_sum, "1000.01");
		clickForToast(button, "Недостаточно средств");
		type(t, R.id.e_sum, "100");
		ShadowToast.reset();
		button.performClick();
		// b1 declines the sheet, so nothing is sent and a toast says so.
		ShadowDialog.getLatestDialog().findViewById(R.id.b1).performClick();
		assertEquals("Перевод отклонён", ShadowToast.getTextOfLatestToast());
		
		// The backend refuses an account without deposits, and then one with only a recent
		// deposit, as it does for withdrawals.
		confirmTransfer(t);
		Screens.waitFor(() -> dialogMessage().startsWith("Вы не пополняли баланс"));
		deposit(id, "300");
		confirmTransfer(t);
		Screens.waitFor(() -> dialogMessage().startsWith("Недавно вы пополнили баланс"));
		// An id with no account behind it must be refused by the backend.
		type(t, R.id.e_adress, "999999");
		confirmTransfer(t);
		Screens.waitFor(() -> dialogMessage().equals("Такого пользователя не существует"));
		// None of the refused transfers reached the recipient, whose stored balance is still 0.
		assertTrue(Screens.post("sft", "loader", "email", "tr2to@example.com", "password", "secret1").contains("\"rub\":\"0\""));
	}
	
	@Test
	public void transferLoneDot() throws Exception {
		Screens.signedInUser("tr3@example.com");
		TransferActivity t = Robolectric.buildActivity(TransferActivity.class).setup().get();
		loaded(t, "RUB ( 0.00 ₽ )");
		type(t, R.id.e_sum, ".");
		clickForToast(t.findViewById(R.id.Button_transfer), "Ошибка в сумме перевода");
	}
	
	@Test
	public void transferScreenOffline() throws Exception {
		String to = Screens.signedInUser("tr4to@example.com");
		String id = Screens.signedInUser("tr4@example.com");
		Screens.setBalance(id, "1000", "0");
		TransferActivity t = Robolectric.buildActivity(TransferActivity.class).setup().get();
		loaded(t, "RUB ( 1000.00 ₽ )");
		// Goes offline only after the balance has loaded, so the send fails; a fresh screen must
		// then fail its own load.
		Screens.offline();
		type(t, R.id.e_adress, to);
		type(t, R.id.e_sum, "100");
		ShadowToast.reset();
		confirmTransfer(t);
		Screens.waitFor(() -> connectionError());
		
		ShadowToast.reset();
		Robolectric.buildActivity(TransferActivity.class).setup();
		Screens.waitFor(() -> connectionError() && !dialogShowing());
	}
	
	// ---- helpers ----
	
	private static void confirmTransfer(TransferActivity t) {
		t.findViewById(R.id.Button_transfer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.b2).performClick();
	}
	
	// A deposit as PaymentActivity creates it, confirmed as the admin screen does
	// Asks for a deposit of 500 ₽ by the method tapped on the payment screen; returns the intent to the requisites
	private static Intent deposit500(int method) {
		// Waits for a balance of 0.00 ₽, so this helper only suits users who have no money yet.
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		loaded(payment, "RUB ( 0.00 ₽ )");
		payment.findViewById(method).performClick();
		payment.findViewById(R.id.pay_500).performClick();
		payment.findViewById(R.id.Button_pay).performClick();
		return Screens.next(payment);
	}
	
	private static void deposit(String id, String rub) throws Exception {
		String reply = Screens.post("sft", "function", "funsft", "payp", "user_id", id, "TOKEN_pay", "YOUR_PAY_TOKEN", "pay_rub", rub,
				"method_pay", "sbp1", "UUID", "1234567", "status_pay", "0", "unix_pay", String.valueOf(System.currentTimeMillis()));
		// Takes the new payment id from the reply; a reply without an id passes through whole, and
		// the confirm assertion then fails.
		String payId = reply.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		assertEquals("ok", Screens.post("sft", "admin", "funsft", "OK pay", "admin_key", "YOUR_ADMIN_KEY",
				"id_paylist", payId, "rub_paylist", rub, "status_paylist", "1", "user_paylist", id));
	}
	
	// Stakes of three times the deposit, as the games report them, play the wager through
	private static void playThrough(String id, String rub) throws Exception {
		// Reports three times the amount, for example 3 × 2000 = 6000, and expects the backend's
		// fixed reply.
		assertEquals("rp-p y", Screens.post("funsft", "rpp", "stake_rub", String.valueOf(3 * Long.parseLong(rub)), "user_id", id));
	}
	
	// The balance is shown and the loading dialog gone, as a user sees it before tapping on
	private static void loaded(Activity activity, String balance) {
		Screens.waitFor(() -> text(activity, R.id.text_balance).equals(balance) && !dialogShowing());
	}
	
	private static boolean connectionError() {
		String toast = ShadowToast.getTextOfLatestToast();
		// Before any toast the latest text is null, which counts as no error.
		return toast != null && toast.startsWith("Ошибка соединения: ");
	}
	
	private static boolean dialogShowing() {
		// The null check covers the case where no dialog has been shown yet.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}
	
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}
	
	private static void clickForToast(View view, String toast) {
		ShadowToast.reset();
		view.performClick();
		// Passes only when this exact toast has appeared and no dialog is still open.
		Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && !dialogShowing());
	}
	
	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : dialog.findViewById(R.id.dialog_message);
		// Returns an empty string when there is no dialog or no message view, so startsWith checks
		// inside waits fail instead of throwing.
		return message == null ? "" : message.getText().toString();
	}
	
	private static String pref(String file, String key) {
		// Returns an empty string when the key is missing.
		return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}
	
	private static String clipboard() {
		ClipboardManager manager = (ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Throws if nothing has been copied yet, so callers tap a copy button first.
		return manager.getPrimaryClip().getItemAt(0).getText().toString();
	}
}
