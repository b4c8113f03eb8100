package com.tappx.net;

/**
 * Why a request failed.
 */
public final class RequestError {

    public enum ErrorType {
        /** The URL or the fetched data could not be used. */
        PARSE_ERROR,
        /** The URL could not be fetched. */
        NETWORK_ERROR
    }

    private final ErrorType type;

    public RequestError(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
