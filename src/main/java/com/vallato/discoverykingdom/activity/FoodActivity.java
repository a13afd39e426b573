/*
 * Menu of five food rows, each opening HomeAdWebActivity on its own fixed page. In onCreate the
 * activity registers itself as the click listener for all five rows. Tapping a row sends that
 * row's url field as the "url" extra and the text of the row's second text view as the "title"
 * extra; these are the two keys HomeAdWebActivity reads.
 */
package com.vallato.discoverykingdom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallato.discoverykingdom.R;

public class FoodActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private View view1, view2, view3, view4, view5;
	private TextView mTextView1, mTextView2, mTextView3, mTextView4,
			mTextView5;
	private String url1 = "http://www.park.example/m/data/ct01.html";
	private String url2 = "http://www.park.example/m/data/ct02.html";
	private String url3 = "http://www.park.example/m/data/ct03.html";
	private String url4 = "http://www.park.example/m/data/ct04.html";
	private String url5 = "http://www.park.example/m/data/ct05.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food);
		mContext = FoodActivity.this;

		view1 = findViewById(R.id.rl1_food);
		view2 = findViewById(R.id.rl2_food);
		view3 = findViewById(R.id.rl3_food);
		view4 = findViewById(R.id.rl4_food);
		view5 = findViewById(R.id.rl5_food);
		view1.setOnClickListener(FoodActivity.this);
		view2.setOnClickListener(FoodActivity.this);
		view3.setOnClickListener(FoodActivity.this);
		view4.setOnClickListener(FoodActivity.this);
		view5.setOnClickListener(FoodActivity.this);
		// Each of these text views supplies the title for its row, so changing a row's layout text
		// changes the page header it opens with.
		mTextView1 = (TextView) findViewById(R.id.rl1tv2_food);
		mTextView2 = (TextView) findViewById(R.id.rl2tv2_food);
		mTextView3 = (TextView) findViewById(R.id.rl3tv2_food);
		mTextView4 = (TextView) findViewById(R.id.rl4tv2_food);
		mTextView5 = (TextView) findViewById(R.id.rl5tv2_food);
	}

	@Override
	public void onClick(View v) {
		// Example: a tap on rl3_food sends url3 and mTextView3's text. The text is read at click
		// time, so later changes to it are reflected. Any other id falls to default and nothing
		// happens.
		switch (v.getId()) {
		case R.id.rl1_food:
			Intent intent1 = new Intent();
			intent1.putExtra("url", url1);
			intent1.putExtra("title", mTextView1.getText().toString());
			intent1.setClass(mContext, HomeAdWebActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl2_food:
			Intent intent2 = new Intent();
			intent2.putExtra("url", url2);
			intent2.putExtra("title", mTextView2.getText().toString());
			intent2.setClass(mContext, HomeAdWebActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl3_food:
			Intent intent3 = new Intent();
			intent3.putExtra("url", url3);
			intent3.putExtra("title", mTextView3.getText().toString());
			intent3.setClass(mContext, HomeAdWebActivity.class);
			startActivity(intent3);
			break;
		case R.id.rl4_food:
			Intent intent4 = new Intent();
			intent4.putExtra("url", url4);
			intent4.putExtra("title", mTextView4.getText().toString());
			intent4.setClass(mContext, HomeAdWebActivity.class);
			startActivity(intent4);
			break;
		case R.id.rl5_food:
			Intent intent5 = new Intent();
			intent5.putExtra("url", url5);
			intent5.putExtra("title", mTextView5.getText().toString());
			intent5.setClass(mContext, HomeAdWebActivity.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}
}
