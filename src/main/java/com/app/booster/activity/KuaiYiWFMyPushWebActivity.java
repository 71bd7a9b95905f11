/*
 * Subclass of MyPushWebActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.MyPushWebActivity;

public class KuaiYiWFMyPushWebActivity extends MyPushWebActivity {
}
