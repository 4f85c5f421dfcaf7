package com.google.api.client.extensions.android.http;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

/**
 * Stand-in for google-http-client-android's AndroidHttp, which is not served here: on every Android
 * version since Gingerbread the real newCompatibleTransport gives a NetHttpTransport, and so does this.
 */
public class AndroidHttp {

    private AndroidHttp() {
    }

    public static HttpTransport newCompatibleTransport() {
        return new NetHttpTransport();
    }
}
