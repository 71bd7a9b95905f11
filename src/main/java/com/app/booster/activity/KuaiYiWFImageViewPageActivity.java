/*
 * Subclass of ImageViewPageActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.ImageViewPageActivity;

public class KuaiYiWFImageViewPageActivity extends ImageViewPageActivity {
}
