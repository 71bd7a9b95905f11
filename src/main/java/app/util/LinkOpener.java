/*
 * Opens an ad's click target according to TTInfo fields and reports each outcome with
 * TrackRequest. handleOpenAction first fills in a missing URL and optionally appends click
 * parameters. When ps is nonzero it hands off to ScsScheme. Otherwise it tries openDeepLink first,
 * then for opent 1 starts a WebView-driven download, for opent 3 launches EndgateActivity and for
 * anything else uses IntentLauncher. isH5OpenType and isExpired are standalone checks on the same
 * TTInfo.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.obviate.EndgateActivity;
import com.olsspace.R;
import com.olsspace.core.TTInfo;

import org.json.JSONException;

public class LinkOpener {

    /**
     * True only for a non-null info whose opent is 3.
     */
    public static boolean isH5OpenType(TTInfo ttInfo) {

        if (ttInfo != null && ttInfo.getOpent() == 3 ) {
            return true;
        }

        return false;
    }

    /**
     * Null info always yields false. Otherwise the result is true once more than 1000 ms of
     * wall-clock time has passed since showTime; for example, a showTime 1500 ms ago gives true.
     */
    public static boolean isExpired(TTInfo ttInfo, long showTime) {
        boolean hasExpired = false;

        boolean flag = ttInfo != null;

        if (!flag)
            return false;


        long diff = System.currentTimeMillis() - showTime;
        long pastTime = 1000;

        hasExpired = diff > pastTime;

        return hasExpired;
    }

    /**
     * Every exception on this path is swallowed by the outer catch, so callers get no failure
     * signal.
     */
    public static void handleOpenAction(Context context, String url, TTInfo ttInfo, LinkWebView linkWebView, String eventId) {
        try {
            // When opent is 3 or 0 and no URL was passed, the info's own open URL is used. An
            // empty result ends the call.
            if (ttInfo != null && ttInfo.getOpent() == 3) {
                if (TextUtils.isEmpty(url)) {
                    url = ttInfo.getOpen();
                }
            }

            if (ttInfo != null && ttInfo.getOpent() == 0) {
                if (TextUtils.isEmpty(url)) {
                    url = ttInfo.getOpen();
                }
            }

            boolean flag = !TextUtils.isEmpty(url);

            if (!flag)
                return;

            try {
                // If appending fails, including when ttInfo is null, the inner catch prints the
                // error and the unmodified url is used.
                if (!TextUtils.isEmpty(eventId)) {
                    url = ClickStatistics.appendParams(url, eventId, ttInfo.isHo_c_sw(), null);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            int ps = ttInfo != null ? ttInfo.getPs() : 0;


            if (ps == 0) {

                Uri uri = Uri.parse(url);

                if (openDeepLink(context, uri, ttInfo)) {
                }
                else if (ttInfo != null && ttInfo.getOpent() == 1) {

                    // While a download is running, shows a toast and sends a track event with a
                    // delay of 5 instead of starting another download.
                    if (DownloadStatus.current.downloading) {
                        Toast.makeText(context, context.getString(R.string.win_wdownload_loading), Toast.LENGTH_LONG).show();


                        TrackRequest.getInstance(context).withDelay(new TrackEvent(ttInfo), 5).send();
                        return;
                    }

                    if (!TextUtils.isEmpty(ttInfo.getDl_name()))
                        Toast.makeText(context.getApplicationContext(), context.getString(R.string.win_wdownload_start_load) + ttInfo.getDl_name(), Toast.LENGTH_SHORT).show();

                    TrackRequest request = TrackRequest.getInstance(context);
                    TrackEvent event = new TrackEvent(ttInfo);
                    String open = ttInfo.getOpen();
                    try {
                        // A JSON failure here is ignored, and the request is still sent.
                        request.body = TrackRequest.createEvent("wdtr", event);
                        request.put("msg", TrackRequest.toMessage(open));
                    } catch (JSONException e) {
                    }
                    request.send();

                    //交给webview下载
                    if (linkWebView != null) {
                        // Uses the caller's LinkWebView if one was given and otherwise creates
                        // one. The tracking request has already been sent before the null-webView
                        // return.
                        linkWebView.info = ttInfo;
                        if (linkWebView.webView == null)
                            return;
                        linkWebView.webView.loadUrl(ttInfo.getOpen());
                        linkWebView.webView.setDownloadListener(new WebDownloadListener(linkWebView));
                    } else {

                        LinkWebView linkWebView1 = new LinkWebView(context);
                        linkWebView1.info = ttInfo;

                        if (linkWebView1.webView == null)
                            return;
                        linkWebView1.webView.loadUrl(ttInfo.getOpen());
                        linkWebView1.webView.setDownloadListener(new WebDownloadListener(linkWebView1));
                    }

                } else {

                    if (ttInfo != null && ttInfo.getOpent() == 3) {
                        // The resolved URL is stored on ttInfo before it is passed as an extra.
                        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
                        Intent intent = new Intent(context, EndgateActivity.class);
                        ttInfo.setOph5Url(url);

                        intent.putExtra("Key_H5OpenActData", ttInfo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        IntentLauncher.launch(context, uri);
                    }
                }

            } else {
                new ScsScheme().open(context, url, ttInfo);

            }


        } catch (Exception ex) {

        }

    }

    /**
     * Returns false without acting when the context or uri is null, or when the info has no dpl
     * and the scheme is null, http or https. A non-empty dpl always replaces the given uri.
     * Success sends a track event with code 0 and sets reportingEnabled to true. A launch failure
     * sends code 2 with the exception message, sets reportingEnabled to false and returns false,
     * so the caller can fall through to its other branches.
     */
    public static boolean openDeepLink(Context context, Uri uri, TTInfo ttInfo) {

        if (context == null)
            return false;

        if (uri == null)
            return false;

        String scheme = uri.getScheme();


        // Only a given deep link or a non-web scheme is opened directly
        boolean flag = !(ttInfo != null && !TextUtils.isEmpty(ttInfo.getDpl()))
                && !(scheme != null && !scheme.equals("http") && !scheme.equals("https"));

        if (flag)
            return false;

        try {
            if (ttInfo != null && !TextUtils.isEmpty(ttInfo.getDpl())) {//返回了deeplink的必须用deeplink
                uri = Uri.parse(ttInfo.getDpl());
            }
            IntentLauncher.openUri(context, uri);

            if (ttInfo != null) {
                TrackRequest.getInstance(context).trackWithMessage(new TrackEvent(ttInfo), uri.toString(), 0).send();
                AppState.reportingEnabled = true;
            }

            return true;
        } catch (Exception e) {

            if (ttInfo != null) {
                TrackRequest.getInstance(context).trackWithMessage(new TrackEvent(ttInfo), e.getMessage(), 2).send();
                AppState.reportingEnabled = false;
            }
            return false;
        }

    }
}
