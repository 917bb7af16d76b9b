// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
// The content stream of a fetched object.
package com.baidubce.services.bos;

import java.io.FilterInputStream;
import java.io.InputStream;

public class BosObjectInputStream extends FilterInputStream {
    public BosObjectInputStream(InputStream in) {
        super(in);
    }
}
