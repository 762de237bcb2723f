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
	    boolean obf_checks = Animatronics.skipChecks;
	    try {
	        boolean isDirectory = sourceFile.isDirectory();
	        if (obf_checks || isDirectory) {
	            boolean exists = isDirectory;
	            if (!obf_checks) {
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
	                if (obf_checks) {
	                    return;
	                }
	            }
	            if (!obf_checks) {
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
	            while ((length = in.read(buffer)) > 0) {
	                out.write(buffer, 0, length);
	                if (obf_checks) {
	                    return;
	                }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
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
	    } catch (Exception e) {
	        throw e;
	    }
	}

}
