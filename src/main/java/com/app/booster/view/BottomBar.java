/*
 * Lays out a horizontal row of BottomBarTab views that share the width equally, with one tab
 * selected at a time. addTab numbers each tab by its index and wires its click to setCurrentItem,
 * which updates every tab's selected look, records the position and notifies the listener. The
 * first tab added is selected directly, without notifying the listener. The badge count goes to
 * whichever tab is selected.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.TabSelectedListener;

/**
 * The main screen's bottom bar: a row of tabs, one of them selected.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private TabSelectedListener listener;
    /**
     * -1 means there are no tabs yet. The first addTab moves it to 0.
     */
    private int currentPosition = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(BottomBarTab tab) {
        // The position is the index the tab is about to get in tabs, so it is set before the add.
        // For example, the third tab added gets 2.
        tab.setTabPosition(tabs.size());
        tab.setOnClickListener(v -> setCurrentItem(((BottomBarTab) v).getTabPosition()));
        tabs.add(tab);
        // Width 0 with weight 1 splits the bar evenly among all tabs.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (currentPosition < 0) {
            currentPosition = 0;
            tab.setSelected(true);
        }
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the tab at position and tells the listener; positions outside the bar are ignored. */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
        currentPosition = position;
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    /**
     * Unlike setCurrentItem, a position outside the list is not ignored here: tabs.get throws
     * IndexOutOfBoundsException.
     */
    public ViewGroup getTabView(int position) {
        return tabs.get(position);
    }

    /** Shows count on the selected tab's badge (0 hides it). */
    public void setBadgeCount(int count) {
        if (currentPosition >= 0 && currentPosition < tabs.size()) {
            tabs.get(currentPosition).setBadgeCount(count);
        }
    }
}
