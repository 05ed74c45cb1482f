package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Wraps one primary ResourceBundle plus ordered fallbacks; a key is served by the first bundle
 * that has it. Built instances are cached in _bundleMap, so all callers asking for the same name
 * share one object.
 */
public class L10n extends ResourceBundle
{
    /**
     * Category the logger factory passes for every logger it creates.
     */
    public static final String SYSTEM_MESSAGE_CATEGORY = "sysmsg";


    public static final String CUSTOM_PREFIX_KEY = "L10NCUSTOMPREFIX";

    public static final String RESOURCE_SUFFIX = "_Resource";

    public static final String CATEGORY_MAP_KEY = "L10NCATEGORYMAP";

    /**
     * The prefix used to construct the associated custom class name.
     */
    protected static String _prefix = null;

    /**
     * Holds a mapping of category keys to classnames.
     */
    protected static HashMap _keyMap = new HashMap();

    /**
     * Holds the category resource bundles (keyed by classname).
     */
    protected static HashMap _bundleMap = new HashMap();


    /**
     * Retrieves the L10n for the given category.
     *
     * @param category The category for which to retrieve a L10n
     * @return The L10n for the given category
     * @throws MissingResourceException if the classname could not
     * be found in the configuration
     * @throws IllegalArgumentException
     */
    public static L10n getL10n(String category)
            throws MissingResourceException, IllegalArgumentException
    {
        ResourceBundle primaryBundle = null;
        ResourceBundle secondaryBundle = null;

        // retrieve the classname from the key
        String className = (String) _keyMap.get(category);
        // Only categories listed under L10NCATEGORYMAP resolve; any other category fails here
        // before any bundle is searched.
        if (null == className)
        {
            throw new IllegalArgumentException(
                    "Class not found for key " + category);
        }

        // retrieve the L10n
        L10n l10n = getCachedL10n(className);
        // The cache is keyed by class name, so categories mapped to the same class share one L10n.
        if (null == l10n)
        {
            l10n = createL10n(className, null);
        }

        // Null only when neither the custom nor the base bundle for className exists.
        if (null == l10n)
        {
            throw new MissingResourceException(
                    "No Resource Found", className, category);
        }

        return l10n;
    }

    /**
     * Retrieves the L10n for the given class.
     *
     * @param className classname for which to retrieve a L10n
     * @return The L10n for the given class
     * @throws MissingResourceException if no resource bundle could be found
     * for the given classname or its associated custom class name
     * @throws IllegalArgumentException
     */
    public static L10n getL10nByClassname(String className)
            throws MissingResourceException, IllegalArgumentException
    {
        // construct classname for lookup
        String baseName = className + RESOURCE_SUFFIX;

        // retrieve the L10n
        L10n l10n = getCachedL10n(baseName);

        // if not found, create a new one
        if (null == l10n)
        {
            // For className a.B the bundle searched is a.B_Resource, with its custom variant in
            // front, and the result is cached under a.B_Resource.
            l10n = createL10n(baseName, null);
        }

        if (null == l10n)
        {
            throw new MissingResourceException(
                    "No Resource Found", baseName, null);
        }

        return l10n;
    }


