// Stand-in for CProgressButton (com.jiang.android.pbutton), not served here: a button that shows
// one of the status texts set by initStatusString, or a download progress bar with its percent;
// written from its caller (TutorialFloatingView).
package com.jiang.android.pbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class CProgressButton extends Button {

    public enum STATE {
        PROGRESS, NORMAL
    }

    private static String[] statusStrings = new String[0];

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private STATE state = STATE.NORMAL;
    private int progress;

    public CProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The texts that normal(index) shows, shared by all buttons. */
    public static void initStatusString(String[] strings) {
        statusStrings = strings == null ? new String[0] : strings.clone();
    }

    public STATE getState() {
        return state;
    }

    /** Leaves the progress state and shows status text number statusIndex. */
    public void normal(int statusIndex) {
        state = STATE.NORMAL;
        progress = 0;
        if (statusIndex >= 0 && statusIndex < statusStrings.length) {
            setText(statusStrings[statusIndex]);
        }
        invalidate();
    }

    public void startDownLoad() {
        state = STATE.PROGRESS;
        download(0);
    }

    /** Shows the progress, 0 to 100, while downloading. */
    public void download(int progress) {
        if (state != STATE.PROGRESS) {
            return;
        }
        this.progress = Math.max(0, Math.min(100, progress));
        setText(this.progress + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE.PROGRESS) {
            int color = getCurrentTextColor();
            progressPaint.setColor(Color.argb(80, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
