/*
 * Subclass of MainActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.MainActivity;

public class KuaiYiWFMainActivity extends MainActivity {
}
