/*
 * Background task that opens a connection to the first URL with a three second connect timeout,
 * requests its input stream once and disconnects; it returns 1 whether or not the request
 * succeeded, printing any exception.
 */
package unnamed;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkCheckTask extends AsyncTask<String,Integer,Integer> {
    @Override
    public Integer doInBackground(String... urls) {
        HttpURLConnection conn = null;

        URL url= null;
        try {
            url = new URL(urls[0]);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(3000);
            conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(conn != null){
                conn.disconnect();
            }
        }
        return 1;
    }
}
