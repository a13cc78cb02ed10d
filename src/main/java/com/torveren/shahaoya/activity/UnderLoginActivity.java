/*
 * Shows the signed-in user's profile and lets the user change the avatar and nickname, call a
 * number, open feedback or the about screen, and log out. onCreate finds the views, gives them one
 * shared click listener, then fills them from GlobalConfig's user info. An avatar change goes from
 * PhotoHelper (camera or gallery) through onActivityResult to a crop with request code 4, then to
 * an upload on a background thread. The upload callbacks post messages to handler, which updates
 * the view on the main thread. Nickname and logout go through RequestCenter, and on success the
 * global user info is updated too.
 */
package com.torveren.shahaoya.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.stat.UmengFeedback;
import com.torveren.billbean.utils.ImageHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.common.PhotoHelper;
import com.torveren.shahaoya.iface.UploadListener;
import com.torveren.shahaoya.view.LoadingController;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class UnderLoginActivity extends Activity{
	private ImageView header_back;
	private TextView header_title;
	
	private TextView account_nickname;
	private TextView account_email;
	private TextView account_phone;
	private TextView tv_phone_number;
	private TextView account_logout;
	/**
	 * These are the msg.what values that handler switches on; the upload callbacks send SET_IMAGE
	 * or UPLOAD_FAILED.
	 */
	public static final int SET_IMAGE = 1;
	public static final int UPLOAD_SUCCESS = 2;
	public static final int UPLOAD_FAILED = 3;
	private ImageView account_avatar;
	private LinearLayout feedback_layout;
	private LinearLayout about_layout;
	private LinearLayout call_phone_layout;
	private LinearLayout nickname_layout;
	private LinearLayout logo_layout;
	private String nickname;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage may touch views even when upload callbacks arrive on another
	 * thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case SET_IMAGE:
				// msg.obj is the Bitmap decoded before upload, so the new avatar shows without a
				// download; the loading bar shown in prepareUploadImaage is closed here or under
				// UPLOAD_FAILED.
				ImageLogic.setRoundbitmap(account_avatar, (Bitmap)msg.obj);
				loadingController.dismissLoadingBar();
				ToastHelper.AlertMessageInBottom(mActivity,"上传成功");
				break;
			case UPLOAD_SUCCESS:
				break;
			case UPLOAD_FAILED:
				loadingController.dismissLoadingBar();
				ToastHelper.AlertMessageInBottom(mActivity,"上传失败");
				break;
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_under_login);
		// mActivity must be set first because listeners, toasts and callbacks all use it.
		mActivity = this;
		loadingController = LoadingController.getInstance();
         	// findViews must run before initViews and initData, since both read the view fields it
         	// fills.
         	findViews();
        	initViews(savedInstanceState);
	        initData(savedInstanceState);
	}
		
	protected void initData(Bundle savedInstanceState) {
		// With no user info, the views keep their layout defaults.
		if(GlobalConfig.mPersonalInfo.getUserInfo() != null){
			//apply UserInfo to views
			account_nickname.setText(GlobalConfig.mPersonalInfo.getUserInfo().intro);
			// The nickname view shows the intro field. nickname keeps that value as the starting
			// text of the edit dialog.
			nickname = GlobalConfig.mPersonalInfo.getUserInfo().intro;
			account_email.setText(GlobalConfig.mPersonalInfo.getUserInfo().email);
			account_phone.setText(GlobalConfig.mPersonalInfo.getUserInfo().username);
			// With no picture URL, a default avatar is picked by gender: "0" gives the female
			// drawable and any other value gives the male one.
			if(TextUtils.isEmpty(GlobalConfig.mPersonalInfo.getUserInfo().pic)){
				if(GlobalConfig.mPersonalInfo.getUserInfo().gender.equals("0")){
					account_avatar.setImageResource(R.drawable.default_female);
				}else{
					account_avatar.setImageResource(R.drawable.default_male);
				}
			}else{
				//load user avatar
				ImageLogic.loadRundImage(GlobalConfig.mPersonalInfo.getUserInfo().pic, account_avatar);
			}
				
		}
	}

	protected void findViews() {
        account_nickname = (TextView) findViewById(R.id.account_nickname);
        account_email = (TextView) findViewById(R.id.account_email);
        account_phone = (TextView) findViewById(R.id.account_phone);
        account_logout = (TextView) findViewById(R.id.account_logout);
        header_back = (ImageView) findViewById(R.id.header_back);
        header_title = (TextView) findViewById(R.id.header_title);
        account_avatar = (ImageView) findViewById(R.id.account_avatar);
        feedback_layout = (LinearLayout) findViewById(R.id.feedback_layout);
        about_layout = (LinearLayout) findViewById(R.id.about_layout);
        call_phone_layout = (LinearLayout) findViewById(R.id.call_phone_layout);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        nickname_layout = (LinearLayout) findViewById(R.id.nickname_layout);
        logo_layout = (LinearLayout) findViewById(R.id.logo_layout);
    }

    protected void initViews(Bundle savedInstanceState) {
        // Each view gets its own TextViewClickListener, which dispatches by view id.
        account_nickname.setOnClickListener(new TextViewClickListener()); 
        account_email.setOnClickListener(new TextViewClickListener());
        account_phone.setOnClickListener(new TextViewClickListener());
        account_logout.setOnClickListener(new TextViewClickListener());
        header_back.setOnClickListener(new TextViewClickListener());
        header_title.setText("个人中心");
        feedback_layout.setOnClickListener(new TextViewClickListener());
        about_layout.setOnClickListener(new TextViewClickListener());
        call_phone_layout.setOnClickListener(new TextViewClickListener());
        nickname_layout.setOnClickListener(new TextViewClickListener());
        logo_layout.setOnClickListener(new TextViewClickListener());
    }
    
    private void showPhoneHelper(){
    	// A new PhotoHelper is made on each tap. onActivityResult uses the latest one, or makes one
    	// when the activity was recreated while the camera or gallery was open.
    	photoHelper = new PhotoHelper(this, logo_layout);
        photoHelper.modifyAvatar();
    }
    
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
	 	super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is only logged, so nothing changes and no upload starts.
        if (resultCode != Activity.RESULT_OK) {
            Log.i("PhotoHelper", "resultCode = " + resultCode);
        }else{
            if (photoHelper == null) {
                photoHelper = new PhotoHelper(this, logo_layout);
            }
            // Request codes 1, 2 and 4 all read the image from the uri PhotoHelper keeps.
            Uri avatarUri = photoHelper.getAvatarUri();
            Log.i("PhotoHelper", "onActivityResult = " + avatarUri.toString());
            switch (requestCode) {
            case 1: // camera
	            Log.i("PhotoHelper", "CAMERA = " + avatarUri.toString());
	            // The camera result is not uploaded directly; it is cropped with request code 4,
	            // so the crop result returns to case 4, which uploads.
	            photoHelper.cropImageUri(avatarUri,4);
	            break;
            case 4: // crop
	            Log.i("PhotoHelper", "CROP_PIC = " + avatarUri.toString());
	            if(avatarUri != null){
	            	prepareUploadImaage(avatarUri);
	            }
	            break;
            case 2: // gallery
	            Log.i("PhotoHelper", "GALLERY = " + avatarUri.toString());
	            if(avatarUri != null){
	            	prepareUploadImaage(avatarUri);
	            }
	            break;
            case 3: // gallery picked through a document uri
	        	ToastHelper.AlertMessageInBottom(mActivity,"CALLERY_HIGH");
				// The path is resolved from the document uri first, then by the ordinary lookup;
				// the file is then copied into PhotoHelper's own path and cropped, joining the
				// same case 4 flow.
				String filePath = PhotoHelper.getPathByDocUri(mActivity.getContentResolver(), data.getData());
				if(TextUtils.isEmpty(filePath)){
					filePath = photoHelper.getPathByNormal(mActivity.getContentResolver(), data.getData());
				}
				if(!TextUtils.isEmpty(filePath)){
					File file = new File(filePath);
					if(file.exists()){
						FileInputStream in = null;
						try {
							in = new FileInputStream(file);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// Without a readable stream the switch is left, so no crop or upload
							// happens.
							break;
						}
						String photoPath = photoHelper.createFilePath(mActivity);
						File avatarFile = new File(photoPath);
						// The copy and crop run only when the path from createFilePath already
						// exists as a file.
						if(avatarFile.exists()){
							photoHelper.writeFile(photoPath, in);
							photoHelper.cropImageUri(Uri.fromFile(avatarFile),4);
						}
					}
				}
	        	break;
            default:
            	break;
            }
        }
}
    
    private void prepareUploadImaage(final Uri url){
    	// The loading bar is shown on the main thread before the worker starts; only the handler's
    	// SET_IMAGE or UPLOAD_FAILED case closes it.
    	loadingController.showToastLoadingBar(mActivity, "正在上传");
    	//image loading ok,upload image to server
    	new Thread(){
    		public void run(){
    			try{
    				// The upload runs off the main thread, and any exception from it is caught and
    				// ignored here.
    				uploadImage(url);
    			}catch(Exception e){
    				
    			}
    		}
    	}.start();
	}
    
    private void uploadImage(Uri imgUri){
    	// The local file is decoded before the upload so the same bitmap can be shown once the
    	// server accepts it.
    	Bitmap bitmap = ImageHelper.getimage(imgUri.getPath());
    	final String mulUrl = RequestCenter.constructPublicUrl(mActivity, "user.upload_image");
    	photoHelper.uploadImage(mulUrl, imgUri.getPath(), new UploadListener(){

			@Override
			public void uploadSuccess(String result) {
				Message msg = new Message();
				msg.what = SET_IMAGE;
				msg.obj = bitmap;
				handler.sendMessage(msg);
				// The view update goes through handler, but the global picture URL is set directly
				// on the callback's thread.
				updateGlobalIconUrl(result);
			}

			@Override
			public void uploadFailed() {
				Message msg = new Message();
				msg.what = UPLOAD_FAILED;
				handler.sendMessage(msg);
			}});
    }
    
    /**
     * Expects JSON with "code" and "data"; only when code is "S0002" is data stored as the user's
     * picture URL. A missing key throws JSONException, which is printed and ignored.
     */
    private void updateGlobalIconUrl(String data){
    	try{
	    	JSONObject obj = new JSONObject(data);
	    	String code = obj.getString("code");
	    	String url = obj.getString("data");
	    	if(code.equals("S0002")){
	    		GlobalConfig.mPersonalInfo.getUserInfo().pic = url;
	    	}
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    }
    
    
	
	class TextViewClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Ids with no case, such as account_email and account_phone, do nothing.
			int id = v.getId();
            switch(id){
            case R.id.header_back:
            	//to home activity
            	mActivity.finish();
            	break;
            case R.id.logo_layout:
            	showPhoneHelper();
            	break;
            case R.id.nickname_layout:
            	showModifyDialog();
            	break;
            case R.id.account_nickname:
            	showModifyDialog();
            	break;
            case R.id.call_phone_layout:
            	//to phone app to call phone
            	String mPhone = tv_phone_number.getText().toString();
            	callPhone(mPhone);
            	break;
            case R.id.feedback_layout:
            	//open feedback
            	UmengFeedback.feedback(mActivity);
            	break;
            case R.id.about_layout:
            	//to about activity
            	toAboutActivity();
            	break;
            case R.id.account_logout:
            	//log out
            	doLogout();
            	break;
            }
		}
	}
	
	private void showModifyDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		// The dialog starts with nickname. The positive button sends the edited text, and cancel
		// does nothing.
		View  textEntryView=LayoutInflater.from(mActivity).inflate(R.layout.dialog_menu_edit, null);
		final EditText et_menu=(EditText) textEntryView.findViewById(R.id.et_menu);
		// The edit box starts with the nickname read in initData.
		et_menu.setText(nickname);
		builder.setTitle("修改昵称");
		builder.setView(textEntryView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				//make network request here
				modifyNickname(et_menu.getText().toString());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void modifyNickname(final String intro){
		// Empty input is rejected with a toast and no request is sent.
		if(TextUtils.isEmpty(intro)){
			ToastHelper.AlertMessageInBottom(mActivity,"昵称不能为空");
		}else{
			RequestCenter.modifyNickname(mActivity,new Response.Listener<String>() {
				@Override
				public void onResponse(String response, boolean isFromCache) {
					if(response != null){
						try {
							JSONObject obj = new JSONObject(response);
							String code = obj.getString("code");
							String data = obj.getString("data");
							// Only on code "S0002" are the view and the global intro changed; the
							// server's data text is shown as a toast either way.
							if(code.equals("S0002")){
								account_nickname.setText(intro);
								GlobalConfig.mPersonalInfo.getUserInfo().intro = intro;
							}
							ToastHelper.AlertMessageInBottom(mActivity,data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
								
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}, intro);
		}
	}
	
	private void callPhone(String mPhone){
		//to phone app
		if(TextUtils.isEmpty(mPhone)){
			ToastHelper.AlertMessageInBottom(mActivity,"手机号码不能为空");
		}else{
			// ACTION_CALL dials at once rather than opening the dialer, which Android allows only
			// with the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ mPhone));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	private void doLogout(){
		RequestCenter.logoutTask(mActivity,new Response.Listener<String>() {

			@Override
			public void onResponse(String response, boolean isFromCache) {
				// Any non-empty response counts as a completed logout: push is unregistered, local
				// user info is cleared, the raw response is shown, and the screen closes. An empty
				// response or an error leaves the user signed in.
				if(!TextUtils.isEmpty(response)){
					Context context = getApplicationContext();
					XGPushManager.unregisterPush(context);
					// delete local user info
					UserInfoController.logout();
					ToastHelper.AlertMessageInBottom(mActivity,response);
					mActivity.finish();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
	
	private void toAboutActivity(){
		Intent about = new Intent();
		about.setClass(UnderLoginActivity.this.mActivity, AboutActivity.class);
		mActivity.startActivity(about);
	}
	
	/**
	 * Always this activity, set in onCreate; it lets inner classes reach the activity without
	 * qualifying this.
	 */
	private UnderLoginActivity mActivity;
	/**
	 * Stays null until the first avatar tap or the first OK result in onActivityResult.
	 */
	private PhotoHelper photoHelper;
	private LoadingController loadingController;
	
}
