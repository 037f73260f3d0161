package cn.bd.magicbox.update;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 从断点位置开始写入下载文件<br>
 */
final class FileWriter {
    private final RandomAccessFile file;

    /**
     * @param path 文件路径
     * @param offset 断点位置
     */
    FileWriter(final String path, final long offset) throws IOException {
        file = new RandomAccessFile(path, "rw");
        file.seek(offset);
    }

    /**
     * @return true 写入成功 false 写入失败
     */
    final boolean write(final byte[] buffer, final int length) {
        try {
            file.write(buffer, 0, length);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 关闭文件
     * 
     * @return true 成功 false 失败
     */
    final boolean finish() {
        try {
            file.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
