package com.velroro.mycardholder.app.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the given files (plain paths or "file://" URIs) into a zip archive
 * at the output path, each under its bare file name.
 */
public class ZipCompressor {
	private String[] files;
	private String outputPath;
	
	public ZipCompressor(String[] files, String outputPath) {
		this.files = files;
		this.outputPath = outputPath;
	}

	public void compress() throws IOException {
		FileOutputStream f = new FileOutputStream(outputPath);
		/*Create a buffered compression object */
		try (ZipOutputStream z = new ZipOutputStream(new BufferedOutputStream(f))) {

			// Creating buffered byte array
			byte data[] = new byte[2048];
			
			/** Iterating the files*/
			for (int file = 0; file < files.length; file++) {
				//Creating a file input stream
				FileInputStream fi = new FileInputStream(files[file].replace("file://", ""));

				//Wrapping the stream with buffer stream object
				try (BufferedInputStream buff = new BufferedInputStream(fi, 2048)) {

					/** Creating new entry */
					ZipEntry zip = new ZipEntry(files[file].substring(files[file].lastIndexOf("/") + 1));
					z.putNextEntry(zip);
					int count;
					/*output the data in z (zip compression object)*/
					while ((count = buff.read(data, 0, 2048)) != -1) {
						z.write(data, 0, count);
					}
				}

			}
			
			// Leaving the try closes the zip stream, which writes the central directory and closes
			// the file; an exception before it leaves the archive incomplete and reaches the caller.
		}
	}
}
