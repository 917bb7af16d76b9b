package com.altemex.edu.oraleval.sdk.sep15;

/**
 * Stand-in for the oral evaluation SDK's configuration types (Yunzhisheng engine, not served by
 * any registry): the session parameters that api.OralEvalEngine's getParams() names. No code in
 * the build reads them; the app hands its parameters to the engine as
 * OralEvalSDKFactory.SessionParams.
 */
public class OralEvalConfig {

    public static class EvalParams {
    }
}
