/*
 * Represents one file part of a multipart body. The constructor builds the part's header bytes
 * once, from the owner's boundary line and the file's name, while the file's contents are kept
 * only as a File reference.
 */
package cn.bd.magicbox.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Multipart 请求中的一个文件分段，保存分段头和文件<br>
 * <br>
 *
 */
final class MultipartPart {

    final MultipartEntity owner;
    public byte[] header;
    public File file;

    public MultipartPart(MultipartEntity owner, String name, File file, String contentType) {
        // owner must be assigned before createHeader runs, because the header begins with
        // owner.boundaryLine.
        this.owner = owner;
        this.header = createHeader(name, file.getName(), contentType);
        this.file = file;
    }

    private byte[] createHeader(String name, String filename, String contentType) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            os.write(owner.boundaryLine);
            // 这里是上传文件名
            os.write(MultipartEntity.createContentDisposition(name, filename));
            os.write(MultipartEntity.createContentType(contentType));
            // The header is written in this order: boundary line, content disposition, content
            // type, binary transfer encoding, and finally CR_LF to close the header.
            os.write(MultipartEntity.TRANSFER_ENCODING_BINARY);
            os.write(MultipartEntity.CR_LF);
        } catch (IOException e) { // Can't happen on ByteArrayOutputStream
            Log.e("SimpleMultipartEntity", "createHeader ByteArrayOutputStream exception", e);
        }
        return os.toByteArray();
    }
}
