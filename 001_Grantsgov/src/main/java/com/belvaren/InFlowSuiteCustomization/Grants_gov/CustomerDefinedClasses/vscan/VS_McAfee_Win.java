/*
 * Builds a McAfee command that also names a result-file path, and reads a McAfee report to decide
 * whether the target is infected. getScanCommandForTarget appends the path from
 * getCommandOutputFilePath after the configured tail.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

public class VS_McAfee_Win extends CommandLineOutputFileVScanner
{
	
	/**
	 * For a regular file /in/a.pdf and configured name R, the result is /in plus the separator
	 * plus R. Any other path, whether a directory or one that does not exist, gets the separator
	 * and R appended to itself.
	 */
	String getCommandOutputFilePath(File targetFile)
	{
		StringBuffer returnBuffer = new StringBuffer();
		
		returnBuffer.append(File.separator);
		returnBuffer.append(SystemConfiguration.getString("VIRUS_RSLT_FILE"));

		String returnString = returnBuffer.toString();
		
		if(targetFile.isFile())
		{
			returnBuffer = new StringBuffer();
			returnBuffer.append(targetFile.getParent());
			returnBuffer.append(returnString);

			return returnBuffer.toString();
		}
		else
		{
			returnBuffer = new StringBuffer();
			returnBuffer.append(targetFile.getAbsolutePath());
			returnBuffer.append(returnString);

			return returnBuffer.toString();
		}
	}

	/**
	 * The first indented "Possibly Infected" line decides: an ending of " 0" means clean, while
	 * "... 10" ends in "10" and means infected. Having no such line also gives true.
	 */
	boolean readCommandOutput(BufferedReader outputReader)
		throws ProcessingException, IOException
	{
		String currentLine = null;
		boolean hasVirus = true;
		
		do
		{
			currentLine = outputReader.readLine();
			
			if(currentLine != null && currentLine.startsWith("        Possibly Infected"))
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
	
		commandBuffer.append(SystemConfiguration.getString("VIRUS_CMD_HEAD"));
		commandBuffer.append(" ");
		commandBuffer.append(targetPath);
		commandBuffer.append(" ");
		commandBuffer.append(SystemConfiguration.getString("VIRUS_CMD_TAIL"));
		commandBuffer.append(" ");
		commandBuffer.append(getCommandOutputFilePath(targetFile));
	
		return commandBuffer.toString();
	}
}
