// Stand-in for the baseutils library's CallBackUtil (com.iwritebug.baseutils.http): only the members this app calls.
package com.iwritebug.baseutils.http;

public abstract class CallBackUtil {

    /** Result of a request whose body is read as text; called on the main thread. */
    public static abstract class CallBackString {
        public abstract void onFailure(int code, String errorMessage);

        public abstract void onResponse(String response);
    }
}
