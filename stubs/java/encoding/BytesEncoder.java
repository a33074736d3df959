/*
 * Stand-in for the outside encoding.BytesEncoder class, which no registry serves: encode(bytes)
 * returns the Base64 text of the bytes.
 */
package encoding;

import android.util.Base64;

public class BytesEncoder {
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
