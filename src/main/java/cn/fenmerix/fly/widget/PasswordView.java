/*
 * Holds up to four typed characters and draws four outlined boxes across its width, with a filled
 * dot in each box that has a character. Keys arrive through onKey, which edits the text, redraws
 * the view and notifies the listener. deleteAll clears the text without notifying the listener.
 */
package cn.fenmerix.fly.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Four boxes for a four-digit code, filled by MyKeyBoardView; a dot marks each digit typed.
 */
public class PasswordView extends View {
    private static final int LENGTH = 4;
    /**
     * Never longer than LENGTH, because onKey ignores input once it is full.
     */
    private final StringBuilder password = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener listener;

    public interface PasswordListener {
        void passwordChange(String changeText);

        void passwordComplete();

        void keyEnterPress(String password, boolean isComplete);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public String getPassword() {
        return password.toString();
    }

    /**
     * Takes a key of the keypad: a digit, "delete" or "enter".
     */
    public void onKey(String key) {
        if ("enter".equals(key)) {
            // enter changes nothing; it only reports the text and whether all four characters are
            // in.
            if (listener != null) listener.keyEnterPress(getPassword(), password.length() == LENGTH);
            return;
        }
        if ("delete".equals(key)) {
            // Deleting from empty, like typing when full, returns early with no redraw and no
            // listener call.
            if (password.length() == 0) return;
            password.deleteCharAt(password.length() - 1);
        } else {
            if (password.length() == LENGTH) return;
            password.append(key);
        }
        invalidate();
        if (listener != null) {
            listener.passwordChange(getPassword());
            // passwordComplete follows passwordChange only when the length is four after the key,
            // so a delete back to three gives only passwordChange.
            if (password.length() == LENGTH) listener.passwordComplete();
        }
    }

    public void deleteAll() {
        password.setLength(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box takes a quarter of the width, inset 4 px on each side: on a 400 px view box is
        // 100, so box 1 spans 104 to 196 and its dot, radius 12.5, is centred at x 150.
        float box = getWidth() / (float) LENGTH;
        for (int i = 0; i < LENGTH; i++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRect(i * box + 4, 4, (i + 1) * box - 4, getHeight() - 4, paint);
            if (i < password.length()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(i * box + box / 2, getHeight() / 2f, box / 8, paint);
            }
        }
    }
}
