package com.torveren.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torveren.shahaoya.R;

/**
 * 扫描二维码/条形码的界面.
 * For now it only shows the preview area (preview_view) with its title and cancel button. Cancel
 * and back end it with RESULT_CANCELED and no data; the back key needs no code for that, because a
 * finished activity's result defaults to RESULT_CANCELED. A successful scan is to return RESULT_OK
 * with the decoded text as the String extra "result".
 */
public class CaptureActivity extends Activity {
	private Button btn_cancel_scan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViews();
	}

	private void findViews() {
		btn_cancel_scan = (Button) findViewById(R.id.btn_cancel_scan);
		btn_cancel_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
