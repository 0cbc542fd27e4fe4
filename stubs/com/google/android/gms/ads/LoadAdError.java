// Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Has no ResponseInfo, unlike the library's LoadAdError.
     */
    public LoadAdError(int code, String message) { super(code, message, "com.google.android.gms.ads"); }
}
