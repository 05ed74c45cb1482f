/*
 * Builds a Norton command line from ReceiptServletConfiguration values and reads the scanner's
 * output for its "Files Infected" count; the parsing matches VS_Norton_Unix line for line.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

public class VS_Norton_Win extends CommandLinePipeVScanner
{
	boolean readCommandOutput(BufferedReader outputReader)
		throws ProcessingException, IOException
	{
		String currentLine = null;
		// Starting true means output with no "Files Infected" line, even empty output, reports the
		// target as infected; only a first matching line ending in " 0" returns false.
		boolean hasVirus = true;
		
		do
		{
			currentLine = outputReader.readLine();

			if(currentLine != null && currentLine.startsWith("           Files Infected"))
			{
				if(!currentLine.endsWith(" 0"))
				{
					hasVirus = true;
				}
				else
				{
					hasVirus = false;
				}

				break;
			}
		} while(currentLine != null);
		
		return hasVirus;
	}

	String getScanCommandForTarget(File targetFile)
	{
		String targetPath = targetFile.getAbsolutePath();

		StringBuffer commandBuffer = new StringBuffer();

		commandBuffer.append(ReceiptServletConfiguration.getString("AVIRUS_NORTON_HOME"));
		commandBuffer.append(File.separator);

		commandBuffer.append(ReceiptServletConfiguration.getString("VIRUS_CMD_HEAD"));

		commandBuffer.append(" -c ");

		commandBuffer.append(ReceiptServletConfiguration.getString("AVIRUS_NORTON_HOME"));
		commandBuffer.append(File.separator);

		commandBuffer.append(ReceiptServletConfiguration.getString("AVIRUS_NORTON_CFG_FILE"));

		// The quotes keep a path containing spaces, such as C:\My Files\a.pdf, as one quoted token
		// in the command string; VS_Norton_Unix adds no quotes.
		commandBuffer.append(" \"");
		commandBuffer.append(targetPath);
		commandBuffer.append("\" ");

		commandBuffer.append(ReceiptServletConfiguration.getString("VIRUS_CMD_TAIL"));
		                    
		return commandBuffer.toString();                            
	}
}
