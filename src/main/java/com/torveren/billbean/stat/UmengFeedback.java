/*
 * Wraps the Umeng feedback agent: feedback opens the feedback screen and then syncs, while
 * rapidReply only syncs and shows no screen.
 */
package com.torveren.billbean.stat;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

public class UmengFeedback {
	public static void feedback(Context context) {
		FeedbackAgent agent = new FeedbackAgent(context);
		agent.startFeedbackActivity();
		agent.sync();
	}

	/**
	 * 该方法用于主动接收反馈
	 * 
	 * @param context
	 */
	public static void rapidReply(Context context) {
		FeedbackAgent agent = new FeedbackAgent(context);
		agent.sync();
	}

}
