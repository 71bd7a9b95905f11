/*
 * Subclass of MemBoostActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.MemBoostActivity;

public class KuaiYiWFMemBoostActivity extends MemBoostActivity {
}
