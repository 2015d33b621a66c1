// Stand-in for RxEasyHttp (com.zhouyou.http.cache.converter): the converter that MainApplication
// hands to EasyHttp for its response cache. No request asks for a cache mode, so nothing is
// written with it.
package com.zhouyou.http.cache.converter;

public class SerializableDiskConverter {
}
