package com.app.booster.activity;

import com.app.booster.ui.MipushTestActivity;

/**
 * 测试
 */

public class KuaiYiWFMipushTestActivity extends MipushTestActivity {
}
