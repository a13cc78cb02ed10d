/*
 * Drives picture capture for a host activity: modifyAvatar offers camera or gallery, each launched
 * with startActivityForResult so the results arrive in the host, and cropImageUri, the path
 * lookups and writeFile serve the steps that follow. Camera output, crop output and createFilePath
 * all resolve to the same file through getFile, so each new picture replaces the last. upload then
 * sends a file as a multipart POST and reports to an UploadListener on the calling thread.
 */
package com.torveren.shahaoya.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import com.torveren.shahaoya.iface.UploadListener;
import com.torveren.shahaoya.view.AvatarModifyPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 拍照、从相册选图、裁剪和上传图片.
 * All pictures go through one working file, avatar.jpg in the app's external files dir (the cache
 * dir when there is none). The host's onActivityResult switches on the request codes: 1 camera,
 * 2 gallery already cropped (before KitKat), 3 gallery document URI (KitKat and later), 4 crop.
 */
public class PhotoHelper {
	/**
	 * These values must match the cases in the host's onActivityResult; the crop request code is
	 * chosen by whoever calls cropImageUri.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_GALLERY_DOC = 3;

	private static final String FILE_NAME = "avatar.jpg";
	/**
	 * Each part starts with -- and this marker, and the body ends with -- marker --; the same
	 * string is declared in the Content-Type header.
	 */
	private static final String BOUNDARY = "----PhotoHelperFormBoundary";
	private static final String LINE_END = "\r\n";

	private Activity mActivity;
	private View mAnchor;

	public PhotoHelper(Activity activity, View anchor) {
		mActivity = activity;
		mAnchor = anchor;
	}

