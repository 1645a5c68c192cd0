/*
 * Shows a voucher entry screen with an activate button and a link button. _UI gives every panel a
 * rounded background and loads the custom fonts once the views are bound. Tapping the button plays
 * a short press animation and then changes the input's background and hint to report the result.
 * Typing calls the TextWatcher, which returns the input to its normal dark look and default hint.
 * The link button opens an external channel page.
 */
package com.eltatec;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class VaucherActivity extends AppCompatActivity {

	private Intent i_index = new Intent();
	private Intent i_telegram = new Intent();
	private Intent i_vk = new Intent();

	private LinearLayout main;
	private LinearLayout header;
	private TextView textview3;
	private LinearLayout list_crypto;
	private TextView textview_input;
	private EditText input_vaucher;
	private LinearLayout Button_activ;
	private LinearLayout linear84;
	private ImageView imageview1;
	private TextView textview_btn_deposit;
	private LinearLayout linear83;
	private LinearLayout l_tg;
	private ImageView imageview38;
	private TextView textview4;
	private TextView t_btn_active;
	private CoordinatorLayout mCoordinatorLayout;
	private TextView t_comment_footer;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.vaucher);
		initialize(_savedInstanceState);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		main = (LinearLayout) findViewById(R.id.main);
		header = (LinearLayout) findViewById(R.id.header);
		textview3 = (TextView) findViewById(R.id.textview3);
		list_crypto = (LinearLayout) findViewById(R.id.list_crypto);
		textview_input = (TextView) findViewById(R.id.textview_input);
		input_vaucher = (EditText) findViewById(R.id.input_vaucher);
		Button_activ = (LinearLayout) findViewById(R.id.Button_activ);
		linear84 = (LinearLayout) findViewById(R.id.linear84);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview_btn_deposit = (TextView) findViewById(R.id.textview_btn_deposit);
		linear83 = (LinearLayout) findViewById(R.id.linear83);
		l_tg = (LinearLayout) findViewById(R.id.l_tg);
		imageview38 = (ImageView) findViewById(R.id.imageview38);
		textview4 = (TextView) findViewById(R.id.textview4);
		t_btn_active = (TextView) findViewById(R.id.t_btn_active);
		t_comment_footer = (TextView) findViewById(R.id.t_comment_footer);

		input_vaucher.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				// Any edit, including a setText call made in code, resets the input to the dark
				// background (radius 10) and the default hint.
				input_vaucher.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
					setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF1E1E1E));
				input_vaucher.setHint("Ваучер");
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _editable) {
				
			}
		});

		Button_activ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The press animation runs on every tap, before and whatever the input check
				// decides.
				_CLICK(Button_activ);
				// Empty input turns red and the hint asks the user to enter a voucher; since the
				// text is not changed, the watcher does not run and the red stays until the user
				// types.
				if(input_vaucher.getText().toString().equals("")){
					input_vaucher.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
						setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFEF9A9A));
					input_vaucher.setHint("Введите ваучер здесь");
					
				}else{
					input_vaucher.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
						setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFEF9A9A));
					input_vaucher.setText("");
					// The hint is set after setText("") because clearing the text calls the
					// watcher, which would otherwise leave the default hint in place.
					input_vaucher.setHint("Такого ваучера несуществует");
				}
			}
		});

		l_tg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Hands the link to whichever app handles ACTION_VIEW for that address.
				i_telegram.setAction(Intent.ACTION_VIEW);
				i_telegram.setData(Uri.parse("https://t.me/example_channel"));
				startActivity(i_telegram);
			}
		});
	}

	private void initializeLogic() {
		_UI();
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void superFinish() {
		super.finish();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The black window background is applied every time a layout is set, so it is in place
		// before initialize and _UI run.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
	}

	private void makeActivityTransparent() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFFeeeeee));
	}

	public void _convertToBottomSheet() {
	}

	/**
	 * Corner radii are in pixels; the input starts at radius 30 here, but the watcher and the
	 * click handler later redraw it with radius 10.
	 */
	public void _UI() {
		main.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFeeeeee));
		header.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFF000000));
		input_vaucher.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		l_tg.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFF1E1E1E));
		Button_activ.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xFFA7FC00));

		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_input.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		input_vaucher.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview_btn_deposit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_btn_active.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_comment_footer.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
	}

	/**
	 * The view starts at 90% size and grows back to full size, pivoting at its horizontal center
	 * and 70% of its height; setFillAfter keeps the final full-size state once the animation ends.
	 */
	public void _CLICK(final View _view) {
		// Масштаб нажатия: от 0.9 до 1
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1, 0.9f, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);
		scale.setDuration(300); // Длительность масштаба
		scale.setFillAfter(true);
		_view.startAnimation(scale);
	}
}
