package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * <pre>
 * A TreeMap that can report detailed differences to another Map when
 * equals determines that it is unequal.
 *
 * Whenever equals returns false, the list of reasons can be obtained by
 * getUnequalReasons().
 * </pre>
 */
public class ComparableMap extends TreeMap
{
    // This keeps track of why two maps are considered unequal
    List unequalReasons = new ArrayList(0);

    public ComparableMap() { super(); }

    public ComparableMap(Comparator _comparator) {super(_comparator); }

    public ComparableMap(Map _map) {super(_map);}

    public ComparableMap(SortedMap _sortedMap) {super(_sortedMap); }

    /**
     * Walks exactly size() entries. An empty map yields only the opening and closing Map tags.
     * Keys and values are written as they are, with no XML escaping.
     */
    public String toString()
    {
        Map.Entry entry;
        int i = 0,size;
        size = size() - 1;
        StringBuffer sb = new StringBuffer( "\n<Map>\n" );
        Iterator itr = entrySet().iterator();
        for (i=0; i <= size; i++)
        {
            entry = (Map.Entry)itr.next();
            sb.append("<key name=\"").append(entry.getKey()).append("\">")
              .append(entry.getValue()).append("</key>")
              .append("\n");
        }

        sb.append("</Map>\n");

        return sb.toString();
    }

    /**
     * <pre>
     * This overriden equals will performs the same comparison as the default
     * equals method of TreeMap and in addition when unequal will log the
     * detailed reasons for the difference.
     *
     * Use the method getUnequalReasons() to obtain the List of reasons
     * where equals returns false.
     * </pre>
     */

    public boolean equals(Object _that)
    {
        // clear out any info left over from the last test
        unequalReasons.clear();

        // Stays true until a difference is found. The loop does not stop at the first mismatch, so
        // every differing key gets its own reason.
        boolean returnValue = true;

        // Returns before any reason is recorded, so the reason list stays empty.
        if (this == _that)
          return true;

        if (_that==null)
        {
          unequalReasons.add("This Map is not equal to a null object");
          return false;
        }

        if (!(_that instanceof Map))
        {
          unequalReasons.add("This Map is not equal to a " + _that.getClass());
          return false;
        }

        Map theirs = (Map) _that;

        // Recorded but not returned at once, so the loop below can still list each differing key.
        // Only this map's keys are walked, so a key present only in the other map shows up only
        // through this size note.
        if (theirs.size() != size())
        {
            unequalReasons.add("The sizes don't match: mine=" + size() + " his=" + theirs.size());
            returnValue = false;
        }

        for (Iterator itr = entrySet().iterator(); itr.hasNext();)
        {
            Map.Entry entry = (Map.Entry) itr.next();
            Object myKey = entry.getKey();
            Object myValue = entry.getValue();

            if (myValue == null)
            {
               // A null value matches only when the other map holds the same key with a null
               // value. A missing key also counts as a difference.
               if ((theirs.get(myKey) != null) || !theirs.containsKey(myKey))
               {
                   unequalReasons.add("Where I contain \"null\" for the key \"" + myKey +
                   "\" the other Map contains \"" + theirs.get(myKey) + "\"");
                   returnValue = false;
               }
            }
            else if (!myValue.equals(theirs.get(myKey)))
            {
                // myValue.equals has just run on the nested map, so its reason list describes this
                // same comparison. Its reasons are lettered a, b, c and so on.
                if (myValue instanceof ComparableMap)
                {
                    List tempReasons = ((ComparableMap) myValue).getUnequalReasons();
                    StringBuffer sb = new StringBuffer("My \"" + myKey +
                            "\" is a ComparableMap which differs from his for the following " +
                            tempReasons.size() + " reasons:\n");
                    char c='a';
                    Iterator tempItr = tempReasons.iterator();
                    while (tempItr.hasNext())
                    {
                       sb.append("\t").append(c++).append(": ").append(tempItr.next()).append("\n");
                    }
                    // Adds a StringBuffer rather than a String, so the list can hold both types.
                    unequalReasons.add(sb);
                }
                else
                {
                    unequalReasons.add("My \"" + myKey + "\" has the following Value: " +
                            "\"" + myValue + "\" but his Value is: \"" + theirs.get(myKey) + "\"");
                }
                returnValue = false;
            }
        }

        return returnValue;
    }

    /**
     * Returns the live list, which the next equals call clears.
     */
    public List getUnequalReasons() { return unequalReasons; }
}
