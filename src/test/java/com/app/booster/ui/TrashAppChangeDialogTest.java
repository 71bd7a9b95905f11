/*
 * Checks the dialog shown for files a removed app left behind: it totals the size of the paths it
 * is given, and its clean button opens the main screen. The test writes files of known sizes to
 * Robolectric's external storage and passes their paths in the launch intent. It then reads the
 * summary text.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFMainActivity;
import com.app.booster.activity.KuaiYiWFTrashAppChangeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrashAppChangeDialogTest {

    @Test
    public void leftoverDialogShowsWhatARemovedAppLeftAndCleanOpensMain() throws Exception {
        // The folder of a removed app. One file sits in a nested folder, so the total must include
        // subfolders.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone");
        write(new File(dir, "a.dat"), 300);
        write(new File(dir, "logs/b.log"), 200);
        write(new File(Environment.getExternalStorageDirectory(), "c.apk"), 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KuaiYiWFTrashAppChangeDialog.class)
                .putStringArrayListExtra(TrashAppChangeDialog.EXTRA_FILE_PATHS, new ArrayList<>(Arrays.asList(
                        dir.getPath(), new File(Environment.getExternalStorageDirectory(), "c.apk").getPath())));
        TrashAppChangeDialog dialog = Robolectric.buildActivity(KuaiYiWFTrashAppChangeDialog.class, intent).setup().get();

        String message = ((TextView) dialog.findViewById(R.id.trash_clean_apk_msg)).getText().toString();
        // sizes from 1 KB up print as hidden (empty) formats; under 1 KB the byte count shows
        assertTrue(message, message.contains(" 600 "));
        dialog.findViewById(R.id.trash_clean_dialog_clean).performClick();
        assertEquals(KuaiYiWFMainActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    private static void write(File file, int size) throws Exception {
        // Creates missing folders, such as logs, before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A zero-filled array of the given length makes the file exactly that many bytes.
            out.write(new byte[size]);
        }
    }
}
