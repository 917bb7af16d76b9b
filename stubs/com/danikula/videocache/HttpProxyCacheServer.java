// Stand-in for AndroidVideoCache's local caching proxy (com.danikula.videocache.HttpProxyCacheServer),
// which no registry serves. LiveApplication only declares a field of this type.
package com.danikula.videocache;

public class HttpProxyCacheServer {
}
