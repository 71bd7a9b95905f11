/*
 * Subclass of PermissionActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.PermissionActivity;

public class KuaiYiWFPermissionActivity extends PermissionActivity {
}
