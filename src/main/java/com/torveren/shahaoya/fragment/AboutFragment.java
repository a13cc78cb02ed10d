/*
 * Shows the static about screen. It inflates fragment_about, sets the header title, and makes the
 * header back icon finish the host activity. The base-class hooks run in the order findViews,
 * initViews, initData, so the views are bound before initViews uses them.
 */
package com.torveren.shahaoya.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

public class AboutFragment extends BaseFragment {
    private Activity mActivity;
    private ImageView header_back;
    private TextView header_title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is cached for the back listener; getActivity() already returns the host
        // here because onCreate runs after the fragment is attached.
        mActivity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findViews has to run first, because initViews reads header_title and header_back, which
        // are null until it does.
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View view) {
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_title = (TextView) view.findViewById(R.id.header_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        header_title.setText("关于我们");
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mActivity.finish();
            }
        });
    }


    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
