/*
 * A text view that runs a three-step countdown on a handler bound to the creating thread's looper.
 * startCountDown saves the current text and posts the first tick at once. Each later tick rewrites
 * the text as the saved text plus decoded decorations around the current number, one second apart.
 * At zero it restores the saved text, drops pending ticks and enables the view.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.StringDecoder;

public class ThreeCountDownView extends AppCompatTextView {

    /**
     * Ticks left. startCountDown resets it to 3, and each handled message decrements it.
     */
    private int countdown = 3;
    private String originalText; // 保存原始文本内容

    /**
     * Each message is one tick. From 3 the text shows 3, 2 and 1 at one-second intervals. The
     * fourth message, with countdown 0, restores the text and enables the view.
     */
    private Handler countDownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (countdown > 0) {
                final String updateText = originalText + StringDecoder.decode("Qw==") + countdown + StringDecoder.decode("GFA=");
                setText(updateText);
                // Rescheduling from inside the tick keeps only one message pending at a time.
                countDownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                setText(originalText);
                countDownHandler.removeCallbacksAndMessages(null);
                setEnabled(true);
            }
            // The decrement comes after both branches, so the number shown is the value before
            // this tick lowers it.
            countdown--;
            return false;
        }
    });

    public ThreeCountDownView(Context context) {
        this(context, null);
    }

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        // Stopping discards pending ticks and leaves whatever text is currently shown. The view is
        // not re-enabled on this path.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
    }

    /**
     * 开启倒计时
     */
    public void startCountDown(){
        // The text is captured before the first tick so each tick rebuilds from it rather than
        // appending to the previous tick's text.
        originalText = getText().toString();
        countdown = 3;
        // The first tick is sent without delay, so the number 3 appears immediately.
        countDownHandler.sendEmptyMessage(0);
    }

    public ThreeCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
