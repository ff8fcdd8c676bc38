/*
 * Reads single USB attribute files from a sysfs device directory as trimmed text.
 */
package com.netease.nrtc.usb.sysfs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class SysfsAccess {

  SysfsAccess() {

  }

  public static final class SysfsAttributeReader {
    /**
     * Directory prefix, which must end with a separator because file names are appended to it
     * directly.
     */
    private final String path;
    public SysfsAttributeReader(String path) {
      this.path = path;
    }
    /**
     * Returns the file's whole text with surrounding whitespace such as a trailing newline
     * removed; a missing file, a directory or any read error gives an empty string, since the
     * builder is cleared before returning.
     */
    public final String readAttribute(UsbAttribute attr){
      BufferedReader reader = null;
      File file = new File(path + attr.getFileName());
      StringBuilder strBuilder = new StringBuilder(1000);
      if (file.exists() && !file.isDirectory() ) {
        try {
          reader = new BufferedReader(new FileReader(file));
          char[] buffer = new char[1024];
          int readCount = 0;
          while ((readCount = reader.read(buffer)) != -1) {
            strBuilder.append(String.valueOf(buffer, 0, readCount));
            buffer = new char[1024];
          }
        } catch (FileNotFoundException e) {
          strBuilder.setLength(0);
          e.printStackTrace();
        } catch (IOException e) {
          strBuilder.setLength(0);
          e.printStackTrace();
        } finally {
          try {
            if(reader != null){
              reader.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      return strBuilder.toString().trim();
    }
  }
}
