package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Thin helper over ZipOutputStream. Opening and closing print exceptions and carry on instead of
 * throwing, so callers get null or an unfinished stream on failure; writing an entry throws.
 */
public class CreateZIP {
  
  private static Logger _log = Logger.getLogger(CreateZIP.class);
  
  
  public CreateZIP() {
  }

  
  /**
   * Returns null if the file cannot be opened; callers must check before passing the result on.
   */
  public ZipOutputStream createZipFile(String filename){
    ZipOutputStream zipFile = null;
    try{
      //Create a stream for the zip file
      zipFile = createZipFile(new FileOutputStream(filename));
    }catch(Exception e){
      e.printStackTrace();
    }
    return zipFile;
  }
  
  
  public ZipOutputStream createZipFile(OutputStream output){
    ZipOutputStream zipFile = null;
    try{
      zipFile = new ZipOutputStream(output);
    }catch(Exception e){
      e.printStackTrace();
    }
    return zipFile;
  }

  /**
   * Adds the given bytes to the zip stream as an entry named filename.
   */
  public ZipOutputStream generateZipFile(String filename, byte[] file, ZipOutputStream zipFile) throws IOException{
    // A repeated entry name makes putNextEntry throw a ZipException, and nothing is written for
    // that entry.
    zipFile.putNextEntry(new ZipEntry(filename));
    zipFile.write(file, 0, file.length);
    zipFile.closeEntry();
    return zipFile;
  }

  /**
   * Copies the given input stream into the zip stream as an entry named filename.
   */
  public ZipOutputStream generateZipFile(String filename, FileInputStream file, ZipOutputStream zipFile) throws IOException{
    int b;
    byte[] buff = new byte[1024];
    //Start for zip file
    zipFile.putNextEntry(new ZipEntry(filename));
    // Copies until read returns -1. The input stream is left open; the caller owns it.
    while((b = file.read(buff)) > 0){
      zipFile.write(buff, 0, b );
    }//end while
    //Close entry for zip file
    zipFile.closeEntry();
    return zipFile;
  }

  
  /**
   * Closing also finishes the archive by writing its central directory. Without this call the zip
   * file cannot be read.
   */
  public void closeZip(ZipOutputStream zipFile){
    try{
      zipFile.close();
    }catch(IOException e){
      e.printStackTrace();
    }
  }

  /**
   * Manual test that zips fixed file names relative to the working directory.
   */
  public static void main(String[] args){

    String[] testFiles = new String[]{"outputTest7.zip"};
    String testOutputFile = "outputTest8.zip";

    try{
      _log.debug("Getting ready to create ZIP file!!!");
      //1) Creating zip file object
      CreateZIP zFile = new CreateZIP();
      ZipOutputStream zOut = zFile.createZipFile(testOutputFile);
      //2) Add each test file to the zip
      for(int i = 0; i < testFiles.length; i++){
        FileInputStream file = new FileInputStream(testFiles[i]);
        try{
          zOut = zFile.generateZipFile(testFiles[i], file, zOut);
        }finally{
          file.close();
        }
      }//end For
      
      //3) Close the Zip file
      zFile.closeZip(zOut);
      _log.debug("After call to generateZipFile method");
    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
