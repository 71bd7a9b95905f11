/*
 * Touch listener that stores press and release coordinates and times in a shared ClickTrackState.
 * A release within 2 seconds of the press, while the state is marked pressed and has info that
 * LinkOpener.isExpired accepts, counts as a click: it opens the target via LinkOpener, sends a
 * tracking request, records click statistics and notifies the click listener. Returns true for
 * every event, so the view consumes all touches.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

public class TouchTracker implements View.OnTouchListener {
    public final ClickTrackState state;

    public TouchTracker(ClickTrackState state) {
        this.state=state;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ClickTrackState.setPressed(state,true);
                state.downTime = System.currentTimeMillis();
                // Down position is kept both as float and as int, plus raw screen coordinates, for
                // the touch info built later.
                state.downX = event.getX();
                state.downY = event.getY();
                state.downRawX = (int) event.getRawX();
                state.downRawY = (int) event.getRawY();
                state.downLocalX = (int) event.getX();
                state.downLocalY = (int) event.getY();
                state.downTimestamp = System.currentTimeMillis();
                ClickTrackState.recordDownView(state,view);
                break;
            case MotionEvent.ACTION_UP:
                state.upRawX = (int) event.getRawX();
                state.upRawY = (int) event.getRawY();
                state.upLocalX = (int) event.getX();
                state.upLocalY = (int) event.getY();
                state.upTimestamp = System.currentTimeMillis();
                double offsetx = Math.abs(event.getX() - state.downX);
                double offsety = Math.abs(event.getY() - state.downY);
                long currentTime = System.currentTimeMillis();
                // 按下后 2s 内抬起才按点击处理
                if ((currentTime - state.downTime < 2000) && state.pressed) {
                    if (state.info != null && LinkOpener.isExpired(state.info,state.lastClickTime)) {
                        // Updated before the actions run, so the next isExpired check receives
                        // this click's time.
                        state.lastClickTime = System.currentTimeMillis();

                        // buildTouchInfo is called and converted to a string separately for each
                        // of the three uses below.
                        LinkOpener.handleOpenAction(state.context, state.info.getOpen()  , state.info, state.openParams, state.buildTouchInfo().toString());
                        TrackRequest.with(state.context).track(new TrackEvent(state.info), null).put("desc",state.buildTouchInfo().toString()).commit();
                        ClickStatistics.recordClick(state.info,state.buildTouchInfo().toString());
                        if(state.clickListener!=null){
                            state.clickListener.onClicked();
                        }
                    }
                }
                break;
        }
        // Other actions such as MOVE and CANCEL leave the state untouched but are still consumed.
        return true;
    }
}
