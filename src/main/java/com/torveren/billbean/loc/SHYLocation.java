/*
 * Gets the device's location and address once per request, first through the Baidu location client
 * and, if its result is not a GPS, network or cached fix, through the platform LocationManager's
 * cached fixes plus an HTTP reverse-geocoding query. getLocation stores the callback and starts
 * the client. The listener either hands the fix to saveLocation or starts the fallback, whose
 * network step runs on its own thread and then also calls saveLocation. saveLocation writes
 * coordinates and a street string to shared preferences, reports success or failure, and calls
 * destroyLocationService. That call stops the client and clears the singleton and the shared
 * result.
 */
package com.torveren.billbean.loc;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torveren.billbean.bean.LocationBean;
import com.torveren.billbean.db.SHYDBOperation;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billcore.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHYLocation {

	private static final String TAG = "SHYLocation";

	/**
	 * Singleton instance. destroyLocationService resets it to null, so the next getInstance call
	 * builds a new object bound to the context passed then.
	 */
	private static SHYLocation location;

	private Context context;

	private LocationManager locationManager = null;
	/**
	 * Latest result, shared by the listener, the fallback and its background thread. It starts at
	 * 0,0 with an empty address, and destroyLocationService sets it to null.
	 */
	private BDLocation myLocation = new BDLocation();
	
	private BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation bdLocation) {
			Log.i(TAG, "onReceivePoi");
		}

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Only GPS, network and cached fixes count as usable; any other location type switches
			// to the platform fallback.
			if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
					|| bdLocation.getLocType() == BDLocation.TypeCacheLocation) {
				Log.i(TAG, "baidu location start");
				myLocation = bdLocation;
				saveLocation(bdLocation);
			} else {
				Log.i(TAG, "google location start");
				getLocationByGoogle();
			}

		}
	};

	/**
	 * The context is kept only when no instance exists; later calls return the existing object and
	 * ignore their argument.
	 */
	public static SHYLocation getInstance(Context context) {
		if (location == null) {
			location = new SHYLocation(context);
		}
		return location;
	}
	
	/**
	 * The callback must be stored before the client starts, because the listener reports through
	 * it; a second call replaces the earlier callback.
	 */
	public void getLocation(LocationCallback callback){
		Log.v(TAG, "开启位置服务监听");
		this.callback = callback;
		getLocationByBaidu();
	}
	
	/**
	 * 注销定位服务
	 */
	public void destroyLocationService(){
		// Stops the Baidu client, then drops the singleton and the shared result so the next
		// getInstance starts from a fresh object.
		if(mLocationClient!=null){
			mLocationClient.unRegisterLocationListener(bdLocationListener);
			mLocationClient.stop();
		}
		if(location!=null){
			location = null;
		}
		if(myLocation!=null){
			myLocation = null;
		}
		Log.v(TAG, "注销位置服务监听");
	}
	
	private LocationClient mLocationClient;

	private LocationCallback callback;

	/**
	 * Seeds the shared result with 0,0 and an empty address, the same state the fallback sets when
	 * no cached fix exists.
	 */
	private SHYLocation(Context context) {
		this.context = context;
		myLocation.setLatitude(0.0);
		myLocation.setLongitude(0.0);
		myLocation.setAddrStr("");
	}
	
	private void getLocationByBaidu() {
		// A new client is created on every getLocation call, and the previous one is stopped.
		if(mLocationClient!=null){
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setProdName("shy");
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		// The client prefers the network, has GPS enabled and uses gcj02 coordinates;
		// setAddrType("all") asks for the address fields that getAddrStr and getStreet read.
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setProdName("locSDKDemo2");
		option.setAddrType("all");
		// 5 * 60 * 1000 = 300000 ms, a five-minute repeat interval, though a saved result ends the
		// session through destroyLocationService.
		option.setScanSpan(5 * 60 * 1000);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(bdLocationListener);
		mLocationClient.start();
	}
	
	/**
	 * The isFirstLaunch preference acts as a first-save flag. While it is false, the fix also goes
	 * into the database and the flag is set afterwards; once it is true, only shared preferences
	 * are updated.
	 */
	private void saveLocation(BDLocation location){
		if(location==null){
			Log.v(TAG, "lcoation==null");
		}else{
			Log.v(TAG, "isFirstLaunch");
			SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(context);
			boolean isFirstLaunch = spHelper.getBooleanValue("isFirstLaunch");
			Log.v(TAG, "longti = "+location.getLongitude()+"\n"+"lati = "+location.getLatitude()+"\n"+"addr:"+location.getAddrStr());
			Log.v(TAG, "street = "+location.getStreet());
			Log.v(TAG, "getStreetNumber="+location.getStreetNumber());
			if(!isFirstLaunch){
					LocationBean locationBean = new LocationBean();
					locationBean.longti = String.valueOf(location.getLongitude());
					locationBean.lati = String.valueOf(location.getLatitude());
					// Street and number are joined with nulls taken as empty: street "A Road" with
					// number null gives "A Road". If both are null the result is "", and the
					// method returns here with the flag still false and no callback invoked.
					locationBean.location = (location.getStreet() == null ? "" : location.getStreet()) + (location.getStreetNumber() == null ? "" : location.getStreetNumber());
					if(TextUtils.isEmpty(locationBean.location)){
						Log.i(TAG, "location==null");
						return;
					}
					spHelper.putStringValue("longti", locationBean.longti);
					spHelper.putStringValue("lati", locationBean.lati);
					spHelper.putStringValue("location", locationBean.location);
					SHYDBOperation operation = new SHYDBOperation(context);
					operation.insertLocation(locationBean);
					spHelper.putBooleanValue("isFirstLaunch", true);
			}else{
            	// Preferences are overwritten only when the full address string is non-empty; the
            	// callback below uses the same test.
            	if(location==null|| TextUtils.isEmpty(location.getAddrStr())){
            		Log.i(TAG, "baidu location ==null");
            	}else{
            		spHelper.putStringValue("longti", String.valueOf(location.getLongitude()));
            		spHelper.putStringValue("lati", String.valueOf(location.getLatitude()));
            		spHelper.putStringValue("location", (location.getStreet() == null ? "" : location.getStreet()) + (location.getStreetNumber() == null ? "" : location.getStreetNumber()));
            	}
			}
			// Success is judged by getAddrStr, not by the street text that was stored, so the two
			// can differ.
			if(location==null|| TextUtils.isEmpty(location.getAddrStr())){
				if(callback!=null){
					callback.onFailed();
				}
			}else{
				if(callback!=null){
					callback.onSuccess();
				}
			}
			// Ends the request by stopping the client and clearing the singleton.
			destroyLocationService();
		}
	}
	

	/**
	 * 通过系统定位获取最后已知位置，并据此查询地址
	 */
	private void getLocationByGoogle() {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// Only cached fixes are read; no new fix is requested. The order is the network provider
		// first, then GPS, then the best enabled provider for fine accuracy at low power.
		Location location = null;
		String provider = LocationManager.NETWORK_PROVIDER;
		if (provider != null) {
			location = locationManager.getLastKnownLocation(provider);
		}
		if (location == null) {
			provider = LocationManager.GPS_PROVIDER;
			location = locationManager.getLastKnownLocation(provider);
		}
		if (location == null) {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// With enabledOnly set to true, getBestProvider can return null when no provider
			// qualifies; the check below skips the lookup then.
			provider = locationManager.getBestProvider(criteria, true);
			if (provider != null) {
				location = locationManager.getLastKnownLocation(provider);
			}
		}
		if (location != null) {

			// The coordinates go into the shared result with an empty address; the address comes
			// later from the background request.
			myLocation.setLatitude(location.getLatitude());
			myLocation.setLongitude(location.getLongitude());
			Log.v(TAG, "google:"+location.getLongitude()+":"+location.getLatitude());
			myLocation.setAddrStr("");

			getAddressFromNetwork(location);
		} else {
			// With no cached fix the result is a failure, reported and torn down as saveLocation does.
			myLocation.setLatitude(0.0);
			myLocation.setLongitude(0.0);
			myLocation.setAddrStr("");
			if(callback!=null){
				callback.onFailed();
			}
			destroyLocationService();
		}

	}

	/**
	 * 获取地址，并存入数据库
	 * 
	 * @param location
	 */
	private void getAddressFromNetwork(final Location location) {
		// The HTTP request runs off the calling thread. saveLocation and the callback then run on
		// this new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A non-empty address is set on the shared result, which then goes through
				// saveLocation like a Baidu fix. If myLocation was already cleared, nothing is
				// saved and no callback is invoked.
				String address = getAddressByGoogle(location);
				// An empty address is a failure, reported and torn down as a missing fix is.
				if (!TextUtils.isEmpty(address)) {
					if (myLocation != null) {
						myLocation.setAddrStr(address);
						saveLocation(myLocation);
					}

				} else {
					if(callback!=null){
						callback.onFailed();
					}
					destroyLocationService();
				}
			}
		}).start();

	}

	private String getAddressByGoogle(Location location) {
		String resultString = "";
		// Builds the reverse-geocoding query from the fix's latitude, then longitude.
		String urlString = String.format(
				"http://maps.google.cn/maps/geo?key=abcdefg&q=%s,%s",
				location.getLatitude(), location.getLongitude());
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(urlString);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			BufferedReader buffReader = new BufferedReader(
					new InputStreamReader(entity.getContent()));
			StringBuffer strBuff = new StringBuffer();
			String result = null;
			// Lines are joined without separators, which the JSON parse below does not need.
			while ((result = buffReader.readLine()) != null) {
				strBuff.append(result);
			}
			resultString = strBuff.toString();

			if (resultString != null && resultString.length() > 0) {
				JSONObject jsonobject = new JSONObject(resultString);
				// The Placemark key must exist and hold an array; otherwise a JSONException is
				// thrown and handled below.
				JSONArray jsonArray = new JSONArray(jsonobject.get("Placemark")
						.toString());
				resultString = "";
				// Each entry overwrites the result, so the last Placemark's address is returned:
				// two entries give the second one's address, and an empty array gives "".
				for (int i = 0; i < jsonArray.length(); i++) {
					resultString = jsonArray.getJSONObject(i).getString(
							"address");
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not the expected JSON gives no address.
			resultString = "";
		} finally {
			// Aborting in finally releases the connection on every path, including after a full
			// read.
			get.abort();
		}

		// An empty string means failure to the caller; after an I/O error before the read it is
		// still the initial "".
		return resultString;
	}

}
