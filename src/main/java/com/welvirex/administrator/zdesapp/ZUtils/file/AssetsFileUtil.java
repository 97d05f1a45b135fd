package com.welvirex.administrator.zdesapp.ZUtils.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsFileUtil {

  /**
   * Returns the file's contents, not a path, decoded with the default charset. It looks up
   * /assets/ through the context's class resources and gives null if the file is missing or on a read error.
   */
  public static String getAssetsFilePath(Context context, String fileName) {
    InputStream fi = null;
    try {
      fi = context.getClass().getResourceAsStream("/assets/" + fileName);
      if (fi == null) {
        return null;
      }
      return new String(InputStreamToByte(fi));
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fi != null) {
        try {
          fi.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  public static byte[] InputStreamToByte(InputStream is) throws IOException {
    ByteArrayOutputStream bytestreams = new ByteArrayOutputStream();
    int ch;
    // Copies one byte per read until end of stream; the input stream is not closed here.
    while ((ch = is.read()) != -1) {
      bytestreams.write(ch);
    }
    byte imgdata[] = bytestreams.toByteArray();
    bytestreams.close();
    return imgdata;
  }

}
