/*
 * Contract for checking one file for viruses, given either as a File or as a path string;
 * implementations signal failures with ProcessingException.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.File;

/**
 *
 * Virus scanner interface
 *
 */
public interface VirusScanner
{
    public boolean isVirusInfected( File file ) throws ProcessingException;
    public boolean isVirusInfected( String path ) throws ProcessingException;

}
