/*
 * Provides file helpers: directory checks and recursive copying, plus MD5 listings of directory
 * trees. Recursive walkers add one FileMD5Bean per regular file to a shared list, storing the
 * absolute path with forward slashes. The getDirectory… methods then strip the base directory's
 * prefix so the paths become relative. One variant skips any folder named ".update". A main method
 * drives UpdateManager through base-dir setup, check and update, in that order.
 */
package com.lanvatra.sdk.utils;

import com.lanvatra.sdk.data.bean.FileMD5Bean;
import com.lanvatra.sdk.update.UpdateManager;
import com.seltadex.sdk.utils.SeltadexSdkFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	public static boolean isFolderExisted(String folder) {

		File file = new File(folder);
		
		// True only for a path that exists and is a directory; a plain file gives false.
		if (file.isDirectory() && file.exists()) {
			return true;
		} else {
			return false;
		}

	}

	public static void copyFile(File source, File target) throws IOException {
		SeltadexSdkFileUtil.copyFile(source, target);
	}
	
	public static boolean makeDirectories(String dirPath) {
		File dirFile = new File(dirPath); 
		// mkdirs also returns false when the directory already exists.
		return dirFile.mkdirs(); 
	}

	/**
	 * copy directory
	 */
	public static void copyDirectory(String oldPath, String newPath) throws IOException { 
		// The target is created first, so even a missing source leaves an empty target folder.
		if (!isFolderExisted(newPath)) {
			new File(newPath).mkdirs(); //new target path	
		}

		if (isFolderExisted(oldPath)) {
			File sourceDirFile=new File(oldPath);

            File[] file=sourceDirFile.listFiles();
       
            for (int i = 0; i < file.length; i++) { 
                if (file[i].isFile()) { 
                	// Avoids a doubled separator when newPath already ends with one.
                	if (!newPath.endsWith(File.separator)) {
                		copyFile(file[i], new File(newPath + File.separator + file[i].getName()));
                	} else {
                		copyFile(file[i], new File(newPath + file[i].getName()));
                	}          	
                } 
                // Subdirectories recurse with both paths extended by the child's name, copying the
                // whole tree depth-first.
                if(file[i].isDirectory()){ 
                        String oldPath_source=oldPath+File.separator+file[i].getName(); 
                        String newPath_source=newPath+File.separator+file[i].getName(); 
                        copyDirectory(oldPath_source,newPath_source); 
                } 
            } 
        }
	 }
	
	/**
	 * Unlike updateFileMD5List, paths are kept with native separators and a failed hash silently
	 * becomes "".
	 */
	@Deprecated
	public static List<FileMD5Bean> getAllFileMD5(File root) {

		List<FileMD5Bean> fileList = new ArrayList<FileMD5Bean>();

		if (root.exists()) {
			if (root.isDirectory()) {

				File[] files = root.listFiles();

				for (File f : files) {
					fileList.addAll(getAllFileMD5(f));
				}

				return fileList;

			} else if (root.isFile()) {

				String fileMD5String = "";
				try {
					fileMD5String = MD5Util.getFileMD5String(root
							.getAbsolutePath());
				} catch (IOException e) {
				}

				fileList.add(new FileMD5Bean(root.getAbsolutePath(),
						fileMD5String));
				return fileList;

			}
		}

		return fileList;
	}


	public static FileMD5Bean getFileMd5(File f)
	{
		// A missing file yields a bean with its absolute path and an empty MD5 instead of an
		// exception.
		String fileMD5String = "";
		String path = f.getAbsolutePath();
		if (f.exists())
		{
			try
			{
				fileMD5String = MD5Util.getFileMD5String(f
						.getAbsolutePath());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}			
		}

		return new FileMD5Bean(path, fileMD5String);
	}
	
		
	/**
	 * Get file's MD5 list
	 */
	public static List<FileMD5Bean> getFileMD5List(File root) {

		List<FileMD5Bean> fileList = new ArrayList<FileMD5Bean>();
		// The list is filled in place by the recursive walk and holds only regular files, never
		// directory entries.
		updateFileMD5List(root, fileList);
		return fileList;
	}

	public static List<FileMD5Bean> getFileMD5ListWithoutUpdateFolder(File root) {

		List<FileMD5Bean> fileList = new ArrayList<FileMD5Bean>();
		updateFileMD5ListWithoutUpdateFolder(root, fileList);
		return fileList;
	}

	
	private static void updateFileMD5List(File root, List<FileMD5Bean> fileList) {

		if (fileList == null) {
			fileList = new ArrayList<FileMD5Bean>();
		}
		if (root.exists()) {
			if (root.isDirectory()) {
				File[] files = root.listFiles();
				for (File f : files) {
					updateFileMD5List(f, fileList);
				}
			} else if (root.isFile()) {
				String fileMD5String = "";
				try {
					fileMD5String = MD5Util.getFileMD5String(root
							.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Paths are stored in slash form so the prefix stripping in getDirectoryMD5List
				// matches on Windows too; a hashing failure is printed and records "".
				fileList.add(new FileMD5Bean(formatPath(root.getAbsolutePath()), fileMD5String));			
			}
		}
	}
	
	private static void updateFileMD5ListWithoutUpdateFolder(File root, List<FileMD5Bean> fileList) {

		if (fileList == null) {
			fileList = new ArrayList<FileMD5Bean>();
		}
		if (root.exists()) {
			// A directory called ".update" in any letter case, at any depth including the root, is
			// neither walked nor added, because it fails both branches.
			if (root.isDirectory() && !root.getName().equalsIgnoreCase(".update")) {
				File[] files = root.listFiles();
				for (File f : files) {
					updateFileMD5ListWithoutUpdateFolder(f, fileList);
				}
			} else if (root.isFile()) {
				String fileMD5String = "";
				try {
					fileMD5String = MD5Util.getFileMD5String(root
							.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}

				fileList.add(new FileMD5Bean(formatPath(root.getAbsolutePath()), fileMD5String));			
			}
		}
	}


	
	public static String formatPath(String f){
		// For example "C:\\a\\b" becomes "C:/a/b"; other characters are untouched.
		return f.replace("\\","/");
	}
	


	/**
	 * @return MD5 list of the files, with paths relative to baseDir
	 */
	public static List<FileMD5Bean> getDirectoryMD5List(String baseDir) {

		List<FileMD5Bean> md5list;

		File f = new File(baseDir);
		md5list = getFileMD5List(f.getAbsoluteFile());
		if (f.isDirectory()) {
			String pathStr = formatPath(f.getAbsolutePath());
			// The trailing slash makes the strip leave no leading slash: with base "/data/app",
			// "/data/app/js/x.js" becomes "js/x.js".
			if(!pathStr.endsWith("/"))
				pathStr+="/";

			for (FileMD5Bean md5 : md5list) {
				if(md5.Path.startsWith(pathStr))
					md5.Path = md5.Path.substring(pathStr.length(),md5.Path.length());
			}

			return md5list;
		}
		// When baseDir is a single file, its entry keeps the full absolute path.
		return md5list;
	}
	
	/**
	 * Get Directory md5 for update check
	 */
	public static List<FileMD5Bean> getDirectoryMD5ListWithoutUpdateFolder(
			String baseDir) {
		List<FileMD5Bean> md5list;

		File f = new File(baseDir);
		md5list = getFileMD5ListWithoutUpdateFolder(f.getAbsoluteFile());
		if (f.isDirectory()) {
			String pathStr = formatPath(f.getAbsolutePath());
			if(!pathStr.endsWith("/"))
			pathStr+="/";

			for (FileMD5Bean md5 : md5list) {
				if(md5.Path.startsWith(pathStr))
					md5.Path = md5.Path.substring(pathStr.length(),md5.Path.length());
			}

			return md5list;
		}
		return md5list;
	}
	
	/**
	 * Sets the base directory before checking, then applies the update; any exception is only
	 * printed.
	 */
	static private void checkUpdate(){
		try{
			UpdateManager.getInstance().setBaseDirPath("c:\\target");

			UpdateManager.getInstance().doCheckUpdate();		
			
			UpdateManager.getInstance().doUpdate();	
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		
		checkUpdate();
	}

}
