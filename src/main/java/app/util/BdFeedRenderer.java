/*
 * Renders a feed ad into a container, registering the given views as its click targets.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

import com.milavia.ad.sdk.FunAdInteractionListener;

import java.util.List;

/**
 * 把百度信息流广告渲染进容器并注册点击视图
 */
public interface BdFeedRenderer {
    void show(BdFeedAd ad, String sid, ViewGroup container, List<View> clickViews, FunAdInteractionListener listener);
}
