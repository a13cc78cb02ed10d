/*
 * Tests the QR scanning screen. A camera frame without a code leaves it scanning. A frame with a
 * code finishes it with RESULT_OK and the decoded text in the "result" extra. The cancel button
 * and back both finish it with RESULT_CANCELED and no result intent.
 */
package com.torveren.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aFrameWithAQrCodeReturnsItsTextAndOneWithoutIsSkipped() throws Exception {
		Activity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		String url = "http://api.example?method=wholesale.relate_action&code=abc123";

		// A frame with no code, after which the screen must keep scanning.
		TestSupport.showCamera(capture, null);
		assertFalse(capture.isFinishing());

		// A frame encoding url, which ends the scan and returns the same text.
		TestSupport.showCamera(capture, url);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals(url, shadowOf(capture).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void cancelAndBackReturnCanceled() throws Exception {
		Activity cancelled = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		cancelled.findViewById(R.id.btn_cancel_scan).performClick();
		Activity backed = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		backed.onBackPressed();

		// Both ways of leaving must give the same result: finished, canceled and with no data.
		for (Activity capture : new Activity[] { cancelled, backed }) {
			assertTrue(capture.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
			assertNull(shadowOf(capture).getResultIntent());
		}
	}
}
