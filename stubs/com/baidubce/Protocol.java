// Stand-in for the Baidu BCE Java SDK (BOS object storage), which no registry here serves.
package com.baidubce;

public enum Protocol {
    HTTP, HTTPS
}
