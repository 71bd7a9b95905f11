/*
 * Rewrites an ad tracking link in two steps that subclasses supply. process first substitutes the
 * macros, then post-processes the result, both with the ad data given at construction.
 */
package app.util;

import iwangzha.com.novel.bean.ApiAdDownData;

/**
 * 广告监测链接的宏替换：子类替换点击坐标等宏
 */
public abstract class BaseAdUrlProcessor {
    protected final ApiAdDownData adDownData;

    public BaseAdUrlProcessor(ApiAdDownData adDownData) {
        this.adDownData = adDownData;
    }

    public abstract String replaceMacros(String url, ApiAdDownData adDownData);

    public abstract String processTrackingUrl(String url, ApiAdDownData adDownData);

    /** 替换宏后再处理监测链接 */
    public String process(String url) {
        // Macros are replaced before tracking processing, so processTrackingUrl always sees the
        // substituted link.
        return processTrackingUrl(replaceMacros(url, adDownData), adDownData);
    }
}
