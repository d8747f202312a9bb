/*
 * Runs every share job of both packages once and prints what each produced, taking its inputs from
 * system properties (message, title, type, files, number) with defaults. It first writes each
 * named file into the activity's files folder and replaces each name in the array with its full
 * path. It then prints the two number strings and, after each share call, the chooser intent that
 * call started. Each share call must be followed by its own print, because print takes the next
 * started activity from the queue.
 */
package com.BrinoTia.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/**
 * The start: does Unity's part and no more (the game's activity, the files it saves, the calls its
 * C# makes) and prints what each job of both packages gives. The README has the command.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
    private Activity game;

    @Test
    public void run() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        String message = System.getProperty("message", "Hello");
        String title = System.getProperty("title", "Share via");
        String type = System.getProperty("type", "image/png");
        // A comma-separated list: "a.png,b.png" gives two files; names are not trimmed, so a space
        // after a comma becomes part of the name.
        String[] files = System.getProperty("files", "screenshot.png").split(",");
        for (int i = 0; i < files.length; i++) {
            File file = new File(game.getFilesDir(), files[i]);
            // Each file holds its own name as bytes, so that the file exists for the provider to
            // resolve.
            Files.write(file.toPath(), files[i].getBytes());
            files[i] = file.getPath();
        }
        // A value that is not an integer ends the run with NumberFormatException.
        int number = Integer.parseInt(System.getProperty("number", "7"));
        System.out.println(PluginClass.GetnumberFromPlugin(number));
        System.out.println(com.example.unityplugin.PluginClass.GetnumberFromPlugin(number));

        for (Object fragment : new Object[] {new ShareFragment(), new com.example.unityplugin.ShareFragment()}) {
            // ShareText is not public, so it is reached by reflection on each fragment's own
            // class.
            Method shareText = fragment.getClass().getDeclaredMethod("ShareText", String.class, String.class);
            shareText.setAccessible(true);
            shareText.invoke(fragment, message, title);
            print(fragment, "ShareText");
        }
        String authority = "com.BrinoTia.unityplugin.ShareProvider";
        ShareFragment brinoTia = new ShareFragment();
        // The single-file job shares only the first path.
        brinoTia.ShareSingleFile(authority, files[0], type, message, title);
        print(brinoTia, "ShareSingleFile");
        // Each job gets a new fragment rather than reusing one that has already been added.
        brinoTia = new ShareFragment();
        brinoTia.ShareMultipleFileOfSameFileType(authority, files, type, message, title);
        print(brinoTia, "ShareMultipleFileOfSameFileType");
        var example = new com.example.unityplugin.ShareFragment();
        example.ShareSingleFile(files[0], type, message, title);
        print(example, "ShareSingleFile");
        example = new com.example.unityplugin.ShareFragment();
        example.ShareMultipleFileOfSameFileType(files, type, message, title);
        print(example, "ShareMultipleFileOfSameFileType");
    }

    private void print(Object fragment, String job) {
        // This removes the next intent from the shadow's queue; if a share had started nothing,
        // chooser would be null and the next line would throw.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println(fragment.getClass().getName() + "." + job + ": chooser \""
                + chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\", " + sent.getAction() + ", "
                + sent.getType() + ", text \"" + sent.getStringExtra(Intent.EXTRA_TEXT) + "\", stream "
                + sent.getExtras().get(Intent.EXTRA_STREAM));
    }
}
