/*
 * Command-line tool that writes IFS.xml files and attachment files from PureEdge input, with
 * commons-cli choosing the mode. With -p, the package is read into a CoverSheet, and saveIFSxml
 * writes every submitted form's element, its attachments and a manifest. With -f, one form is
 * loaded into an XFDReader, and its element and attachments are written next to each other. Both
 * modes build output paths from the -o directory, and every attachment name first passes through
 * attachmentPath.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline;

import com.PureEdge.StringHolder;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLOutputHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.WorkItemXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

// Command-line tool for generating IFS.xml files from PureEdge forms
public class PEtoIFSxmlCommand {
	
	/**
	 * These letters are both the keys registered in setupOptions and the keys main looks up, so
	 * changing one changes both.
	 */
	public static String HELP_OPT = "h";
	public static String PACK_OPT = "p";
	public static String FORM_OPT = "f";
	public static String OUTP_OPT = "o";
	
	/**
	 * Only -h is a flag; -p, -f and -o each require a value after them.
	 */
	private static Options setupOptions() {
		Options options = new Options();
		
		options.addOption(HELP_OPT, false, "Show this Help Message");
		options.addOption(PACK_OPT, true, "Use the supplied Grants.gov PureEdge Application package, "
				+ "outputting the IFS.xml for each form to <formname>.ifs.xml");
		options.addOption(FORM_OPT, true, "Use the supplied PureEdge form (with no cover sheet) "
				+ "outputting its IFS.xml to <formname>.ifs.xml");
		options.addOption(OUTP_OPT, true, "Output all files to the specified directory " 
				+ "(otherwise pwd will be used)");

		return options;
	}

	public static void main(String[] args) throws ParseException, ProcessingException, IOException, UWIException {
		String path = "";
		
		Options opts = PEtoIFSxmlCommand.setupOptions();
		
		PosixParser parser = new PosixParser();
		CommandLine cmd = parser.parse(opts, args);
		
		// When there are no options at all, or -h is given, only the help text is printed, even if
		// other options are present.
		if(cmd.getOptions().length == 0 || cmd.hasOption(PEtoIFSxmlCommand.HELP_OPT)) {
			(new HelpFormatter()).printHelp("PEtoIFSxmlCommand", opts);
			return;
		}
		
		// Without -o, dir is "". Every path below is built as dir + File.separator + name, for example
		// out/Form1.ifs.xml when dir is "out".
		String dir = (cmd.hasOption(PEtoIFSxmlCommand.OUTP_OPT))
				? cmd.getOptionValue(PEtoIFSxmlCommand.OUTP_OPT) : "";
		
		// The -p branch returns when it is done, so if both -p and -f are given only the package
		// is processed, and "finished" is not printed.
		if(cmd.hasOption(PEtoIFSxmlCommand.PACK_OPT)) {
			path = cmd.getOptionValue(PEtoIFSxmlCommand.PACK_OPT);
			
			File pe = new File(path);
			
			if(!pe.exists()) {
				System.out.println("No PureEdge File at " + path);
				return;
			}
			
			CoverSheet coverSheet = new CoverSheet((new FileInputStream(pe)));
			
			System.out.println("Generating IFS.xml Files and attachments from " + path 
					+ " and saving them to: " + dir);
			System.out.println("Note: The WorkItem XML will be dummy test data (though still valid)");
			// A fresh WorkItemXML is passed in, and its element gets appended to every form
			// element that generateIFSxml builds.
			PEtoIFSxmlCommand.saveIFSxml(coverSheet, (new WorkItemXML()), dir);
			return;
		}
		
		if(cmd.hasOption(PEtoIFSxmlCommand.FORM_OPT)) {
			path = cmd.getOptionValue(PEtoIFSxmlCommand.FORM_OPT);
			
			File pe = new File(path);
			
			if(!pe.exists()) {
				System.out.println("No PureEdge File at " + path);
				return;
			}
			
			// The PureEdge API is initialized before the form data is loaded into the reader.
			XFDReader reader = new XFDReader();
			reader.initializePEAPI();
			reader.loadData(new FileInputStream(pe));
			
			// The form name is the id of the first child node of the form
			FormNodeP page = reader.getTheForm().getChildren().getNext();
			// getInfo fills the holder with the page's id, and the three null arguments leave the
			// other details unrequested.
			StringHolder id = new StringHolder();
			String formName = "";
			page.getInfo(null, null, null, id);
			formName = id.value;
			
			// Unlike generateIFSxml, this call appends no work item element to the form element.
			ElementWithAttachments ewa = PEtoIFSxmlHandler.generateIFSElementAndAttachmentsForForm(formName, reader);
			
			byte[] data = GgXMLOutputHandler.outputXMLtoBytes(ewa.element);
			
			System.out.print("Generated IFS.xml for " + formName + ":  ");
			PEtoIFSxmlCommand.writeBytes(dir + File.separator + formName + ".ifs.xml", data);
			
			System.out.println("Attachments:");
			
			//Save attachemnts too
			Set entries = ewa.attachments.entrySet();
			// The map's keys are CIDs, and each value holds the attachment's file name, MIME type
			// and bytes.
			Iterator it = entries.iterator();
			Map.Entry entry = null;
			String key = null;
			Attachment value = null;
			while(it.hasNext()) {
				entry = (Map.Entry) it.next();
				key = (String)entry.getKey();
				value = (Attachment)entry.getValue();
				System.out.print("Attachment cid=" + key + " mimetype=" 
						+ value.mimetype);
				// If attachmentPath rejects a name, the IOException leaves main, and no further
				// attachments are written.
				PEtoIFSxmlCommand.writeBytes(PEtoIFSxmlCommand.attachmentPath(dir, value.fileName), value.fileData);
			}
		}
		
		System.out.println("finished");
	}

	/**
	 * This rejects any attachment file name whose canonical parent is not the canonical output
	 * directory. The base is taken as the parent of dir/manifest.txt. For example, "../x.pdf" and
	 * "sub/x.pdf" both throw, while "x.pdf" passes.
	 */
	private static String attachmentPath(String dir, String fileName) throws IOException {
		String path = dir + File.separator + fileName;
		// Here manifest.txt is only a name inside dir, so the parent of its canonical path is
		// dir's canonical form, and the file does not have to exist.
		File base = new File(dir + File.separator + "manifest.txt").getCanonicalFile().getParentFile();
		File parent = new File(path).getCanonicalFile().getParentFile();
		if(base == null || !base.equals(parent)) {
			throw new IOException("Attachment file name is outside the output directory: " + fileName);
		}
		return path;
	}

	/**
	 * An existing file at path is overwritten, and the byte count is printed before the write.
	 */
	private static void writeBytes(String path, byte[] data) throws IOException {
		System.out.println("Writing " + data.length + " to " + path);
		FileOutputStream fos = new FileOutputStream(path);
		fos.write(data);
		fos.flush();
		fos.close();
	}

	/**
	 * Creates dir if it is missing and generates every form element and attachment in one map. It
	 * then writes one file per entry and logs each entry to manifest.txt in dir.
	 */
	private static void saveIFSxml(CoverSheet cover, WorkItemXML workItemXML, String dir) 
			throws ProcessingException, IOException {
		File dest = new File(dir);
		System.out.println("Writing files to \"" + dir + "\"");
		// mkdir creates only the last directory level; if that fails, the result is printed and
		// writing still goes ahead.
		if(!dest.exists())  {
			System.out.print("Making Directory: " + dest.getAbsolutePath() + " " 
					+ (dest.mkdir() ? "succeeded" : "failed"));
		}
		
		//Get all the Elements and Attachments!
		Map elements = PEtoIFSxmlHandler.generateIFSxml(cover, workItemXML);
		
		//Now write all the files!
		
		// Manifest listing every written form and attachment file
		PrintWriter writer = new PrintWriter(new FileOutputStream(dir + File.separator + "manifest.txt"));
		System.out.println("See Manifiest file \"" + dir + File.separator + "manifest.txt" 
				+ "\" for more information");
		
		XMLOutputter outputter = new XMLOutputter();
		Set entries = elements.entrySet();
		Iterator it = entries.iterator();
		Map.Entry entry = null;
		FormBean form = null;
		FileOutputStream fos = null;
		Attachment val = null;
		String fileName = null;
		
		// The map mixes Long formid keys with Element values and String CID keys with Attachment
		// values, and entries with any other key type are skipped. Since it is a HashMap, the
		// order of manifest lines is not fixed.
		while(it.hasNext()) {
			entry = (Map.Entry)it.next();
			
			if(entry.getKey() instanceof Long) {
				// The form name is looked up again by formid to name the file; two forms with the
				// same name would write to the same file.
				form = FormBean.queryForFormId((Long)entry.getKey());
				
				fileName = dir + File.separator + form.getFormname() + ".ifs.xml";
				
				fos = new FileOutputStream(fileName);
								
				outputter.output((Element)entry.getValue(), fos);
				fos.flush();
				fos.close();
				//manifest 
				writer.println("Form:\t" + entry.getKey() + "\t" + form.getFormname() + "\t" + fileName);
			}
			else if(entry.getKey() instanceof String) {
				val = (Attachment)entry.getValue();
				// Attachment names are checked the same way as in -f mode before any bytes are
				// written.
				fileName = PEtoIFSxmlCommand.attachmentPath(dir, val.fileName);
				fos = new FileOutputStream(fileName);
				fos.write(val.fileData);
				fos.flush();
				fos.close();
				//manifest
				writer.println("Attachment:\t" + entry.getKey() + "\t" + val.mimetype 
						+ "\t" + fileName);
			}
		}

		// Lines printed to the manifest reach the file only when the writer is flushed and closed
		// here, after all entries.
		writer.flush();
		writer.close();
		
		System.out.println("Files written");
	}
}
