/*
 * Copies files and directory trees, and builds lists of per-file MD5 digests. The list builders
 * walk a tree depth first, hash each regular file with SeltadexSdkMd5Util and record its absolute
 * path with forward slashes. The getDirectoryMD5List variants then cut the base directory from
 * each path so the entries become relative. Variants named WithoutUpdateFolder skip any directory
 * named ".update".
 */
package com.seltadex.sdk.utils;

import com.seltadex.sdk.data.bean.FileMD5Bean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SeltadexSdkFileUtil {
	private static final int BUFFER_LENGTH = 8192;

	/**
	 * judge the folder is existed or not
	 * 
	 * @param folder
	 * @return
	 */
	public static boolean isFolderExisted(String folder) {
		File file = new File(folder);
		// True only for an existing directory; an existing plain file gives false.
		if (file.isDirectory() && file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * 复制文件 </p>
	 * 
	 * @param sourceFile
	 * @param targetFile
	 * @throws IOException
	 */
	public static void copyFile(File sourceFile, File targetFile) throws IOException {
		// 新建文件输入流、输出流并对它们进行缓冲；出错时也关闭流
		try (FileInputStream input = new FileInputStream(sourceFile);
				BufferedInputStream inBuff = new BufferedInputStream(input);
				FileOutputStream output = new FileOutputStream(targetFile);
				BufferedOutputStream outBuff = new BufferedOutputStream(output)) {

			// 缓冲数组
			byte[] b = new byte[BUFFER_LENGTH];
			int len;
			// Copies in 8192-byte chunks. The target is created or truncated, and its parent
			// folder must already exist. Any IOException propagates after the try block has closed
			// all four streams.
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		}
	}

	/**
	 * 
	 * @param folderName
	 * @return
	 */
	public static boolean makeDirectories(String folderName) {
		// mkdirs returns false both when creation fails and when the folder already exists.
		return new File(folderName).mkdirs();
	}

	/**
	 * copy directory
	 * 
	 * @param sourceDir
	 * @param targetDir
	 * @throws IOException
	 */
	public static void copyDirectory(String sourceDir, String targetDir) throws IOException {
		/* 如果目标文件夹不存在则新建 */
		if (!isFolderExisted(targetDir)) {
			new File(targetDir).mkdirs();
		}

		/* 如果源目录存在 */
		if (isFolderExisted(sourceDir)) {

			/* 获得源目录下的全部文件 */
			File[] file = (new File(sourceDir)).listFiles();
			// Copies the files at this level and recurses into each subfolder. The target folder
			// is created first, so a missing source leaves just an empty target. Subfolder paths
			// always add a separator: source "a" with child "img" recurses into "a/img".
			for (int i = 0; i < file.length; i++) {
				if (file[i].isFile()) {

					/* 目标目录 */
					if (!targetDir.endsWith(File.separator)) {
						copyFile(file[i], new File(targetDir + File.separator + file[i].getName()));
					} else {
						copyFile(file[i], new File(targetDir + file[i].getName()));
					}
				}

				/* 获得子文件夹 */
				if (file[i].isDirectory()) {
					String subSourceDir = sourceDir + File.separator + file[i].getName();
					String subTargetDir = targetDir + File.separator + file[i].getName();
					copyDirectory(subSourceDir, subTargetDir);
				}
			}
		}
	}

	/**
	 * 获得单个文件的MD5值
	 * 
	 * @param file
	 * @return
	 */
	public static FileMD5Bean getFileMd5(File file) {

		// A missing file or a read failure leaves the digest as "". The path here keeps the
		// platform separators and does not go through formatPath.
		String md5 = "";
		String path = file.getAbsolutePath();
		if (file.exists()) {
			try {
				md5 = SeltadexSdkMd5Util.getFileMD5String(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileMD5Bean fileMD5Bean = new FileMD5Bean(path, md5);
		return fileMD5Bean;
	}

	/**
	 * 获得列表文件的MD5值
	 * 
	 * @param file
	 * @return
	 */
	public static List<FileMD5Bean> getFileMD5List(File file) {
		List<FileMD5Bean> fileMD5List = new ArrayList<FileMD5Bean>();
		updateFileMD5List(file, fileMD5List);
		return fileMD5List;
	}

	/**
	 * 获得列表文件的MD5值，忽略.update文件夹
	 * 
	 * @param file
	 * @return
	 */
	public static List<FileMD5Bean> getFileMD5ListWithoutUpdateFolder(File file) {
		List<FileMD5Bean> fileMD5List = new ArrayList<FileMD5Bean>();
		updateFileMD5ListWithoutUpdateFolder(file, fileMD5List);
		return fileMD5List;
	}

	private static void updateFileMD5List(File file, List<FileMD5Bean> fileMD5List) {
		if (fileMD5List == null) {
			fileMD5List = new ArrayList<FileMD5Bean>();
		}
		if (file.exists()) {
			// 如果是目录 继续递归
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				// Entries follow the order from listFiles, which is not guaranteed.
				for (File temp : files) {
					updateFileMD5List(temp, fileMD5List);
				}
			} else if (file.isFile()) {
				String md5 = "";
				try {
					md5 = SeltadexSdkMd5Util.getFileMD5String(file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				fileMD5List.add(new FileMD5Bean(formatPath(file.getAbsolutePath()), md5));
			}
		}
	}

	private static void updateFileMD5ListWithoutUpdateFolder(File file, List<FileMD5Bean> fileMD5List) {
		if (fileMD5List == null) {
			fileMD5List = new ArrayList<FileMD5Bean>();
		}
		if (file.exists()) {
			// 如果是目录 继续递归，忽略.update文件夹
			if (file.isDirectory() && !file.getName().equalsIgnoreCase(".update")) {
				File[] files = file.listFiles();
				for (File temp : files) {
					updateFileMD5ListWithoutUpdateFolder(temp, fileMD5List);
				}
			} else if (file.isFile()) {
				String md5 = "";
				try {
					md5 = SeltadexSdkMd5Util.getFileMD5String(file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				fileMD5List.add(new FileMD5Bean(formatPath(file.getAbsolutePath()), md5));
			}
		}
	}

	/**
	 * make the path standardly
	 * 
	 * @param f
	 * @return
	 */
	public static String formatPath(String f) {
		// Only swaps backslashes for slashes, so "a\b\c" becomes "a/b/c". A null input throws
		// NullPointerException.
		return f.replace("\\", "/");
	}

	/**
	 * 获得列表文件的MD5值，相对起始目录
	 * 
	 * @param baseDir
	 * @return
	 */
	public static List<FileMD5Bean> getDirectoryMD5List(String baseDir) {
		File baseFile = new File(baseDir);

		List<FileMD5Bean> fileMD5List = getFileMD5List(baseFile.getAbsoluteFile());

		if (baseFile.isDirectory()) {
			String basePath = formatPath(baseFile.getAbsolutePath());
			if (!basePath.endsWith("/")) {
				basePath = basePath + "/";
			}
			for (FileMD5Bean temp : fileMD5List) {
				String path = temp.getPath();
				// Makes entries relative by cutting the base prefix. Base "/data/web" becomes
				// "/data/web/", so "/data/web/html/index.html" turns into "html/index.html". The
				// beans are changed in place.
				if (path.startsWith(basePath)) {
					path = path.substring(basePath.length(), path.length());
					temp.setPath(path);
				} else {
					continue;
				}
			}
			return fileMD5List;
		} else {
			// When baseDir is a single file, the list holds that file with its absolute path; a
			// missing path gives an empty list.
			return fileMD5List;
		}
	}

	/**
	 * 获得列表文件的MD5值，相对起始目录，忽略.update文件夹
	 * 
	 * @param baseDir
	 * @return
	 */
	public static List<FileMD5Bean> getDirectoryMD5ListWithoutUpdateFolder(String baseDir) {
		File baseFile = new File(baseDir);

		List<FileMD5Bean> fileMD5List = getFileMD5ListWithoutUpdateFolder(baseFile.getAbsoluteFile());

		if (baseFile.isDirectory()) {
			String basePath = formatPath(baseFile.getAbsolutePath());
			if (!basePath.endsWith("/")) {
				basePath = basePath + "/";
			}
			for (FileMD5Bean temp : fileMD5List) {
				String path = temp.getPath();
				// Same relative-path trimming as getDirectoryMD5List, applied to the list that
				// skips ".update" folders.
				if (path.startsWith(basePath)) {
					path = path.substring(basePath.length(), path.length());
					temp.setPath(path);
				} else {
					continue;
				}
			}
			return fileMD5List;
		} else {
			return fileMD5List;
		}
	}
}
