/*
 * Holds one SoundPool that init fills with three order sounds and that the play methods fire by
 * sound ID.
 */
package com.torveren.billbean.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.torveren.billbean.R;

public class AudioHelper {
	private static AudioHelper audioHelper = new AudioHelper();
	private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

	public static AudioHelper getInstance() {
		if (audioHelper == null) {
			audioHelper = new AudioHelper();
		}
		return audioHelper;
	}

	public void init(Context context) {
		// The load order matters: a fresh pool hands out IDs 1, 2 and 3 in turn, and the play
		// methods use them as cancel, batch and new.
		soundPool.load(context, R.raw.order_cancel, 1);
		soundPool.load(context, R.raw.order_batch, 2);
		soundPool.load(context, R.raw.order_new, 3);
	}

	public void playAudioCancel() {
		soundPool.play(1, 1, 1, 0, 0, 1);
	}

	public void playAudioBatch() {
		soundPool.play(2, 1, 1, 0, 0, 1);
	}

	public void playAudioNew() {
		soundPool.play(3, 1, 1, 0, 0, 1);
	}
}
