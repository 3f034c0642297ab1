/*
 * Holds process-wide settings shared by the HTTP classes: fixed retry and timeout values, plus
 * session, user agent, paging limit and cache location, which config and the reset methods
 * overwrite at run time.
 */
package com.prinotia.adhttp;

public class HttpConfig {

    public static final int MAX_RETRIES = 3;
    public static final int CONNECT_TIMEOUT = 10;
    public static final int READ_TIMEOUT = 10;
    public static final int WRITE_TIMEOUT = 10;

    public static String SESSION = "";
    public static String UA = "";
    public static int LIMIT = 60;
    public static String HOST_MAIN_V1 = "http://www.site.example";
    public static String CACHE_FILE_DIR = "";
    public static String CACHE_FILE_NAME = "cache_file";

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    public static long CACHE_SIZE = 50 * 1024 * 1024;//缓存文件最大值为50Mb

    public static final String UAKEY = "User-Agent";
    public static final String SESSIONKEY = "X-Transmission-Session-Id";
    public static final String LIMIT_KEY = "limit";
    public static final String SKIP_KEY = "skip";

    /**
     * Call this before OKHttpClientFactory is first loaded, since the client reads CACHE_FILE_DIR
     * only once, when it is built.
     */
    public static void config(String ua,String session,String cacheDir){
        UA = ua;
        SESSION = session;
        CACHE_FILE_DIR = cacheDir;
    }

    public static void resetSession(String session){
        SESSION = session;
    }

    public static void resetLimit(int limit) { LIMIT = limit;}
}
