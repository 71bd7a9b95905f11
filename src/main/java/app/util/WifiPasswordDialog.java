/*
 * Shows the network name and takes a password. On connect it builds a new configuration from the
 * password and the network's capabilities and passes it to WifiHelper.connect; cancel only closes.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.booster.R;

/**
 * Asks for a WiFi network's password and connects to it.
 */
public class WifiPasswordDialog extends Dialog {
    private final String ssid;
    private final String capabilities;

    public WifiPasswordDialog(Context context, int theme, String ssid, String capabilities) {
        super(context, theme);
        this.ssid = ssid;
        this.capabilities = capabilities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_password);
        ((TextView) findViewById(R.id.wifi_pwd_title)).setText(ssid);
        EditText password = findViewById(R.id.wifi_pwd_input);
        findViewById(R.id.wifi_pwd_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.wifi_pwd_connect).setOnClickListener(v -> {
            String text = password.getText().toString();
            // Fewer than 8 characters is refused with a toast and the dialog stays open. 8 is the
            // WPA passphrase minimum, and the check applies whatever the cipher type.
            if (TextUtils.isEmpty(text) || text.length() < 8) {
                Toast.makeText(getContext(), R.string.wifi_pwd_too_short, Toast.LENGTH_SHORT).show();
                return;
            }
            boolean started = WifiHelper.connect(
                    WifiHelper.createWifiConfig(ssid, text, WifiHelper.getCipherType(capabilities)), getContext());
            if (!started) {
                Toast.makeText(getContext(), R.string.wifi_pwd_connect_failed, Toast.LENGTH_SHORT).show();
            }
            // The dialog closes either way; true only means the system accepted the request, not
            // that the connection came up.
            dismiss();
        });
    }
}
