/*
 * A dialog with two 24-hour time pickers for choosing a start and end time. The caller passes in a
 * Handler. On OK, a valid range is formatted as "HH:mm-HH:mm" and sent to that Handler as a
 * message whose what is SellerDetailActivity.CHANGE_SERVE_TIME. An invalid range shows a toast and
 * leaves the dialog open. The caller must use showDialog rather than show, since only showDialog
 * builds the content and wires the listeners.
 */
package com.torveren.shahaoya.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torveren.billbean.utils.ToastHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.fragment.SellerDetailActivity;

/**
 * 选择两个时间的dialog
 */
public class Choose2TimeDialog extends Dialog {
    public View mView;
    private Context context;
    private LayoutInflater mInflater;

    private TextView tv_ok;
    private TimePicker tp_start_time;
    private TimePicker tp_end_time;

    /**
     * These mirror the pickers only through their change listeners, so they stay 0 until the user
     * moves a picker, matching the 0:00 the pickers are reset to.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    private Handler handler;

    public Choose2TimeDialog(Context context, Handler handler, int theme) {
        super(context, theme);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    /**
     * The layout is inflated and set after show(), and this happens again on each call, so every
     * call starts from fresh pickers set to 00:00.
     */
    public void showDialog() {
        show();
        mView = mInflater.inflate(R.layout.choose_2time_dialog, null);
        setContentView(mView);
        findViews();
        setListener();
    }

    private void findViews() {
        tp_start_time = (TimePicker) mView.findViewById(R.id.tp_start_time);
        tp_end_time = (TimePicker) mView.findViewById(R.id.tp_end_time);
        tv_ok = (TextView) mView.findViewById(R.id.tv_ok);

        tp_start_time.setIs24HourView(true);
        tp_end_time.setIs24HourView(true);

        tp_start_time.setCurrentHour(0);
        tp_start_time.setCurrentMinute(0);

        tp_end_time.setCurrentHour(0);
        tp_end_time.setCurrentMinute(0);

        tp_start_time.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMinute = minute;
            }
        });

        tp_end_time.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMinute = minute;
            }
        });
    }

    private void setListener() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An end hour before the start hour is rejected. On equal hours, the minutes
                // decide, so an identical start and end, such as 08:00-08:00, is accepted.
                if (endHour < startHour) {
                    ToastHelper.AlertMessageInBottom(context, "营业结束时间不能早于营业开始时间");
                } else if (endHour == startHour && endMinute < startMinute) {
                    ToastHelper.AlertMessageInBottom(context, "营业结束时间不能早于营业开始时间");
                } else {

                    String tempSHour = "";
                    String tempSMinute = "";
                    String tempEHour = "";
                    String tempEMinute = "";

                    // Each part is padded to two digits: start 9:05 and end 18:30 give
                    // "09:05-18:30".
                    if (startHour < 10)
                        tempSHour = "0" + startHour;
                    else
                        tempSHour = "" + startHour;

                    if (startMinute < 10)
                        tempSMinute = "0" + startMinute;
                    else
                        tempSMinute = "" + startMinute;

                    if (endHour < 10)
                        tempEHour = "0" + endHour;
                    else
                        tempEHour = "" + endHour;

                    if (endMinute < 10)
                        tempEMinute = "0" + endMinute;
                    else
                        tempEMinute = "" + endMinute;

                    String servint_time = tempSHour + ":" + tempSMinute + "-" + tempEHour + ":" + tempEMinute;

                    // The dialog closes only after a valid range has been posted. The Handler
                    // receives the formatted string as message.obj.
                    android.os.Message message = new Message();
                    message.what = SellerDetailActivity.CHANGE_SERVE_TIME;
                    message.obj = servint_time;
                    handler.sendMessage(message);
                    dismiss();
                }
            }
        });
    }
}
