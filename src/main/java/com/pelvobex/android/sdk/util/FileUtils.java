/*
 * File helpers that work on directory paths ending in a separator. The writers create the
 * directory and file through ensureFileExists, then write a whole byte array with writeBytes,
 * which replaces any earlier content. readFile returns file contents as a string, or "" on
 * failure. The directory getters return the app's internal files directory or the external storage
 * root, each with a trailing separator, or "" when external storage is not mounted.
 */
package com.pelvobex.android.sdk.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 * 
 */
public class FileUtils {
	public static final String tag = FileUtils.class.getSimpleName();
	/**
	 * 将输入流的内容保存到文件
	 * 
	 * @param is
	 *            输入流
	 * @param fileDir
	 *            目录
	 * @param fileName
	 *            文件名
	 * @return 文件路径
	 */
	public static String saveStream(InputStream is, String fileDir, String fileName) {
		// The whole stream is buffered in memory before anything is written.
		ensureFileExists(fileDir, fileName);
		byte[] buf = readStream(is);
		// fileDir + fileName is plain concatenation, so fileDir must end with a separator, as
		// getInternalFilesDir and getExternalFilesDir provide.
		writeBytes(buf, new File(fileDir + fileName));
		return fileDir + fileName;
	}

	public static String readFile(String filePath) {
		String out = "";
		try {
			File f = new File(filePath);
			if (f.exists() || f.isFile() || f.canRead()) {
				FileInputStream fis = new FileInputStream(f);
				int size = fis.available();
				byte[] buf = new byte[size];
				fis.read(buf);
				fis.close();
				// Decodes with the platform default charset, the same one writeString uses through
				// getBytes, so text written there reads back unchanged.
				out = new String(buf);
			}
		} catch (Exception unchk) {
			unchk.printStackTrace();
		}

		return out;
	}

	public static String writeString(String str, String fileDir, String fileName) {
		ensureFileExists(fileDir, fileName);
		byte[] buf = str.getBytes();
		writeBytes(buf, new File(fileDir + fileName));
		return fileDir + fileName;
	}

	private static void writeBytes(byte[] buf, File f) {
		// Arrays that CheckUtil reports as empty write nothing, so the file stays as
		// ensureFileExists left it.
		if (CheckUtil.isNotEmpty(buf)) {
			OutputStream out = null;
			try {
				// FileOutputStream truncates existing content, so each write replaces the file
				// instead of appending.
				out = new FileOutputStream(f);
				out.write(buf);
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
				LogUtils.error(tag, "FileNotFoundException:" + fnfe.getMessage());
			} catch (IOException ioe) {
				ioe.printStackTrace();
				LogUtils.error(tag, "IOException:" + ioe.getMessage());
			}
			if (CheckUtil.isNotNull(out))
				try {
					out.close();
				} catch (IOException ie) {
					ie.printStackTrace();
					LogUtils.error(tag, "写入文件出错" + ie.getMessage());
				}
		}

	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static boolean ensureFileExists(String fileDir, String fileName) {
		File fd = new File(fileDir);
		if (!fd.exists()) {
			/* 文件夹不存在。 建立目录 */
			if (!fd.mkdirs()) {
				/*
				 * 文件夹建立失败。 System.gc() 后，再次尝试建立
				 */
				System.gc();
				fd = new File(fileDir);
				fd.mkdir();
			}
		} else {
			/* 文件夹存在，但是不可写。删除文件，再次尝试 */
			if (!fd.canWrite()) {
				fd.delete();
				fd = new File(fileDir);
				fd.mkdirs();
			}
		}

		// Returns false only when the file already exists. Callers here ignore the result.
		File f = new File(fileDir + fileName);
		if (f.exists() || f.isFile()) {
			return false;
		}

		try {
			f.createNewFile();
		} catch (IOException ie) {
			ie.printStackTrace();
			return true;
		}
		return true;
	}

	private static byte[] readStream(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] in = new byte[1024];
		try {
			while (true) {
				// Reads in 1024-byte chunks until read returns -1. On an IOException, the bytes
				// gathered so far are returned.
				int len = is.read(in);
				if (len == -1) {
					bos.close();
					is.close();
					break;
				}
				bos.write(in, 0, len);
			}
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		return bos.toByteArray();
	}

	public static String getInternalFilesDir() {
		return AppContext.getContext().getFilesDir().getAbsolutePath().concat(File.separator);
	}

	public static String getExternalFilesDir() {
		if (isExternalStorageMounted())
			return Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator);

		return "";
	}
}
