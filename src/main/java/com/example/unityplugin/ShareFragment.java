/*
 * Opens Android share sheets from a Unity game for text, a single file or several files, using the
 * activity Unity is currently running. Each share method attaches this fragment to that activity
 * under a fixed tag, then builds a send intent and shows it through a chooser titled by the
 * caller. File shares turn local paths into content URIs through a FileProvider with a fixed
 * authority, and grant the receiving app read access.
 */
package com.example.unityplugin;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

public class ShareFragment extends Fragment
{

    private static final int REQUEST_IMAGE_CAPTURE = 1;
    String _callback;
    String _gameObject;
    String _path;

    public static final String TAG = "Share_fragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance when the activity is recreated, e.g. on rotation.
        setRetainInstance(true);
    }




    private void ShareText(String message, String Share_dialog_title)
    {
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commit();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Plain text MIME type, so the chooser lists apps that accept text.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(shareIntent,Share_dialog_title));
    }


    // share any file
    public void ShareSingleFile(String filePath_string,String fileType,String message, String Share_dialog_title) {
        // This authority must match a FileProvider declared in the app manifest, or getUriForFile
        // throws IllegalArgumentException.
        final String project_package = "com.example.unityplugin";

        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commit();

        File file = new File(filePath_string);
        Uri fileUri = FileProvider.getUriForFile(UnityPlayer.currentActivity,project_package, file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Lets the chosen app read the content URI, which it could not open otherwise.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType(fileType);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(shareIntent, Share_dialog_title));



    }


    public void ShareMultipleFileOfSameFileType(String[] filePaths_string,String  fileType,String message, String Share_dialog_title)
    {
        final String project_package = "com.example.unityplugin";
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commit();

        ArrayList<Uri> uriList = new ArrayList<>();

        // Paths are converted in order; a path outside the provider's configured paths throws
        // before any chooser opens.
        for (int i = 0; i < filePaths_string.length; i++)
        {
            File file = new File(filePaths_string[i]);
            Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity,project_package, file);

            uriList.add(uri);
        }



        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // One MIME type covers every file, e.g. "image/png" for a set of screenshots.
        shareIntent.setType(fileType);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(shareIntent,Share_dialog_title));

    }


}
