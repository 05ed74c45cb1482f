package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 
 * ReceiptStrage class provides file operation and temporary IO functionality.
 */
public class ReceiptStrage {

	private static Logger _log = Logger.getLogger(ReceiptStrage.class);
	private static String baseTempDir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
	/**
	 * absoluteTempDir starts equal to baseTempDir and is never reassigned here, so methods using
	 * either one address the same directory.
	 */
	private static String absoluteTempDir = ReceiptStrage.baseTempDir;
	private static String originalMessageFile = ReceiptServletConfiguration.getString("ORIGINAL_MIME_FILE");
	private static String badDir = ReceiptServletConfiguration.getString("BAD_DIRECTORY");


	/**
	 * This method resposible for creating temporary directory for an incoming requests/tasks.
	 * It creates the directory, if the directory doesn't exist. otherwise nothing happens.
	 */
	public boolean createNewTempDirectory(String dirName) throws IOException {
		// The path is not checked, so dirName is used exactly as given, below the temp base.
		String absolutePath = getTempURL(dirName);
		File temp = new File(absolutePath);
		// mkdirs also returns false when the directory already exists, so false does not by itself
		// mean the directory is missing.
		return temp.mkdirs();
	}


	/**
	 * This method does what it's name suggst. it stores original message file(ServletInputStrem)
	 * into the temp directory that we made before, prefixed with a multipart/form-data
	 * Content-Type header and with the part headers normalized.
	 */
	public boolean storeOriginalMessage(HttpServletRequest request, String dirName) {
		byte[] buf = new byte[256];
		char[] newbuf = new char[256];
		int c=0;
		int whole_msg_length=0;

		try {
			//create the original message file.
			File originalMessageFileInput = new File(getTempURL(dirName),originalMessageFile);
			// Bytes are decoded into Strings and written back through a character writer, both
			// with the platform default charset.
			FileWriter fos = new FileWriter(originalMessageFileInput);
			
			//get an input stream from a servlet request.
			ServletInputStream in = request.getInputStream();

			//Read the first line; it is the boundary line, which starts with two extra characters
			c =in.readLine(buf, 0, 256);
			// ServletInputStream.readLine keeps the line terminator, so for "--abc\r\n" (c=7) the
			// boundary is "abc\r\n". The header then ends with that CRLF plus the one written
			// below, which leaves an empty line after it.
			String myboundary = new String(buf, 2, c-2);
			//replace
			String ctype = "Content-Type: multipart/form-data; boundary="+myboundary;
			//add additional infor
			fos.write(ctype);
			//[CR][LF] In the HTTP spec, the client terminates the line with a <carriage return> character and
			//                 a <line feed> character
			fos.write(13);//takes int parameter
			fos.write(10);//takes int parameter 
			//add the boundary line we've read originally
			String dispo = new String(buf, 0, c);
			fos.write(dispo);
			
			///////////////////////////////////////=========================/////////////////////////////////////////////
			// Now write the file
			while((c=in.readLine(buf, 0, 256))!= -1) {
				String s = new String(buf, 0, c);
				if(s.startsWith("Content-type")) { //if it starts with "Content-type", change ',' to ';' and capitalize the 'T'
					String modified_s = s.replace(',',';');
					// The last character read, normally the LF, is left out, and CR LF is written
					// in its place.
					modified_s.getChars(0,modified_s.length()-1,newbuf,0);
					// Index 8 is the 't' of "Content-type".
					newbuf[8]='T';
						fos.write(newbuf, 0, modified_s.length()-1);
						fos.write(13);//takes int parameter
						fos.write(10);//takes int parameter 
						
				} else if(s.startsWith("content-disposition")) {
					s.getChars(0,s.length()-1,newbuf,0);
					// Indexes 0 and 8 are the 'c' and 'd' of "content-disposition", which become
					// "Content-Disposition".
					newbuf[0] = 'C';
					newbuf[8] = 'D';
					fos.write(newbuf, 0, s.length()-1);
					fos.write(13);//takes int parameter
					fos.write(10);//takes int parameter 
				} else {
					fos.write(s);
				}
				}
			fos.close(); // close the original message file within the submission directory
			in.close();
			_log.debug(dirName + " : ReceiptStrage : storeOriginalMessage");
			return true;
		} catch (IOException e){
			_log.debug(dirName + " : ReceiptStrage : storeOriginalMessage: " +
				"Fail to store original submission. " +
				"IOException: "+e.getLocalizedMessage(),e);
			return false;
		}
	}

	public boolean storeDocuments(String fromWhere, String DocName,String dirName) {
		File from = new File(fromWhere);
		File to   = new File(getTempURL(dirName)+File.separator+DocName);
		// Both paths are compared in canonical form, so a DocName such as "../x" that leaves the
		// temp directory is rejected before any file is moved.
		if (!isWithinDirectory(new File(getTempURL(dirName)), to)) {
			_log.warn(dirName + " : ReceiptStrage : storeDocuments: document name resolves outside the temp directory: " + DocName);
			return false;
		}
		return moveFile(from, to);
	}

	/**
	 * getTempURL method returns a temporary directory URL based on base URL and dirName
	 * e.g. base URL is A and dirName is B then the temporary directory will be A/B.
	 */
	public String getTempURL(String dirName) {
		return (absoluteTempDir + File.separator + dirName);
	}

	public String getOriginalMIMEURL(String dirName) {
		return getTempURL(dirName)+File.separator+originalMessageFile;
	}

