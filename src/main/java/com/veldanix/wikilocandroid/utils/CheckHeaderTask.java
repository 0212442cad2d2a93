/*
 * Fetches a URL with a full GET on a background thread and passes only the HTTP status code to a
 * listener on the main thread. Any failure is reported as 400.
 */
package com.veldanix.wikilocandroid.utils;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckHeaderTask extends AsyncTask<Void, Void, Integer> {

    private String url;
    private CheckHeaderTask$CheckHeaderListener listener;


    public CheckHeaderTask(String url, CheckHeaderTask$CheckHeaderListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result;
        // A new client is made for each run, and its connection manager is shut down in finally,
        // on success and failure alike.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpUriRequest request = new HttpGet(url);
            HttpResponse response = httpClient.execute(request);
            result = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            // Every exception, including a malformed URL or a network error, maps to 400, the same
            // value as a real 400 response.
            result = 400;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread; the listener given to the constructor must be non-null here.
        listener.headerReceived(result);
    }
}
