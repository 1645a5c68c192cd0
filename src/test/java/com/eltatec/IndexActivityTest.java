/*
 * Exercises the signed-in home screen under Robolectric: each test signs a user in through
 * Screens, builds IndexActivity and waits for the balance before tapping. Each tap is checked by
 * popping the next started intent from the shadow, so consecutive checks each see the screen
 * opened by their own tap. The side-menu test finds its entries by walking the view tree rather
 * than by id. The back test follows the exit dialog on into CloseApkActivity.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	
	// The home screen of a signed-in user, once its balance has loaded
	private static IndexActivity home(String email) throws Exception {
		Screens.signedInUser(email);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Polls until the balance takes its loaded form, a whole amount ending in .00 ₽, because
		// setup() returns before the balance has arrived.
		Screens.waitFor(() -> ((TextView) index.findViewById(R.id.tb2)).getText().toString().endsWith(".00 ₽"));
		return index;
	}
	
	private static void opens(IndexActivity index, int view, Class<?> screen) {
		index.findViewById(view).performClick();
		// getNextStartedActivity removes the oldest queued intent, so an unread intent from an
		// earlier tap would be read here instead; a tap that starts nothing yields null and
		// getComponent throws.
		assertEquals(screen.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void balanceShowsInItsFormatAndHidesOnTap() throws Exception {
		Locale usual = Locale.getDefault();
		// Pins the default locale so the expected text does not depend on the machine; the finally
		// block puts the previous one back for the other tests.
		Locale.setDefault(Locale.US);
		try {
			String id = Screens.signedInUser("balance@mail.test");
			Screens.setBalance(id, "1234", "5");
			IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
			TextView balance = index.findViewById(R.id.tb2);
			// Rubles 1234 and kopecks 5 show as 1 234.05 ₽: thousands are grouped with a space and
			// kopecks are padded to two digits, even under Locale.US.
			Screens.waitFor(() -> balance.getText().toString().equals("1 234.05 ₽"));
			// The first tap masks the amount and the second brings back exactly the same text.
			balance.performClick();
			assertEquals("••• ₽", balance.getText().toString());
			balance.performClick();
			assertEquals("1 234.05 ₽", balance.getText().toString());
		} finally {
			Locale.setDefault(usual);
		}
	}
	
	@Test
	public void moneyButtonsAndGameCardsOpenTheirScreens() throws Exception {
		IndexActivity index = home("buttons@mail.test");
		opens(index, R.id.tb3, PaymentActivity.class);
		opens(index, R.id.tn1, BonusActivity.class);
		opens(index, R.id.lb2, WitdrawActivity.class);
		opens(index, R.id.tn2, TransferActivity.class);
		opens(index, R.id.bDice, DiceActivity.class);
		opens(index, R.id.bpmines, MinesActivity.class);
		opens(index, R.id.bBubbles, BubblesActivity.class);
		opens(index, R.id.bphotline, HotlineActivity.class);
		// This is asserted only after all eight taps, so it shows that one of them finishes the
		// home screen but not which one.
		assertTrue(index.isFinishing());
	}
	
	@Test
	public void sideMenuListsSevenEntriesEachOpeningItsScreen() throws Exception {
		IndexActivity index = home("menu@mail.test");
		index.findViewById(R.id.lb1).performClick();
		// The menu is found by structure, as the second child of linear8's parent, and it only
		// exists once the lb1 tap has opened it.
		ViewGroup menu = (ViewGroup) ((ViewGroup) index.findViewById(R.id.linear8).getParent()).getChildAt(1);
		List<View> entries = new ArrayList<>();
		collectEntries(menu, entries);
		List<String> texts = new ArrayList<>();
		// Each entry's label must be its second child; an entry shaped any other way fails the
		// cast.
		for (View entry : entries) texts.add(((TextView) ((ViewGroup) entry).getChildAt(1)).getText().toString());
		assertEquals(List.of("Кошелёк", "Профиль", "Бонусы и промокоды", "Партнёрам", "Ваучер", "Админ-панель", "Выйти"), texts);
		Class<?>[] screens = {WalletActivity.class, ProfileActivity.class, BonusActivity.class, RegpromoActivity.class,
				VaucherActivity.class, AdmPanelActivity.class, CloseApkActivity.class};
		// Entries and expected screens pair by position, so the menu order matters; the label is
		// passed as the message to name a failing entry.
		for (int i = 0; i < screens.length; i++) {
			entries.get(i).performClick();
			assertEquals(texts.get(i), screens[i].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
		// A partner (a code registered) goes to the partner dashboard instead
		RuntimeEnvironment.getApplication().getSharedPreferences("us", Context.MODE_PRIVATE).edit().putString("upromo", "MYCODE").commit();
		// commit() writes synchronously, so the code is stored before the fourth entry is tapped
		// again; that entry now leads to the partner dashboard.
		entries.get(3).performClick();
		assertEquals(PartnerDashbordActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}
	
	private static void collectEntries(View view, List<View> entries) {
		// Stops at the first clickable LinearLayout without descending into it, so clickable views
		// inside an entry never count separately; the walk is depth-first, in child order.
		if (view instanceof LinearLayout && view.hasOnClickListeners()) {
			entries.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectEntries(((ViewGroup) view).getChildAt(i), entries);
		}
	}
	
	@Test
	public void backAsksAndExitClosesTheAppThroughCloseApk() throws Exception {
		IndexActivity index = home("back@mail.test");
		index.onBackPressed();
		// The newest dialog is looked up again after the second back press, so the second dialog
		// is read below and not this one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Точно хотите выйти?", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		dialog.findViewById(R.id.dialog_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling only closes the dialog; no screen is started.
		assertNull(shadowOf(index).getNextStartedActivity());
		index.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Выйти", ((TextView) dialog.findViewById(R.id.dialog_btn_confirm)).getText().toString());
		dialog.findViewById(R.id.dialog_btn_confirm).performClick();
		assertTrue(index.isFinishing());
		// The intent queued by the confirm button is fed to CloseApkActivity, which must be
		// finishing as soon as setup completes.
		CloseApkActivity close = Robolectric.buildActivity(CloseApkActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
		assertTrue(close.isFinishing());
	}
}
