/*
 * Command-line entry point that runs GGWFProcessRule.getWFProcess for the one process ID given
 * with -p. With no options, or with -h, it prints usage instead. Logging is pointed at a local log
 * file before the rule is built, so messages from the rule's constructor and from the processing
 * both land there.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.PropertyConfigurator;

/**
 * <p>Title: GGWFProcessRuleRunner</p>
 */

public class GGWFProcessRuleRunner {
    private static final String logfile = "GGWFProcessRuleRunner.log";
    public static String HELP_OPT = "h";
    public static String PID_OPT = "p";
    public static String FORM_OPT = "f";
    public static String OUTP_OPT = "o";
    

    /**
     * Registers only two options: the help flag and the process ID option, which takes a value.
     * Any other option makes parse throw ParseException out of main.
     */
    private static Options setupOptions() {
        Options options = new Options();
        options.addOption(HELP_OPT, false, "Show this Help Message");
        options.addOption(PID_OPT, true, "Run the GGWFProcess for the supplied ProcessId");
        return options;
    }

    private static void setupLogging() throws IOException {
        System.out.println("--Note that this action is being logged to: " +
                           logfile);
        // The base log4j configuration is read from the data root plus the SYSTEMDATA directory.
        // If that file is missing, FileNotFoundException propagates out of main.
        String lconfig = ControlParameters.getDataTop() +
                         SystemConfiguration.getString("SYSTEMDATA") +
                         "LoggingConfiguration.txt";
        Properties lprops = new Properties();
        FileInputStream in = new FileInputStream(lconfig);
        try {
            lprops.load(in);
        } finally {
            in.close();
        }
        // Overrides the output file of appender A1, so this run writes to
        // GGWFProcessRuleRunner.log in the working directory.
        lprops.setProperty("log4j.appender.A1.File",
                           logfile);
        PropertyConfigurator.configure(lprops);
    }

    public static void main(String[] args) throws ParseException,
            ProcessingException, IOException {
        Options options = setupOptions();
        CommandLineParser commandLineParser = new PosixParser();
        CommandLine commandLine = commandLineParser.parse(options, args);

        // With no options, or with -h, main prints the usage text and returns without printing
        // Command Complete.
        if (commandLine.getOptions().length == 0 ||
            commandLine.hasOption(HELP_OPT)) {
            HelpFormatter helpFormatter = new HelpFormatter();
            helpFormatter.printHelp("GGWFProcessRuleRunner", options);
            return;
        }

        if (commandLine.hasOption(PID_OPT)) {
            // Logging is configured before the rule is constructed, so the constructor's log
            // output also goes to the file.
            setupLogging();

            String pid = commandLine.getOptionValue(PID_OPT);

            System.out.println("Creating new " + "GG" + "WFPrrocessRule");
            GGWFProcessRule wfpr = new GGWFProcessRule();
            System.out.println("Running " + "GG" + "WFPrrocessRule" +
                ".getWFProcess(" + pid + ")");
            int status = wfpr.getWFProcess(pid);
            System.out.println("GGWFPrrocessRule" + ".getWFProcess(" + pid + ") returned " +
                               status);
        }

        System.out.println("Command Complete");
    }
}
