/*
 * Holds one Volley RequestQueue for the process. Callers fetch it through getInstance and hand it
 * requests, which Volley then sends and answers asynchronously.
 */
package drabetra.com.simadu.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley RequestQueue for the whole app, made on the application context.
 */
public class RequestHandlers {
    private static RequestHandlers mInstance;
    private RequestQueue mRequestQueue;

    private RequestHandlers(Context context) {
        // The application context is used so that the queue does not keep the first caller's
        // activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * The method is synchronized so two threads racing on first use cannot each build a queue.
     * Later context arguments are ignored.
     */
    public static synchronized RequestHandlers getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestHandlers(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
