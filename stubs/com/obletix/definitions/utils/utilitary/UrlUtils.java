// Stand-in for the maker's definitions utils library: opening remote definitions, written from their callers.
package com.obletix.definitions.utils.utilitary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Set;

public final class UrlUtils {

    private static final Set<String> ALLOWED_PROTOCOLS = Set.of("http", "https");

    private UrlUtils() {
    }

    /**
     * Opens the URL's stream for http and https only; any other protocol (file, ftp, jar...) is refused.
     */
    public static InputStream getSecureUrlInputStream(URL url) throws IOException {
        if (url == null) {
            throw new IOException("No URL given");
        }
        final String protocol = url.getProtocol() == null ? "" : url.getProtocol().toLowerCase(Locale.ROOT);
        if (!ALLOWED_PROTOCOLS.contains(protocol)) {
            throw new IOException(String.format("Protocol '%s' is not allowed; only http and https are", protocol));
        }
        return url.openStream();
    }
}
