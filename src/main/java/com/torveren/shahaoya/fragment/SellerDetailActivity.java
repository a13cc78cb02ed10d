/*
 * Shows and edits the seller's shop details. On create it requests the shop detail, and on code
 * S0002 it fills the editable fields and the logo. Saving reads every field back and sends them in
 * one edit request, and the screen closes on S0002. Tapping the logo hands off to PhotoHelper,
 * whose results come back through onActivityResult, may pass through a crop step, and end in an
 * upload on a worker thread. Upload results and the serving-time dialog report back through the
 * handler, which makes their view changes on the main thread.
 */
package com.torveren.shahaoya.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.ShopDetailResponse;
import com.torveren.billbean.utils.ImageHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billbean.utils.UIHelper;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.common.PhotoHelper;
import com.torveren.shahaoya.iface.UploadListener;
import com.torveren.shahaoya.view.Choose2TimeDialog;
import com.torveren.shahaoya.view.LoadingController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerDetailActivity extends Activity {

	private ImageView header_back;
	/**
	 * Set to this in onCreate so anonymous listeners and the handler can refer to the activity.
	 */
	private SellerDetailActivity mActivity;
	private View mView;
	private TextView header_title;
	private TextView tv_shop_name;
	private EditText tv_online_address_content;
	private EditText tv_address_content;
	private EditText tv_phone_content;
	private EditText tv_desription_content;
	private EditText tv_promotion_info_content;
	private EditText tv_deliver_desc_content;
	private TextView tv_serving_time_content;
	private LinearLayout serving_time_layout;
	private RelativeLayout shop_logo_layout;
	private EditText tv_agent_fee_content;

	private ImageView iv_shop_logo;

	/**
	 * These fields are filled only by saveStoreInfo just before the edit request, and they do not
	 * follow later edits to the text fields.
	 */
	private String shop_name;
	private String address;
	private String phone;
	private String description;
	private String promotion_info;
	private String deliver_desc;
	private String serving_time;
	private String agent_fee;
	private LoadingController loadingController;

	private PhotoHelper photoHelper;
	private TextView header_save;
	public static final String TAG = "SellerDetailActivity";
	/**
	 * Message codes for the handler. SET_IMAGE carries the decoded Bitmap in obj,
	 * CHANGE_SERVE_TIME carries a String, UPLOAD_FAILED carries nothing, and UPLOAD_SUCCESS leads
	 * to no work.
	 */
	public static final int SET_IMAGE = 0;
	public static final int CHANGE_SERVE_TIME = 1;
	public static final int UPLOAD_SUCCESS = 2;
	public static final int UPLOAD_FAILED = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_shop_detail);
		mActivity = this;
		// A shared instance, so the loading bar shown in prepareUploadImaage is the same one the
		// handler dismisses.
		loadingController = LoadingController.getInstance();
		// Views must be found before initViews attaches listeners and before the response from
		// initData writes into them.
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	protected void findViews() {
		header_back = (ImageView) findViewById(R.id.header_back);
		header_title = (TextView) findViewById(R.id.header_title);
		header_save = (TextView) findViewById(R.id.header_save);

		iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_online_address_content = (EditText) findViewById(R.id.tv_online_address_content);
		tv_address_content = (EditText) findViewById(R.id.tv_address_content);
		tv_phone_content = (EditText) findViewById(R.id.tv_phone_content);
		tv_deliver_desc_content = (EditText) findViewById(R.id.tv_deliver_desc_content);
		tv_serving_time_content = (TextView) findViewById(R.id.tv_serving_time_content);
		tv_agent_fee_content = (EditText) findViewById(R.id.tv_agent_fee_content);
		tv_desription_content = (EditText) findViewById(R.id.tv_desription_content);
		tv_promotion_info_content = (EditText) findViewById(R.id.tv_promotion_info_content);
		serving_time_layout = (LinearLayout) findViewById(R.id.serving_time_layout);
		shop_logo_layout = (RelativeLayout) findViewById(R.id.shop_logo_layout);
	}

	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyClickListener());
		header_title.setText("店铺详情");
		header_save.setOnClickListener(new MyClickListener());
		serving_time_layout.setOnClickListener(new MyClickListener());
		shop_logo_layout.setOnClickListener(new MyClickListener());
	}

	protected void initData(Bundle savedInstanceState) {
		getShopDetailTask();
	}

	/**
	 * 获取店铺详情
	 */
	private void getShopDetailTask() {
		RequestCenter.getShopDetailTask(mActivity,
				new Response.Listener<ShopDetailResponse>() {

					@Override
					public void onResponse(ShopDetailResponse response,
							boolean isFromCache) {
						// A null response or a network error changes nothing and leaves the fields
						// empty. A code other than S0002 shows data as a toast.
						if (response != null) {
							if (response.code.equals("S0002")) {

								refreshUI(response);
							} else {
								ToastHelper.AlertMessageInBottom(mActivity,
										response.data);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	private void showPhoneHelper() {
		// photoHelper is created when the logo is tapped, and again by onActivityResult when the
		// screen was recreated meanwhile; uploadImage uses it after that.
		photoHelper = new PhotoHelper(this, shop_logo_layout);
		photoHelper.modifyAvatar();
	}

	/**
	 * 上传图片
	 * 
	 * @param url 图片地址
	 */
	private void prepareUploadImaage(final Uri url) {

		// Shown here on the main thread, the loading bar stays up until the handler receives
		// SET_IMAGE or UPLOAD_FAILED.
		loadingController.showToastLoadingBar(mActivity, "正在上传");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Any exception from uploadImage on the worker thread becomes UPLOAD_FAILED, so
				// the loading bar is dismissed instead of left showing.
				try {
					uploadImage(url);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = UPLOAD_FAILED;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void uploadImage(Uri imgUrl) {
		// Decoded from the local path before uploading, so on success the same image can be shown
		// without loading it again.
		final Bitmap bitmap = ImageHelper.getimage(imgUrl.getPath());
		String publicUrl = RequestCenter.constructPublicUrl(mActivity,
				"store.info_pic");
		// Both callbacks post to the handler instead of touching views, so they work on whichever
		// thread PhotoHelper calls them from.
		photoHelper.uploadImage(publicUrl, imgUrl.getPath(),
				new UploadListener() {

					@Override
					public void uploadSuccess(String result) {
						Message msg = new Message();
						msg.what = SET_IMAGE;
						msg.obj = bitmap;
						handler.sendMessage(msg);
					}

					@Override
					public void uploadFailed() {
						Message msg = new Message();
						msg.what = UPLOAD_FAILED;
						handler.sendMessage(msg);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed result stops here for every request code, so no crop or upload
		// starts.
		if (resultCode != RESULT_OK) {
			Log.i("PhotoHelper", "resultCode = " + resultCode);
			return;
		}

		// For every request code the URI comes from photoHelper, not from data. Only the
		// document-picker case reads data.getData(). A recreated screen makes a new helper, which
		// uses the same working file.
		if (photoHelper == null) {
			photoHelper = new PhotoHelper(this, shop_logo_layout);
		}
		Uri uri = photoHelper.getAvatarUri();
		Log.i("PhotoHelper", "onActivityResult = " + uri.toString());

		// Request codes form a chain: 1 (camera) and 3 (document pick) lead to cropping with
		// request code 4, while 2 (gallery) and 4 (crop result) go straight to upload. For
		// example, a camera shot returns as 1, cropImageUri brings it back here as 4, and only
		// then does prepareUploadImaage run.
		switch (requestCode) {
		case 1:
			// 拍照.
			Log.i("PhotoHelper", "CAMERA = " + uri.toString());
			photoHelper.cropImageUri(uri, 4);
			break;
		case 2:
			Log.i("PhotoHelper", "GALLERY = " + uri.toString());
			if (uri != null)
				prepareUploadImaage(uri);
			break;
		case 3:
			ToastHelper.AlertMessageInBottom(mActivity, "CALLERY_HIGH");
			// The document-provider lookup is tried first, and a plain content lookup is used when
			// it yields an empty path.
			String path = PhotoHelper.getPathByDocUri(
					mActivity.getContentResolver(), data.getData());
			if (TextUtils.isEmpty(path)) {
				// 不是DocUri时按普通URI获取路径.
				path = photoHelper.getPathByNormal(
						mActivity.getContentResolver(), data.getData());
			}
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					// 重新拷贝文件.
					FileInputStream input = null;
					try {
						// If the source cannot be opened, the method returns after printing the
						// error and no crop starts.
						input = new FileInputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
					// 创建文件名.
					String dstPath = photoHelper.createFilePath(mActivity);

					File dstFile = new File(dstPath);
					// The copy and crop happen only when a file already exists at dstPath.
					// Otherwise, and also when path is empty or the source file is missing, the
					// case ends without an upload.
					if (dstFile.exists()) {

						photoHelper.writeFile(dstPath, input);
						photoHelper.cropImageUri(Uri.fromFile(dstFile), 4);
						return;
					}
				}
			}
			break;
		case 4:
			Log.i("PhotoHelper", "CROP_PIC = " + uri.toString());
			if (uri != null)
				prepareUploadImaage(uri);
			break;
		default:
			break;
		}

	}

	/**
	 * 刷新UI.
	 * 
	 * @param response
	 *            店铺详情
	 */
	private void refreshUI(ShopDetailResponse response) {
		// 显示头像.
		ImageLogic.loadRundImage(response.shopDetailBean.logo, iv_shop_logo);
		// The shop name goes into tv_online_address_content, and saveStoreInfo reads it back from
		// there as shop_name.
		tv_online_address_content.setText(response.shopDetailBean.shop_name);
		tv_address_content.setText(response.shopDetailBean.address);
		tv_phone_content.setText(response.shopDetailBean.phone);
		tv_deliver_desc_content.setText(response.shopDetailBean.deliver_desc);
		tv_serving_time_content.setText(response.shopDetailBean.serving_time);
		tv_agent_fee_content.setText(response.shopDetailBean.agent_fee);
		tv_desription_content.setText(response.shopDetailBean.description);
		tv_promotion_info_content
				.setText(response.shopDetailBean.promotion_info);

		UIHelper.hideSoftkeyboard(this, true);
	}

	class MyClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.header_save:
				saveStoreInfo();
				break;
			case R.id.shop_logo_layout:
				showPhoneHelper();
				break;
			case R.id.serving_time_layout:
				choose2TimeDialog();
				break;
			default:
				break;
			}
		}
	}

	private void choose2TimeDialog() {
		// The handler is passed to the dialog. Its CHANGE_SERVE_TIME branch writes the String in
		// obj to the serving-time text, which saveStoreInfo later sends.
		Choose2TimeDialog choose2TimeDialog = new Choose2TimeDialog(mActivity,
				handler, R.style.dialog);
		choose2TimeDialog.showDialog();
	}

	private void saveStoreInfo() {
		// Every field is read at save time, including a serving time set through the handler, and
		// all are sent even if unchanged.
		shop_name = tv_online_address_content.getText().toString();
		address = tv_address_content.getText().toString();
		phone = tv_phone_content.getText().toString();
		deliver_desc = tv_deliver_desc_content.getText().toString();
		serving_time = tv_serving_time_content.getText().toString();
		agent_fee = tv_agent_fee_content.getText().toString();
		description = tv_desription_content.getText().toString();
		promotion_info = tv_promotion_info_content.getText().toString();

		Log.i("storedev", "serving_time = " + serving_time);

		// Values are passed by position in this order: shop_name, address, phone, deliver_desc,
		// serving_time, agent_fee, description, promotion_info.
		RequestCenter.editStoreInfo(mActivity,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, boolean isFromCache) {
						if (response != null) {
							try {
								JSONObject resultObj = new JSONObject(response);
								String code = resultObj.getString("code");
								String data = resultObj.getString("data");
								// On S0002 the keyboard is hidden and the screen closes after the
								// toast. Any other code keeps the screen open and shows the
								// message.
								if (code.equals("S0002")) {
									ToastHelper
											.AlertMessageInBottom(mActivity,
													data);
									UIHelper.hideSoftkeyboard(mActivity, true);
									finish();
								} else {
									ToastHelper
											.AlertMessageInBottom(mActivity,
													data);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, shop_name, address, phone, deliver_desc, serving_time,
				agent_fee, description, promotion_info);
	}

	/**
	 * Created while the activity is built on the main thread, so the no-argument Handler binds to
	 * the main looper and every case here can safely change views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_IMAGE:
				ImageLogic.setRoundbitmap(iv_shop_logo, (Bitmap) msg.obj);
				loadingController.dismissLoadingBar();
				ToastHelper.AlertMessageInBottom(mActivity, "上传成功");
				break;
			case UPLOAD_SUCCESS:

				break;
			case UPLOAD_FAILED:
				loadingController.dismissLoadingBar();
				ToastHelper.AlertMessageInBottom(mActivity, "上传失败");
				break;
			case CHANGE_SERVE_TIME:
				Object object = msg.obj;
				// A null obj leaves the shown serving time unchanged.
				if (object != null) {
					String servingTime = (String) object;
					tv_serving_time_content.setText(servingTime);
				}
				break;
			default:
				break;
			}
		};
	};
}
