package com.app.booster.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

/**
 * One tab of the bottom bar: an icon over a label, each with an unchecked and a checked look.
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final View badgeView;
    private int colorOff;
    private int colorOn;
    private int iconOff;
    private int iconOn;
    private int position;

    public BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.bottom_bar_tab, this);
        iconView = findViewById(R.id.tab_icon);
        titleView = findViewById(R.id.tab_title);
        badgeView = findViewById(R.id.tab_badge);
    }

    public static BottomBarTab create(Context context, int titleRes, int colorOff, int colorOn, int iconOff, int iconOn) {
        BottomBarTab tab = new BottomBarTab(context);
        tab.titleView.setText(titleRes);
        tab.colorOff = ContextCompat.getColor(context, colorOff);
        tab.colorOn = ContextCompat.getColor(context, colorOn);
        tab.iconOff = iconOff;
        tab.iconOn = iconOn;
        tab.setSelected(false);
        return tab;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setImageResource(selected ? iconOn : iconOff);
        titleView.setTextColor(selected ? colorOn : colorOff);
    }

    public int getTabPosition() {
        return position;
    }

    void setTabPosition(int position) {
        this.position = position;
    }

    /** Shows the little red dot while count is above 0. */
    public void setBadgeCount(int count) {
        badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Back to the unchecked look without a badge, as when the screen goes away. */
    public void reset() {
        setSelected(false);
        setBadgeCount(0);
        setOnClickListener(null);
    }
}
