// Stand-in for the Umeng share SDK's media base (com.umeng.socialize.media.BaseMediaObject).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
}
