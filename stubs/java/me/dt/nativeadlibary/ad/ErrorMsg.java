/*
 * Stand-in for the native-ad library (me.dt.nativeadlibary), which no registry serves: why a
 * native load failed.
 */
package me.dt.nativeadlibary.ad;

public class ErrorMsg {
    private final String message;

    public ErrorMsg(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
