/*
 * Builds a four-row keypad of buttons in code and forwards each press to the PasswordView set
 * through setStrReceiver.
 */
package cn.fenmerix.fly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A number pad, 1 to 9, delete, 0 and enter, whose keys go to a PasswordView.
 */
public class MyKeyBoardView extends LinearLayout {
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"删除", "0", "确定"}};
    private PasswordView receiver;

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Presses made before a receiver is set are dropped.
                        if (receiver != null) {
                            // The delete and confirm labels are turned into the words "delete" and
                            // "enter" that PasswordView.onKey expects; digits pass through as
                            // their own text.
                            receiver.onKey("删除".equals(key) ? "delete" : "确定".equals(key) ? "enter" : key);
                        }
                    }
                });
                // Zero width with weight 1 makes the three buttons of a row share its width
                // equally.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
    }

    public void setStrReceiver(PasswordView receiver) {
        this.receiver = receiver;
    }
}
