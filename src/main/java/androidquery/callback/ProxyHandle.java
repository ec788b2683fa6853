/*
 * Abstract base with two hooks, each given the callback: one returns a java.net.Proxy, the other
 * receives an HttpRequest and a DefaultHttpClient and returns nothing.
 */
package androidquery.callback;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.net.Proxy;

public abstract class ProxyHandle {
    public abstract Proxy makeProxy(AbstractAjaxCallback<?, ?> callback);

    public abstract void applyProxy(AbstractAjaxCallback<?, ?> callback, HttpRequest request, DefaultHttpClient client);
}
