/*
 * Placeholder feed entry that satisfies Baidu's IBasicCPUData with empty strings, zero counts and
 * empty lists, so the news list can hold it next to content items. Its only state is the bound
 * native ad wrapper and the time it was bound.
 */
package app.util;

import android.view.View;

import com.app.booster.ui.hot.NewsListFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.Collections;
import java.util.List;

/**
 * 信息流里的广告位：进入列表时为空，加载到广告后绑定（attachAd / bindAd）
 */
public class AdItem implements IBasicCPUData {
    private NativeAdWrapper2 nativeWrapper;
    private long loadTime;

    public NativeAdWrapper2 getNativeWrapper() {
        return nativeWrapper;
    }

    /**
     * Reads the same field as getNativeWrapper; both return null until an ad is bound.
     */
    public NativeAdWrapper2 getNativeAd() {
        return nativeWrapper;
    }

    /** 上次绑定广告的时间 */
    public long getLoadTime() {
        return loadTime;
    }

    /**
     * 把加载到的广告绑定到第 position 个条目；列表由调用方刷新
     */
    public void attachAd(int position, NativeAdWrapper2 wrapper, Runnable refresh, NewsListFragment fragment) {
        // Binding again replaces the wrapper and resets loadTime to the current wall-clock
        // milliseconds; loadTime is 0 before the first bind.
        this.nativeWrapper = wrapper;
        this.loadTime = System.currentTimeMillis();
    }

    public void bindAd(int position, NativeAdWrapper2 wrapper, Runnable refresh, NewsListFragment fragment) {
        attachAd(position, wrapper, refresh, fragment);
    }

    /** 广告条目的类型（与内容条目区分） */
    @Override
    public String getType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public String getUpdateTime() {
        return "";
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getPlayCounts() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        // Empty immutable lists, so a caller that tries to add to them gets an
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getThumbUrl() {
        return "";
    }

    /**
     * Click and impression callbacks do nothing on this entry.
     */
    @Override
    public void handleClick(View view) {
    }

    @Override
    public void onImpression(View view) {
    }
}
