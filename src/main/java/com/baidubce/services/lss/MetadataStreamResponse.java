/*
 * Response type for addMetadataStream with no fields; toString prints only the class name.
 */
package com.baidubce.services.lss;

import com.baidubce.model.AbstractBceResponse;

public class MetadataStreamResponse extends AbstractBceResponse {

    @Override
    public String toString() {
        return ("class MetadataStreamResponse {\n" + "}\n");
    }
}
