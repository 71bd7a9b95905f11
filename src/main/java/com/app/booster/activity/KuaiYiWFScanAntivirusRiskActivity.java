/*
 * Subclass of ScanAntivirusRiskActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.antivirus.ScanAntivirusRiskActivity;

public class KuaiYiWFScanAntivirusRiskActivity extends ScanAntivirusRiskActivity {
}
