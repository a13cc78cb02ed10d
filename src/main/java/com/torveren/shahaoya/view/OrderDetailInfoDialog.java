/*
 * A dialog that shows an order's creation time, delivery time, recipient, address, phone and item
 * list. The values come from the OrderDetailResponse given to showDialog. Each field is a fixed
 * Chinese label followed by the bean's value. The items are joined into one line.
 */
package com.torveren.shahaoya.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torveren.billbean.bean.ItemBean;
import com.torveren.billbean.response.OrderDetailResponse;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

public class OrderDetailInfoDialog extends Dialog {
    public View mView;
    private Context context;
    private LayoutInflater mInflater;

    public TextView tv_create_time;
    public TextView tv_arrival_time;
    public TextView tv_addresser;
    public TextView tv_address;
    public TextView tv_mobile;
    public TextView tv_detail;

    public OrderDetailInfoDialog(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * The dialog is shown first and then filled and given its content, with a transparent window
     * background so only the layout's own background is visible.
     */
    public void showDialog(OrderDetailResponse orderDetailResponse) {
        show();
        mView = mInflater.inflate(R.layout.dialog_order_detail_info, null);
        findViews(orderDetailResponse);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setContentView(mView);
    }


    private void findViews(OrderDetailResponse orderDetailResponse) {
        tv_create_time = (TextView) mView.findViewById(R.id.tv_create_time);
        tv_arrival_time = (TextView) mView.findViewById(R.id.tv_arrival_time);
        tv_addresser = (TextView) mView.findViewById(R.id.tv_addresser);
        tv_address = (TextView) mView.findViewById(R.id.tv_address);
        tv_mobile = (TextView) mView.findViewById(R.id.tv_mobile);
        tv_detail = (TextView) mView.findViewById(R.id.tv_detail);
        tv_create_time.setText("下单时间:" + orderDetailResponse.orderDetailBean.createtime);
        tv_arrival_time.setText("送达时间:" + orderDetailResponse.orderDetailBean.ship_time);
        tv_addresser.setText("收货人:" + orderDetailResponse.orderDetailBean.ship_name);
        tv_address.setText("收货地址:" + orderDetailResponse.orderDetailBean.ship_addr);
        tv_mobile.setText("联系方式:" + orderDetailResponse.orderDetailBean.ship_mobile);
        ArrayList<ItemBean> itemList = orderDetailResponse.orderDetailBean.itemList;
        StringBuffer sb = new StringBuffer();
        // Every item except the last is followed by " , ", so two items give "A  ×  2 , B  ×  1"
        // with no trailing separator. An empty list leaves the detail text empty.
        for (int i = 0; i < itemList.size(); i++) {
            if (i == itemList.size() - 1) {
                sb.append(itemList.get(i).name + "  ×  " + itemList.get(i).nums);
            } else {
                sb.append(itemList.get(i).name + "  ×  " + itemList.get(i).nums + " , ");
            }
        }
        tv_detail.setText(sb.toString());
    }
}
