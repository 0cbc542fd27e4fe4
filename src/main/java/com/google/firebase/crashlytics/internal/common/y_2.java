package com.google.firebase.crashlytics.internal.common;

import java.io.InputStream;

/**
 * z_2.b reads each entry from a() into a file named by b().
 */
interface y_2 {
    k8.a0_2.d_2.b_2 c();

    String b();

    InputStream a();
}
