/*
 * Stand-in for Android-PickerView's TimePickerView: a dialog with Android's date picker; "确定"
 * hands the picked date to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(context);
        final Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over midnight of the picked day and leaves the dialog open, where the
                // library's picker closes itself after confirming.
                Calendar date = Calendar.getInstance();
                date.clear();
                date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                listener.onTimeSelect(date.getTime(), confirm);
            }
        });
        root.addView(picker);
        root.addView(confirm);
        dialog.setContentView(root);
    }

    public void setTitleText(String title) {
        dialog.setTitle(title);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
