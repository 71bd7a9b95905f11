/*
 * Subclass of AntivirusResultActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.antivirus.AntivirusResultActivity;

public class KuaiYiWFAntivirusResultActivity extends AntivirusResultActivity {
}
