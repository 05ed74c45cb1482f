package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * Grants.gov Defined System Data Type.  
 * 
 * For a java type that does not include the version 
 * information, see SystemDataTypeKey.
 * 
 * See also Application Data Type.
 * 
 * @see SystemDataTypeKeyed
 * 
 * @see SystemDataType
 * 
 * @see AppDataType
 * 
 */
public class SystemDataTypeVersionKey
  extends SystemDataTypeKey implements Serializable {

  //
  // Static initializers
  //

  /**
   * Logger for this class.
   */
  private static Logger _log =
    Logger.getLogger(SystemDataTypeVersionKey.class);

  /**
   * Regular expression for the version part of the name,
   * read from the SystemConfiguration.
   */
  private static String VERSION_REGEXP =
    SystemConfiguration.getString("VERSIONPATTERN");
  
  /**
   * The regular expression pattern for the 
   * fullName that includes the version.
   */
  private static String NAME_VERSION_REGEXP =
    ".*?("+NAME_REGEXP + ")-V(?:(" +
    VERSION_REGEXP + ")\\.[a-z]{3,4}|(" +
    VERSION_REGEXP + "))"

    ;

  /**
   * The compiled NAME_VERSION_REGEXP pattern.
   */
  private static Pattern NAME_VERSION_PATTERN;

  //
  // Instance attributes
  //

  /**
   * The version of the data type or null
   * if no version supplied at ctor-time.
   */
  private String _version;
  
  //
  // ctors
  //

  /**
   * Overloaded C'tor; compiles the name/version pattern.
   */
  protected SystemDataTypeVersionKey () {
    // The name and version stay null. This constructor only compiles the shared pattern.
    try {
      
      NAME_VERSION_PATTERN =
        (new Perl5Compiler()).compile(NAME_VERSION_REGEXP,
            Perl5Compiler.READ_ONLY_MASK);
      
    } catch (MalformedPatternException mpe) {
      String errorString =
        "While compiling SystemDataTypeVersion Name/Version Pattern \""+
        NAME_VERSION_REGEXP + "\"" +
        "Caught MalformedPatternException: " +
        mpe.getLocalizedMessage();
      
      _log.fatal(errorString, mpe);
      // The cause is not chained here, so the fatal log line above is the only record of the
      // parser's exception.
      throw new RuntimeException(errorString);
    }
  }

  /**
   * Overload C'tor
   *
   */
  public SystemDataTypeVersionKey(SystemDataTypeKey systemDataTypeKey,
          String version) {

    // base class
    this(systemDataTypeKey.getTypeName(), version);
    
    // done
    return;
    
  }



  /**
   * Overloaded C'tor
   *
   * @param fullName the possibly version qualifed
   * name of this type.
   * @param version the particular version of
   * this data type
   */
  public SystemDataTypeVersionKey(String fullName, 
          String version) {

    // base class
    super(fullName);


    // init the version pattern
    // else NPE
    try {
      
      // Every construction recompiles this static pattern and replaces the shared one. It must be
      // set before matching, or the matcher receives null.
      SystemDataTypeVersionKey.NAME_VERSION_PATTERN =
        (new Perl5Compiler()).compile(NAME_VERSION_REGEXP,
            Perl5Compiler.READ_ONLY_MASK);
      
    } catch (MalformedPatternException mpe) {
      String errorString =
        "While compiling SystemDataTypeVersion Name/Version Pattern \""+
        NAME_VERSION_REGEXP + "\"" +
        "Caught MalformedPatternException: " +
        mpe.getLocalizedMessage();
      
      _log.fatal(errorString, mpe);
      throw new RuntimeException(errorString);
    }
    
    // set the instance attributes
    setVersion(version);
    
  }


  /**
   * Overloaded C'tor.
   */
  public SystemDataTypeVersionKey(String fullName)
    throws IllegalArgumentException {


    // init the version pattern
    // else NPE
    try {
      
      SystemDataTypeVersionKey.NAME_VERSION_PATTERN =
        (new Perl5Compiler()).compile(NAME_VERSION_REGEXP,
            Perl5Compiler.READ_ONLY_MASK);
      
    } catch (MalformedPatternException mpe) {
      String errorString =
        "While compiling SystemDataTypeVersion Name/Version Pattern \""+
        NAME_VERSION_REGEXP + "\"" +
        "Caught MalformedPatternException: " +
        mpe.getLocalizedMessage();
      
      _log.fatal(errorString, mpe);
      throw new RuntimeException(errorString);
    }


    // intialize the attributes
    
    // interrogate the fullName to
    // determine the name and version
    // parts; a name that does not match
    // leaves both unset
    PatternMatcher matcher = new Perl5Matcher();

    // contains searches anywhere in the string, and the lazy ".*?" skips any leading path. If the
    // configured patterns match "Footer" and "1.0", then "forms/Footer-V1.0.xsd" yields group 1
    // "Footer" and group 2 "1.0". With no extension, as in "Footer-V1.0", the version lands in
    // group 3 instead. No match throws nothing.
    if (matcher.contains(fullName, NAME_VERSION_PATTERN)) {
      MatchResult mr = matcher.getMatch();
      _log.debug("SystemDataTypeVersionKey Fullname Match : " +
        mr.group(0));
      
      // Four means group 0 plus the three capture groups. Any capturing group inside NAME_REGEXP
      // or VERSION_REGEXP changes the count and leads to the exception below.
      if (mr.groups() == 4) {

        // grab the parts
        setTypeName(mr.group(1));
        // The alternation sets at most one of groups 2 and 3. The form with an extension is tried
        // first.
        if (mr.group(2) != null) {
            setVersion(mr.group(2));
        }
        else if (mr.group(3) != null) {
            setVersion(mr.group(3));
        }
        else {
          // strange case, none of the above
          throw new IllegalArgumentException("Unable to determin type version from \"" +
            fullName + "\" using RegExp \"" + NAME_VERSION_REGEXP + "\"");
        }
      } else {        
      // something wrong
      
      //string-smithing, wheee!
      String errorString = 
        "FullName \"" + fullName + 
        "\" passed to initialize SystemDataTypeVersionKey did not match RegExp \"" +
        NAME_VERSION_REGEXP + 
        "\". Should have received 3 groups got " +
        mr.groups();
      
      // Logged before throwing so the bad name is recorded even if the caller swallows the
      // exception.
      _log.warn(errorString);
      
      throw new IllegalArgumentException(errorString);
      }
    }
    

    // Also reached on no match, with type name and version still null.
    return;
    
  }

  //
  // Property maintenance methods
  //

  /**
   * Return the name of the data type.
   */
  public String getFullName() {

    // Needs a non-null type name, since the StringBuffer constructor rejects null.
    StringBuffer sb = new StringBuffer(super.getFullName());

    // "Footer" plus "1.0" gives "Footer-V1.0", which the one-argument constructor can parse back
    // through group 3. A null version appends "-Vnull".
    sb.append("-V").append(_version);

    return sb.toString();

  }

  public GgNamespaceURI getNamespaceURI() {
      
        // A new URI is built on every call from both name and version.
        return new SystemDataTypeVersionNamespaceURI (this);
  }

  public GgSchemaURL getSchemaURL() {
    
      return new SystemDataTypeVersionSchemaURL (this);
    
  }

  /**
   * Property accessor for version.
   *
   * @return <code>String</code> version of data type
   * or <code>null</code>
   */
  public String getVersion() {
    return _version;
  }

  /**
   * Property mutator for version.
   *
   * @param version of data type
   */
  protected void setVersion(String version) {
    // No check is made, and null is allowed. Equality and hash both include this value, so
    // changing it alters the key's identity.
    _version = version;
  }



  //
  // Business methods
  //

  /**
   * Equality of this object to another <code>Object</code>.
   *
   * @param o to be tested for equality
   * @return <code>true</code> if this <code>SystemDataType</code> and the
   * other object are the "same" data types, otherwise
   * <code>false</code>.
   */
  public boolean equals(Object o) {
    // try get out early
    if (o == null) {
      return false;
    } else {
      // super.equals already checks the type name and that o is a SystemDataTypeKey. The extra
      // instanceof limits a match to versioned keys.
      if (super.equals(o) && o instanceof SystemDataTypeVersionKey) {
        return
          ObjectEqualityUtils.objectsEqual(getVersion(), 
                  ((SystemDataTypeVersionKey)o).getVersion());
      } else {
        return false;
      }
    }
  }
  
  /**
   * Hash code for this object.
   *
   */
  public int hashCode() {
    
    // For example, 13 times the name hash plus 17 times the version hash. Equal keys share name
    // and version, so their hashes match.
    return
      super.hashCode() +
        17 * ObjectEqualityUtils.safeHashCode(getVersion());
    
  }

}
