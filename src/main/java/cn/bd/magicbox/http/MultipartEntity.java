/*
 * Holds the pieces of a multipart body: a random 30-character boundary, its opening line, and
 * builders for the header lines of each part.
 */
package cn.bd.magicbox.http;

import java.util.Random;

/**
 * Multipart 请求体的边界和分段头的组成部分<br>
 */
final class MultipartEntity {

    static final byte[] CR_LF = "\r\n".getBytes();

    static final byte[] TRANSFER_ENCODING_BINARY = "Content-Transfer-Encoding: binary\r\n".getBytes();

    /**
     * The boundary alphabet has 64 characters: dash, underscore, ten digits and both letter cases.
     */
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    final String boundary;

    final byte[] boundaryLine;

    MultipartEntity() {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 30; i++)
            sb.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        boundary = sb.toString();
        // Each line ends in CRLF, as multipart bodies require.
        boundaryLine = ("--" + boundary + "\r\n").getBytes();
    }

    static byte[] createContentDisposition(String name, String filename) {
        // Builds one header line: name "file" and filename "a.png" give Content-Disposition:
        // form-data; name="file"; filename="a.png" followed by CRLF.
        return ("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"\r\n").getBytes();
    }

    static byte[] createContentType(String type) {
        return ("Content-Type: " + type + "\r\n").getBytes();
    }
}