	public String[] getAbstractPathNames(String dirName) {

		File dir = new File(absoluteTempDir + File.separator + dirName);
		String[] pathnames = dir.list();

		return pathnames;
	}

	public void deleteTempDirectory(String dirName) {
		// delete the temporary files in the directorys
		File dir = new File(baseTempDir + File.separator + dirName);
		File[] file = dir.listFiles();
		for (int i=0; i<file.length; i++) {
			// Only direct children are removed, so the directory delete below succeeds only when
			// it has no subdirectories.
			file[i].delete();
		}
		// delete the temporary directory itself
		dir.delete();
	}

	public void moveBadDirectory(String dirName) {
		File Pred = new File(badDir + File.separator + dirName);		// check baddir + dirName exists
		// If the bad directory for dirName already exists, mkdirs returns false and nothing is
		// moved.
		if (Pred.mkdirs() == false) {
			_log.debug("****** ReceiptStrage: moveBadDirectory: Cannot create BAD directory******");
			return;
		}
		else {
			File dir = new File(baseTempDir + File.separator + dirName);
			File[] file = dir.listFiles();
			// Only regular files are moved, so if there are subdirectories the final delete of dir
			// will not succeed.
			for (int i=0; i<file.length; i++) {
				if (file[i].isFile() == true) {
					File dest = new File(badDir + File.separator + dirName + File.separator + file[i].getName());
					// The first failed move stops the loop, and the remaining files and the temp
					// directory stay where they are.
					if (moveFile(file[i], dest) == false) {
						return;
					}
				}
			}
			dir.delete();
		}
	}

	/**
	 * copies the source file to the destination byte by byte.
	 */
	private boolean copyFile(String source, String destination) {

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		boolean sucess = false;
		try{
			bis = new BufferedInputStream(new FileInputStream(source));
			bos = new BufferedOutputStream(new FileOutputStream(destination));
			int c;
			byte[] data = new byte[512];
			// read until the end of the file
			while((c = bis.read(data)) > -1) {
				bos.write(data,0, c);
			}
			sucess = true;
		}catch(FileNotFoundException e){
			_log.debug(" : ReceiptStrage: copyFile: Error occured at copying file: "+e.getLocalizedMessage(),e);
			sucess = false;
		}catch(IOException e){
			_log.debug(" : ReceiptStrage: copyFile: Error occured at copying file: "+e.getLocalizedMessage(),e);
			sucess = false;
		}
		finally {
			try {
				if ( bos != null )
				bos.close();
				if ( bis != null )
				bis.close();
			} catch ( IOException e) {
				_log.warn(" : ReceiptStrage: error in fially while closing input and output streams: "+e.getLocalizedMessage(),e);
			}
		}
		return sucess;
	}

	public File[] getFiles(String dirName) {

		File dir = new File(baseTempDir + File.separator + dirName);
		String[] pathnames = dir.list();
		File[] files = new File[pathnames.length];
		
		for(int i=0; i<pathnames.length; i++) {
			files[i] = new File(getTempURL(dirName)+File.separator+pathnames[i]);
		}
		return files;
	}

	/**
	 * Moves the documents of the submission into the bad directory. the receipt_id
	 * names the directory used for this particular submission.
	 */
	public void moveBadDirectory(Submission submission) {
		String dirName = submission.getReceiptID().toString();
		String badSubmissionDir = new String(badDir + File.separator + dirName);
		File Pred = new File(badSubmissionDir);		// check baddir + dirName exists
		// An existing bad directory is reused here, which is not the case in
		// moveBadDirectory(String).
		Pred.mkdirs();
		
		LinkedList lst = submission.getDocuments();

		for(int i=0;i<lst.size();i++) {
			EFileDocument current = (EFileDocument)lst.get(i);
			String dest = new String(badSubmissionDir + File.separator + current.getName() );
			File dest_file = new File(dest);
			// Documents whose names resolve outside the bad directory are skipped, and the rest
			// are still moved.
			if (!isWithinDirectory(Pred, dest_file)) {
				_log.warn(dirName + " : ReceiptStrage : moveBadDirectory: document name resolves outside the bad directory: " + current.getName());
				continue;
			}
			if(current.getFile().renameTo(dest_file)) {
			}
		} 
	}

	private static boolean isWithinDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator is appended so that a base of "/tmp/a" does not match "/tmp/ab/x".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the directory.
			return false;
		}
	}

	/**
	 * The file is moved by copying it and then deleting the source, so the move does not rely on
	 * both paths being on the same filesystem.
	 */
	private boolean moveFile(File source, File dest) {

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		boolean sucess = false;

		try {
			bis = new BufferedInputStream(new FileInputStream(source));
			bos = new BufferedOutputStream(new FileOutputStream(dest));
			int c;
			byte[] data = new byte[512];
			// read until the end of the file
			while((c = bis.read(data)) > -1) {
				bos.write(data,0, c);
			}
			sucess = true;

		} catch(FileNotFoundException e){
			_log.warn(" : ReceiptStrage: moveFile: Error occured at moving file: "+e.getLocalizedMessage(),e);
			sucess = false;
		} catch(IOException e){
			_log.warn(" : ReceiptStrage: moveFile: Error occured at moving file: "+e.getLocalizedMessage(),e);
			sucess = false;
		}
		finally {
			try {
				if ( bos != null )
					bos.close();
				if ( bis != null )
					bis.close();
				source.delete();
			} catch ( IOException e) {
				_log.warn(" : ReceiptStrage: error in fially while closing input and output streams: "+e.getLocalizedMessage(),e);
			}
		}
		return sucess;
	}


}
