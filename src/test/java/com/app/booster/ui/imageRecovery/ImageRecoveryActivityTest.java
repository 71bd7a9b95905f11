package com.app.booster.ui.imageRecovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFImageRecoveryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.util.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class ImageRecoveryActivityTest {

    @Test
    public void tickedPicturesAreCopiedAndAnUntickedOneIsLeft() throws Exception {
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), recover(false));
        assertEquals(Arrays.asList("a.jpg"), recover(true));
    }

    /** Two pictures as PictureBackupActivity leaves them (found by its scan, ticked in its grid); untick the second here, then recover. */
    private static List<String> recover(boolean untickSecond) throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage, RuntimeEnvironment.getApplication().getString(R.string.app_name));
        PictureBackupActivity.restoreFolderPath = folder.getPath();
        for (File old : folder.exists() ? folder.listFiles() : new File[0]) {
            old.delete();
        }
        PictureBackupActivity.mDataList.clear();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File picture = new File(storage, ".thumbnails/" + name);
            picture.getParentFile().mkdirs();
            Files.write(picture.toPath(), name.getBytes());
            PictureBackupActivity.mDataList.add(new ImageItem(name, picture.getPath(), picture.length(), picture.lastModified(), true, 8, 8));
        }

        ImageRecoveryActivity screen = Robolectric.buildActivity(KuaiYiWFImageRecoveryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (untickSecond) {
            ((RecyclerView) screen.findViewById(R.id.rv_recovery)).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.findViewById(R.id.btn_recover).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        String[] names = folder.list();
        Arrays.sort(names);
        for (String name : names) {
            assertEquals(name, new String(Files.readAllBytes(new File(folder, name).toPath())));
        }
        return Arrays.asList(names);
    }
}