    /**
     * Retrieves the L10n for the given category and classname.
     * It will prefer the given class if both can be found;
     * otherwise, it will prefer the category class
     *
     * @param category The category for which to retrieve a L10n
     * @param className The classname for the l10n to retrieve
     * @return The L10n for the given category
     * @throws MissingResourceException if the classname could not
     * be found in the configuration
     * @throws IllegalArgumentException
     */
    public static L10n getL10n(String category, String className)
            throws MissingResourceException, IllegalArgumentException
    {
        // make sure this is not actually not a category that was provided
        String baseName = className + RESOURCE_SUFFIX;
        if (null == baseName)
        {
            throw new IllegalArgumentException(
                    "Wrong method - call method " +
                    " without second argument");
        }

        // check to see if the corresponding resource already exists
        L10n l10n = getCachedL10n(baseName);

        // if it does not exist, create it using the class name as base
        if (null == l10n)
        {
            // retrieve the class name based on the category
            className = (String) _keyMap.get(category);
            // On a cache miss the category's class becomes the primary and className_Resource the
            // secondary, so keys in className's bundle win over the category's. A cached entry is
            // returned without checking category. className is overwritten here, so the exception
            // below names the category's class.
            if (null == className)
            {
                throw new IllegalArgumentException(
                        "Class not found for key " + category);
            }

            // create the actual resource
            l10n = createL10n(className, baseName);
        }


        // Null only when neither the category class nor className_Resource has any bundle.
        if (null == l10n)
        {
            throw new MissingResourceException(
                    "No Resource Found", className, category);
        }

        return l10n;
    }

