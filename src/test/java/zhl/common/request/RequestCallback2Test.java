/*
 * Plain JUnit with no Android runner: an anonymous callback overrides only onLoadSucceeded and
 * onRequestFailed, then onSuccess and onFailure are called, and the recorded order shows that each
 * call reached its override.
 */
package zhl.common.request;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The layer calls onSuccess/onFailure; a callback that overrides any other spelling still gets the answer. */
public class RequestCallback2Test {

    @Test
    public void otherSpellingsOfSuccessAndFailureAreReached() {
        List<String> got = new ArrayList<>();
        RequestCallback2 cb = new RequestCallback2() {
            @Override
            public void onLoadSucceeded(Request2 request, AbsResult result) {
                got.add("success");
            }

            @Override
            public void onRequestFailed(Request2 request, String msg) {
                got.add("failure " + msg);
            }
        };
        // Nulls suffice because neither override reads the request or the result.
        cb.onSuccess((Request2) null, null);
        cb.onFailure((Request2) null, "timeout");
        assertEquals(List.of("success", "failure timeout"), got);
    }
}
