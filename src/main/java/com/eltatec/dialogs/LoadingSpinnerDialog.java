/*
 * Inflates the spinner layout, sets the title and message, and shows the dialog. It has no button,
 * so the caller must keep the returned dialog in order to dismiss it.
 */
package com.eltatec.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltatec.R;

public class LoadingSpinnerDialog {
	
	public static AlertDialog show(Activity activity, String title, String message) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_loading_spinner, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		dialog.show();
		return dialog;
	}
}
