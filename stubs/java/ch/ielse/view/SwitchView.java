/*
 * Stand-in for SwitchView (ch.ielse.view), which no registry serves: an on/off switch. A tap
 * toggles it, or, once a listener is set, asks the listener, which decides with setOpened.
 */
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    /**
     * XML attributes are not read here, so the switch always starts off and draws in fixed
     * colours, unlike the library's switch, which takes its colours and start state from
     * attributes.
     */
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    setOpened(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(opened ? 0xFF32C8CD : 0xFFCCCCCC);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(opened ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
