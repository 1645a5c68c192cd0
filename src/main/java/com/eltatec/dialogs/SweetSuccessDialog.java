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
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_sweet_success, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		TextView confirm = (TextView) view.findViewById(R.id.dialog_btn_confirm);
		confirm.setText(button);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialog.dismiss();
				if (listener != null) listener.onConfirm();
			}
		});
		dialog.show();
		return dialog;
	}
}
