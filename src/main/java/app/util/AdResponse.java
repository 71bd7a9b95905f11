/*
 * Holds the parsed ad payload; toAdData substitutes an empty AdData when data is null.
 */
package app.util;

/**
 * H5 传来的广告 JSON（Gson 解析）
 */
public class AdResponse {
    public AdData data;

    public AdData toAdData(AdResponse response) {
        return response.data != null ? response.data : new AdData();
    }
}
