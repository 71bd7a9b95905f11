/*
 * Robolectric tests for the picture recovery screens. Recovery must copy the ticked pictures into
 * the app-named folder on external storage. Unticking a row in a recovery list opened from the
 * detail screen must update that detail screen's count. Recreating the backup screen must not add
 * registered receivers. The tests pass data through PictureBackupActivity's static mDataList and
 * restoreFolderPath, which they fill before building a screen, and they wait for background work
 * with Loopback.runUntil.
 */
package com.app.booster.ui.imageRecovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFDetailSimilarImageActivity;
import com.app.booster.activity.KuaiYiWFImageRecoveryActivity;
import com.app.booster.activity.KuaiYiWFPictureBackupActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.app.booster.ui.wifi.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.util.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class ImageRecoveryActivityTest {

    @Test
    public void tickedPicturesAreCopiedAndAnUntickedOneIsLeft() throws Exception {
        // Each call empties the folder first, so each list shows only its own run: both names when
        // nothing is unticked, and a.jpg alone once the second row is clicked.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), recover(false));
        assertEquals(Arrays.asList("a.jpg"), recover(true));
    }

    /** Two pictures as PictureBackupActivity leaves them (found by its scan, ticked in its grid); untick the second here, then recover. */
    private static List<String> recover(boolean untickSecond) throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage, RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // The assertions read this folder, so the screen's target path is set to the same folder.
        PictureBackupActivity.restoreFolderPath = folder.getPath();
        // Removes files left by an earlier call; when the folder is missing the loop runs over an
        // empty array instead of the null that listFiles would give.
        for (File old : folder.exists() ? folder.listFiles() : new File[0]) {
            old.delete();
        }
        twoTickedPictures();

        // The KuaiYiWF subclass is held as an ImageRecoveryActivity. setup takes it through
        // create, start and resume, and idling the paused looper runs what was posted, so the list
        // rows exist before they are clicked.
        ImageRecoveryActivity screen = Robolectric.buildActivity(KuaiYiWFImageRecoveryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (untickSecond) {
            ((RecyclerView) screen.findViewById(R.id.rv_recovery)).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.findViewById(R.id.btn_recover).performClick();
        // the tap returns before the copying is done: it runs off the main thread
        assertFalse(screen.isFinishing());
        // Finishing is the sign that the copy is done; the main looper is polled for up to 30 s
        // until then.
        Loopback.runUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        String[] names = folder.list();
        Arrays.sort(names);
        for (String name : names) {
            // Each source file holds its own name as content, so every copy must contain exactly
            // its file name, which proves the bytes were copied and not just the names.
            assertEquals(name, new String(Files.readAllBytes(new File(folder, name).toPath())));
        }
        return Arrays.asList(names);
    }

    private static void twoTickedPictures() throws Exception {
        // Clearing first keeps pictures from an earlier call out of the list.
        PictureBackupActivity.mDataList.clear();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File picture = new File(Environment.getExternalStorageDirectory(), ".thumbnails/" + name);
            picture.getParentFile().mkdirs();
            Files.write(picture.toPath(), name.getBytes());
            // Each entry points at a real file under .thumbnails, with that file's length and
            // modification time, and is added ticked.
            PictureBackupActivity.mDataList.add(new ImageItem(name, picture.getPath(), picture.length(), picture.lastModified(), true, 8, 8));
        }
    }

    /** The detail view shows the first picture; unticking the second in the recovery list it opens leaves the first ticked. */
    @Test
    public void untickingAnotherPictureInTheRecoveryListKeepsTheShownOneTicked() throws Exception {
        twoTickedPictures();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KuaiYiWFDetailSimilarImageActivity.class)
                .putExtra("", ""); // the recovery mode, under the hidden extra key
        DetailSimilarImageActivity detail = Robolectric.buildActivity(KuaiYiWFDetailSimilarImageActivity.class, open).setup().get();
        // Robolectric only records the activity this click starts, so its intent is taken below
        // and built by hand as the recovery screen.
        detail.findViewById(R.id.picture_action_btn).performClick();
        ImageRecoveryActivity recovery = Robolectric.buildActivity(KuaiYiWFImageRecoveryActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) recovery.findViewById(R.id.rv_recovery)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The detail screen's own select label must read one selected after the second picture was
        // unticked in the other screen.
        assertEquals(detail.getString(R.string.image_recovery_selected, "1"),
                ((TextView) detail.findViewById(R.id.select)).getText().toString());
    }

    /** A rotation recreates the backup screen; the old screen's receiver goes with it. */
    @Test
    public void rotatedBackupScreenLeavesNoReceiverOfTheOldOne() {
        // Counts the application's receivers once the first screen is set up.
        ActivityController<KuaiYiWFPictureBackupActivity> backup = Robolectric.buildActivity(KuaiYiWFPictureBackupActivity.class).setup();
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        // recreate destroys the screen and builds a new one, so an equal count means the old
        // screen's receiver went away when the new one registered its own.
        backup.recreate();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
}
