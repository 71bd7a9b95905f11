/*
 * Subclass of DetailSimilarImageActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.DetailSimilarImageActivity;

public class KuaiYiWFDetailSimilarImageActivity extends DetailSimilarImageActivity {
}
