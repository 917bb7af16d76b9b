// Stand-in for the Baidu DuMix AR SDK's asset copier (com.baidu.minivideo.arface.utils.AssetsCopyToSdcard):
// copies an asset file or folder (recursively) to the given path on storage.
package com.baidu.minivideo.arface.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsCopyToSdcard {
    private final AssetManager assets;

    public AssetsCopyToSdcard(Context context) {
        assets = context.getAssets();
    }

    public void cpAssetToSDcard(String assetPath, File outDir) {
        try {
            String[] children = assets.list(assetPath);
            if (children != null && children.length > 0) {
                outDir.mkdirs();
                for (String child : children) {
                    cpAssetToSDcard(assetPath + "/" + child, new File(outDir, child));
                }
            } else {
                outDir.getParentFile().mkdirs();
                try (InputStream in = assets.open(assetPath);
                     OutputStream out = new FileOutputStream(outDir)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
