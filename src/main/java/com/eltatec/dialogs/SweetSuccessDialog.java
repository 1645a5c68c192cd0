/*
 * The public show fills the success layout and turns OnConfirmListener into a Runnable. The
 * package-private overload does the work for both the success and the error dialog: it takes the
 * layout and button id, sets the texts, and wires the one button to dismiss the dialog and then
 * run the callback. Every layout passed to it must hold dialog_title, dialog_message and the given
 * button as TextViews.
 */
package com.eltatec.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltatec.R;

public class SweetSuccessDialog {
	
	public interface OnConfirmListener {
		void onConfirm();
	}
	
	public static AlertDialog show(Activity activity, String title, String message, String button, final OnConfirmListener listener) {
		return show(activity, R.layout.dialog_sweet_success, R.id.dialog_btn_confirm, title, message, button, listener == null ? null : listener::onConfirm);
	}
	
	// A one-button dialog (success or error): the button dismisses it, then calls back
	static AlertDialog show(Activity activity, int layout, int buttonId, String title, String message, String button, final Runnable callback) {
		View view = activity.getLayoutInflater().inflate(layout, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		// buttonId must name a TextView inside the given layout.
		TextView confirm = (TextView) view.findViewById(buttonId);
		confirm.setText(button);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialog.dismiss();
				// A null callback only closes the dialog.
				if (callback != null) callback.run();
			}
		});
		dialog.show();
		return dialog;
	}
}
