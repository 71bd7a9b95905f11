/*
 * Public fields with no validation: any reference may be null, and clickTime is 0 until a caller
 * sets it.
 */
package app.util;

import java.util.List;

/**
 * H5 页面传来的一条 UC 广告：监测链接、交互类型、下载信息
 */
public class AdData {
    public ReportItem clickReport;
    public ReportItem exposureReport;
    public List<ReportItem> reportItems;
    public int interactionType;
    public String deeplink;
    public String packageName;
    public String downloadUrl;
    public long clickTime;

    /** 一组监测链接：type 为事件类型，method 0 为 GET，否则以 postBody POST */
    public static class ReportItem {
        public int type;
        public int method;
        public List<String> urls;
        public String postBody;
    }

    /** 替换监测链接宏时用到的广告信息 */
    public static class ReportContext {
        /**
         * Holds the given AdData reference, so later changes to that ad are seen through this
         * context.
         */
        public final AdData adData;

        public ReportContext(AdData adData) {
            this.adData = adData;
        }
    }
}
