/*
 * Unpacks a zip stream into a directory one entry at a time. It stops with an exception at the
 * first entry whose resolved path leaves the directory, and entries written before that stay on
 * disk.
 */
package com.seltadex.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压web包，保持包内的相对路径；越出目标目录的路径不解压
 */
public class SeltadexSdkZipUtil {

	public static void unzip(InputStream in, String targetDir) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		try {
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(targetDir, entry.getName());
				// 包内路径须留在目标目录之内
				if (!file.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
					// The separator suffix stops a sibling such as base-old from passing as base.
					// An entry like ../x throws here, and so does an entry that names the target
					// directory itself.
					throw new IOException("web包内的路径越出目录：" + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file may come before its directory entry, so its parent directories are made
				// here.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					// read returns -1 at the end of the current entry, not at the end of the
					// archive.
					while ((len = zip.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			// Closing the zip stream also closes the caller's stream.
			zip.close();
		}
	}
}
