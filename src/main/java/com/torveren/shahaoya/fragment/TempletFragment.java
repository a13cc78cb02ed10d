/*
 * Shows the register layout with a header back button and a title, using BaseFragment's findViews,
 * initViews and initData steps, which onViewCreated calls in that order before the superclass
 * call.
 */
package com.torveren.shahaoya.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

public class TempletFragment extends BaseFragment
{
	private View mView;
	private ImageView header_back;
	private TextView header_title;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The view is inflated once without a parent and reused later. If it is still attached
		// from an earlier creation, every child of that old parent is removed so the view can be
		// returned again; Android throws when a view that already has a parent is added elsewhere.
		if (mView == null)
		{
			mView = View.inflate(getActivity(), R.layout.fragment_register,
					null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null)
		{
			parent.removeAllViewsInLayout();
		}
		return mView;
	}
	
	@Override
	public boolean isSingleton()
	{
		return false;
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
	protected void initData(Bundle savedInstanceState)
	{
		
	}
	
	@Override
	protected void findViews(View view)
	{
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_title = (TextView) view.findViewById(R.id.header_title);
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		header_back.setOnClickListener(new MyClickListener());
		header_title.setText("");
	}
	
	class MyClickListener implements View.OnClickListener
	{
		
		@Override
		public void onClick(View v)
		{
			v.getId();
		}
	}
	
	@Override
	protected FragmentInfo getNavigtionUpToFragment()
	{
		return null;
	}
}
