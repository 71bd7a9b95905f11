/*
 * Robolectric test of renaming in the device list screen. A single Device is passed in the
 * starting intent and its row must first show its IP. Clicking the row opens a dialog, a name is
 * entered and saved, and then both the row and DeviceHelper's display text must show that name.
 */
package com.app.booster.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.ui.wifi.check.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.util.DeviceHelper;
import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    @Test
    public void renamingADeviceShowsTheSavedNameInItsRow() {
        // A device known only by IP and MAC, so before a rename the row is checked by its IP
        // field.
        Device device = new Device();
        device.ip = "127.0.0.2";
        device.mac = "02:00:00:00:00:02";
        ArrayList<Device> devices = new ArrayList<>();
        devices.add(device);
        // the list under the key the screen reads it by
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
                .putParcelableArrayListExtra(StringDecoder.decode(""), devices);
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.devs);
        assertEquals("127.0.0.2", name(list, R.id.ip));

        // Position 1 is the device's row, the same child that name() reads; the click opens the
        // rename dialog, taken next as the latest dialog.
        shadowOf(list).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_device_name)).setText("Printer");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        // Runs what the OK button posted to the main looper before the row is read again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Printer", name(list, R.id.name));
        // The name is also saved for the same Device object, as DeviceHelper reports it first.
        assertEquals("Printer", DeviceHelper.getDeviceDisplay(device)[0]);
    }

    private static String name(ListView list, int id) {
        // Child 1, not 0, is expected to hold the only device's row.
        return ((TextView) list.getChildAt(1).findViewById(id)).getText().toString();
    }
}
