/*
 * Opens Android share sheets from a Unity game for text, a single file or several files, using the
 * activity Unity is currently running. Each share method first attaches this fragment to that
 * activity under a fixed tag. It then builds a send intent and shows it through a system chooser
 * with the caller's title. File shares turn local paths into content URIs through a FileProvider
 * whose authority the caller passes in.
 */
package com.BrinoTia.unityplugin;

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

    String _callback;
    String _gameObject;
    String _path;

    public static final String TAG = "Share_fragment";
    private static final String fileProvider_Name = "com.BrinoTia.unityplugin.ShareProvider";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance when the activity is recreated, e.g. on rotation, instead of
        // building a new one.
        setRetainInstance(true);
    }




    private void ShareText(String message, String Share_dialog_title)
    {
        // The commit is applied asynchronously, so the fragment may not be attached yet when the
        // chooser starts.
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commit();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(shareIntent,Share_dialog_title));
    }


    // share any file
    public void ShareSingleFile(String provider_name,String filePath_string,String fileType,String message, String Share_dialog_title) {
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commit();

        File file = new File(filePath_string);

        // The provider name must match a FileProvider authority declared in the app manifest, and
        // the file must lie under its configured paths; otherwise this throws
        // IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(UnityPlayer.currentActivity,provider_name, file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Without this grant the app the user picks could not read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType(fileType);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(shareIntent, Share_dialog_title));
    }


    public void ShareMultipleFileOfSameFileType(String provider_name,String[] filePaths_string,String  fileType,String message, String Share_dialog_title)
    {
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commit();

        ArrayList<Uri> uriList = new ArrayList<>();

        // An empty array gives an empty URI list and the chooser still opens; a null array throws
        // NullPointerException here.
        for (int i = 0; i < filePaths_string.length; i++)
        {
            File file = new File(filePaths_string[i]);
            Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity,provider_name, file);

            uriList.add(uri);
        }



        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // One MIME type covers every file in the list.
        shareIntent.setType(fileType);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(shareIntent,Share_dialog_title));

    }


}
