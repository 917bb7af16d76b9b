// Stand-in for the Baidu DuMix AR engine's capture result type (com.baidu.ar.capture.ICaptureResult).
package com.baidu.ar.capture;

public interface ICaptureResult {
}
