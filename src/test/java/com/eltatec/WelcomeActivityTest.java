/*
 * Tests the sign-in flow from a first launch: MainActivity without a session opens
 * WelcomeActivity, which handles registration, login, and a rules checkbox that leads to
 * PoliticsActivity and back. Server answers and screen changes are asynchronous, so the tests wait
 * on toasts or started intents. The "editsave" preferences hold the form's saved state, including
 * the rules choice as "chek" or "nochek".
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	
	// Reaches the sign-in screen as a first launch does: the splash finds no session
	private static WelcomeActivity welcome() {
		// Relies on no session being saved, so the splash routes to WelcomeActivity.
		return welcome(Screens.next(Robolectric.buildActivity(MainActivity.class).setup().get()));
	}
	
	private static WelcomeActivity welcome(Intent intent) {
		// Fails early if the intent leads anywhere other than WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
	}
	
	private static void fill(WelcomeActivity w, String email, String password) {
		((EditText) w.findViewById(R.id.en1)).setText(email);
		((EditText) w.findViewById(R.id.en2)).setText(password);
	}
	
	private static void submitExpecting(WelcomeActivity w, String toast) {
		// tb3 submits the form in both register and login modes.
		w.findViewById(R.id.tb3).performClick();
		Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
	
	private static String editsave(String key) {
		// Returns "" when the key was never saved or has been removed.
		return RuntimeEnvironment.getApplication().getSharedPreferences("editsave", Context.MODE_PRIVATE).getString(key, "");
	}
	
	@Test
	public void registerWithPromoLandsOnHomeWithBalance() {
		WelcomeActivity w = welcome();
		fill(w, "reg-ok@mail.test", "secret1");
		// tb2 switches to registration, which shows the promo row l3.
		w.findViewById(R.id.tb2).performClick();
		assertEquals(View.VISIBLE, w.findViewById(R.id.l3).getVisibility());
		((EditText) w.findViewById(R.id.en3)).setText("FRIEND");
		// One click on the unticked box only ticks it.
		w.findViewById(R.id.cn1).performClick();
		w.findViewById(R.id.tb3).performClick();
		Intent next = Screens.next(w);
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		TextView balance = index.findViewById(R.id.tb2);
		// A newly registered account's home screen shows a zero balance of "0.00 ₽".
		Screens.waitFor(() -> balance.getText().toString().equals("0.00 ₽"));
	}
	
	@Test
	public void registerChecksFieldsRulesAndServerRefusals() throws Exception {
		// Pre-registers an email so the last case meets a taken address.
		Screens.post("sft", "reg", "email", "taken@mail.test", "password", "secret1", "reg_data", "01.12.2026", "promo", "NON");
		WelcomeActivity w = welcome();
		// The checks run in a fixed order: rules first, then email present, password present,
		// email format, password length, and finally the server's refusal.
		submitExpecting(w, "Подтвердите соглашение с правилами");
		w.findViewById(R.id.cn1).performClick();
		submitExpecting(w, "Укажите электронную почту");
		// An empty password is reported before the invalid email, which shows the order of the
		// checks.
		fill(w, "nomail", "");
		submitExpecting(w, "Укажите пароль");
		fill(w, "nomail", "secret1");
		submitExpecting(w, "email не подходит для регистрации");
		fill(w, "short-pass@mail.test", "12345");
		submitExpecting(w, "Пароль должен содержать минимум 6 символов");
		fill(w, "taken@mail.test", "secret1");
		submitExpecting(w, "Такой email уже зарегистрирован");
		assertNull(shadowOf(w).getNextStartedActivity());
	}
	
	@Test
	public void logInLandsOnHome() throws Exception {
		Screens.post("sft", "reg", "email", "login-ok@mail.test", "password", "secret1", "reg_data", "01.12.2026", "promo", "NON");
		WelcomeActivity w = welcome();
		// linear10 switches to login mode, which relabels the submit button.
		w.findViewById(R.id.linear10).performClick();
		assertEquals("ВХОД", ((TextView) w.findViewById(R.id.tb3)).getText().toString());
		fill(w, "login-ok@mail.test", "secret1");
		w.findViewById(R.id.cn1).performClick();
		w.findViewById(R.id.tb3).performClick();
		assertEquals(IndexActivity.class.getName(), Screens.next(w).getComponent().getClassName());
		// The form's copy of the password is not kept once signed in
		assertEquals("", editsave("password"));
	}
	
	@Test
	public void logInRefusesWrongPasswordAndBannedUser() throws Exception {
		String id = Screens.post("sft", "reg", "email", "login-ban@mail.test", "password", "secret1", "reg_data", "01.12.2026", "promo", "NON")
				.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		WelcomeActivity w = welcome();
		w.findViewById(R.id.linear10).performClick();
		w.findViewById(R.id.cn1).performClick();
		fill(w, "login-ban@mail.test", "wrong1");
		// A wrong password and a banned account give different messages.
		submitExpecting(w, "Такого пользователя не существует");
		// Bans the account directly on the backend between the two attempts.
		Screens.post("sft", "admin", "funsft", "update ban", "admin_key", "YOUR_ADMIN_KEY", "user_id", id, "ban", "1");
		fill(w, "login-ban@mail.test", "secret1");
		submitExpecting(w, "Ошибка авторизации");
		assertNull(shadowOf(w).getNextStartedActivity());
	}
	
	@Test
	public void authScreenRefusesBannedUser() throws Exception {
		String id = Screens.post("sft", "reg", "email", "auth-ban@mail.test", "password", "secret1", "reg_data", "01.12.2026", "promo", "NON")
				.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		Screens.post("sft", "admin", "funsft", "update ban", "admin_key", "YOUR_ADMIN_KEY", "user_id", id, "ban", "1");
		// The host as the splash stores it
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("host", "https://sample-host.example/api/").commit();
		// AuthActivity reads "host" from "config"; nothing else is set up, and no session exists.
		AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
		((EditText) a.findViewById(R.id.input_email)).setText("auth-ban@mail.test");
		((EditText) a.findViewById(R.id.input_password)).setText("secret1");
		a.findViewById(R.id.btn_auth).performClick();
		Screens.waitFor(() -> "Ошибка авторизации".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
	
	@Test
	public void acceptingTheRulesReturnsToWelcomeTicked() {
		WelcomeActivity w = welcome();
		CheckBox rules = w.findViewById(R.id.cn1);
		rules.performClick();
		// A second click on the ticked box finishes WelcomeActivity and opens PoliticsActivity.
		rules.performClick();
		assertTrue(w.isFinishing());
		Intent next = Screens.next(w);
		assertEquals(PoliticsActivity.class.getName(), next.getComponent().getClassName());
		PoliticsActivity politics = Robolectric.buildActivity(PoliticsActivity.class, next).setup().get();
		assertTrue(((TextView) politics.findViewById(R.id.tv_terms_content)).getText().length() > 0);
		politics.findViewById(R.id.dialog_btn_accept).performClick();
		// Accepting stores "chek" and returns to a new WelcomeActivity with the box ticked.
		assertEquals("chek", editsave("politics"));
		assertTrue(((CheckBox) welcome(Screens.next(politics)).findViewById(R.id.cn1)).isChecked());
	}
	
	@Test
	public void backOrDeclineOnTheRulesReturnsWithoutAcceptingToTheSameForm() {
		WelcomeActivity w = welcome();
		// Login mode is chosen first so the test can tell the form comes back in the same mode.
		w.findViewById(R.id.linear10).performClick();
		w.findViewById(R.id.cn1).performClick();
		w.findViewById(R.id.cn1).performClick();
		Intent toRules = Screens.next(w);
		PoliticsActivity politics = Robolectric.buildActivity(PoliticsActivity.class, toRules).setup().get();
		// Back on the rules screen returns to WelcomeActivity with the box unticked.
		politics.onBackPressed();
		assertFalse(((CheckBox) welcome(Screens.next(politics)).findViewById(R.id.cn1)).isChecked());
		// The same intent builds a fresh PoliticsActivity for the decline path.
		politics = Robolectric.buildActivity(PoliticsActivity.class, toRules).setup().get();
		politics.findViewById(R.id.dialog_btn_decline).performClick();
		w = welcome(Screens.next(politics));
		assertEquals("nochek", editsave("politics"));
		assertEquals("ВХОД", ((TextView) w.findViewById(R.id.tb3)).getText().toString());
		// Decline stores "nochek" and the form comes back in login mode: the "ВХОД" label and
		// linear9 hidden.
		assertEquals(View.GONE, w.findViewById(R.id.linear9).getVisibility());
	}
}
