package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector (com.luck.picture.lib): reads the picked media from the result
 * intent of the picker. A system chooser's answer (content URIs in getClipData or getData) is read
 * too: each item is copied into the app's cache folder, since the pages upload picked files by path.
 */
public final class PictureSelector {

    /** Extra of the result intent that holds the picked media. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureSelector() {
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            List<LocalMedia> picked = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
            if (picked != null) return picked;
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                addCopy(result, clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) addCopy(result, data.getData());
        }
        return result;
    }

    private static void addCopy(List<LocalMedia> result, Uri uri) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            String type = app.getContentResolver().getType(uri);
            File file = new File(app.getCacheDir(), "picked" + System.nanoTime() + "." + (type == null ? "" : type.substring(type.indexOf('/') + 1)));
            try (InputStream in = app.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            result.add(new LocalMedia(file.getPath(), type, file.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
