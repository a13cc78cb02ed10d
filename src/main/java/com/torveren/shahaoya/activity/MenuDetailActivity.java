/*
 * Edits one menu item held in the shared menu cache in GlobalConfig. The item is addressed by the
 * category index mPosition and the item index position taken from the launching intent. On start
 * the screen asks the server for the item's pictures, then fills the form and up to three picture
 * slots. The add button starts PhotoHelper's camera or gallery flow, and the result arrives in
 * onActivityResult and is uploaded on a worker thread. Network callbacks post Messages to the
 * handler, which updates slot ids, the picture count and the loading bar on the main thread.
 * Saving or deleting the item also writes the change back into the cache.
 */
package com.torveren.shahaoya.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.MenuInfoBean;
import com.torveren.billbean.bean.UploadImageBean;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.UploadImageResponse;
import com.torveren.billbean.utils.ImageHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billbean.utils.UIHelper;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.common.PhotoHelper;
import com.torveren.shahaoya.iface.UploadListener;
import com.torveren.shahaoya.view.LoadingController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuDetailActivity extends Activity {

	public static final String TAG = "MenuDetailActivity";
	/**
	 * These are the Message.what values that handler switches on; the delete results also carry
	 * the slot number 1 to 3 in arg1.
	 */
	public static final int SET_IMAGE = 1;
	public static final int UPLOAD_SUCCESS = 2;
	public static final int UPLOAD_FAILED = 3;
	public static final int DEL_SUCCESS = 4;
	public static final int DEL_FAILED = 5;
	
	private View mView;
	private ImageView header_back;
	private TextView header_title,header_save;
	private MenuDetailActivity mActivity;
	private MenuInfoBean menuInfoBean;
	private EditText et_menu_conent,et_market_price,et_price,et_store;
	private EditText et_desc;
	private TextView tv_confirm;
	private TextView tv_cancel;
	private TextView tv_del;
	/**
	 * mPosition indexes the category list and position indexes the item within it;
	 * getIntentParams, delFromGlobal and modifyGlobalConfig all use this pair to reach the same
	 * cached item.
	 */
	private int position,mPosition;
	/**
	 * status is the item's status as loaded; postStatus is the value sent on the last save, which
	 * modifyGlobalConfig writes back to the cache.
	 */
	private String status = "0";
	private String postStatus = "0";
	private ImageView iv_add;
	private RelativeLayout layout_img1,layout_img2,layout_img3;
	private ImageView iv_1,iv_2,iv_3;
	private PhotoHelper photoHelper;
	/**
	 * These are the server ids of the pictures in slots 1 to 3, with "-1" marking an empty slot.
	 * Slots fill in the order 3, 2, 1. mPicId carries the id from the latest successful upload
	 * until the handler places it.
	 */
	private String pic_id_1 = "-1";
	private String pic_id_2 = "-1";
	private String pic_id_3 = "-1";
	private String mPicId = "-1";
	private LoadingController loadingController;
	private ImageView iv_del1,iv_del2,iv_del3;
	/**
	 * Counts filled slots from 0 to 3 and decides whether iv_add may open the picker.
	 */
	private int uploadNumber = 0;
	private ArrayList<UploadImageBean> imgList = new ArrayList<UploadImageBean>();
	private String mTitle,mPrice,mMarketPrice,mStore,mDesc;
	/**
	 * Set in showUploadImage when the loaded title carries the batch marker.
	 */
	private boolean isBatch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_menu_detail);
        // Runs first because it sets menuInfoBean, whose id the request in initData sends.
        getIntentParams();
        mActivity = this;
        loadingController = LoadingController.getInstance();
        findViews();
        initViews(savedInstanceState);
        // The form stays unfilled until the picture request succeeds, because showUploadImage
        // fills the text fields as well as the slots.
        initData(savedInstanceState);
    }

	private void getIntentParams() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mPosition = bundle.getInt("mPosition");
			position = bundle.getInt("position");
			// menuInfoBean is the cached object itself, returned by reference from the list.
			menuInfoBean = GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition).menuInfoList.get(position);

			status = menuInfoBean.status;
		}
	}
    
    protected void findViews() {
    	header_back = (ImageView) findViewById(R.id.header_back);
    	header_title = (TextView) findViewById(R.id.header_title);
    	header_save = (TextView) findViewById(R.id.header_save);
    	
    	et_menu_conent = (EditText) findViewById(R.id.et_menu_conent);
    	et_market_price = (EditText) findViewById(R.id.et_market_price);
    	et_price = (EditText) findViewById(R.id.et_price);
    	et_store = (EditText) findViewById(R.id.et_store);
    	et_desc = (EditText) findViewById(R.id.et_desc);

    	tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    	tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    	tv_del = (TextView) findViewById(R.id.tv_del);
    	
    	iv_add = (ImageView) findViewById(R.id.iv_add);

    	layout_img1 = (RelativeLayout) findViewById(R.id.layout_img1);
    	layout_img2 = (RelativeLayout) findViewById(R.id.layout_img2);
    	layout_img3 = (RelativeLayout) findViewById(R.id.layout_img3);

    	iv_1 = (ImageView) findViewById(R.id.iv_1);
    	iv_2 = (ImageView) findViewById(R.id.iv_2);
    	iv_3 = (ImageView) findViewById(R.id.iv_3);
    	iv_del1 = (ImageView) findViewById(R.id.iv_del1);
    	iv_del2 = (ImageView) findViewById(R.id.iv_del2);
    	iv_del3 = (ImageView) findViewById(R.id.iv_del3);
    	
    }

    protected void initViews(Bundle savedInstanceState) {
    	
    	header_back.setOnClickListener(new MyClickListener());
    	header_save.setOnClickListener(new MyClickListener());

    	tv_confirm.setOnClickListener(new MyClickListener());
    	tv_cancel.setOnClickListener(new MyClickListener());
    	tv_del.setOnClickListener(new MyClickListener());
    	
    	iv_del1.setOnClickListener(new MyClickListener());
    	iv_del2.setOnClickListener(new MyClickListener());
    	iv_del3.setOnClickListener(new MyClickListener());
    	iv_add.setOnClickListener(new MyClickListener());
    }

    protected void initData(Bundle savedInstanceState) {

    	requestUploadImage();

    }
    
    /**
     * A single listener class serves every clickable view by switching on its id. header_save
     * passes null to keep the current status, confirm passes "1" and cancel passes "0".
     */
    class MyClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.tv_confirm:
				saveMenu("1");
				break;
			case R.id.tv_cancel:
				saveMenu("0");
				break;
			case R.id.tv_del:
				delMenu();
				break;
			case R.id.iv_add:
				showPhoneHelper();
				break;
			case R.id.header_save:
				saveMenu(null);
				break;
			case R.id.iv_del1:
				delImg(1);
				break;
			case R.id.iv_del2:
				delImg(2);
				break;
			case R.id.iv_del3:
				delImg(3);
				break;

			default:
				break;
			}
		}
	}

	private void requestUploadImage() {
		// Fetches the item's picture list by item id. Only a response with code S0002 fills the
		// form and slots; any other code or a network error fills nothing.
		RequestCenter.getStoreDetailMenuTask(mActivity, new Response.Listener<UploadImageResponse>() {

			public void onResponse(UploadImageResponse response, boolean isFromCache) {

				if(response != null && response.code.equals("S0002")){
					
					showUploadImage(response.imgList);
				}
			}

			public void onErrorResponse(VolleyError error) {
			}
		}, menuInfoBean.id);
	}

	private void showUploadImage(ArrayList<UploadImageBean> imgList) {
		
		String title = menuInfoBean.title;
		
		// The header shows at most 8 characters. For example, a 10-character title shows its first
		// 8 characters followed by "...".
		if(!TextUtils.isEmpty(title) && title.length() > 8){
			title = title.substring(0, 8) + "...";
		}
		
		header_title.setText(title);
		String myTitle = menuInfoBean.title;
		// A "(批)" title marks a batch item. The marker is removed for editing, and
		// modifyGlobalConfig adds the "(批)" prefix back.
		if(myTitle.contains("(批)")){
			isBatch = true;
			myTitle = myTitle.replace("(批)", "");
		}
		et_menu_conent.setText(myTitle);
		et_market_price.setText(menuInfoBean.market_price);
		et_price.setText(menuInfoBean.price);
		et_store.setText(menuInfoBean.store);
		et_desc.setText(menuInfoBean.intro);
		
		// When status is "0", only confirm shows, and it saves with "1". Any other status shows
		// only cancel, which saves with "0".
		if(status.equals("0")){
			tv_confirm.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.GONE);
		}else{
			tv_confirm.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.VISIBLE);
		}
		
		Log.i("torveren", "imgList = " + imgList.size());
		
		if(imgList != null && imgList.size() > 0){
			
			// Only the first three pictures are shown; a list of 5 gives length 3.
			int length = imgList.size();
			if(length > 3){
				length = 3;
			}

			// Pictures fill from the right: the first goes to slot 3, the second to slot 2 and the
			// third to slot 1. This matches the order the handler uses for new uploads.
			// uploadNumber is set to the number shown.
			if(length == 1){
				layout_img3.setVisibility(View.VISIBLE);
				pic_id_3 = imgList.get(0).id;
				ImageLogic.loadImage(imgList.get(0).url, iv_3);
				uploadNumber = 1;
			}else if(length == 2){
				layout_img3.setVisibility(View.VISIBLE);
				pic_id_3 = imgList.get(0).id;
				ImageLogic.loadImage(imgList.get(0).url, iv_3);
				layout_img2.setVisibility(View.VISIBLE);
				pic_id_2 = imgList.get(1).id;
				ImageLogic.loadImage(imgList.get(1).url, iv_2);
				uploadNumber = 2;
			}else if(length == 3){
				layout_img3.setVisibility(View.VISIBLE);
				pic_id_3 = imgList.get(0).id;
				ImageLogic.loadImage(imgList.get(0).url, iv_3);
				layout_img2.setVisibility(View.VISIBLE);
				pic_id_2 = imgList.get(1).id;
				ImageLogic.loadImage(imgList.get(1).url, iv_2);
				layout_img1.setVisibility(View.VISIBLE);
				pic_id_1 = imgList.get(2).id;
				ImageLogic.loadImage(imgList.get(2).url, iv_1);
				uploadNumber = 3;
			}
		}
	}

	private void showPhoneHelper() {
		
		// With three pictures the picker is not opened and iv_add stops taking clicks; the handler
		// makes it clickable again after a delete.
		if(uploadNumber >= 3){
			ToastHelper.AlertMessageInBottom(mActivity, "最多只能上传3张图片");
			iv_add.setClickable(false);
		}else{
			
			iv_add.setClickable(true);
			
			// A fresh helper is made for each pick, and onActivityResult reads the chosen
			// picture's uri back from this same instance.
			photoHelper = new PhotoHelper(mActivity,iv_add);
			photoHelper.modifyAvatar();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are only logged, so nothing is uploaded.
		if(resultCode != RESULT_OK){
			Log.i("PhotoHelper", "resultCode = " + resultCode);
		}else{
			// A screen recreated while the camera or picker was open makes a new helper, which uses
			// the same working file.
			if(photoHelper == null){
				photoHelper = new PhotoHelper(mActivity,iv_add);
			}
			Uri url = photoHelper.getAvatarUri();
			Log.i("PhotoHelper", "onActivityResult = " + url.toString());
		
			// A camera result is sent to crop with request code 4. Crop and gallery results are
			// uploaded directly. A document-picker result is copied into the helper's working file
			// and then cropped, so it comes back here as code 4.
			switch (requestCode) {
			case 1: // camera
				Log.i("PhotoHelper", "CAMERA = " + url.toString());
				photoHelper.cropImageUri(url, 4);
				break;
			case 4: // crop
				Log.i("PhotoHelper", "CROP_PIC = " + url.toString());
				if(url != null){
					prepareUploadImaage(url);
				}
				break;
			case 2: // gallery
				Log.i("PhotoHelper", "GALLERY = " + url.toString());
				if(url != null){
					prepareUploadImaage(url);
				}
				break;
			case 3: // gallery (document picker)
				ToastHelper.AlertMessageInBottom(mActivity, "CALLERY_HIGH");
				// The document-provider lookup is tried first, and the plain content-resolver
				// lookup only if that gives an empty path.
				String path = PhotoHelper.getPathByDocUri(mActivity.getContentResolver(), data.getData());
				if(TextUtils.isEmpty(path)){
					path = photoHelper.getPathByNormal(mActivity.getContentResolver(), data.getData());
				}
				if(!TextUtils.isEmpty(path)){
		        	File tempImage = new File(path);
		        	if(tempImage.exists()){
		        		FileInputStream inputStream = null;
						try {
							inputStream = new FileInputStream(tempImage);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							break;
						}
		        		String iconPath = photoHelper.createFilePath(mActivity);
		        		File iconFile = new File(iconPath);
		        		// The copy and crop happen only when the helper's working file already
		        		// exists; otherwise this result ends without an upload.
		        		if(iconFile.exists()){
							photoHelper.writeFile(iconPath, inputStream);
							photoHelper.cropImageUri(Uri.fromFile(iconFile), 4);
		        		}
		        	}
				}
				break;

			default:
				break;
			}
		}
	}
	
	
	private void prepareUploadImaage(final Uri url) {
		
		// The bar is shown on the main thread before the worker starts; the handler dismisses it
		// on SET_IMAGE or UPLOAD_FAILED.
		loadingController.showToastLoadingBar(mActivity, "正在上传");
		
		// The upload runs off the main thread, and any exception thrown by uploadImage is turned
		// into an UPLOAD_FAILED message.
		new Thread(new Runnable() {
			public void run() {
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
	
	/**上传图片**/
	private void uploadImage(Uri imgUri) {

		String imgPath = imgUri.getPath();

		ImageHelper.getimage(imgUri.getPath());
		
		String url = RequestCenter.constructPublicUrl(mActivity, "store.menu_addpic");

		// The callbacks only send Messages, and the handler updates the views on the main thread.
		photoHelper.uploadStoreMenuImage(url,imgPath, menuInfoBean.id, new UploadListener() {
			
			public void uploadSuccess(String result) {
				
				Log.i(TAG, "result = " + result);
				String code;
				try {
					JSONObject resultObj = new JSONObject(result);
					code = resultObj.getString("code");
					
					if(code.equals("S0002")){
						
						JSONObject obj_data = resultObj.getJSONObject("data");
						
						// The new picture's id travels in the field mPicId and its url in msg.obj;
						// the handler puts both into the first empty slot.
						String id = obj_data.getString("id");
						String pic = obj_data.getString("pic");
						
						Message msg = new Message();
						msg.what = SET_IMAGE;
						msg.obj = pic;
						mPicId = id;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = UPLOAD_FAILED;
						handler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			public void uploadFailed() {
				Message msg = new Message();
				msg.what = UPLOAD_FAILED;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * The handler is created during field initialisation on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			
			case SET_IMAGE:

				Log.i(TAG, "pic_id_3=" + pic_id_3);
				Log.i(TAG, "pic_id_2=" + pic_id_2);
				Log.i(TAG, "pic_id_1=" + pic_id_1);
				
				// The upload goes to the first empty slot in the order 3, 2, 1. For example, if
				// slot 3 is filled and slot 2 holds "-1", the picture lands in slot 2.
				if(pic_id_3.equals("-1")){
					pic_id_3 = mPicId;
					layout_img3.setVisibility(View.VISIBLE);
					ImageLogic.loadImage(((String)msg.obj), iv_3);
				}else if(pic_id_2.equals("-1")){
					pic_id_2 = mPicId;
					layout_img2.setVisibility(View.VISIBLE);
					ImageLogic.loadImage(((String)msg.obj), iv_2);
				}else if(pic_id_1.equals("-1")){
					pic_id_1 = mPicId;
					layout_img1.setVisibility(View.VISIBLE);
					ImageLogic.loadImage(((String)msg.obj), iv_1);
				}
				
				// The count rises by one, and iv_add stays clickable only while fewer than three
				// pictures are shown.
				uploadNumber = uploadNumber + 1;
				Log.i(TAG, "uploadNumber = " + uploadNumber);
				
				if(uploadNumber == 3){
					iv_add.setClickable(false);
				}else{
					iv_add.setClickable(true);
				}
				
				loadingController.dismissLoadingBar();
				ToastHelper.AlertMessageInBottom(mActivity, "上传成功");
				break;
				
			case UPLOAD_FAILED:
				
				loadingController.dismissLoadingBar();
				ToastHelper.AlertMessageInBottom(mActivity, "上传失败");
				
				break;
				
			case DEL_SUCCESS:
				
				// arg1 names the slot that was cleared. Its id returns to "-1" so the next upload
				// can reuse that slot.
				int myid = msg.arg1;
				Log.i(TAG, "DEL myid = " + myid);
				
				if(myid == 3){
					layout_img3.setVisibility(View.GONE);
					pic_id_3 = "-1";
				}else if(myid == 2){
					layout_img2.setVisibility(View.GONE);
					pic_id_2 = "-1";
				}else if(myid == 1){
					layout_img1.setVisibility(View.GONE);
					pic_id_1 = "-1";
				}
				
				uploadNumber = uploadNumber - 1;
				Log.i(TAG, "del uploadNumber = " + uploadNumber);
				
				// Applies the same rule as SET_IMAGE: after a delete from 3 the count is 2, so
				// iv_add becomes clickable.
				if(uploadNumber == 3){
					iv_add.setClickable(false);
				}else{
					iv_add.setClickable(true);
				}
				
				loadingController.dismissLoadingBar();
				ToastHelper.AlertMessageInBottom(mActivity, "删除成功");
				
				break;
				
			case DEL_FAILED:
				
				loadingController.dismissLoadingBar();
				ToastHelper.AlertMessageInBottom(mActivity, "删除失败");
				
				break;
			}
		};
	};
	
	private void delImg(final int myid) {
		
		// Maps the slot number to its stored picture id, which is the value the delete request
		// sends.
		String pic_id = null;
		
		if(myid == 1){
			pic_id = pic_id_1;
		}else if(myid == 2){
			pic_id = pic_id_2;
		}else if(myid == 3){
			pic_id = pic_id_3;
		}
		
		loadingController.showToastLoadingBar(mActivity, "正在删除");
		
		Log.i(TAG, "pic_id = " + pic_id);
		
		RequestCenter.delStoreMenuPics(mActivity, new Response.Listener<String>() {

			public void onResponse(String response, boolean fromCache) {
				
				try {
					if(response != null){
						
						JSONObject resultObj = new JSONObject(response);

						String code = resultObj.getString("code");
						String data = resultObj.getString("data");

						Log.i(TAG, "data = " + data);

						if(code.equals("S0002")){
							
							Message msg = new Message();
							msg.what = DEL_SUCCESS;
							msg.arg1 = myid;
							handler.sendMessage(msg);
							
						}else{
							
							Message msg = new Message();
							msg.what = DEL_FAILED;
							msg.arg1 = myid;
							handler.sendMessage(msg);
						}
						// The server's data text is toasted for either code, in addition to the
						// handler's own success or failure toast.
						ToastHelper.AlertMessageInBottom(mActivity, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onErrorResponse(VolleyError error) {
				Message msg = new Message();
				msg.what = DEL_FAILED;
				msg.arg1 = myid;
				handler.sendMessage(msg);
			}
		}, pic_id);
	}
	
	/**
	 * Deletes the whole item on the server by its id. On S0002 the item is also removed from the
	 * cache and the screen closes; on any other code only the server text is shown.
	 */
	private void delMenu() {
		
		if(menuInfoBean != null){
			
			String id = menuInfoBean.id;
			
			RequestCenter.deleteMenuTask(mActivity, new Response.Listener<String>() {

				public void onResponse(String response, boolean fromCache) {

					if(response != null){
						try {
							JSONObject resultObj = new JSONObject(response);

							String code = resultObj.getString("code");
							String data = resultObj.getString("data");

							if(code.equals("S0002")){
								ToastHelper.AlertMessageInBottom(mActivity, data);
								delFromGlobal();
								finish();
							}else{
								ToastHelper.AlertMessageInBottom(mActivity, data);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						
					}
					
				}

				public void onErrorResponse(VolleyError error) {

				}
			}, id);
		}
	}

	private void delFromGlobal() {
		
		// Removes the item by index, so later items in the same category move down by one.
		GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition).menuInfoList.remove(position);
	}

	private void saveMenu(String mystatus) {
		
		// null keeps the loaded status, while confirm and cancel force "1" or "0".
		if(mystatus == null){
			postStatus = status;
		}else{
			postStatus = mystatus;
		}
		
		mTitle = et_menu_conent.getText().toString();
		mPrice = et_price.getText().toString();
		
		// Checks run in order: a price is required first, then the title may have at most 12
		// characters. A 13-character title is rejected with a toast and nothing is sent.
		if(TextUtils.isEmpty(mPrice)){
			
			ToastHelper.AlertMessageInBottom(mActivity, "请填写价格");
			
		}else{
			
			mMarketPrice = et_market_price.getText().toString();
			mStore = et_store.getText().toString();
			mDesc = et_desc.getText().toString();

			if(mTitle != null && mTitle.length() > 12){
				
				ToastHelper.AlertMessageInBottom(mActivity, "商品名称不能超过12个字符");
				
			}else{
				
				// The market price, store and intro are sent as typed, even when empty; only the
				// price and title length are checked.
				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("id", menuInfoBean.id);
				hashmap.put("title", mTitle);
				hashmap.put("price", mPrice);
				hashmap.put("market_price", mMarketPrice);
				hashmap.put("store", mStore);
				hashmap.put("intro", mDesc);
				hashmap.put("status", postStatus);
				
				loadingController.showToastLoadingBar(mActivity, "正在保存...");

				RequestCenter.editMenuTask(mActivity, new Response.Listener<String>() {

					public void onResponse(String response, boolean fromCache) {
						
						if(response != null){
							try {
								JSONObject resultObj = new JSONObject(response);
								
								String code = resultObj.getString("code");
								String data = resultObj.getString("data");
								
								if(code.equals("S0002")){
									
									ToastHelper.AlertMessageInCenter(mActivity, data);
									
									UIHelper.hideSoftkeyboard(mActivity, true);

									// After a successful save the cached item is updated with the
									// sent values, so the list reflects them without fetching
									// again.
									finish();
									modifyGlobalConfig();
								}else{
									ToastHelper.AlertMessageInCenter(mActivity, data);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// The loading bar is dismissed after any response, including a null
						// response or a JSON failure.
						loadingController.dismissLoadingBar();
					}

					public void onErrorResponse(VolleyError error) {
						loadingController.dismissLoadingBar();
					}
				}, hashmap);
			}
		}
	}

	private void modifyGlobalConfig() {
		
		// The cached title keeps the marker, so showUploadImage detects the batch item again the
		// next time it is opened.
		if(isBatch){
			mTitle = "(批)" + mTitle;
		}
		
		GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition).menuInfoList.get(position).title = mTitle;
		
		try {
			// The price is normalised for the cache with at most two decimals and no trailing
			// zeros: "12.50" becomes "12.5" and "8.456" becomes "8.46". A price that does not
			// parse is kept as typed.
			double dPrice = Double.parseDouble(mPrice);
			DecimalFormat format = new DecimalFormat("##.##");
			mPrice = format.format(dPrice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition).menuInfoList.get(position).price = mPrice;
		
		GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition).menuInfoList.get(position).market_price = mMarketPrice;

		GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition).menuInfoList.get(position).store = mStore;

		GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition).menuInfoList.get(position).intro = mDesc;

		// Writing postStatus lets a reopened screen show the matching confirm or cancel button.
		GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition).menuInfoList.get(position).status = postStatus;
	}

}
