package app.util;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the news list: rows fade in and out, and a row whose ad arrives cross-fades.
 */
public class NewsItemAnimator extends DefaultItemAnimator {
}
