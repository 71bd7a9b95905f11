/*
 * Turns ad JSON handed over by a web page into tracking requests. handleExposure and handleClick
 * parse it with Gson into AdResponse, convert it to AdData, and send the exposure or click
 * ReportItem through reportLinks. reportLinks issues one GET per URL, or POSTs the resolved body
 * to each URL. For interactionType 1, handleDownload indexes the ReportItems by type and fires the
 * one event chosen by deeplink success, an installed package or a started download; download
 * callbacks later fire events 1001 to 1004. Each report gets a new ReportContext built from the
 * AdData.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import iwangzha.com.novel.manager.NovelSdk;

import java.util.HashMap;
import java.util.List;

public class UcAdReporter {

    public static AdData.ReportContext createParams(AdData adData) {
        return newParams(adData);
    }

    public static void reportLinks(AdData.ReportItem bean, AdData.ReportContext params) {
        if (bean == null) {
            Logger2.warn("Uc广告", "上报失败-bean==null");
            return;
        }

        List<String> links = bean.urls;
        int method = bean.method;
        String postContent = bean.postBody;

        if (links != null && links.size() > 0) {
            for (int i = 0; i < links.size(); i++) {
                String link;//上报链接
                // method 0 sends a GET to each resolved URL; any other value POSTs the same
                // resolved postBody to every URL in the list.
                if (method == 0) {
                    //get请求
                    link = resolveUrl(links.get(i), params);
                    Logger2.info("Uc广告", "上报链接get", link);
                    NetworkClient.get(link);
                }else {
                    //post请求
                    link = resolveUrl(postContent, params);
                    String url = links.get(i);
                    Logger2.info("Uc广告", "上报链接post", url, link);
                    NetworkClient.request(url, "", "POST", link, null);
                }
            }
        }
    }

    /**
     * 处理点击事件
     *
     * @param response H5传递的广告数据
     */
    public static void handleClick(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            // A parse failure, or a null result or field met later, lands in the catch, which only
            // logs.
            AdResponse adResponse = new Gson().fromJson(response, AdResponse.class);
            AdData adData = adResponse.toAdData(adResponse);

            // 处理点击上报
            AdData.ReportItem clickReport = adData.clickReport;
            if (clickReport != null) {
                Logger2.info("Uc广告", "点击上报开始");
                reportLinks(clickReport, newParams(adData));
            }

            // clickTime is stamped after the click report is sent; the download callbacks keep
            // this same AdData and log the stamped time when they fire.
            long start = System.currentTimeMillis();
            adData.clickTime = start;
            Logger2.info("test", start);


            // 处理下载/落地页
            if (adData.interactionType == 1) {
                // 下载类广告
                handleDownload(adData);
            } else {
                // 落地页，不处理
                Logger2.warn("Uc广告", "uc是落地页，不处理");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("Uc广告", "uc点击错误", e.getMessage());
        }
    }


    public static void handleDownload(AdData adData) {
        //map的key对应ReportItem的type
        final HashMap<Integer, AdData.ReportItem> map = new HashMap<>();
        String deeplink = adData.deeplink;
        List<AdData.ReportItem> itemList = adData.reportItems;
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                AdData.ReportItem bean = itemList.get(i);
                // Items sharing a type replace earlier ones, so the last item of each type is the
                // one reported.
                map.put(bean.type, bean);
            }
        } else {
            Logger2.warn("Uc广告", "下载上报链接为空");
        }

        // A deeplink that opens sends event 10000 and stops there; if it is empty or fails to
        // open, an installed package sends 1004; otherwise a download starts and sends 1000.
        if (!TextUtils.isEmpty(deeplink) && PackageChecker.openDeepLink(NovelSdk.a(), deeplink)) {
            Logger2.info("Uc广告", "deeplink上报");
            reportEvent(map, 10000, newParams(adData));
        } else if (PackageChecker.isInstalled(NovelSdk.a(), adData.packageName)) {
            //已安装
            reportEvent(map, 1004, newParams(adData));
        } else {
            String link = adData.downloadUrl;
            // With no download URL nothing is reported, not even event 1000.
            if (TextUtils.isEmpty(link)) {
                Logger2.warn("Uc广告", "下载链接为空");
                return;
            }
            reportEvent(map, 1000, newParams(adData));
            // 下载广告
            DownloadManager.getInstance().download(NovelSdk.a(), link, new DownloadCallback() {

                @Override
                public void onDownloadComplete(String s) {
                    Logger2.info("test",adData.clickTime);
                    Logger2.warn("Uc广告", "下载完成上报");
                    reportStatus(map, 1001, createParams(adData));
                }

                @Override
                public void onAppOpened() {
                    Logger2.info("Uc广告", "打开应用上报");
                    Logger2.info("test",adData.clickTime);
                    reportStatus(map, 1004, createParams(adData));
                }

                @Override
                public void onInstallStart() {
                    Logger2.info("test",adData.clickTime);
                    Logger2.warn("Uc广告", "开始安装上报");
                    reportStatus(map, 1002, createParams(adData));
                }

                @Override
                public void onInstallComplete() {
                    Logger2.info("test",adData.clickTime);
                    Logger2.warn("Uc广告", "安装完成上报");
                    reportStatus(map, 1003, createParams(adData));
                }
            });
        }
    }

    public static void reportStatus(HashMap map, int eventType, AdData.ReportContext report) {
        reportEvent(map, eventType, report);
    }

    /**
     * An event code with no matching item in the map, or a null map, sends nothing.
     */
    public static void reportEvent(HashMap<Integer, AdData.ReportItem> reportItemMap, int key, AdData.ReportContext params) {
        if (reportItemMap == null) {
            return;
        }
        AdData.ReportItem bean = reportItemMap.get(key);
        if (bean != null) {
            reportLinks(bean, params);
        }
    }

    /**
     * 处理曝光事件
     *
     * @param response H5传递的广告数据
     */
    public static void handleExposure(String response) {
        Logger2.info("Uc广告", "UC开始曝光");
        if (TextUtils.isEmpty(response)) {
            Logger2.warn("Uc广告", "H5传递数据为空");
            return;
        }

        try {
            AdResponse adResponse = new Gson().fromJson(response, AdResponse.class);
            AdData adData = adResponse.toAdData(adResponse);

            // 处理曝光上报
            AdData.ReportItem exposureReport = adData.exposureReport;
            if (exposureReport != null) {
                reportLinks(exposureReport, newParams(adData));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("Uc广告", "uc曝光失败", e.getMessage());
        }
    }

    /**
     * Returns the URL or body unchanged and never reads the ReportContext, so reports go out
     * exactly as the ad data supplied them.
     */
    public static String resolveUrl(String url, AdData.ReportContext reportContext) {
        return url;
    }

    public static AdData.ReportContext newParams(AdData adData) {
        return new AdData.ReportContext(adData);
    }

}
