/*
 * Shows a screen styled entirely from code: onCreate inflates the ban layout, looks up its views
 * into fields, then loads bundled fonts into three text views and gives two containers rounded,
 * filled backgrounds. The lookup in initialize must run before _UI, because the styling methods
 * read the fields it sets.
 */
package com.eltatec;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BanActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout div_main;
	private LinearLayout div_window;
	private TextView t_title;
	private TextView t_mine_title;
	private TextView t_p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ban);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		div_main = (LinearLayout) findViewById(R.id.div_main);
		div_window = (LinearLayout) findViewById(R.id.div_window);
		t_title = (TextView) findViewById(R.id.t_title);
		t_mine_title = (TextView) findViewById(R.id.t_mine_title);
		t_p = (TextView) findViewById(R.id.t_p);
	}
	
	private void initializeLogic() {
		_UI();
	}
	
	public void _UI() {
		_Text_UI();
		// Each anonymous GradientDrawable subclass adds getIns, which sets the corner radius in
		// pixels and the fill colour and then returns itself, so the drawable is built and
		// configured in one expression.
		div_main.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFCECFFD));
		div_window.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
	}
	
	
	public void _Text_UI() {
		// Each call loads a new Typeface from assets, and the style argument asks for bold
		// rendering on top of the loaded face.
		t_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_mine_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.ttf"), Typeface.BOLD);
		t_p.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/normal.ttf"), Typeface.NORMAL);
	}
}
