/*
 * Checks VaucherActivity's local validation of the voucher field: an empty submit marks the field
 * and a typed code is refused and cleared. No user is signed in and nothing waits on a reply.
 */
package com.eltatec;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaucherActivityTest {
	
	@Test
	public void emptyFieldTurnsRedAndAnyCodeIsRefused() {
		VaucherActivity a = Robolectric.buildActivity(VaucherActivity.class).setup().get();
		EditText input = a.findViewById(R.id.input_vaucher);
		a.findViewById(R.id.Button_activ).performClick();
		assertEquals("Введите ваучер здесь", input.getHint().toString());
		// An empty submit changes the field's background to 0xFFEF9A9A and sets its hint.
		assertEquals(0xFFEF9A9A, ((GradientDrawable) input.getBackground()).getColor().getDefaultColor());
		input.setText("GIFT2026");
		// Typing alone restores the background to 0xFF1E1E1E, without another click.
		assertEquals(0xFF1E1E1E, ((GradientDrawable) input.getBackground()).getColor().getDefaultColor());
		a.findViewById(R.id.Button_activ).performClick();
		assertEquals("", input.getText().toString());
		// Any typed code is refused: the field is emptied and the hint explains why.
		assertEquals("Такого ваучера несуществует", input.getHint().toString());
	}
}
