/*
 * Runs the wholesale screen inside WholesaleActivity: a header with back and scan buttons and a
 * three-entry list. Two of the entries swap in other fragments through the host activity, and the
 * scan button and the scan entry both launch CaptureActivity for a result. A returned scan goes
 * from onActivityResult to requestRelateActionTask. That method accepts only URLs on the request
 * server's host, appends the device user key, sends the request and reports the server's answer in
 * a toast.
 */
package com.torveren.shahaoya.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.WholesaleActivity;
import com.torveren.shahaoya.adapter.WholeSaleAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.zxing.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WholesaleFragment extends BaseFragment
{
	private WholesaleActivity	mActivity;
	
	private View				mView;
	
	private ImageView			header_back, header_scan;
	
	private TextView			header_title;
	
	private ListView			lv_wholesale;
	
	private String[]			dataList;
	
	private WholeSaleAdapter	adapter;
	
	private int[]				resid;
	
	/**
	 * Identifies the scanner's result in onActivityResult.
	 */
	private static final int	SCANNING_REQUEST_CODE	= 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is hosted by any other activity, so
		// it can only be used in WholesaleActivity.
		mActivity = (WholesaleActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (mView == null)
		{
			mView = View.inflate(getActivity(), R.layout.fragment_wholesale, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null)
		{
			parent.removeAllViewsInLayout();
		}
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected void findViews(View view)
	{
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_scan = (ImageView) view.findViewById(R.id.header_scan);
		header_title = (TextView) view.findViewById(R.id.header_title);
		lv_wholesale = (ListView) view.findViewById(R.id.lv_wholesale);
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		header_back.setOnClickListener(new MyClickListener());
		header_scan.setOnClickListener(new MyClickListener());
		lv_wholesale.setOnItemClickListener(new MyItemClickListener());
		header_title.setText("我的批发");
	}
	
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		dataList = mActivity.getResources().getStringArray(R.array.wholesale_menu);
		// Three icons that pair by index with the wholesale_menu strings and with positions 0 to 2
		// handled by MyItemClickListener.
		resid = new int[]
		{ R.drawable.seller_icon_myqr, R.drawable.seller_icon_scan, R.drawable.seller_icon_connect_list };
		adapter = new WholeSaleAdapter(mActivity, dataList, resid);
		lv_wholesale.setAdapter(adapter);
	}
	
	class MyClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.header_back:
				{
					// Back navigation is left to the host activity's onBack.
					mActivity.onBack();
					break;
				}
				case R.id.header_scan:
				{
					toScanBarcode();
					break;
				}
				default:
					break;
			}
		}
	}
	
	class MyItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
		{
			switch (position)
			{
				case 0:
				{
					// 我的二维码
					toGenerateBarcode();
					break;
				}
				case 1:
				{
					// 扫描二维码
					toScanBarcode();
					break;
				}
				case 2:
				{
					// 关联账号列表
					toConnectListFragment();
					break;
				}
				default:
					break;
			}
		}
	}
	
	/**
	 * 打开扫描界面扫描条形码或二维码
	 */
	private void toScanBarcode()
	{
		Intent openCameraIntent = new Intent();
		openCameraIntent.setClass(mActivity, CaptureActivity.class);
		// CLEAR_TOP brings an existing CaptureActivity in the task to the front and closes the
		// activities above it, rather than stacking a second scanner.
		openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Started from the fragment so that the scan result comes back to this fragment's
		// onActivityResult.
		startActivityForResult(openCameraIntent, SCANNING_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
			case SCANNING_REQUEST_CODE:
			{
				// Cancelled scans and results without extras are ignored; the scanned text is read
				// from the "result" extra.
				if (resultCode == Activity.RESULT_OK)
				{
					Bundle bundle = data.getExtras();
					if (bundle != null)
					{
						String url = bundle.getString("result");
						requestRelateActionTask(url);
					}
				}
				break;
			}
			default:
				break;
		}
		
	}
	
	/**
	 * 扫描二维码或条形码后,提交给服务器选择关联的请求
	 */
	private void requestRelateActionTask(String url)
	{
		// 只提交本应用服务器的地址, userkey不发给其他地址
		if (!Uri.parse(RequestCenter.constructPublicUrl(mActivity, "wholesale.relate_action")).getHost()
				.equals(Uri.parse(url).getHost()))
		{
			// Reached when the scanned URL's host differs from the host of the relate_action URL
			// built by RequestCenter; the toast is shown and no request is sent.
			ToastHelper.AlertMessageInBottom(mActivity, "无效的二维码");
			return;
		}
		// The key is appended with '&', so the scanned URL is expected to already carry a query
		// string. For example, ...?id=5 becomes ...?id=5&userkey= followed by the UUID from
		// AuthGenerate.
		StringBuffer sb = new StringBuffer(url);
		sb.append("&userkey=");
		sb.append(AuthGenerate.getUUID(mActivity));
		String resultUrl = sb.toString();
		
		// Sends the assembled URL. The listener shows a success toast for code S0002 and, for any
		// other code, shows the response's data field as the message.
		RequestCenter.getRelateActionTask(mActivity, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response, boolean isImmediate)
			{
				if (response != null)
				{
					try
					{
						JSONObject resultObj = new JSONObject(response);
						String code = resultObj.getString("code");
						String data = resultObj.optString("data");
						if (code.equals("S0002"))
						{
							ToastHelper.AlertMessageInBottom(mActivity, "关联成功,请到关联帐号列表查看");
						}
						else
						{
							ToastHelper.AlertMessageInBottom(mActivity, data);
						}
					}
					catch (JSONException e)
					{
						// A body that is not valid JSON or lacks "code" ends here and shows no
						// toast.
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				
			}
		}, resultUrl);
	}
	
	private void toConnectListFragment()
	{
		// Replaces this fragment inside the host activity, using the class name as the tag and no
		// arguments.
		mActivity.replaceFragment(ConnectListFragment.class, "ConnectListFragment", null);
	}
	
	private void toGenerateBarcode()
	{
		// Same replacement path, used for the user's own QR code screen.
		mActivity.replaceFragment(MyBarcodeFragment.class, "MyBarcodeFragment", null);
	}
	
	@Override
	public boolean isSingleton()
	{
		return false;
	}
	
	@Override
	protected FragmentInfo getNavigtionUpToFragment()
	{
		return null;
	}
}
