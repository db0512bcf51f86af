/*
 * Stand-in for the Vungle SDK, which no registry serves: an error with its code.
 */
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int NO_APP_ID = 1;
    public static final int NO_FILL = 2;

    private final int exceptionCode;

    public VungleException(int exceptionCode) {
        super("Vungle error " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
