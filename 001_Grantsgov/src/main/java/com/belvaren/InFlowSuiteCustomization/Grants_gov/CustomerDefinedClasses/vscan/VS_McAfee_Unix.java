/*
 * Builds the McAfee command line for a target file or directory and turns the scanner's numeric
 * result code into a yes/no infection answer. getScanCommandForTarget reads the command head and
 * tail from SystemConfiguration and puts the target's absolute path between them.
 * handleScanReturnValue logs a message for a result code and returns true when the target is to be
 * treated as infected. Apart from the static logger the class holds no state, so the two methods
 * do not depend on call order.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;

import org.apache.log4j.Logger;

public class VS_McAfee_Unix extends CommandLineReturnVScanner
{
	private static Logger _log = Logger.getLogger(VS_McAfee_Unix.class);
	
	/**
	 * With head H, tail T and target /in/a.pdf the result is "H /in/a.pdf T"; the path goes in
	 * unquoted, exactly as getAbsolutePath returns it.
	 */
	String getScanCommandForTarget(File targetFile)
	{
		String targetPath = targetFile.getAbsolutePath();

		StringBuffer commandBuffer = new StringBuffer();

		commandBuffer.append(SystemConfiguration.getString("VIRUS_CMD_HEAD"));
		commandBuffer.append(" ");
		commandBuffer.append(targetPath);
		commandBuffer.append(" ");
		commandBuffer.append(SystemConfiguration.getString("VIRUS_CMD_TAIL"));
	
		return commandBuffer.toString();
	}
	
	/**
	 * Codes 2, 6, 8, 12, 13, 15 and 102 return true, as does any code with no case here, which is
	 * logged as fatal. Codes 0 and 19 return false.
	 */
	boolean handleScanReturnValue(int result)
	{
		// Every message has three lines: the code, a description and the value returned. For
		// example, code 13 gives "McAfee Virus Scanner Returned Code=13", then the hostile-objects
		// text, then "Returning true".
		StringBuffer returnMessage = new StringBuffer();
		// Every case below assigns infected, so this starting value never reaches the return.
		boolean infected = false;
		
		returnMessage.append("McAfee Virus Scanner Returned Code=");
		returnMessage.append(result);
		returnMessage.append("\n");
	
		switch(result)
		{
			case 0:
			{
				returnMessage.append("The scanner found no viruses and returned no errors.");
				returnMessage.append("\n");
				returnMessage.append("Returning false");
				_log.info(returnMessage.toString());
		            infected = false;
				break;
			}

			// A failed DAT integrity check is reported as infected. Scanner errors 6, 8, 15 and 102
			// below are also reported as infected.
			case 2:
			{
				returnMessage.append("Integrity check on a DAT file failed.");
				returnMessage.append("\n");
				returnMessage.append("Returning true");
				_log.fatal(returnMessage.toString());
				infected = true;
				break;
			}
			
			case 6:
			{
				returnMessage.append("A general problem occurred.");
				returnMessage.append("\n");
				returnMessage.append("Returning true");
				_log.fatal(returnMessage.toString());
				infected = true;
				break;
			}
			
			case 8:
			{
				returnMessage.append("The scanner could not find a DAT file.");
				returnMessage.append("\n");
				returnMessage.append("Returning true");
				_log.fatal(returnMessage.toString());
				infected = true;
				break;
			}

			// Codes 12 and 13, which report infections found, are the only ones logged at warn;
			// the scanner-error codes use fatal and codes 0 and 19 use info.
			case 12:
			{
				returnMessage.append(
					"The scanner tried to clean a file, and that attempt failed for some reason, "
                    + "and the file is still infected.");
				returnMessage.append("\n");
				returnMessage.append("Returning true");
				_log.warn(returnMessage.toString());
		            infected = true;
				break;
			}
			
			case 13:
			{
				returnMessage.append(
					"The scanner found one or more viruses or hostile objects such "
                    + "as a Trojan horse, joke program, or test file.");
				returnMessage.append("\n");
				returnMessage.append("Returning true");
				_log.warn(returnMessage.toString());
		            infected = true;
				break;
			}
			
			// A failed self-check is logged as fatal, and the target is reported as
			// infected.
			case 15:
			{
				returnMessage.append("The scanner\u2019s self-check failed; it may be infected or damaged.");
				returnMessage.append("\n");
				returnMessage.append("Returning true");
				_log.fatal(returnMessage.toString());
				infected = true;
				break;
			}

			case 19:
			{
				returnMessage.append("The scanner succeeded in cleaning all infected files.");
				returnMessage.append("\n");
				returnMessage.append("Returning false");
				_log.info(returnMessage.toString());
		            infected = false;
				break;
			}
			case 102:
			{
				returnMessage.append("The user quit using the --exit-on-error option.");
				returnMessage.append("\n");
				returnMessage.append("Returning true");
				_log.fatal(returnMessage.toString());
				infected = true;
				break;
			}

			// A code returns false only if it has its own case; any other code falls through to
			// here.
			default:
			{
				returnMessage.append("Unrecognised return code.");
				returnMessage.append("\n");
				returnMessage.append("Returning true");
				_log.fatal(returnMessage.toString());
				infected = true;
				break;
			}

		}
	
		return infected;
	}
}
