import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StreamUtils;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/** 
 * This purpose of this class is to test XSLT. To use, the required parameters
 * are the input XML file and a file with the XSLT transform. The default XSL
 * Processor is Xalan XSLTC (byte code version). If a different processor is
 * desired, provide the javax.xml.transform.TransformerFactory system property
 * with the processors implementation of the TransformerFactory.
 */
public class Xslt {
	// Default factory name if not provided as a system property.
	final static String TRANS_FACTORY_KEY = "javax.xml.transform.TransformerFactory";
	/**
	 * Applied only when the property is unset, so a -D setting on the command line takes
	 * precedence.
	 */
	final static String TRANS_FACTORY_VALUE = "org.apache.xalan.xsltc.trax.TransformerFactoryImpl";
	
	/**
	 * Transformation of XML to XML or XML to HTML via XSLT.
	 *
	 * @param args Command line args - [0] XML, [1] XSLT, [2] output (option)
	 * @see TransformerFactory
	 */
	public static void main(String[] args) {
		String xmlFile;
		String xsltFile;
		String outFile=null;
		
		// Fewer than two arguments prints usage and exits with status 0, the same status as
		// success.
		if (args.length < 2) {
			System.out.println("usage: java " + Xslt.class.getName() + " <xml> <xsl> [out]");
			System.out.println("\nThe default XSLT provider is \norg.apache.xalan.xsltc.trax.TransformerFactoryImpl\nIf you want to change this, supply a system's property for\njavax.xml.transform.TransformerFactory");
			System.exit(0);
		}

		xsltFile = args[1];
		xmlFile = args[0];
		if (args.length > 2){
			outFile=args[2];
		}

		Xslt xslt = new Xslt();
		ErrorListener el = new MyErrorListener();

		// Must run before TransformerFactory.newInstance, which reads this system property to
		// choose the implementation.
		_setupFactoryName();
		BufferedInputStream xslIS = null;
		BufferedInputStream xmlIS = null;
		BufferedOutputStream outOS = null;
		try {
			// Use the JAXP API to create the transformer factory.
			TransformerFactory tfactory = TransformerFactory.newInstance();

			// The stylesheet, in this case also XML, may be specified in a
			// separate input.
			xslIS = new BufferedInputStream(new FileInputStream(xsltFile));
			// Compile the stylesheet
			Transformer stylus = tfactory.newTemplates(new StreamSource(xslIS)).newTransformer();
			// Set on the transformer only, so errors while compiling the stylesheet above go to
			// the factory's own listener.
			stylus.setErrorListener(el);
			
			// Setup the input and output for the XSL transformation
			xmlIS = new BufferedInputStream(new FileInputStream(xmlFile));
			StreamSource domSrc = new StreamSource(xmlIS);
			// Define the output processor
			StreamResult domRes = null;
			// Without a third argument the result goes to standard output.
			if(outFile == null)
				domRes = new StreamResult(System.out);
			else
				domRes = new StreamResult(outOS = new BufferedOutputStream(new FileOutputStream(outFile)));
				
			// ...and the output for the transform of the XML input and XSL
			// "stylesheet".
			stylus.transform(domSrc, domRes);
		}
		catch (Exception e) {
			// Any failure, including a missing input file, is printed and main then returns
			// normally.
			e.printStackTrace();
		}
		finally {
			StreamUtils.closeInputStream(xslIS);
			StreamUtils.closeInputStream(xmlIS);
			StreamUtils.closeOutputStream(outOS);
		}
	}
	
	private static void _setupFactoryName(){
		String key = System.getProperty(TRANS_FACTORY_KEY);
		if(key == null)
			System.setProperty(TRANS_FACTORY_KEY,TRANS_FACTORY_VALUE);
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no catch
	 * block.
	 */
	static Class class$(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * A simple error listener that displays the message back on the command line.
	 *
	 */
	private static class MyErrorListener implements ErrorListener {
		public void error(TransformerException e) {
			System.out.println("ERROR: " + e.getMessage());
		}
		
		/**
		 * Prints only and does not rethrow; stopping the transform is left to the processor.
		 */
		public void fatalError(TransformerException e) {
			System.out.println("FATAL ERROR: " + e.getMessage());
			
		}

		public void warning(TransformerException e) {
			System.out.println("WARNING: " + e.getMessage());
		}
	}
}