    /**
     * Creates a L10n using the provided classname.  This is called
     * by all of the public getL10n methods to create the list of
     * customized and default bundles that are returned to the caller.
     *
     * @param className The classname for which to retrieve a L10n
     * @return The L10n for the given category
     * @throws IllegalArgumentException if the provided class name was invalid
     */
    protected static L10n createL10n(String className, String secondaryClassName)
            throws IllegalArgumentException
    {
        // Returns the L10n for className, or, when secondaryClassName is given, the L10n for that
        // name falling back to className's. Example with prefix X, primary a.B and secondary
        // a.C_Resource: lookup order is a.XC_Resource, a.C_Resource, a.XB, a.B. Returns null when
        // no bundle is found at all.
        ResourceBundle primaryBundle = null;
        ResourceBundle secondaryBundle = null;

        //keep track of which bundles have been found
        //for later error reporting
        boolean foundPrimaryCustomBundle = false;
        boolean foundPrimaryBaseBundle = false;
        boolean foundSecondaryCustomBundle = false;
        boolean foundSecondaryBaseBundle = false;

        // retrieve the custom class names
        String primaryCustomClassName = getCustomClassString(className);
        String secondaryCustomClassName = null;
        if (null != secondaryClassName)
        {
            secondaryCustomClassName =
                    getCustomClassString(secondaryClassName);
        }

        // retrieve the primary category bundle
        L10n l10n = getCachedL10n(className);
        if (null == l10n)
        {
            // only create our own L10n if no secondary classname
            // was provided
            if (null == secondaryClassName)
            {
                // Re-reading under the lock keeps two threads from each building and storing a
                // different L10n for the same class.
                synchronized (_bundleMap)
                {
                    // check again after locking
                    l10n = (L10n) _bundleMap.get(className);
                    if (null == l10n)
                    {
                        // retrieve the resource bundles for the primary class
                        ResourceBundle primaryCustomBundle =
                                discoverBundle(primaryCustomClassName);
                        ResourceBundle primaryBaseBundle =
                                discoverBundle(className);


                        //keep track of which bundles were found later on error
                        //reporting
                        foundPrimaryCustomBundle =
                                (null != primaryCustomBundle) ? true : false;
                        foundPrimaryBaseBundle =
                                (null != primaryBaseBundle) ? true : false;

                        // if there is a custom bundle for the primary classname,
                        // then use it as the primary bundle and use the base as
                        // the secondary. If no custom bundle could be found,
                        // use the base bundle as the primary
                        if (null != primaryCustomBundle)
                        {
                            // The custom bundle always takes precedence over the base bundle of
                            // the same class.
                            if (null == primaryBaseBundle)
                            {
                                l10n = new L10n(primaryCustomBundle);
                            }
                            else
                            {
                                l10n = new L10n(
                                        primaryCustomBundle, new ResourceBundle[]{primaryBaseBundle});
                            }
                        }
                        else if (null != primaryBaseBundle)
                        {
                            l10n = new L10n(primaryBaseBundle);
                        }

                        //if we could construct a Resource Bundle,
                        //add it to the map
                        if (null != l10n)
                        {
                            // Only non-null results are cached, so a class with no bundles is
                            // searched again on every call.
                            _bundleMap.put(className, l10n);
                        }

                    } //null==l10n
                } //end sync block
            } //secondaryClassName==null
            else
            {
                // retrieve the primary resource, not using the secondary
                // class sicne we are going to create a L10n based on this
                // primary bundle with a secondary bundle associated with it
                l10n = createL10n(className, null);
            }
        } //primaryBundle==null


        //
        // if the secondary is not null, then use
        // the primary we have found as the fallback bundle
        // for the secondary we specify
        //
        L10n secondaryL10n = null;
        // The primary L10n found above becomes the last fallback of the secondary's chain, after
        // the secondary's own custom and base bundles.
        if (null != secondaryClassName)
        {
            secondaryL10n = getCachedL10n(secondaryClassName);

            if (null == secondaryL10n) //didn't find bundle in map
            {
                synchronized (_bundleMap)
                {
                    secondaryL10n = (L10n) _bundleMap.get(secondaryClassName);
                    if (null == secondaryL10n)
                    {
                        ResourceBundle secondaryCustomBundle =
                                discoverBundle(secondaryCustomClassName);
                        ResourceBundle secondaryBaseBundle =
                                discoverBundle(secondaryClassName);

                        //keep track of all found bundles
                        foundSecondaryCustomBundle =
                                (null != secondaryCustomBundle) ? true : false;
                        foundSecondaryBaseBundle =
                                (null != secondaryBaseBundle) ? true : false;

                        // if there is a custom bundle for the secondary class name,
                        // then use the found bundles
                        if (null != secondaryCustomBundle)
                        {
                            if (null == secondaryBaseBundle)
                            {
                                // Without a primary L10n the secondary bundles stand alone; a null
                                // entry is never put in the fallback array.
                                if (null == l10n)
                                    secondaryL10n = new L10n(secondaryCustomBundle);
                                else
                                    secondaryL10n = new L10n(
                                            secondaryCustomBundle, new ResourceBundle[]{l10n});
                            }
                            else
                            {
                                if (null == l10n)
                                    secondaryL10n = new L10n(
                                            secondaryCustomBundle, new ResourceBundle[]{secondaryBaseBundle});
                                else
                                    secondaryL10n = new L10n(
                                            secondaryCustomBundle, new ResourceBundle[]{secondaryBaseBundle, l10n});
                            }
                        }
                        else //didn't find custom bundle
                        {
                            if (null != secondaryBaseBundle)
                            {
                                if (null == l10n)
                                {
                                    secondaryL10n = new L10n(secondaryBaseBundle);
                                }
                                else
                                {
                                    secondaryL10n = new L10n(
                                            secondaryBaseBundle, new ResourceBundle[]{l10n});
                                }
                            }
                        }

                        //add to map if not found
                        if (null != secondaryL10n)
                        {
                            _bundleMap.put(secondaryClassName, secondaryL10n);
                        }


                    } //second l10n==null
                } //end sync
            } //second L10n==null
        } //end secondary not null

        // If no secondary bundle exists, the primary L10n is returned and nothing is cached under
        // the secondary name, so each such call repeats the secondary search.
        L10n returnVal = (null != secondaryL10n) ? secondaryL10n : l10n;


        //
        // here we want to set the values of all the class names
        // retrieved to the value specified.  If a class name was not found,
        // the value will be left null.
        //
        //set the primary base classname if found
        if (foundPrimaryBaseBundle)
        {
            returnVal._primaryBaseClass = className;
        }

        //set the primary custom classname if found
        if (foundPrimaryCustomBundle)
        {
            returnVal._primaryCustomClass = primaryCustomClassName;
        }

        //set the secondary custom classname if found
        if (foundSecondaryCustomBundle)
        {
            returnVal._secondaryCustomClass = secondaryCustomClassName;
        }

        //set the secondary base classname if found
        if (foundSecondaryBaseBundle)
        {
            returnVal._secondaryBaseClass = secondaryClassName;
        }

        //this will either be the constructed secondary L10n (with the
        //primary one as its fallback) or just the primary one we found
        return returnVal;
    } //end method

