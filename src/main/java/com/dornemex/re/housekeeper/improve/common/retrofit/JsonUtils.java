package com.dornemex.re.housekeeper.improve.common.retrofit;

import com.dornemex.lib.httplib.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that the housekeeper reads and writes its own JSON with, set up like the one Retrofit
 * uses, so a null string reads as "".
 */
public class JsonUtils {
    public static final Gson mGson = new GsonBuilder()
            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
            .create();
}
