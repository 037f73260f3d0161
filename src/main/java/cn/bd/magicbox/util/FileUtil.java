/*
 * Resolves and prepares app-specific paths under external storage, with a fixed sdcard root when
 * external storage is not mounted, and handles downloaded apk files: moving them into place,
 * trimming a byte off a file and deleting. storageDir creates each folder as it builds the path,
 * so the path getters also create directories.
 */
package cn.bd.magicbox.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class FileUtil {
	public static long availableStorageSize() {
		// Stays Long.MAX_VALUE if the query throws, so a failure reads as unlimited free space.
		long size = Long.MAX_VALUE;
		try {
			File path;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				path = Environment.getExternalStorageDirectory();
			} else {
				path = Environment.getDataDirectory();
			}
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free bytes; for example, 1000 blocks of 4096 bytes give 4096000.
			size = availableBlocks * blockSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public static String downloadCachePath(final Context context) {
		return storageDir(context, "download_cache") + File.separator + context.getPackageName() + ".tmp";
	}

	private static String storageDir(final Context context, final String name) {
		StringBuilder sb = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			sb = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
		} else {
			sb = new StringBuilder();
			sb.append(File.separator).append("sdcard");
		}
		// The result is root, package name, then name; mkdirs' outcome is not checked, so the
		// folder may still be missing.
		sb.append(File.separator).append(context.getPackageName()).append(File.separator).append(name);
		File dir = new File(sb.toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return sb.toString();
	}

	public static String apkPath(final Context context, final boolean full) {
		final StringBuilder sb = new StringBuilder();
		// Full downloads end in _f.apk and others in _n.apk, both named after the package inside
		// download_apk.
		sb.append(storageDir(context, "download_apk")).append(File.separator).append(context.getPackageName()).append("_");
		if (full) {
			sb.append("f");
		} else {
			sb.append("n");
		}
		sb.append(".apk");
		return sb.toString();
	}

	public static void deleteFile(final String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Moves a regular file to a path that is not a directory, creating the target's parent
	 * folders. It tries rename first and, if that fails, copies in 1 KB chunks and deletes the
	 * source; a failed copy deletes the partial target and returns false.
	 */
	public static boolean moveFile(final String sourcePath, final String localApkPath) {
		File sourceFile = new File(sourcePath);
		if (sourceFile.exists() && !sourceFile.isDirectory()) {
			File localApkFile = new File(localApkPath);
			// The target path must contain a separator; otherwise lastIndexOf gives -1 and
			// substring throws.
			String localApkDirPath = localApkPath.substring(0, localApkPath.lastIndexOf(File.separator));
			if (!localApkFile.isDirectory()) {
				File localApkDir = new File(localApkDirPath);
				if (!localApkDir.exists()) {
					localApkDir.mkdirs();
				}
				try {
					if (!sourceFile.renameTo(new File(localApkPath))) {
						throw new IOException("rename failed: " + sourcePath);
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					try {
						InputStream is = new FileInputStream(sourceFile);
						OutputStream os = new FileOutputStream(localApkFile);
						byte[] buffer = new byte[1024];
						int len = -1;
						while ((len = is.read(buffer)) != -1) {
							os.write(buffer, 0, len);
						}
						os.flush();
						os.close();
						is.close();
						deleteFile(sourcePath);
						return true;
					} catch (Exception ex) {
						ex.printStackTrace();
						deleteFile(localApkPath);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Shortens the file by its last byte and returns the new length; for example, 1025 bytes
	 * become 1024. Returns 0 for an empty or missing file and -1 if opening, resizing or closing
	 * fails. The parent folder is created first.
	 */
	public static long trimLastByte(final String filePath) {
		long size = 0L;
		File file = new File(filePath);
		final int pathIndex = filePath.indexOf(file.getName());
		final String storageDir = filePath.substring(0, pathIndex);
		File dir = new File(storageDir);
		dir.mkdirs();
		if (file.length() > 0L) {
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(filePath, "rw");
				size = raf.length() - 1L;
				raf.setLength(size);
			} catch (Exception e) {
				e.printStackTrace();
				size = -1L;
			} finally {
				try {
					if (raf != null) {
						raf.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					size = -1L;
				}
			}
		}
		return size;
	}

	public static File imagesDir(final Context context) {
		return new File(storageDir(context, "images"));
	}

	public static File loadingImageFile(final Context context) {
		return new File(storageDir(context, "loading_image"));
	}
}
