/*
 * Copies a file, or a directory tree by recursing into each child after creating missing target
 * folders. Plain files are streamed through a 1024-byte buffer; errors are printed rather than
 * thrown.
 */
package me.welsaza.animatronics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/**
	 * Copies a file from one place to another
	 */
	public static void copyFile(File sourceFile, File destFile) {
	    boolean skip = Animatronics.skipChecks;
	    boolean isDirectory = sourceFile.isDirectory();
	    if (skip || isDirectory) {
	        boolean exists = isDirectory;
	        if (!skip) {
	            exists = destFile.exists();
	        }
	        if (!exists) {
	            destFile.mkdirs();
	        }
	        String[] files = sourceFile.list();
	        for (String file : files) {
	            File srcFile = new File(sourceFile, file);
	            File destinationFile = new File(destFile, file);
	            copyFile(srcFile, destinationFile);
	            if (skip) {
	                return;
	            }
	        }
	        if (!skip) {
	            return;
	        }
	    }

	    InputStream in = null;
	    OutputStream out = null;

	    try {
	        in = new FileInputStream(sourceFile);
	        out = new FileOutputStream(destFile);

	        byte[] buffer = new byte[1024];
	        int length;
	        // read returns -1 at end of file, which ends the loop.
	        while ((length = in.read(buffer)) > 0) {
	            out.write(buffer, 0, length);
	            if (skip) {
	                return;
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        // Each stream is closed in its own try, so a failing close of the input still lets the
	        // output be closed.
	        try {
	            if (in != null) {
	                in.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        try {
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}

}
