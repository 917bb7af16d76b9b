// Stand-in for AndroidVideoCache's local caching proxy (com.danikula.videocache.HttpProxyCacheServer, named `i`
// in the obfuscated build), which no registry serves. LiveApplication only declares a field of this type.
package com.danikula.videocache;

public class i {
}
