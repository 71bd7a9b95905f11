/*
 * Subclass of ScanAntivirusActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.antivirus.ScanAntivirusActivity;

public class KuaiYiWFScanAntivirusActivity extends ScanAntivirusActivity {
}
