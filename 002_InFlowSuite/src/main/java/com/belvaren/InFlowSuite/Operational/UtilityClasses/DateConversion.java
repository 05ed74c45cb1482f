package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * A collector for utility methods used to convert back and forth from
 * {@link java.util.Date java.util.Date}s to {@link java.lang.String Strings}.
 * <p>
 * 
 * It uses two primary means to convert:              
 * <ol>
 * <li>A {@link java.text.SimpleDateFormat SimpleDateFormat} String pattern.  Example would be "yyyy-MM-dd HH:mm:ss.SSS".
 * <li>A symbolic name for a pattern from the SystemConfiguration class.  Example would be "SYSTEMTIMESTAMP".
 * </ol>
 * <p>
 *
 * Another feature allows for format-to-format conversion of a date String.
 * <p>
 * 
 * The following snippet is an example of how this might be used.
 * <p>
 * <code>
 * <pre>
 *     // Convert a java.util.Date into a specified format using a pattern.
 *     String patternValue = "yyyy.MM.dd 'at' hh:mm:ss a z";
 * 
 *     String nowString =  DateConversion.convertByFormat(new java.util.Date(), patternValue);
 *     System.out.println("NowString: " + nowString);
 * 
 *     // Convert a java.util.Date into a specified format using a pattern name
 *     // from the SystemConfiguration.
 *     nowString =  DateConversion.convertByName(new java.util.Date(), "SYSTEMTIMESTAMP");
 *     System.out.println("NowString: " + nowString);
 * 
 *     // Convert a String dateString into a java.util.Date
 *     // using a pattern name from the SystemConfiguration.
 *     java.util.Date dateValue = DateConversion.convertByName("SYSTEMTIMESTAMP", nowString);
 *     System.out.println("DateValue: " + dateValue);
 * 
 *     String secondValue = DateConversion.convertByName("SYSTEMTIMESTAMP", nowString, "SYSTEMDOCDATE");
 *     System.out.println("SecondValue: " + secondValue);
 *
 * </pre>
 * </code>
 *
 */
public class DateConversion
{
    /**
     * Formatters are cached, one map keyed by configuration name and one by raw pattern text. The
     * maps are kept apart so a name and a pattern spelled the same way never share an entry. Each
     * formatter is built once and reused for every later call with the same key.
     */
    private static HashMap namedFormatters = new HashMap();
    private static HashMap patternFormatters = new HashMap();

    private static Logger _log = Logger.getLogger ( DateConversion.class );

    private DateConversion() {}

    public static synchronized SimpleDateFormat getFormatterForPattern(String pattern)
    {
        // The pattern text itself is the key, so "yyyy-MM-dd" and "yyyy-MM-dd " get separate
        // formatters.
        SimpleDateFormat tmp = (SimpleDateFormat)patternFormatters.get(pattern);

        if (null == tmp)
        {
            tmp = new SimpleDateFormat(pattern);
            patternFormatters.put(pattern, tmp);
        }

        return tmp;
        
    }
    /**
     * The argument is a SystemConfiguration name, not a pattern. The pattern is read from
     * configuration only on the first call for that name, so a later configuration change is not
     * seen for a name already cached.
     */
    public static synchronized SimpleDateFormat getFormatterForName(String pattern)
    {
        SimpleDateFormat tmp = (SimpleDateFormat)namedFormatters.get(pattern);

        if (null == tmp)
        {
            tmp = new SimpleDateFormat(SystemConfiguration.getString(pattern));
            namedFormatters.put(pattern, tmp);
        }

        return tmp;
        
    }
    public static String convertByName(Date tmpDate, String namedPattern)
    {
        // A null date gives null rather than an exception.
        if (tmpDate == null) return null;
        SimpleDateFormat formatter = DateConversion.getFormatterForName(namedPattern);
        String value;
        synchronized (formatter)
        {
            value = formatter.format(tmpDate);
        }
        return value;
    }
    
    public static Date convertByName(String namedPattern, String tmpDate)
    {
        // Null and empty input both return null before any formatter is looked up or created.
        if (tmpDate == null || "".equals(tmpDate)) return null;
        SimpleDateFormat formatter = DateConversion.getFormatterForName(namedPattern);

        Date date = null;
        try
        {
            synchronized (formatter)
            {
                date = formatter.parse(tmpDate);
            }
        }
        catch (ParseException ex)
        {
          // A parse failure is logged and swallowed, so callers get null just as for empty input
          // and cannot tell the two apart.
          _log.warn("DateConversion Warning: Received ParseException converting \"" + tmpDate +
              "\" from " + namedPattern +
              " format to java.util.Date.  Returning null java.util.Date type", ex);
        }
        
        return date;
    }
    
    public static String convertByName(String namedInputPattern, String tmpDate, String namedOutputPattern)
    {
        if (tmpDate == null || "".equals(tmpDate)) return null;

        Date date = convertByName(namedInputPattern, tmpDate);
        // Stops the chain on a failed or empty parse, so for example an empty input string yields
        // null and nothing is formatted.
        if (date == null) return null;

        return convertByName(date, namedOutputPattern);
    }
   public static String convertByFormat(Date tmpDate, String pattern)
    {
        if (tmpDate == null) return null;
        SimpleDateFormat formatter = DateConversion.getFormatterForPattern(pattern);
        String value;
        synchronized (formatter)
        {
            value = formatter.format(tmpDate);
        }
        return value;
    }
   
   public static Date convertByFormat(String pattern, String tmpDate)
    {
        // Same null and empty rules as the named version, but keyed by pattern text.
        if (tmpDate == null || "".equals(tmpDate)) return null;
        SimpleDateFormat formatter = DateConversion.getFormatterForPattern(pattern);
        Date date = null;
        try
        {
            synchronized (formatter)
            {
                date = formatter.parse(tmpDate);
            }
        }
        catch (ParseException ex)
        {
            // As with the named version, a parse failure is logged and null is returned instead of
            // throwing.
            _log.warn("DateConversion Warning: Received ParseException converting \"" + tmpDate +
                "\" from \"" + pattern +
                "\" to java.util.Date.  Returning null java.util.Date type", ex);
        }
    
        return date;
    }
    
   public static String convertByFormat(String inputPattern, String tmpDate, String outputPattern)
   {
       if (tmpDate == null || "".equals(tmpDate)) return null;
       
       Date date = convertByFormat(inputPattern, tmpDate);
       if (date == null) return null;
       
       return convertByFormat(date, outputPattern);
   }

    /**
     * Loads a class by name and turns the checked ClassNotFoundException into
     * NoClassDefFoundError, so callers need no try block.
     */
    static Class classForName (String className)
    {
        try
        {
            return Class.forName (className);
        }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError (e.getMessage ()); }
    }

}
