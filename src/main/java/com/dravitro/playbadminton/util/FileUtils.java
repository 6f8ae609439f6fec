/*
 * Static helpers for UTF-8 text files, for one shared bitmap slot and for JPEG-to-Base64
 * conversion. The bitmap slot is process-wide, so whoever sets it last wins, and readers get null
 * until something sets it.
 */
package com.dravitro.playbadminton.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 缓存文件读写、最近一次选取的头像和图片的 Base64
 */
public class FileUtils {
	private static Bitmap bitmap;//最近一次拍照或选取的头像

	/**
	 * 读取文件内容，文件不存在时返回 null
	 */
	public static String ReadStringFromFile(String path) {
		File file = new File(path);
		if (!file.isFile())
			return null;
		try (FileInputStream in = new FileInputStream(file)) {
			// The buffer is sized to the file length, and the loop handles reads that return fewer
			// bytes than asked for. If the file shrinks, only the bytes actually read are decoded.
			byte[] data = new byte[(int) file.length()];
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
				off += n;
			// Any read or decoding error also returns null, the same result as a missing file.
			return new String(data, 0, off, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 写入文件（覆盖），mkdirs 为 true 时先建好上级目录
	 */
	public static boolean WriteStringToFile(String content, String path, boolean mkdirs) {
		File file = new File(path);
		// Parent folders are created only when asked for. Without them, a missing folder makes the
		// write fail and the method returns false.
		if (mkdirs && file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void setBitmap(Bitmap bmp) {
		bitmap = bmp;
	}

	/**
	 * 图片转 Base64（JPEG），前后缀原样拼接
	 */
	public static String imgToBase64(String prefix, Bitmap bmp, String suffix) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80. NO_WRAP keeps the Base64 text on one line, so prefix and suffix
		// attach directly to it.
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return prefix + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) + suffix;
	}
}
