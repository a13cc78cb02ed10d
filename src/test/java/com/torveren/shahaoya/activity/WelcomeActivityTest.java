/*
 * Checks the first-start guide: a three-page pager, with no screen started until the start button
 * on its last page opens MainActivity and finishes the welcome screen. A second launch in the same
 * test skips the guide and starts MainActivity at once, so the first-start state persists between
 * activity instances.
 */
package com.torveren.shahaoya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
	}

	@Test
	public void firstStartShowsTheGuideWhoseLastPageOpensTheMainScreenOnce() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(null, TestSupport.nextStarted());

		// Page index 2 is the last of three; idling lets the pager settle before the start button
		// is tapped.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		welcome.findViewById(R.id.btn_welcome_help_start).performClick();

		assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		assertEquals(View.GONE, again.findViewById(R.id.viewpager).getVisibility());
	}
}
