/*
 * Drives both share plug-in packages under Robolectric, with a plain activity standing as the
 * game's, and checks the chooser intents they start. setUp clears FileProvider's static root
 * cache, builds the activity and derives one path in the internal files folder and one in the
 * external one. Each share test calls a fragment, then chosen runs the main looper, takes the next
 * started activity and checks the chooser and the intent it wraps. This test's package takes the
 * authority as an argument, while the com.example package's URIs always begin with EXAMPLE.
 */
package com.BrinoTia.unityplugin;

import static android.content.Intent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/** Calls both packages of the plug-in as Unity does, with a plain Activity as the game's. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private static final String AUTHORITY = "com.BrinoTia.unityplugin.ShareProvider";
    private static final String BRINOTIA = "content://" + AUTHORITY + "/";
    private static final String EXAMPLE = "content://com.example.unityplugin/";

    private Activity activity;
    private String shot;
    private String[] shots;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches each authority's roots; each test here has a new files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible and is read with get(null);
        // without clearing it, a root cached by an earlier test would still point at that test's
        // files folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any share call, because every check looks for started activities on this
        // activity's shadow.
        UnityPlayer.currentActivity = activity;
        shot = new File(activity.getFilesDir(), "shot.png").getPath();
        // Unity's persistentDataPath lies in the external files folder.
        shots = new String[] {shot, new File(activity.getExternalFilesDir(null), "save.png").getPath()};
    }

    /** Checks that the fragment was added and what the chooser offers, and returns the shared intent. */
    private Intent chosen(Fragment fragment, String action, String type) {
        // Fragment transactions and what they start are queued on the main looper, so it must run
        // before isAdded or the started-activity queue can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isAdded());
        // This removes the intent from the shadow's queue, so each share must be followed by
        // exactly one check.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send", chooser.getCharSequenceExtra(EXTRA_TITLE));
        // The chooser carries the real send intent in EXTRA_INTENT; type, action and text are
        // checked on that inner intent.
        Intent sent = chooser.getParcelableExtra(EXTRA_INTENT);
        assertEquals(action, sent.getAction());
        assertEquals(type, sent.getType());
        assertEquals("Hi", sent.getStringExtra(EXTRA_TEXT));
        return sent;
    }

    private String stream(Fragment fragment, String action) {
        Intent sent = chosen(fragment, action, "image/png");
        assertTrue((sent.getFlags() & FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // String.valueOf lets a single Uri and a list be compared as text: a list of two URIs
        // prints as "[a, b]", and an empty one as "[]".
        return String.valueOf(sent.getExtras().get(EXTRA_STREAM));
    }

    @Test
    public void getNumberFromPlugin() {
        assertEquals("Number is 7", PluginClass.GetnumberFromPlugin(7));
        assertEquals("Number is -5", com.example.unityplugin.PluginClass.GetnumberFromPlugin(-5));
    }

    @Test
    public void shareText() throws Exception {
        for (Fragment fragment : new Fragment[] {new ShareFragment(), new com.example.unityplugin.ShareFragment()}) {
            // ShareText is not public, so it is found with getDeclaredMethod and opened with
            // setAccessible; invoke wraps any exception it throws, which the throws clause lets
            // through.
            Method method = fragment.getClass().getDeclaredMethod("ShareText", String.class, String.class);
            method.setAccessible(true);
            method.invoke(fragment, "Hi", "Send");
            chosen(fragment, ACTION_SEND, "text/plain");
        }
    }

    @Test
    public void shareSingleFile() {
        ShareFragment brinoTia = new ShareFragment();
        brinoTia.ShareSingleFile(AUTHORITY, shot, "image/png", "Hi", "Send");
        // shot is filesDir/shot.png, which the provider serves under the root name files, giving
        // BRINOTIA + "files/shot.png".
        assertEquals(BRINOTIA + "files/shot.png", stream(brinoTia, ACTION_SEND));
        var example = new com.example.unityplugin.ShareFragment();
        example.ShareSingleFile(shot, "image/png", "Hi", "Send");
        assertEquals(EXAMPLE + "files/shot.png", stream(example, ACTION_SEND));
    }

    @Test
    public void shareMultipleFiles() {
        ShareFragment brinoTia = new ShareFragment();
        brinoTia.ShareMultipleFileOfSameFileType(AUTHORITY, shots, "image/png", "Hi", "Send");
        // The second path lies in the external files folder, so its URI uses the root name
        // external_files.
        assertEquals("[" + BRINOTIA + "files/shot.png, " + BRINOTIA + "external_files/save.png]",
                stream(brinoTia, ACTION_SEND_MULTIPLE));
        var example = new com.example.unityplugin.ShareFragment();
        example.ShareMultipleFileOfSameFileType(shots, "image/png", "Hi", "Send");
        assertEquals("[" + EXAMPLE + "files/shot.png, " + EXAMPLE + "external_files/save.png]",
                stream(example, ACTION_SEND_MULTIPLE));

        // An empty array shares an empty list.
        brinoTia = new ShareFragment();
        brinoTia.ShareMultipleFileOfSameFileType(AUTHORITY, new String[0], "image/png", "Hi", "Send");
        assertEquals("[]", stream(brinoTia, ACTION_SEND_MULTIPLE));
        example = new com.example.unityplugin.ShareFragment();
        example.ShareMultipleFileOfSameFileType(new String[0], "image/png", "Hi", "Send");
        assertEquals("[]", stream(example, ACTION_SEND_MULTIPLE));
    }

    @Test
    public void filesItCannotServeThrow() {
        // The cache folder is outside every root these providers serve, so getUriForFile rejects
        // it with IllegalArgumentException.
        String outside = new File(activity.getCacheDir(), "shot.png").getPath();
        assertThrows(IllegalArgumentException.class, () -> new ShareFragment()
                .ShareSingleFile(AUTHORITY, outside, "image/png", "Hi", "Send"));
        // One bad path among good ones is enough to make the whole multi-file call throw.
        assertThrows(IllegalArgumentException.class, () -> new com.example.unityplugin.ShareFragment()
                .ShareMultipleFileOfSameFileType(new String[] {shot, outside}, "image/png", "Hi", "Send"));
        // An authority that no provider declares.
        assertThrows(RuntimeException.class, () -> new ShareFragment()
                .ShareSingleFile("com.BrinoTia.unityplugin.Other", shot, "image/png", "Hi", "Send"));
    }
}
