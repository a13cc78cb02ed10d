/*
 * Feeds a list view with rows that pair an icon resource with a title, both taken from parallel
 * arrays given at construction. Position i uses title[i] and resid[i], so resid needs at least as
 * many entries as title. Each inflated row keeps its child views in a Holder stored in the view's
 * tag, so the findViewById lookups run once per row and recycled rows reuse them.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.shahaoya.R;

public class WholeSaleAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private String[] title;
    private int[] resid;

    public WholeSaleAdapter(Context context, String[] title, int[] resid) {

        mLayoutInflater = LayoutInflater.from(context);
        this.title = title;
        this.resid = resid;
    }

    @Override
    public int getCount() {
        // A null title array gives a count of zero, so the list asks for no rows and getView never
        // indexes the arrays.
        return (title != null ? title.length : 0);
    }

    @Override
    public Object getItem(int position) {
        return (title != null ? title[position] : null);
    }

    @Override
    public long getItemId(int position) {
        return (title != null ? position : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        // Only a fresh row is inflated and has its children looked up; a recycled convertView
        // already carries the Holder set as its tag below.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.lv_wholesale_item, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.iv_icon.setImageResource(resid[position]);
        holder.tv_title.setText(title[position]);
        return convertView;
    }

    class Holder{
        ImageView iv_icon;
        ImageView tv_arrow;
        TextView tv_title;
    }
}
