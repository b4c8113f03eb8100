package com.tappx.net;

/**
 * A request for a URL, whose fetched data is parsed into a T.
 */
public abstract class Request<T> {

    private final String url;
    private final Listeners.Listener<T> listener;
    private final Listeners.ErrorListener errorListener;

    public Request(String url, Listeners.Listener<T> listener, Listeners.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public Listeners.Listener<T> getListener() {
        return listener;
    }

    public Listeners.ErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     * Turn the fetched data into the result.
     *
     * @param data Fetched bytes.
     * @return the result.
     * @throws Exception when the data can not be parsed.
     */
    protected abstract T parse(byte[] data) throws Exception;
}
