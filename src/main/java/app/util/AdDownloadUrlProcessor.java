/*
 * Fills click-coordinate, location and timestamp placeholders in an ad download URL from the
 * fields of an ApiAdDownData, and hands tracking URLs back unchanged.
 */
package app.util;

import iwangzha.com.novel.bean.ApiAdDownData;

public class AdDownloadUrlProcessor extends BaseAdUrlProcessor {

    public AdDownloadUrlProcessor(ApiAdDownData adDownData) {
        super(adDownData);
    }

    @Override
    public String replaceMacros(String url, ApiAdDownData adDownData) {
        // The clock is read once per call, and String.replace swaps every occurrence, so all
        // [timestamp] placeholders in one URL get the same millisecond value.
        long ts = System.currentTimeMillis();
        String timestampStr = String.valueOf(ts);

        // Down and up placeholders take the same AZMX/AZMY pair, so press and release report one
        // point; a null field makes replace throw NullPointerException.
        url = url.replace("[down_x]", adDownData.AZMX);
        url = url.replace("[down_y]", adDownData.AZMY);
        url = url.replace("[up_x]", adDownData.AZMX);
        url = url.replace("[up_y]", adDownData.AZMY);

        url = url.replace("[re_down_x]", adDownData.AZCX);
        url = url.replace("[re_down_y]", adDownData.AZCY);
        url = url.replace("[re_up_x]", adDownData.AZCX);
        url = url.replace("[re_up_y]", adDownData.AZCY);

        // Location placeholders are removed, leaving empty parameter values.
        url = url.replace("[latitude]", "");
        url = url.replace("[longitude]", "");
        url = url.replace("[timestamp]", timestampStr);

        return url;
    }

    @Override
    public String processTrackingUrl(String url, ApiAdDownData adDownData) {
        return url;
    }
}
