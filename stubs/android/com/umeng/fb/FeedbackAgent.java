/*
 * Stand-in for the Umeng feedback SDK (FeedbackAgent), which no package registry serves: only the
 * members this app calls. Feedback is an outside service, so no screen opens and nothing syncs.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}

	public void sync() {
	}
}
