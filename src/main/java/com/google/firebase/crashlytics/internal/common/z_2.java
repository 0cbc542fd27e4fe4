package com.google.firebase.crashlytics.internal.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

abstract class z_2 {
    // Gzips each entry's stream into the directory under the entry's file name; failing entries are skipped.
    static void b(File incomingDirectory, List files) {
        for (y_2 compressibleFile : (List<y_2>) files) {
            InputStream input = null;
            try {
                try {
                    input = compressibleFile.a();
                    // A null stream skips the entry and creates no output file.
                    if (input != null) {
                        a(input, new File(incomingDirectory, compressibleFile.b()));
                    }
                } finally {
                    g_2.f(input);
                }
            } catch (IOException unused) {
            }
        }
    }

    private static void a(InputStream input, File outputFile) throws IOException {
        if (input == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(new FileOutputStream(outputFile));
            while (true) {
                int length = input.read(buffer);
                // With the 8192-byte buffer, read never returns 0, so this stops only at end of
                // stream (-1).
                if (length <= 0) {
                    break;
                } else {
                    gzipOutputStream.write(buffer, 0, length);
                }
            }
            // finish writes out the rest of the gzip data, and it must run before the stream
            // reaches the finally block.
            gzipOutputStream.finish();
        } finally {
            g_2.f(gzipOutputStream);
        }
    }
}