    private static L10n getCachedL10n(String name)
    {
        synchronized (_bundleMap)
        {
            return (L10n) _bundleMap.get(name);
        }
    }

    /**
     * Retrieves a bundle for the given classname
     *
     * @param className The name of the class whose bundle we want to retrieve
     * @return The ResourceBundle of the given class
     */
    protected static ResourceBundle discoverBundle(String className)
    {
        // Returns null instead of throwing so callers can probe both the custom and the base name;
        // the default locale is used.
        ResourceBundle primaryBundle = null;
        try
        {
            primaryBundle = ResourceBundle.getBundle(className);
        }
        catch (MissingResourceException mre)
        {
            // do nothing as we are searching
        }

        return primaryBundle;
    }

    /**
     * Retrieves the custom classname provided by the given classname.
     * This is done by pre-pending the prefix stored in <code>_prefix</code>
     * to the actual class-name (not including any packages).
     *
     * @param className The regular classname for which the associated
     * custom classname is retrieved
     * @return The associated custom classname
     * @throws IllegalArgumentException if the classname is invalid
     */
    protected static String getCustomClassString(String className)
            throws IllegalArgumentException
    {
        StringBuffer customStr = new StringBuffer();
        // With prefix X, a.B gives a.XB and B gives XB. Rejects .B (dot at position 0), plus a.
        // and the empty string, where length minus the dot index is below 2. An unset prefix is
        // appended as the text null.
        int index = className.lastIndexOf('.');
        if (0 == index || (className.length() - index) < 2)
        {
            throw new IllegalArgumentException(
                    "Bad classname " + className);
        }
        else
        {
            if (-1 == index)  //no package
            {
                customStr.append(_prefix);
                customStr.append(className);
            }
            else
            {
                customStr.append(className.substring(0, index + 1));
                customStr.append(_prefix);
                customStr.append(className.substring(index + 1));
            }

            System.out.println("customStr: " + customStr.toString());
            return customStr.toString();
        }
    }


    /**
     * Single constructor
     *
     * @param bundle primary ResourceBundle
     */
    protected L10n(ResourceBundle bundle)
    {
        // No fallbacks: a key missing from bundle makes handleGetObject throw.
        _bundle = bundle;
        _secondaryBundles = null;
    }

    /**
     * Creates an L10n wrapping the two given bundles.
     *
     * @param bundle The primary bundle to use
     * @param bundles The secondary bundles to use, in order of preference
     */
    protected L10n(ResourceBundle bundle, ResourceBundle[] bundles)
    {
        _bundle = bundle;
        // The array is kept as passed, not copied; its order is the lookup order after bundle.
        _secondaryBundles = bundles;
    }


    /**
     * Retrieves the object for the given key.
     *
     * @param key The key to look up in the bundle
     * @return The Object associated with the key
     * @throws MissingResourceException if the key is not in any of the
     * wrapped ResourceBundles
     */
    protected Object handleGetObject(String key)
            throws MissingResourceException
    {
        Object returnVal = null;
        MissingResourceException exception = null;

        // attempt to retreive from the primary bundle
        try
        {
            // Lookup order is the primary bundle, then each secondary in array order; the first
            // hit ends the search.
            returnVal = _bundle.getObject(key);
        }
        catch (MissingResourceException mre1)
        {
            exception = mre1;
        }

        // if not retrieved and there is at least one secondary
        // bundle, check through them
        if (null == returnVal && null != _secondaryBundles)
        {
            for (int i = 0; i < _secondaryBundles.length; ++i)
                try
                {
                    returnVal = _secondaryBundles[i].getObject(key);

                    // done if found something, otherwise stash
                    // the exception and continue
                    break;
                }
                catch (MissingResourceException mre2)
                {
                    exception = mre2;
                }
        }

        // When every bundle misses, the exception thrown is the one from the last bundle tried.
        if (null == returnVal)
            throw exception;

        return returnVal;
    }

