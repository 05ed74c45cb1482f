package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

import javax.mail.internet.MimeUtility;

/**
 * This class is used to provide an encapsulation of MIME data for handling 
 * MIME data in a PEDocument.  An instantiated MIME wrapper can hold the MIME data in 
 * either a String (base64 encoded) or a byte[] form (decoded MIME data) and 
 * provide a getter for the MIME data in either representation, with encoding/decoding 
 * occurring as required.  This allows an instantiator to concern itself with one 
 * representation, while allowing a PEDocument to encapsulate the MIME data in another format.
 */

public class MIMEWrapper {
   /**
    * Each constructor sets one form of the data. The other stays null until its getter builds and
    * caches it.
    */
   private String mimetype_;
   private String filename_;
   private String mimedata_;
   private byte[] decodedData_ = null;

   /**
    * Constructor for a MIMEWrapper.  Used in cases where 
    * decoded MIME data (byte[]) is available.
    * 
    * @param decodedData - decoded byte[] representation of the MIME data.
    * @param mimetype - MIME type of the file.
    * @param filename - filename identifier, or null if one is not available.
    */
   public MIMEWrapper(byte[] decodedData, String mimetype, String filename) {
      mimetype_ = mimetype;
      filename_ = filename;
      decodedData_ = decodedData;
      mimedata_ = null;
   }

   /**
    * Constructor for a MIMEWrapper.  Used in cases where 
    * encoded MIME data (String) is available.
    * 
    * @param mimedata - encoded base64 representation of the MIME data.
    * @param mimetype - MIME type of the file.
    * @param filename - filename identifier, or null if one is not available.
    */
   public MIMEWrapper(String mimedata, String mimetype, String filename) {
      mimetype_ = mimetype;
      filename_ = filename;
      mimedata_ = mimedata;
      decodedData_ = null;
   }

   /**
    * Returns the byte[] form of the MIME data.  If only the encoded 
    * form is available, it is decoded and kept internally in the wrapper 
    * to minimize multiple decoding operations as the data is retrieved.
    *
    * @return the decoded byte[] MIME data contained in the wrapper.
    */
   public byte[] getDecodedData() {
      try {

         if (decodedData_ == null) {
            // Line breaks and other whitespace are dropped so the decoder sees one continuous
            // base64 run.
            CharacterIterator it_ = new StringCharacterIterator(mimedata_);
            StringBuffer sb_ = new StringBuffer();
            while (it_.current() != CharacterIterator.DONE) {
               char ch_ = it_.current();
               if (!Character.isWhitespace(ch_)) {
                  sb_.append(ch_);
               }
               it_.next();
            }
            // Base64 text is ASCII, so the default charset gives one byte per character.
            byte[] b_ = sb_.toString().getBytes();
            ByteArrayInputStream bis_ =  new ByteArrayInputStream(b_);
            InputStream is_ = MimeUtility.decode( bis_, "base64");
            ByteArrayOutputStream out_ = new ByteArrayOutputStream();
            byte[] buf_ = new byte[4096];
            int n_;
            while ((n_ = is_.read(buf_)) != -1) {
               out_.write(buf_, 0, n_);
            }
            decodedData_ = out_.toByteArray();
            is_.close();
            bis_.close();
         }
      } catch (Exception ex_) {
         // On failure an empty array is returned and nothing is cached, so the next call tries to
         // decode again.
         ex_.printStackTrace();
         return new byte[0];
      }
      return decodedData_;
   }

   /**
    * Returns the filename identifier of the file, or null if 
    * a filename identifier was not included in the source data.
    *
    * @return the filename identifier of the file.
    */
   public String getFilename() {
      // May be null when the source had no file name.
      return filename_;
   }

   /**
    * Returns the base64-encoded form of the MIME data.  If only the decoded 
    * form is available, it is encoded and kept internally in the wrapper 
    * to minimize multiple encoding operations as the data is retrieved.
    *
    * @return the base64-encoded String MIME data contained in the wrapper.
    */
   public String getMimedata() {
      try {

         if (mimedata_ == null) {
            ByteArrayOutputStream bos_ = new ByteArrayOutputStream();
            OutputStream os_ = MimeUtility.encode( bos_, "base64");
            os_.write( decodedData_);
            // closing the encoder writes out its buffered tail and padding
            os_.close();
            // The MIME base64 encoder breaks its output into lines. getDecodedData strips that
            // whitespace again, so the two forms round-trip.
            mimedata_ = bos_.toString();
            bos_.close();
         }
      } catch (Exception ex_) {
         // On failure "" is returned and nothing is cached, so the next call tries to encode
         // again.
         ex_.printStackTrace();
         return "";
      }
      return mimedata_;
   }

   /**
    * Returns the MIME type of the file.
    *
    * @return the MIME type of the file.
    */
   public String getMimetype() {
      return mimetype_;
   }
}
