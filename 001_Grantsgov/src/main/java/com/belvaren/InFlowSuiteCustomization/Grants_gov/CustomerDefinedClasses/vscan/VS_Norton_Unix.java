/*
 * Builds a Norton command line from ReceiptServletConfiguration values and reads the scanner's
 * output to decide whether the target is infected. Both the command and its config file are
 * located under the AVIRUS_NORTON_HOME directory.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

public class VS_Norton_Unix extends CommandLinePipeVScanner
{
	/**
	 * With home /opt/nav, head H, config C, tail T and target /in/a.pdf, the result is "/opt/nav/H
	 * -c /opt/nav/C /in/a.pdf T", with the path unquoted.
	 */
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

		commandBuffer.append(" ");
		commandBuffer.append(targetPath);
		commandBuffer.append(" ");

		commandBuffer.append(ReceiptServletConfiguration.getString("VIRUS_CMD_TAIL"));
		                    
		return commandBuffer.toString();
	}

	boolean readCommandOutput(BufferedReader outputReader)
		throws ProcessingException, IOException
	{
		// Starts true, so output without a "Files Infected" line counts as infected, as
		// VS_Norton_Win does.
		boolean hasVirus = true;
		
		String commandOutput = "";
		String currentLine;
		
		do
		{
			currentLine = outputReader.readLine();

			// Only the first indented "Files Infected" line is read: an ending of " 0" gives
			// false, and any other ending, such as "12", gives true.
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
}
