/*
 * Tests SimilarImageScanner two ways: end to end over images inserted into Robolectric's
 * MediaStore, and directly on its static group method with hand-picked hashes. The end-to-end test
 * records groups and a finish flag through a ScanListener, starts the scan, then pumps the main
 * looper so that callbacks posted to it are delivered. It stops pumping once onFinish arrives or
 * 20 seconds pass. NATIVE graphics mode lets real PNGs be encoded here and decoded by the scanner.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarImageScannerTest {
    private final List<ImageGroup> groups = new ArrayList<>();
    /**
     * A field rather than a local, because the anonymous listener must be able to set it.
     */
    private boolean finished;

    @Test
    public void alikePhotosGroupedLargestKeptDistinctAndUnreadableLeftOut() throws Exception {
        // sunset and sunsetBig are the same band gradient, one lighter by 12 and drawn at 96 px
        // instead of 64, so they should form the only group. The striped image looks different,
        // and the text bytes can't be decoded, so neither shows up.
        long sunset = insert(photo(0, 64, false));
        insert(photo(0, 64, true));
        long sunsetBig = insert(photo(12, 96, false));
        insert("not a picture".getBytes());

        SimilarImageScanner scanner = new SimilarImageScanner();
        scanner.addListener(new SimilarImageScanner.ScanListener() {
            public void onScanStart() {
            }

            public void onMaxProgress(int count) {
            }

            public void onProgress(int progress, int duration, String path) {
            }

            public void onGroupFound(ImageGroup group) {
                groups.add(group);
            }

            public void onFinish() {
                finished = true;
            }
        });
        scanner.start();
        // Busy-waits up to 20 s of real time, yielding each pass so the scanner's own work can
        // run, and idling the main looper to deliver its callbacks.
        for (long end = System.nanoTime() + 20_000_000_000L; !finished && System.nanoTime() < end; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(finished);
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getImages().size());
        for (ImageItem image : groups.get(0).getImages()) {
            assertTrue(image.getId() == sunset || image.getId() == sunsetBig);
            // Within the group only the larger image, sunsetBig, is selected, and only the
            // smaller, sunset, is checked.
            assertEquals(image.getId() == sunsetBig, image.isSelected());
            assertEquals(image.getId() == sunset, image.isChecked());
        }
    }

    @Test
    public void hashesWithinSixBitsGroupAndLoneOnesAreDropped() {
        // 0 and 0x3F differ in six bits, within the limit, so indices 0 and 1 pair up. 0x7F00 and
        // 0x7F01 differ in one bit, so 2 and 4 pair up. -1 has all 64 bits set, is near none of
        // the others, and is dropped.
        assertEquals(Arrays.asList(Arrays.asList(0, 1), Arrays.asList(2, 4)),
                SimilarImageScanner.group(Arrays.asList(0L, 0x3FL, 0x7F00L, -1L, 0x7F01L), SimilarImageScanner.MAX_DISTANCE));
        // 0 and 0x7F differ in seven bits, one past the limit, so no group forms and lone hashes
        // yield nothing.
        assertTrue(SimilarImageScanner.group(Arrays.asList(0L, 0x7FL), SimilarImageScanner.MAX_DISTANCE).isEmpty());
    }

    /**
     * Writes the bytes as a new MediaStore image under DCIM/ and returns the row id, which the
     * assertions compare with ImageItem.getId.
     */
    private static long insert(byte[] bytes) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + bytes.length + ".png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        values.put(MediaStore.Images.Media.SIZE, bytes.length);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(bytes);
        }
        return ContentUris.parseId(uri);
    }

    /** PNG of eight grey bands getting lighter downwards (plus shade), or black and white stripes across. */
    private static byte[] photo(int shade, int size, boolean stripes) {
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Stripes take the column (i % size), scale it to 0..7 and alternate black and white
            // by parity. Bands take the row instead and multiply by 30. Example: size 64, row 40
            // gives 40*8/64 = 5, so 150, plus shade 12 is 162.
            int g = stripes ? (i % size * 8 / size % 2) * 255 : i / size * 8 / size * 30 + shade;
            // The grey level is copied into red, green and blue under full alpha.
            pixels[i] = 0xFF000000 | g << 16 | g << 8 | g;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
