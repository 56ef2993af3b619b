/*
 * Fields are public and stay unset until a caller fills them.
 */
package network;

import java.util.Map;

/** An HTTP response as received: its headers and body. */
public class RawResponse {
    public Map<String, String> headers;
    public byte[] data;
}
