/*
 * Checks ProfileActivity against a freshly registered user: the loaded id, name and registration
 * line, copying id and username to the clipboard, and renaming through the backend. Every rename
 * outcome arrives asynchronously, so results are awaited with Screens.waitFor.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
	
	private static String text(ProfileActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
	
	/**
	 * Reads the first item of the primary clip; it fails if nothing has been copied yet.
	 */
	private static String clip(ProfileActivity a) {
		return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}
	
	private static ProfileActivity open(String id) {
		ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		// The ID label is filled only once the load completes, so waiting on it makes later reads
		// see loaded data.
		Screens.waitFor(() -> text(a, R.id.t_id).equals("ID: " + id));
		return a;
	}
	
	@Test
	public void showsUserCopiesIdAndChangesName() throws Exception {
		String id = Screens.signedInUser("profile1@example.com");
		ProfileActivity a = open(id);
		// Before any rename the username line shows the numeric id after " @".
		assertEquals(" @" + id, text(a, R.id.t_user));
		assertEquals("Зарегистрирован 01.12.2026", text(a, R.id.t_data_reg));
		// linear23 copies the id; textview43 submits the new name; linear25 copies the username.
		a.findViewById(R.id.linear23).performClick();
		assertEquals(id, clip(a));
		assertEquals("ID скопирован", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_username)).setText("player_" + id);
		a.findViewById(R.id.textview43).performClick();
		Screens.waitFor(() -> text(a, R.id.t_user).equals(" @player_" + id));
		a.findViewById(R.id.linear25).performClick();
		assertEquals("player_" + id, clip(a));
		assertEquals("Username скопирован", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void refusedNamesShowTheServersReason() throws Exception {
		String other = Screens.signedInUser("profile2@example.com");
		// Another user takes "taken_" + id on the backend so the last case meets a name already in
		// use.
		Screens.post("sft", "function", "funsft", "edit username", "user_id", other, "email", "profile2@example.com",
				"password", "secret1", "edit_username", "taken_" + other);
		String id = Screens.signedInUser("profile3@example.com");
		ProfileActivity a = open(id);
		EditText name = a.findViewById(R.id.edit_username);
		// Cases cover empty, 4 characters (below the 5 minimum), 21 characters (above the 20
		// maximum), Cyrillic letters and a taken name; each must show its own message.
		String[][] cases = {
				{"", "Новый Username не указан"},
				{"abcd", "Username должен содержать не меньше 5-ти символов"},
				{"abcdefghijklmnopqrstu", "Username должен содержать не больше 20-ти символов"},
				{"имя_игрока", "Присутсвуют недопустимые символы"},
				{"taken_" + other, "Такой Username уже занят"}};
		for (String[] c : cases) {
			name.setText(c[0]);
			a.findViewById(R.id.textview43).performClick();
			Screens.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// After every refusal the shown username is still the default.
		assertEquals(" @" + id, text(a, R.id.t_user));
	}
	
	@Test
	public void failedLoadsEndTheLoadingWithAMessage() throws Exception {
		Screens.failedLoadsEndTheLoading(ProfileActivity.class, "profile4@example.com");
	}
}
