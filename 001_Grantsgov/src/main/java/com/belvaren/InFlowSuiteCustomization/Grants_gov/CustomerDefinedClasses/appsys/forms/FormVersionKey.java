/*
 * Identifies a form version by the inherited form name plus a version string. It can build that
 * identity either from the two parts or by parsing a full name with a regular expression assembled
 * from the configured name and version patterns. getFullName writes the reverse form: the name,
 * then "-V", then the version. Every constructor recompiles the shared static NAME_VERSION_PATTERN
 * before doing its own work. Equality, hashing and the custom serialization hooks all include the
 * form name, which lives in the non-serializable FormKey parent.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * A {@link FormVersionKeyed} object's composite key.  This class wraps the
 * form name and version.  Functionality is also provided to parse a
 * "full name" (formname-Vver) into a FormVersionKey.
 */

public class FormVersionKey
        extends FormKey
        implements Serializable {
    private static Logger _log = Logger.getLogger(FormVersionKey.class);

    private static String VERSION_REGEXP = SystemConfiguration.getString("VERSIONPATTERN");

    /**
     * Reluctantly skips any prefix, captures the form name as group 1 and expects the literal
     * "-V". It then captures the version as group 2 when a dot and three or four lowercase letters
     * follow it, or as group 3 otherwise. The pattern has no end anchor, so text after the match
     * is ignored.
     */
    private static String NAME_VERSION_REGEXP =
            ".*?"
                    + "(" + FORM_NAME_REGEXP + ")"
                    + "-V"
                    + "(?:(" + VERSION_REGEXP + ")\\.[a-z]{3,4}"
                    + "|"
                    + "(" + VERSION_REGEXP + "))";

    // Recompiled by every constructor
    public static Pattern NAME_VERSION_PATTERN;

    private String _version;

    /**
     * Leaves the form name and version null; only the shared pattern is compiled.
     */
    protected FormVersionKey() {
        try {
            NAME_VERSION_PATTERN =
                    new Perl5Compiler().compile(NAME_VERSION_REGEXP, Perl5Compiler.READ_ONLY_MASK);
        } catch (MalformedPatternException e) {
            String message =
                    "While compiling "
                            + "FormVersion Name/Version Pattern "
                            + "\"" + NAME_VERSION_REGEXP + "\""
                            + "Caught MalformedPatternException: "
                            + e.getLocalizedMessage();
            _log.fatal(message, e);
            throw new RuntimeException(message);
        }
    }

    public FormVersionKey(FormKey formKey,
                          String version) {
        this(formKey.getFormName(),
                version);
    }

    public FormVersionKey(String formName,
                          String version) {
        super(formName);

        try {
            NAME_VERSION_PATTERN =
                    new Perl5Compiler().compile(NAME_VERSION_REGEXP, Perl5Compiler.READ_ONLY_MASK);
        } catch (MalformedPatternException e) {
            String message =
                    "While compiling "
                            + "FormVersion Name/Version Pattern "
                            + "\"" + NAME_VERSION_REGEXP + "\""
                            + "Caught MalformedPatternException: "
                            + e.getLocalizedMessage();
            _log.fatal(message, e);
            throw new RuntimeException(message);
        }

        setVersion(version);
    }

    /**
     * Throws IllegalArgumentException when the pattern finds no match, when the group count is
     * unexpected, or when neither version group captured anything.
     */
    public FormVersionKey(String fullName)
            throws IllegalArgumentException {
        try {
            NAME_VERSION_PATTERN =
                    new Perl5Compiler().compile(NAME_VERSION_REGEXP, Perl5Compiler.READ_ONLY_MASK);
        } catch (MalformedPatternException e) {
            String message =
                    "While compiling "
                            + "FormVersion Name/Version Pattern "
                            + "\"" + NAME_VERSION_REGEXP + "\""
                            + "Caught MalformedPatternException: "
                            + e.getLocalizedMessage();
            _log.fatal(message, e);
            throw new RuntimeException(message);
        }

        PatternMatcher matcher = new Perl5Matcher();

        if (matcher.contains(fullName, NAME_VERSION_PATTERN)) {
            MatchResult result = matcher.getMatch();
            _log.debug("FormVersionKey Fullname Match : " + result.group(0));

            // ORO counts group 0, the whole match, so 4 means exactly the three capturing groups
            // written in NAME_VERSION_REGEXP. A capturing group inside either configured pattern
            // raises the count and ends up here.
            if (result.groups() != 4) {
                String message =
                        "FullName "
                                + "\"" + fullName + "\""
                                + " passed to initialize FormVersionKey did not match RegExp "
                                + "\"" + NAME_VERSION_REGEXP + "\""
                                + ". Should have received 3 groups got "
                                + result.groups();
                _log.warn(message);
                throw new IllegalArgumentException(message);
            }
            setFormName(result.group(1));

            // Group 2 is tried first because the extension branch comes first in the pattern; only
            // one of the two alternatives fills its group.
            if (result.group(2) != null) {
                setVersion(result.group(2));
            } else if (result.group(3) != null) {
                setVersion(result.group(3));
            } else {
                throw new IllegalArgumentException(
                        "Unable to determine form version from "
                                + "\"" + fullName + "\""
                                + " using RegExp "
                                + "\"" + NAME_VERSION_REGEXP + "\"");
            }
        } else {
            throw new IllegalArgumentException(
                    "Unable to determine form version from "
                            + "\"" + fullName + "\""
                            + " as it does not match RegExp "
                            + "\"" + NAME_VERSION_REGEXP + "\"");
        }
    }

    /**
     * Appends to FormKey's full name, which is just the form name. A form named Budget with
     * version 1.2 gives "Budget-V1.2", which is also what toString returns.
     */
    public String getFullName() {
        StringBuffer buff = new StringBuffer(super.getFullName());
        buff.append("-V").append(_version);

        return buff.toString();
    }

    public FormVersionNamespaceURI getNamespaceURI() {
        return new FormVersionNamespaceURI(this);
    }

    public FormVersionSchemaURL getSchemaURL() {
        return new FormVersionSchemaURL(this);
    }

    ////////////
    ////////////  FormVersionKey Domain Props.
    ////////////

    public String getVersion() {
        return _version;
    }

    protected void setVersion(String version) {
        _version = version;
    }

    ////////////
    ////////////  Object overrides
    ////////////
    public boolean equals(Object o) {
        if (o == null) return false;

        // The parent check compares form names and already rejects anything that is not a FormKey.
        // The instanceof test then limits a true result to FormVersionKeys whose versions also
        // match through ObjectEqualityUtils.objectsEqual.
        if (super.equals(o) && o instanceof FormVersionKey) {
            return ObjectEqualityUtils.objectsEqual(getVersion(), ((FormVersionKey) o).getVersion());
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Adds 13 times the version's hash to the parent's 7 times the name's hash, so keys that
        // differ only by version usually hash apart while staying consistent with equals.
        return super.hashCode() + (13 * ObjectEqualityUtils.safeHashCode(getVersion()));
    }

    /**
     * FormKey is not Serializable, so default serialization writes only _version; the form name
     * has to be written explicitly after it.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getFormName());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads in the same order writeObject wrote: default fields first, then the form name,
        // which was left null when FormKey's no-argument constructor ran during deserialization.
        in.defaultReadObject();
        setFormName((String) in.readObject());
    }


}
