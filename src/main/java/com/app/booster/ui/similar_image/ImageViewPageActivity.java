package com.app.booster.ui.similar_image;

/** Full-screen pager over a list of images: the detail screen under its pager name. */
public class ImageViewPageActivity extends DetailSimilarImageActivity {
}
