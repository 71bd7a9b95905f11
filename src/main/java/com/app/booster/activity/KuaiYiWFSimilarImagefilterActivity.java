/*
 * Subclass of SimilarImagefilterActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.SimilarImagefilterActivity;

public class KuaiYiWFSimilarImagefilterActivity extends SimilarImagefilterActivity {
}
