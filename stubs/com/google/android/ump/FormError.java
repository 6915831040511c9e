// Stand-in for Google's User Messaging Platform (consent) used under Robolectric: a consent error.
package com.google.android.ump;

public class FormError {
    public interface ErrorCode {
        int INTERNAL_ERROR = 1;
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }
}
