/*
 * Runs a permission request for another component and reports the outcome by broadcast. The
 * launching intent carries a permission array and the action to broadcast. If the first entry is
 * the stats marker, a system activity is started for a result and usage access is checked
 * afterwards. Otherwise PermissionRequester asks for the runtime permissions. Every result path
 * goes through sendResultBroadcast, which sends the permissions and grant codes to this package
 * only and finishes the activity. A saved-state flag makes a recreated instance report the current
 * grant state instead of asking again. Back presses are ignored.
 */
package com.app.booster.ui.similar_image.permission;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import app.util.AppManager;
import app.util.Logger2;
import app.util.PermissionRequester;
import app.util.StringDecoder;

/**
 * Requests the permissions passed in the intent and broadcasts the results back to the caller.
 */
@SuppressLint({"Override", "NewApi"})
public final class PermissionEmptyActivity extends FragmentActivity implements
                                                                    ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code for the activity started for the stats permission.
     */
    private static final int REQUEST_CODE_STATS = 1;

    // Bundle key for the flag that onSaveInstanceState sets and onCreate reads.
    private static final String STATE_PERMISSION_REQUESTED = StringDecoder.decode("");
    // Callers put this marker first in the permission array to request usage access instead of
    // runtime permissions.
    public static final String EXTRA_PERMISSION_STATS = StringDecoder.decode("");
    private String[] requestedPermissions;

    private void sendResultBroadcast(String[] permissions, int[] grantResults) {
        // The broadcast action comes from the launching intent, so each caller picks the action
        // its own receiver listens for.
        String broadcastAction = getIntent().getStringExtra(StringDecoder.decode(""));
        Intent broadcast = new Intent(broadcastAction);
        // Limiting the broadcast to this package keeps the results within the app's own receivers.
        broadcast.setPackage(getPackageName());
        // Null or empty arrays are left out, so a receiver can find either extra missing.
        if (permissions != null && permissions.length > 0) {
            broadcast.putExtra(StringDecoder.decode(""), permissions);
        }
        if (grantResults != null && grantResults.length > 0) {
            broadcast.putExtra(StringDecoder.decode(""), grantResults);
        }
        try {
            sendBroadcast(broadcast);
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decode(""), e.getMessage(), e);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_STATS:
                // The stats route reports the whole requested array but only one grant code,
                // derived from AppManager.hasUsageAccess after the settings screen returns.
                sendResultBroadcast(requestedPermissions,
                                    new int[]{AppManager.hasUsageAccess(this) ? PermissionChecker.PERMISSION_GRANTED : PermissionChecker.PERMISSION_DENIED});
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isRequestedSaved = false;
        if (savedInstanceState != null) {
            // This is true only when the system recreated the activity after onSaveInstanceState
            // ran, meaning a request was already under way.
            isRequestedSaved = savedInstanceState.getBoolean(STATE_PERMISSION_REQUESTED);
        }
        Intent intent = getIntent();
        requestedPermissions = intent.getStringArrayExtra(StringDecoder.decode(""));
        if (requestedPermissions != null && requestedPermissions.length != 0) {
            // On recreation the request is not repeated. Each permission is checked again and the
            // current codes are reported, which avoids a second prompt.
            if (isRequestedSaved) {
                int[] grantResults = new int[requestedPermissions.length];
                for (int i = 0; i < requestedPermissions.length; i++) {
                    grantResults[i] = PermissionChecker.checkSelfPermission(this, requestedPermissions[i]);
                }
                sendResultBroadcast(requestedPermissions, grantResults);
                return;
            }
            // Only index 0 is compared with the stats marker, so the remaining entries do not
            // affect which route is taken.
            if(requestedPermissions[0].equals(EXTRA_PERMISSION_STATS)) {
                Intent statsIntent = new Intent(StringDecoder.decode(""));
                startActivityForResult(statsIntent, REQUEST_CODE_STATS);
            } else {
                PermissionRequester sdk = PermissionRequester.getInstance(this);
                sdk.request(this, requestedPermissions);
            }
        } else {
            // With no permissions the broadcast carries only the action, and the activity closes.
            sendResultBroadcast(null, null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent reaching the running instance always goes straight to PermissionRequester.
        // The requestedPermissions field keeps the array from onCreate.
        super.onNewIntent(intent);
        Intent currentIntent = intent;
        String[] newPermissions =
                currentIntent.getStringArrayExtra(StringDecoder.decode(""));
        if (newPermissions != null && newPermissions.length != 0) {
            PermissionRequester sdk = PermissionRequester.getInstance(this);
            sdk.request(this, newPermissions);
        } else {
            sendResultBroadcast(null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty result returns without broadcasting.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // The delivered codes are overwritten in place with a fresh PermissionChecker check.
            // The broadcast therefore reflects the state at this moment, including app-op denials.
            grantResults[i] = PermissionChecker.checkSelfPermission(this, permissions[i]);
        }
        sendResultBroadcast(permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks that a request may be in flight, so a recreated instance only re-checks the
        // permissions.
        outState.putBoolean(STATE_PERMISSION_REQUESTED, true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored
    }
}
