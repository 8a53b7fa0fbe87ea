/*
 * Holds a shared zero-length OpenOption array; the static initializer first calls h_2 methods j, g
 * and e in that order.
 */
package io.options;

import com.applovin.impl.sdk.ad.h_2;

import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;

public abstract class FileOpenOptions {

    static {
        h_2.j();
        OpenOption truncate = StandardOpenOption.TRUNCATE_EXISTING;
        h_2.g();
        h_2.e();
    }

    public static final OpenOption[] emptyOptions = new OpenOption[0];
}