    /**
     * Retrieves the keys of the primary bundle.
     *
     * @return The keys of the primary bundle
     */
    public Enumeration getKeys()
    {
        // Only the primary bundle's keys are listed; keys held only by a fallback are still found
        // by getObject but never enumerated.
        return _bundle.getKeys();
    }

    /**
     * Retrieves a list of all ResourceBundles wrapped
     * by this L10n.  They are sorted such that the returned
     * ResourceBundle at position <code>i</code> is preferred
     * to the bundle at position <code>i+1</code>
     *
     * @return The ResourceBundles wrapped by this L10n
     */
    public ResourceBundle[] getWrappedResourceBundles()
    {
        ResourceBundle[] bundles = null;

        if (null != this._secondaryBundles)
        {
            // With two secondaries this returns three bundles, primary first. Secondaries that are
            // themselves L10n objects are not flattened.
            bundles = new ResourceBundle[_secondaryBundles.length + 1];

            //store primary bundle in position zero
            bundles[0] = this._bundle;

            //store all secondary bundles
            for (int i = 1; i < bundles.length; ++i)
            {
                bundles[i] = _secondaryBundles[i - 1];
            }
        }

        else
        {
            bundles = new ResourceBundle[]{this._bundle};
        }

        return bundles;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        // A name prints as null when the call that built this L10n did not find that bundle.
        buf.append("primary custom class: ");
        buf.append(_primaryCustomClass);
        buf.append("\t");

        buf.append("primary base class: ");
        buf.append(_primaryBaseClass);
        buf.append("\t");

        buf.append("secondary custom class: ");
        buf.append(_secondaryCustomClass);
        buf.append("\t");

        buf.append("secondary base class: ");
        buf.append(_secondaryBaseClass);

        return buf.toString();
    }

    /**
     * The primary ResourceBundle.
     */
    protected ResourceBundle _bundle;

    /**
     * The secondary ResourceBundles.
     */
    protected ResourceBundle[] _secondaryBundles;

    /**
     * The primary custom classname.
     */
    protected String _primaryCustomClass;

    /**
     * The primary base classname.
     */
    protected String _primaryBaseClass;

    /**
     * The secondary custom classname.
     */
    protected String _secondaryCustomClass;

    /**
     * The secondary base classname.
     */
    protected String _secondaryBaseClass;

    /**
     * Initializes this class's static properties
     */
    static
    {
        //get the system default custom prefix
        _prefix = SystemConfiguration.getString(CUSTOM_PREFIX_KEY);

        //try to retrieve the mapping of keys to classnames, creating
        //the map in the _keyMap field
        Object keyMapProp = SystemConfiguration.getArray(CATEGORY_MAP_KEY);

        // With no category map configured, _keyMap stays empty and every lookup that needs a
        // category fails with IllegalArgumentException.
        if (null != keyMapProp)
        {
            // The configured value must be an array of strings; anything else fails with
            // ClassCastException while this class initializes.
            Object[] keyMapLines = (Object[]) keyMapProp;
            for (int i = 0; i < keyMapLines.length; ++i)
            {
                String line = (String) keyMapLines[i];
                int equalIndex = line.indexOf('=');

                // Accepts key=class lines with a non-empty key and at least one character after
                // the '='. Lines like =a.B or sysmsg= are skipped, and a repeated key keeps the
                // last line's class.
                if (equalIndex > 0 &&
                        line.length() - equalIndex >= 2)
                {
                    _keyMap.put(line.substring(0, equalIndex), line.substring(equalIndex + 1));
                }

            }
        }
    }
}
