/*
 * Declares Entry, a plain record of one cached response whose public, unchecked fields callers
 * fill and read directly.
 */
package network;

import java.util.Map;

public class HttpCache {
    /** A cached response and the times until which it is fresh (softTtl) and usable (ttl). */
    public static class Entry {
        public byte[] data;
        public String etag;
        public long softTtl;
        public long ttl;
        public long serverDate;
        public Map<String, String> responseHeaders;
    }
}
