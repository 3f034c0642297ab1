/*
 * Runs one HTTP request on whatever thread executes it, reporting start, response or failure,
 * retries and finish through an optional response handler. run drives makeRequestWithRetries,
 * which repeats makeRequest only when an exception is thrown and the client's retry handler
 * approves; a completed response ends the loop whatever its status. The attempt counter lives in
 * the instance, so each instance is meant for a single run. A request that did not end in a status
 * of 300 or below is aborted before control leaves the retry loop.
 */
package com.ixdetro.libary.http;

import android.util.Log;

import com.ixdetro.libary.util.LibaryBuildConfig;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Internal class, representing the HttpRequest, done asynchronously
 */
class AsyncHttpRequest implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final AsyncHttpResponseHandler responseHandler;
    /**
     * Attempts that have failed so far; it is passed to the retry handler and is incremented
     * before each retry decision.
     */
    private int executionCount;

    public AsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request, AsyncHttpResponseHandler responseHandler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    /**
     * Start and finish messages bracket the work, so a handler sees finish after a response and
     * also after a reported failure.
     */
    public void run() {

        if (responseHandler != null) {
            responseHandler.sendStartMessage();
        }

        try {
            makeRequestWithRetries();
        } catch (IOException e) {
            if (responseHandler != null) {
                responseHandler.sendFailureMessage(0, null, null, e);
            }
        }

        if (responseHandler != null) {
            responseHandler.sendFinishMessage();
        }
    }

    /**
     * Returns true when the response status is 300 or below, and also when the thread was already
     * interrupted and nothing was sent.
     */
    private boolean makeRequest() throws IOException, InterruptedException {
        if (!Thread.currentThread().isInterrupted()) {
            final URI uri = request.getURI();
            // A URI without a scheme, such as a bare host and path, cannot be executed, so it
            // fails before any network work.
            if (uri.getScheme() == null) {
                throw new MalformedURLException("No valid URI scheme was provided");
            }

            if (LibaryBuildConfig.isDebug()) {
                Log.i("http", String.format("%s  %s", request.getMethod(), request.getURI()));
            }
            long start = System.currentTimeMillis();
            HttpResponse response = client.execute(request, context);
            if (LibaryBuildConfig.isDebug()) {
                Log.i("http", String.format("response time %s  %s  ContentLength:%s", request.getURI(), (System.currentTimeMillis() - start), response.getEntity().getContentLength()));
            }

            // An interrupt that arrives during execution suppresses delivery, but the status check
            // below still runs.
            if (!Thread.currentThread().isInterrupted()) {
                if (responseHandler != null) {
                    responseHandler.sendResponseMessage(response);
                }
            }
            // A 301 or 404 gives false, while a 200 or 300 gives true.
            if (response == null || response.getStatusLine().getStatusCode() > 300) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Returns normally once makeRequest completes without throwing; otherwise it throws the last
     * recorded cause.
     */
    private void makeRequestWithRetries() throws IOException {
        boolean retry = true;
        boolean succ = false;
        IOException cause = null;
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
        try {
            while (retry) {
                try {
                    // A completed call leaves the loop at once, so a status above 300 is delivered
                    // to the handler but never retried.
                    succ = makeRequest();
                    return;
                } catch (ConnectionPoolTimeoutException ex) {
                    if (LibaryBuildConfig.isDebug()) {
                        ex.printStackTrace();
                    }
                    cause = ex;
                    retry = retryHandler.retryRequest(cause, ++executionCount, context);
                } catch (UnknownHostException ex) {
                    if (LibaryBuildConfig.isDebug()) {
                        ex.printStackTrace();
                    }
                    cause = new IOException("UnknownHostException exception: " + ex.getMessage());
                    // An unknown host on the first attempt is not retried: with executionCount at
                    // 0 the check fails before the increment, so the count stays 0.
                    retry = executionCount > 0 && retryHandler.retryRequest(cause, ++executionCount, context);
                } catch (NullPointerException ex) {
                    if (LibaryBuildConfig.isDebug()) {
                        ex.printStackTrace();
                    }
                    cause = new IOException("NPE in HttpClient: " + ex.getMessage());
                    retry = retryHandler.retryRequest(cause, ++executionCount, context);
                } catch (IOException ex) {
                    cause = ex;
                    retry = retryHandler.retryRequest(cause, ++executionCount, context);
                } catch (InterruptedException ex) {
                    if (LibaryBuildConfig.isDebug()) {
                        Log.w("http", String.format("Interrupted %s  %s", request.getMethod(), request.getURI()));
                    }
                    // An interrupt stops retrying without recording a cause.
                    retry = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    cause = new IOException("Unhandled exception: " + ex.getMessage());
                    retry = false;
                }
                // A retry notice is sent only when another attempt will follow.
                if (retry && (responseHandler != null)) {
                    responseHandler.sendRetryMessage();
                }
            }
        } finally {
            // succ is still false after an exception or a status above 300, so the request is
            // aborted on those paths.
            if (!succ) {
                if (LibaryBuildConfig.isDebug()) {
                    Log.w("http ", String.format("request.abort()  %s  %s", request.getMethod(), request.getURI()));
                }
                request.abort();
            }
        }
        // Reached only when the loop ends with retry false, so cause holds the last failure seen.
        throw cause;
    }
}
