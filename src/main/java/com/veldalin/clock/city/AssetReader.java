/*
 * Reads a whole file from the app's assets into a String, or returns null when the asset cannot be
 * opened or read; errors are printed, not thrown.
 */
package com.veldalin.clock.city;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader 
{  
    public static String readAsset(Context context, String fileName) { 
		String data = null;  
		InputStream is = null;  
		try {  
		    is = context.getAssets().open(fileName);  
		} catch (FileNotFoundException e) {  
		    e.printStackTrace();  
		} catch (IOException e) {  
		    e.printStackTrace();  
		}  
		try {
			if (is != null) {  
			    // Copies in 1024-byte chunks until read returns -1, so assets of any length end up
			    // in the ByteArrayOutputStream.
			    byte[] buffer = new byte[1024];  
			    ByteArrayOutputStream stream = new ByteArrayOutputStream();   
			    while (true) {  
			        int bytesRead = is.read(buffer);  
			        if (bytesRead == -1)  
			            break;  
			        stream.write(buffer, 0, bytesRead);  
			    }  
			    is.close();  
			    stream.close(); 
			    // No charset is passed, so the bytes are decoded with the platform default
			    // charset.
			    data = new String(stream.toByteArray());  
			}  
		} catch (FileNotFoundException e) {  
		    e.printStackTrace();  
		} catch (IOException e) {  
		    e.printStackTrace();  
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;  
    }
}
