package com.velroro.mycardholder.app.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip stream into the target directory;
 * entry names are appended to the directory string as they are,
 * and entries that would resolve outside that directory are skipped.
 */
public class ZipExtractor {
	private String label, directory;

	public ZipExtractor(String directory) {
		this("", directory);
	}
	
	public ZipExtractor(String label, String directory) {
		this.label = label;
		this.directory = directory;
	}
	
	public void extract(InputStream is) throws IOException {
		ZipInputStream zin = new ZipInputStream(is);

		try (BufferedInputStream origin = new BufferedInputStream(zin, 1024)) {

			// iterate ZipEntries of incoming file
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				// The name is joined to the directory string directly, so the directory should end
				// with a separator.
				File target = new File(directory + ze.getName());
				// Checking the canonical path rejects names such as "../x" that would write
				// outside the directory.
				if (!isInsideDirectory(target)) {
					zin.closeEntry();
					continue;
				}
				FileOutputStream fos = new FileOutputStream(target);

				try (BufferedOutputStream dest =
						new BufferedOutputStream(fos, 1024)) {

					byte[] buf = new byte[1024];
					int len;
					// The read ends at -1 when the current entry runs out, not the whole stream, so
					// each file receives only its own bytes.
					while ((len = (origin.read(buf, 0, 1024))) >= 0) {
						dest.write(buf, 0, len);
					}
					zin.closeEntry();

					dest.flush();
				}
			}
		}
	}

	private boolean isInsideDirectory(File target) throws IOException {
		// Appending "x" and taking its parent finds the directory even when the string lacks a
		// trailing separator, e.g. "/a/b/" and "/a/b" both give "/a/b".
		File base = new File(directory + "x").getCanonicalFile().getParentFile();
		String basePath = base.getPath();
		// The trailing separator stops a sibling such as "/a/bc" from passing the check for
		// "/a/b".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
}
