/*
 * Drives the partner flow end to end: a user registers a referral code on RegpromoActivity, other
 * players sign up with that code and have deposits confirmed on the test backend, and
 * PartnerDashbordActivity shows the resulting income and lets the partner collect it. Backend
 * state is built with Screens.post calls, so every test first signs in a fresh user and then sets
 * up referrals before the dashboard is built. Dashboard values load asynchronously, so each check
 * of a loaded value goes through Screens.waitFor rather than being read straight after setup.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartnerDashbordActivityTest {
	
	/**
	 * The cast assumes the id belongs to a TextView or subclass; any other view type fails with
	 * ClassCastException.
	 */
	private static String text(PartnerDashbordActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
	
	// A player who signs up with the partner's code and whose deposit of `rub` the admin confirms
	private static void referralDeposits(String code, String email, String rub) throws Exception {
		// The regex keeps only the digits of the reply's "id" field; if the reply has no such
		// field, replaceAll leaves the whole reply unchanged and that text is sent on as the user
		// id.
		String id = Screens.post("sft", "reg", "email", email, "password", "secret1", "reg_data", "02.12.2026", "promo", code)
				.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		// Creates a payment for the new referral in the amount `rub`; its id is extracted from the
		// reply the same way as the user's id.
		String pay = Screens.post("sft", "function", "funsft", "payp", "user_id", id, "TOKEN_pay", "t", "pay_rub", rub,
				"method_pay", "sbp1", "UUID", "u-" + email, "status_pay", "0", "unix_pay", "0")
				.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		// The admin confirmation must answer "ok"; only after it does the test expect the deposit
		// to count toward the partner's income.
		assertEquals("ok", Screens.post("sft", "admin", "funsft", "OK pay", "admin_key", "YOUR_ADMIN_KEY", "id_paylist", pay,
				"rub_paylist", rub, "status_paylist", "1", "user_paylist", id));
	}
	
	private static RegpromoActivity regpromo(Intent intent, String code) {
		// setup() runs the activity through create, start and resume, so its views exist before
		// the code is typed and submitted.
		RegpromoActivity r = Robolectric.buildActivity(RegpromoActivity.class, intent).setup().get();
		((EditText) r.findViewById(R.id.reg_promo)).setText(code);
		r.findViewById(R.id.btn_regpromo).performClick();
		// Returned so callers can wait on the screen it starts or on the toast it shows.
		return r;
	}
	
	@Test
	public void registersCodeThenCollectsReferralIncome() throws Exception {
		String id = Screens.signedInUser("partner1@example.com");
		// Deriving the code from the user id keeps it unique on the backend across runs.
		String code = "PARTNER" + id;
		// the menu opens RegpromoActivity while the user has no code
		Intent toDashboard = Screens.next(regpromo(new Intent(), code));
		// The intent is kept and reused to build the dashboard, so the dashboard receives whatever
		// RegpromoActivity put in it.
		assertEquals(PartnerDashbordActivity.class.getName(), toDashboard.getComponent().getClassName());
		// The registered code is also stored locally under "upromo" in the "us" preferences.
		assertEquals(code, RuntimeEnvironment.getApplication().getSharedPreferences("us", Context.MODE_PRIVATE).getString("upromo", ""));
		referralDeposits(code, "referral1@example.com", "100");
		PartnerDashbordActivity a = Robolectric.buildActivity(PartnerDashbordActivity.class, toDashboard).setup().get();
		// A confirmed deposit of 100 shows as "RUB ( 10.000 ₽ )", a tenth of it with three
		// decimals.
		Screens.waitFor(() -> text(a, R.id.text_income).equals("RUB ( 10.000 ₽ )"));
		assertEquals(code, text(a, R.id.t_promo));
		assertEquals("1 чел.", text(a, R.id.t_n_refs));
		assertEquals("1 чел.", text(a, R.id.t_n_a_refs));
		assertEquals("10 ₽", text(a, R.id.t_a_income));
		// Tapping the code row puts the code on the clipboard and confirms with a toast.
		a.findViewById(R.id.l_promocode).performClick();
		assertEquals(code, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Промокод скопирован", ShadowToast.getTextOfLatestToast());
		// The collect button shows here because the income has reached 10 roubles.
		assertEquals(View.VISIBLE, a.findViewById(R.id.Button_income).getVisibility());
		a.findViewById(R.id.Button_income).performClick();
		// Collecting resets the shown income to 0.000.
		Screens.waitFor(() -> text(a, R.id.text_income).equals("RUB ( 0.000 ₽ )"));
		String user = Screens.post("sft", "loader", "email", "partner1@example.com", "password", "secret1");
		// The income moves into the partner's own balance as 10 roubles 0 kopecks; the reply is
		// the failure message, so a mismatch prints what the backend returned.
		assertTrue(user, user.contains("\"rub\":\"10\",\"kop\":\"0\""));
	}
	
	@Test
	public void refusedCodesShowTheirToasts() throws Exception {
		String other = Screens.signedInUser("partner2@example.com");
		// Another user registers "TAKEN" + id directly on the backend, so that code is already in
		// use when partner3 tries it.
		Screens.post("sft", "function", "funsft", "reg promo", "user_id", other, "email", "partner2@example.com",
				"password", "secret1", "upromo", "TAKEN" + other);
		// Signed in last, so the screens below act as partner3.
		Screens.signedInUser("partner3@example.com");
		String[][] cases = {
				{"", "Промокод не указан"},
				{"ABCD", "Промокод должен быть минимум 5 символов"},
				{"TAKEN" + other, "Такой промокод зарегистрирован"}};
		for (String[] c : cases) {
			RegpromoActivity r = regpromo(new Intent(), c[0]);
			Screens.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
			// A refused code must not start any screen.
			assertNull(shadowOf(r).getNextStartedActivity());
		}
	}
	
	@Test
	public void withoutCodeSendsToRegpromoAndIncomeUnderTenRublesStays() throws Exception {
		String id = Screens.signedInUser("partner4@example.com");
		PartnerDashbordActivity first = Robolectric.buildActivity(PartnerDashbordActivity.class).setup().get();
		// Without a registered code the dashboard sends the user to RegpromoActivity and asks for
		// one.
		assertEquals(RegpromoActivity.class.getName(), Screens.next(first).getComponent().getClassName());
		assertEquals("Зарегистрируйте промокод", ShadowToast.getTextOfLatestToast());
		Screens.post("sft", "function", "funsft", "reg promo", "user_id", id, "email", "partner4@example.com",
				"password", "secret1", "upromo", "SMALL" + id);
		referralDeposits("SMALL" + id, "referral4@example.com", "99");
		PartnerDashbordActivity a = Robolectric.buildActivity(PartnerDashbordActivity.class).setup().get();
		// A deposit of 99 gives 9.900; below 10 the collect button is GONE.
		Screens.waitFor(() -> text(a, R.id.text_income).equals("RUB ( 9.900 ₽ )"));
		assertEquals(View.GONE, a.findViewById(R.id.Button_income).getVisibility());
	}
	
	@Test
	public void failedLoadsEndTheLoadingWithAMessage() throws Exception {
		Screens.failedLoadsEndTheLoading(PartnerDashbordActivity.class, "partner5@example.com");
	}
}
