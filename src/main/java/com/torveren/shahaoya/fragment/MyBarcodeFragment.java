/*
 * Shows a shop's QR code image. Each time the view is created, initData asks the server for the
 * code. On the success code, the returned data string is used as an image URL and loaded into the
 * image view; on any other code, that string is shown as a bottom toast. The header back arrow
 * returns through the WholesaleActivity.
 */
package com.torveren.shahaoya.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.WholesaleActivity;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBarcodeFragment extends BaseFragment {
    private View mView;
    private WholesaleActivity mActivity;
    private ImageView header_back;
    private TextView header_title;
    private ImageView iv_scan_result;

    public MyBarcodeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (WholesaleActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the view is recreated. It is detached from
        // any earlier parent first, because Android throws if a view that still has a parent is
        // added again.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_my_barcode, null);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_title = (TextView) view.findViewById(R.id.header_title);
        iv_scan_result = (ImageView) view.findViewById(R.id.iv_scan_result);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        header_back.setOnClickListener(new MyClickListener());
        header_title.setText("我的二维码");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This runs from onViewCreated, so a new code request is sent each time the view is
        // created.
        generateBarcode();
    }

    private void generateBarcode() {
        RequestCenter.createCodeTask(mActivity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, boolean obtainedFromCache) {
                if (response != null) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String code = resultObj.getString("code");
                        String data = resultObj.getString("data");
                        // The same "data" field holds the image URL on success and the server's
                        // message otherwise.
                        if (code.equals("S0002")) {
                            refreshUI(data);
                        } else {
                            ToastHelper.AlertMessageInBottom(mActivity, data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void refreshUI(String bitmapUrl) {
        // ImageLogic loads the image from the URL into iv_scan_result.
        ImageLogic.loadImage(bitmapUrl, iv_scan_result);
    }

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Any click routed to this listener returns through the activity; it is attached only
            // to the back arrow.
            mActivity.onBack();
        }
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

}
