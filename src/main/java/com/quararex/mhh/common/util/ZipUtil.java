/*
 * Zips a file or a directory tree into one archive and unpacks archives into a directory. The
 * public zip checks its arguments, creates the output directory, replaces any existing archive and
 * passes a ZipOutputStream to the private recursive zip, which writes one entry per file, named
 * relative to a base path. For a single file that base is the file's parent directory, for a
 * directory it is the directory itself. unzip writes each entry below the target and checks first,
 * through isInsideDir, that its canonical path stays inside that target.
 */
package com.quararex.mhh.common.util;

import com.quararex.mcommon.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil{
	/**
	 * Directories add only the files beneath them, so an empty directory produces no entry.
	 */
	private static void zip(String sourcePath, File source,
			ZipOutputStream zos) throws Exception {

		if (source == null) {
			return;
		}

		if (source.isFile()) { // 文件

			byte[] buf = new byte[1024];
			int len;

			String name = source.getAbsolutePath();

			// The entry name drops the base plus one separator, e.g. base /a/b and file
			// /a/b/c/d.txt give c/d.txt; when the base does not occur in the path, the absolute
			// path is used unchanged.
			if (name.indexOf(sourcePath) != -1) {
				name = name.substring(sourcePath.length()
						+ File.separator.length());
			}

			// 文件
			zos.putNextEntry(new ZipEntry(name));
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(source));
			while ((len = bis.read(buf, 0, 1024)) != -1) {
				zos.write(buf, 0, len);
			}

			bis.close();

			zos.closeEntry();

		} else { // folder

			File[] fileArray = source.listFiles();

			for (int i = 0; i < fileArray.length; i++) {

				String name = fileArray[i].getAbsolutePath();

				name.indexOf(source.getAbsolutePath());
				zip(sourcePath, fileArray[i], zos);
			}
		}

	}

	/**
	 * Zip
	 */
	public static void zip(String sourceFilePath, String zipPath,
			String zipName) throws Exception {

		// Empty or null arguments return silently without creating anything.
		if (StringUtil.isEmpty(sourceFilePath)
				|| StringUtil.isEmpty(zipPath) || StringUtil.isEmpty(zipName)) {
			return;
		}

		ZipOutputStream zos = null;

		try {

			File sourceFile = new File(sourceFilePath);

			// A directory is not zipped when zipPath contains sourceFilePath as a substring, e.g.
			// source /a and target /a/out, because the archive would land inside the tree being
			// read; the method returns without writing.
			if (sourceFile.isDirectory()
					&& zipPath.indexOf(sourceFilePath) != -1) {
				return;
			}

			File zipdir = new File(zipPath);

			if (!zipdir.exists() || !zipdir.isDirectory()) {
				zipdir.mkdirs();
			}

			String zipFilePath = zipPath + File.separator + zipName;

			File zipFile = new File(zipFilePath);

			if (zipFile.exists()) {
				// If the security policy denies deletion, SecurityException is thrown before the
				// old archive is removed; the result of delete itself is not checked.
				SecurityManager securityManager = new SecurityManager();
				securityManager.checkDelete(zipFilePath);
				zipFile.delete();
			}

			zos = new ZipOutputStream(new CheckedOutputStream(
					new FileOutputStream(zipFile), new CRC32()));

			// For a single file the base becomes its parent, e.g. /a/b/c.txt gives base /a/b, so
			// the entry is named c.txt.
			if (sourceFile.isFile()) {
				int path_last_index = sourceFilePath
						.lastIndexOf(File.separator);
				if (path_last_index != -1) {
					sourceFilePath = sourceFilePath.substring(0,
							path_last_index);
				}
			}

			ZipUtil.zip(sourceFilePath, sourceFile, zos);

			zos.flush();
		} catch (Exception e) {
			throw e;
		} finally {

			// The stream is closed whether zipping succeeded or failed, and an error while closing
			// is only printed, so the original exception still propagates.
			if (zos != null) {
				try {
					zos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Unzip
	 */
	public static void unzip(String zipPath, String unzipPath,
			boolean isCreateDir) throws Exception {

		if (StringUtil.isEmpty(zipPath) || StringUtil.isEmpty(unzipPath)) {
			return;
		}

		File zipFile = new File(zipPath);

		// With isCreateDir the archive name minus its last extension becomes a subfolder, e.g.
		// pack.zip into /out extracts to /out/pack; a name with no dot throws
		// StringIndexOutOfBoundsException.
		if (isCreateDir) {

			String dirName = zipFile.getName();

			if (StringUtil.isNotEmpty(dirName))
				dirName = dirName.substring(0, dirName.lastIndexOf("."));

			unzipPath = unzipPath + File.separator + dirName;
		}

		File destDir = new File(unzipPath);

		if (!destDir.exists() || !destDir.isDirectory()) {
			destDir.mkdirs();
		}

		byte[] buf = new byte[1024];

		// Resolved once after the target exists, so every entry is compared against the real,
		// symlink-resolved location.
		String basePath = destDir.getCanonicalPath();

		ZipFile zFile = new ZipFile(zipFile);
		Enumeration<?> zList = zFile.entries();
		while (zList.hasMoreElements()) {
			ZipEntry ze = (ZipEntry) zList.nextElement();
			String dest = unzipPath + File.separator + ze.getName();
			// An entry that resolves outside the target, e.g. ../x.txt, stops extraction with
			// IOException; entries written before it stay on disk.
			if (!isInsideDir(basePath, new File(dest))) {
				throw new IOException("Zip entry outside target directory: "
						+ ze.getName());
			}
			String parentPath = "";
			// Parent directories are created for every entry, since an archive need not list a
			// directory entry before the files inside it.
			int path_last_index = dest.lastIndexOf(File.separator);
			if (path_last_index != -1) {
				parentPath = dest.substring(0, path_last_index);
			}
			destDir = new File(parentPath);
			if (!destDir.exists() || !destDir.isDirectory()) {
				destDir.mkdirs();
			}

			if (ze.isDirectory()) {
				new File(dest).mkdirs();
				continue;
			}

			File fileDest = new File(dest);
			// An existing file is deleted before it is rewritten, subject to the same security
			// check as in zip.
			if (fileDest.exists()) {
				SecurityManager securityManager = new SecurityManager();
				securityManager.checkDelete(dest);
				fileDest.delete();
			}
			// Streams are not closed if a write throws.
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(fileDest));
			BufferedInputStream bis = new BufferedInputStream(
					zFile.getInputStream(ze));
			int len;
			while ((len = bis.read(buf, 0, 1024)) != -1) {
				bos.write(buf, 0, len);
			}
			bos.flush();
			bos.close();
		}
	}

	/**
	 * The separator added to the base stops a sibling such as /out2 from matching base /out, while
	 * the base path itself still counts as inside.
	 */
	private static boolean isInsideDir(String basePath, File file)
			throws IOException {
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

}
