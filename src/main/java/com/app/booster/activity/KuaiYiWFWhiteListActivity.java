/*
 * Subclass of WhiteListActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.WhiteListActivity;

public class KuaiYiWFWhiteListActivity extends WhiteListActivity {
}
