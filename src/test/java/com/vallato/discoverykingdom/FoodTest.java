/*
 * Opens FoodActivity in Robolectric, taps each of its five rows in turn and checks that the tap
 * starts HomeAdWebActivity with that row's page address and title.
 */
package com.vallato.discoverykingdom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.vallato.discoverykingdom.activity.FoodActivity;
import com.vallato.discoverykingdom.activity.HomeAdWebActivity;

/** The Food tab: five rows, each opening its page with its title. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {

	@Test
	public void eachRowOpensItsPageWithItsTitle() {
		FoodActivity a = Robolectric.buildActivity(FoodActivity.class).setup().get();
		int[] rows = { R.id.rl1_food, R.id.rl2_food, R.id.rl3_food, R.id.rl4_food, R.id.rl5_food };
		String[] titles = { "雨林餐厅", "铁胃汉堡店", "金骆驼美食", "骑士餐厅", "小镇餐厅" };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass sees just the
			// intent its own tap started.
			Intent page = shadowOf(a).getNextStartedActivity();
			assertEquals(HomeAdWebActivity.class.getName(), page.getComponent().getClassName());
			// Addresses are numbered from one: i = 0 expects ct01.html and i = 4 expects
			// ct05.html.
			assertEquals("http://www.park.example/m/data/ct0" + (i + 1) + ".html", page.getStringExtra("url"));
			assertEquals(titles[i], page.getStringExtra("title"));
		}
	}
}
