/*
 * Displays a bitmap, passed in the "result" argument, in an ImageView under a header titled
 * "我的二维码", inside a WholesaleActivity. The bitmap is read in onCreate and the layout is inflated
 * once and cached. After the views are found, initData puts the bitmap into the image view, and
 * tapping the header's back icon calls the activity's onBack.
 */
package com.torveren.shahaoya.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.WholesaleActivity;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

public class ScanResultFragment extends BaseFragment {
    // 声明Activity
    private WholesaleActivity mActivity;
    // 声明view
    private View mView;
    private ImageView header_back;
    private TextView header_title;
    private ImageView iv_scan_result;
    // 声明变量
    private Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a WholesaleActivity host; with any other host it throws
        // ClassCastException.
        mActivity = (WholesaleActivity) getActivity();
        getParams();
    }

    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when there are no arguments or no "result" entry, and
            // setImageBitmap(null) then leaves the image view empty.
            mBitmap = (Bitmap) bundle.getParcelable("result");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mView) {
            mView = View.inflate(getActivity(), R.layout.fragment_my_barcode, null);
        }
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
            // Detaches the cached view by clearing every child of its old parent without a layout
            // pass, not only this view.
            p.removeAllViewsInLayout();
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
        // Runs after findViews, so iv_scan_result is already set.
        iv_scan_result.setImageBitmap(mBitmap);
    }

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Back navigation is handed to the host activity rather than handled by the fragment.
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
