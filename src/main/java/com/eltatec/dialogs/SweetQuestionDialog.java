/*
 * Two-button question dialog. It inflates the question layout and sets the title, the message and
 * both button texts. Each button first dismisses the dialog, then calls onPositive or onNegative
 * when a listener was given. The dialog is already showing when it is returned.
 */
package com.eltatec.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltatec.R;

public class SweetQuestionDialog {
	
	public interface OnDecisionListener {
		void onPositive();
		
		void onNegative();
	}
	
	public static AlertDialog show(Activity activity, String title, String message, String positive, String negative, final OnDecisionListener listener) {
		// The layout must contain dialog_title, dialog_message, dialog_btn_confirm and
		// dialog_btn_cancel as TextViews.
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_sweet_question, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		TextView confirm = (TextView) view.findViewById(R.id.dialog_btn_confirm);
		TextView cancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
		confirm.setText(positive);
		cancel.setText(negative);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The dialog is dismissed before the callback, so a listener that opens another
				// dialog or screen doesn't find this one still on top.
				dialog.dismiss();
				if (listener != null) listener.onPositive();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialog.dismiss();
				if (listener != null) listener.onNegative();
			}
		});
		dialog.show();
		return dialog;
	}
}
