// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
// An input stream that can be read again from the start.
package com.baidubce.internal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public abstract class RestartableInputStream extends InputStream {

    public abstract void restart();

    public static RestartableInputStream wrap(byte[] b) {
        return new RestartableInputStream() {
            private ByteArrayInputStream in = new ByteArrayInputStream(b);

            @Override
            public void restart() {
                in = new ByteArrayInputStream(b);
            }

            @Override
            public int read() {
                return in.read();
            }

            @Override
            public int read(byte[] buf, int off, int len) {
                return in.read(buf, off, len);
            }
        };
    }
}
