// Stand-in for the ad SDK's video validity (the SDK can't be had here).
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID("valid"), NONE_CACHE("video not cached"), SHOWED("already shown"), OVERDUE("not loaded");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