	/**
	 * 弹出"拍照 / 从相册选择"菜单.
	 */
	public void modifyAvatar() {
		// Each choice dismisses the menu before starting the next screen, so it is gone when the
		// result comes back.
		final AvatarModifyPopupMenu menu = new AvatarModifyPopupMenu(mActivity);
		// Focusable with a background so the back key closes the menu.
		menu.setFocusable(true);
		menu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		menu.choiceOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.dismiss();
				takePhoto();
			}
		});
		menu.choiceTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.dismiss();
				pickPhoto();
			}
		});
		menu.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full-size picture straight into the working file
		// instead of returning it in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getAvatarUri());
		mActivity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Before KitKat the picker crops straight into the working file. From KitKat on it returns a
	 * document URI, which the host copies and sends to cropImageUri.
	 */
	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mActivity.startActivityForResult(intent, REQUEST_GALLERY_DOC);
		} else {
			putCropExtras(intent);
			mActivity.startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	/**
	 * 工作文件的file:// Uri, 拍照、裁剪的输出和上传的文件都是它.
	 */
	public Uri getAvatarUri() {
		return Uri.fromFile(getFile(mActivity));
	}

	/**
	 * 裁剪图片, 结果写入getAvatarUri().
	 */
	public void cropImageUri(Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent);
		mActivity.startActivityForResult(intent, requestCode);
	}

	/**
	 * aspectX and aspectY of 1 ask for a square crop; return-data false keeps the bitmap out of
	 * the result intent, so the cropped JPEG is only in the working file.
	 */
	private void putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getAvatarUri());
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
	}

	/**
	 * KitKat的文档Uri转成文件路径; 不是文档Uri或查不到时返回null.
	 */
	public static String getPathByDocUri(ContentResolver resolver, Uri uri) {
		if (uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return null;
		}
		List<String> segments = uri.getPathSegments();
		// A document URI path looks like /document/image:123, giving segments document and
		// image:123; anything shorter or with another first segment is not a document.
		if (segments.size() < 2 || !"document".equals(segments.get(0))) {
			return null;
		}
		String docId = DocumentsContract.getDocumentId(uri);
		String[] split = docId.split(":");
		// An id without a colon, such as 123, splits to one element and is rejected.
		if (split.length < 2) {
			return null;
		}
		String authority = uri.getAuthority();
		// For media documents split[1] is the row id, e.g. 123 from image:123, looked up in the
		// external images table.
		if ("com.android.providers.media.documents".equals(authority)) {
			// e.g. "image:123"
			return queryData(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
		} else if ("com.android.externalstorage.documents".equals(authority)) {
			// e.g. "primary:DCIM/a.jpg"
			if ("primary".equalsIgnoreCase(split[0])) {
				// Only the primary volume maps to a path; primary:DCIM/a.jpg becomes the external
				// storage root plus /DCIM/a.jpg, and other volumes fall through to null.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		}
		return null;
	}

	/**
	 * content:// 按MediaStore的DATA列查路径, file:// 直接取路径.
	 */
	public String getPathByNormal(ContentResolver resolver, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			// No selection, so the DATA column of the URI's first row is returned.
			return queryData(resolver, uri, null, null);
		}
		return null;
	}

	/**
	 * Returns null when the query gives no cursor, no rows or no DATA column, or throws a
	 * RuntimeException; the cursor is closed on every path.
	 */
	private static String queryData(ContentResolver resolver, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 创建工作文件(已存在则保留), 返回它的路径, 与getAvatarUri()是同一个文件.
	 */
	public String createFilePath(Context context) {
		File file = getFile(context);
		try {
			if (!file.exists()) {
				// A failure to create the file is only logged; the path is returned either way.
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	private static File getFile(Context context) {
		// getExternalFilesDir returns null when external storage is not available, hence the cache
		// dir fallback.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, FILE_NAME);
	}

	/**
	 * 把输入流写入文件, 写完关闭输入流.
	 */
	public void writeFile(String path, InputStream in) {
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file; on an I/O error the file may be left
			// partly written and only a stack trace is logged.
			out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/**
	 * 上传图片(头像、店铺logo). 同步执行, 在工作线程调用.
	 */
	public void uploadImage(String url, String filePath, UploadListener listener) {
		upload(url, filePath, null, listener);
	}

	/**
	 * 上传菜品图片, 菜品id作为表单字段"id". 同步执行, 在工作线程调用.
	 */
	public void uploadStoreMenuImage(String url, String filePath, String id, UploadListener listener) {
		upload(url, filePath, id, listener);
	}

	/**
	 * multipart/form-data POST: the optional "id" field, then the file as part "file". HTTP 2xx
	 * hands the response body to uploadSuccess; any other status or an I/O error calls uploadFailed.
	 */
	private void upload(String url, String filePath, String id, UploadListener listener) {
		// body stays null unless a 2xx reply is read to the end, and that alone picks which
		// listener method runs.
		String body = null;
		HttpURLConnection conn = null;
		InputStream fileIn = null;
		try {
			File file = new File(filePath);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 s to connect and 30 s between reads before an IOException ends the attempt.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			OutputStream out = conn.getOutputStream();
			if (id != null) {
				// With id 42 this part is --marker, the Content-Disposition line for id, an empty
				// line and 42, each ending in CRLF.
				out.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"id\"" + LINE_END
						+ LINE_END
						+ id + LINE_END).getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: image/jpeg" + LINE_END
					+ LINE_END).getBytes("UTF-8"));
			fileIn = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = fileIn.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The CRLF ends the file bytes and the trailing -- marks the last part.
			out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			// The request is fully written and closed before getResponseCode reads the reply.
			out.close();

			int code = conn.getResponseCode();
			if (code >= 200 && code < 300) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				while ((len = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				in.close();
				// An empty 2xx body decodes to an empty string, which still counts as success.
				body = bytes.toString("UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fileIn);
			if (conn != null) {
				conn.disconnect();
			}
		}
		// The listener runs after the connection is closed, on the thread that called upload.
		if (body != null) {
			listener.uploadSuccess(body);
		} else {
			listener.uploadFailed();
		}
	}

	/**
	 * Ignores null and only logs a failure to close, so one stream's close cannot stop the next.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
