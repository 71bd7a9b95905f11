/*
 * Subclass of MenuActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.MenuActivity;

public class KuaiYiWFMenuActivity extends MenuActivity {
}
