/*
 * Wraps one File for writing. openStream returns a new FileOutputStream and writeText replaces the
 * file's content with a string. While file is null, openStream returns null and writeText returns
 * false.
 */
package com.valsaro.minebex.member.card.requestor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

public class FileCache {

	public static final String TAG = FileCache.class.getSimpleName();
		
	File file;
		
	public OutputStream openStream() {
		if(file != null) {
			try {
				// The stream truncates any existing content, and the caller must close it.
				return new FileOutputStream(this.file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public boolean writeText(String text) {
		boolean success = false;
		if(file != null) {
			FileWriter writer = null;
			try {
				writer = new FileWriter(file);
				writer.write(text);
				// The writer is also closed again in finally, so it still gets closed if write
				// throws. Closing an already closed FileWriter has no effect.
				writer.close();
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return success;
	}
	
}
