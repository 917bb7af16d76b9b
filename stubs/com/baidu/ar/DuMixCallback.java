// Stand-in for the Baidu DuMix AR engine's state callback type (com.baidu.ar.DuMixCallback).
package com.baidu.ar;

public interface DuMixCallback {
}
