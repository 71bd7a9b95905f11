/*
 * Drives a two-phase antivirus scan screen through AntivirusScanner, which reports back through
 * the ScanListener methods. Each callback is posted to the main thread. Phase one starts 500 ms
 * after creation with the privacy items. When the scanner reports apps, up to ten icons appear in
 * a five-column grid while the progress text animates from 30 to 60, and the animation's end
 * starts phase two with the network items. updateUI switches the list to a risk list,
 * updateBakcgroud animates colours, and onComplete stores the results and opens either the clean
 * result or the risk screen. Back shows a confirm dialog whose stop action ends the scan.
 */
package com.app.booster.ui.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFAntivirusResultActivity;
import com.app.booster.activity.KuaiYiWFScanAntivirusRiskActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.util.AdLoader;
import app.util.AntivirusScanner;
import app.util.AppInfo2;
import app.util.DialogFactory;
import app.util.DialogConfig;
import app.util.IconGridAdapter;
import org.jetbrains.annotations.NotNull;
import app.util.PrefsHelper;
import app.util.RiskItem;
import app.util.RiskListAdapter;
import app.util.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanAntivirusActivity extends BaseActivity implements AntivirusScanner.ScanListener {

    private LinearLayout scanContainer;
    public CustomTextView progressText;
    public RecyclerView recyclerView;
    public List<RiskItem> scanResults;
    public AntivirusScanner scanner;
    public List<Drawable> iconDrawables;
    /**
     * Both arrays are read from application resources when the activity is constructed. Each entry
     * becomes one RiskItem for its scan phase.
     */
    public String[] privacyItems = BoostApplication.getInstance().getResources().getStringArray(R.array.privacy_item);
    public String[] netItems = BoostApplication.getInstance().getResources().getStringArray(R.array.net_item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scan_antivirus);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_3CA6FE));
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackClick(v));
        scanContainer = findViewById(R.id.ll_contanier);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);

        LottieAnimationView scanView = findViewById(R.id.lad_antivirus_scan);
        // Wrapped in a synchronized list, so each single call made on it by the scanner or the UI
        // locks the list.
        List<RiskItem> priRisk = Collections.synchronizedList(new ArrayList<>(privacyItems.length));
        for (String privacyItem : privacyItems) {
            priRisk.add(new RiskItem(privacyItem));
        }

        progressText = findViewById(R.id.tv_progress);
        recyclerView = findViewById(R.id.rv_antivirus);
        scanner = new AntivirusScanner();
        scanner.listener = this;
        // Waits 500 ms on the main looper before starting the scan and the Lottie animation.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startScanAnimation(priRisk, scanView);
        }, 500);

    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void startScanAnimation(List<RiskItem> priRisk, LottieAnimationView scanView) {
        // The privacy phase passes 30 and true, while the network phase passes 40 and false.
        scanner.startScan(priRisk, 30, true);
        scanView.playAnimation();
    }

    /**
     * Builds a JSON array of item names in list order. Its string form is stored as a string value
     * in the outer object, not as a nested array.
     */
    private String toJsonArray(List<RiskItem> pris) throws JSONException {
        JSONArray tmpObj = new JSONArray();
        for (int i = 0; i < pris.size(); i++) {
            tmpObj.put(i, pris.get(i).name);
        }
        return tmpObj.toString();
    }

    /**
     * The results JSON and the timestamp are written first, whatever the outcome. A clean scan
     * stores a count of 0 and opens the clean result. Otherwise the sum is stored (2 privacy plus
     * 1 network gives 3), and the risk screen gets both lists.
     */
    private void onScanFinished(ArrayList<RiskItem> privacyRisks, ArrayList<RiskItem> netRisks) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), toJsonArray(privacyRisks));
            obj.put(StringDecoder.decode(""), toJsonArray(netRisks));
            PrefsHelper.getInstance().putString(StringDecoder.decode(""), obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrefsHelper.getInstance().putLong(StringDecoder.decode(""), System.currentTimeMillis());
        if (privacyRisks.size() <= 0 && netRisks.size() <= 0) {
            PrefsHelper.getInstance().putInt(StringDecoder.decode(""), 0);
            if (!BoostApplication.shouldUseOrganConfig()) {
                // The ad is requested only when the organic config is off, and before the clean
                // result screen launches.
                AdLoader.getInstance().requestAdNoCallback(ScanAntivirusActivity.this, StringDecoder.decode(""), null,
                        StringDecoder.decode(""), true);

            }
            Intent intent = new Intent(this, KuaiYiWFAntivirusResultActivity.class);
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
            // Finishing removes the scan screen, so back from the result does not return here.
            finish();

        } else {
            PrefsHelper.getInstance().putInt(StringDecoder.decode(""), privacyRisks.size() + netRisks.size());
            Intent intent = new Intent(this, KuaiYiWFScanAntivirusRiskActivity.class);
            // An ArrayList binds to the Serializable putExtra overload, so the RiskItem elements
            // must be serializable when the intent is delivered.
            intent.putExtra(StringDecoder.decode(""), privacyRisks);
            intent.putExtra(StringDecoder.decode(""), netRisks);
            startActivity(intent);
            finish();
        }
    }

    private void updateProgress(int p) {
        progressText.setText(String.valueOf(p));
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always goes through the exit dialog.
        showExitHintDialog();
    }

    public void showExitHintDialog() {
        DialogConfig dialog = new DialogConfig();
        dialog.setContext(this);
        dialog.setTitle(getResources().getString(R.string.exit_scan));
        dialog.setMessage(getResources().getString(R.string.exit_scan_desc));
        dialog.setPositiveText(getResources().getString(R.string.exit_hint_stop));
        dialog.setNegativeText(getResources().getString(R.string.exit_hint_goon));
        // Stop ends the scanner and finishes the activity.
        dialog.setPositiveAction(() -> cancelScan());
        dialog.setNegativeAction(null);
        // Any exception while building or showing the dialog is swallowed, and the scan keeps
        // running.
        try {
            DialogFactory.create(dialog).show();
        } catch (Exception ignored) {

        }
    }

    private void cancelScan() throws Exception {
        // The scanner is stopped before finishing so it has been told to end before the activity
        // closes.
        scanner.stop();
        finish();
    }

    private void showScanIcons(List<AppInfo2> apps) {
        ((ImageView) findViewById(R.id.iv_antivirus)).setImageTintList(null);
        List<AppInfo2> dataList;
        // With more than ten apps, ten distinct ones are picked at random; otherwise all are shown
        // in their given order.
        if (apps.size() > 10) {
            // 随机选取10个不重复的应用
            dataList = new ArrayList<>(10);
            Random ran = new Random();
            int r = 0;
            // Each pass adds exactly one app not yet chosen, redrawing until contains (equals)
            // finds no match. For example, with 11 apps, ten passes leave one app out.
            while (r < 10) {
                AppInfo2 temp = apps.get(ran.nextInt(apps.size()));
                if (!dataList.contains(temp)) {
                    dataList.add(temp);
                } else {
                    do {
                        temp = apps.get(ran.nextInt(apps.size()));
                    } while (dataList.contains(temp));
                    dataList.add(temp);
                }
                r++;
            }
        } else {
            dataList = new ArrayList<>();
            dataList.addAll(apps);
        }
        List<Drawable> icons = new ArrayList<>(dataList.size());
        for (AppInfo2 a : dataList) {
            icons.add(a.icon);
        }
        // After the first call the existing list is refilled in place, so the reference held from
        // before keeps seeing the current icons.
        if (iconDrawables == null) {
            iconDrawables = icons;
        } else {
            iconDrawables.clear();
            iconDrawables.addAll(icons);
        }

        // A five-column grid with an 18dp bottom gap per item. The gap is removed when the
        // progress animation ends, before the risk list is shown.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {

                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dp_18);

            }
        };
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new IconGridAdapter(this, iconDrawables));
        // Animates an int property of progressText, named by the decoded string, from 30 to 60
        // over 2 s. The listener added after start still gets the end event, because the animation
        // ends on a later frame.
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressText, StringDecoder.decode(""), new int[]{30, 60});
        progressAnim.setDuration(2000);
        progressAnim.start();
        progressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 应用图标展示结束后开始扫描网络项
                recyclerView.removeItemDecoration(decoration);
                List<RiskItem> netRisk = Collections.synchronizedList(new ArrayList<>(netItems.length));
                for (String netItem : netItems) {
                    netRisk.add(new RiskItem(netItem));
                }
                ((ImageView) findViewById(R.id.iv_network)).setImageTintList(null);
                // Network risks are built only now, so phase two begins after the icon display has
                // finished.
                scanner.startScan(netRisk, 40, false);
            }
        });
    }

    @Override
    public void updateUI(List<RiskItem> scan) {
        // Scanner callbacks may come from another thread, so each listener method posts its view
        // work to the UI thread.
        runOnUiThread(() -> showResultList(scan));
    }

    @Override
    public void updateBakcgroud() {
        runOnUiThread(() -> animateBackground());
    }

    @Override
    public void startAntivirus(List<AppInfo2> apps) {
        runOnUiThread(() -> showScanIcons(apps));
    }

    @Override
    public void onScanProgress(int progress) {
        runOnUiThread(() -> updateProgress(progress));
    }

    @Override
    public void onComplete(ArrayList<RiskItem> privacyRisks, ArrayList<RiskItem> netRisks) {
        runOnUiThread(() -> onScanFinished(privacyRisks, netRisks));
    }

    private void animateBackground() {

        // Animates a colour property named by the decoded string on the container, then on the
        // Window, from the blue to the red colour over 1 s. ofArgb interpolates each ARGB channel.
        ObjectAnimator anim = ObjectAnimator.ofArgb(scanContainer, StringDecoder.decode(""),
                new int[]{getResources().getColor(R.color.color_3CA6FE), getResources().getColor(R.color.color_E7482C)});
        anim.setDuration(1000);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
        ObjectAnimator statusAnim = ObjectAnimator.ofArgb(getWindow(), StringDecoder.decode(""),
                new int[]{getResources().getColor(R.color.color_3CA6FE), getResources().getColor(R.color.color_E7482C)});
        statusAnim.setDuration(1000);
        statusAnim.setInterpolator(new AccelerateInterpolator());
        statusAnim.start();
    }

    private void showResultList(List<RiskItem> scan) {
        // Once created, scanResults stays the same list instance. An adapter bound to it sees new
        // contents after notifyDataSetChanged.
        if (scanResults == null) {
            scanResults = new ArrayList<>();
            scanResults.addAll(scan);
        } else {
            scanResults.clear();
            scanResults.addAll(scan);
        }
        // On the first call the grid adapter is replaced by a linear RiskListAdapter; later calls
        // only refresh the data.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof RiskListAdapter) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new RiskListAdapter(this, scanResults));
        }

    }
}
