// Stand-in for the consent SDK, which no registry here serves: why consent could not be gathered.
package com.google.android.ump;

public interface FormError {
    int getErrorCode();

    String getMessage();
}
