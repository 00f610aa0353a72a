// Stand-in for the BASE64 encoder jar (package Decoder): MIME-style Base64, 76 characters a line, done by java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(data);
    }

    /** Like encode, each line, the last too, ended by a line feed. */
    public String encodeBuffer(byte[] data) {
        String text = encode(data);
        return text.isEmpty() ? text : text + "\n";
    }
}
