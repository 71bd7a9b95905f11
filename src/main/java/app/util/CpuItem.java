/*
 * Wraps one feed item from the ad SDK and adds the state the feed keeps for it: category, list
 * position, ad type and exposure and report flags. Every interface method forwards to the wrapped
 * item unchanged, so clicks and impressions still reach the SDK. The extra fields are public and
 * mutable and are not reset here.
 */
package app.util;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

/**
 * 信息流内容条目（包装一条 IBasicCPUData），带曝光/上报状态
 */
public class CpuItem implements IBasicCPUData {
    /**
     * The wrapped SDK item that every interface method forwards to; it is never null-checked.
     */
    private final IBasicCPUData data;

    /** 内容分类 */
    public String category;
    /** 已曝光 */
    public boolean exposed;
    /** 曝光上报附带的数据 */
    public Object reportData;
    /**
     * Unused here; callers set and read it.
     */
    public int subType;
    /** 展示时的广告类型 */
    public String adType;
    /** 在列表中的位置 */
    public int position;
    /** 已上报展示 */
    public boolean reported;

    public CpuItem(IBasicCPUData data) {
        this.data = data;
    }

    @Override
    public String getType() {
        return data.getType();
    }

    @Override
    public String getTitle() {
        return data.getTitle();
    }

    @Override
    public String getAuthor() {
        return data.getAuthor();
    }

    @Override
    public String getBrandName() {
        return data.getBrandName();
    }

    @Override
    public String getUpdateTime() {
        return data.getUpdateTime();
    }

    @Override
    public int getDuration() {
        return data.getDuration();
    }

    @Override
    public int getPlayCounts() {
        return data.getPlayCounts();
    }

    @Override
    public List<String> getImageUrls() {
        return data.getImageUrls();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return data.getSmallImageUrls();
    }

    @Override
    public String getThumbUrl() {
        return data.getThumbUrl();
    }

    @Override
    public void handleClick(View view) {
        // Forwarded so the SDK handles the click for its own item.
        data.handleClick(view);
    }

    @Override
    public void onImpression(View view) {
        // Forwarded so the SDK records the impression itself. The exposed and reported flags are
        // only changed by callers.
        data.onImpression(view);
    }
}
