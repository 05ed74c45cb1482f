package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**Container used to collection HashMaps returned by JDBC.
 * <p>
 * As query is stepped through the resultant Hashmap are added to the collection
 * using the key column information. Container supplies methods
 * to retrieve the collection as an unmodifiable view or as a modifiable
 * copy of the map.
 * *<p>
 * The container is not thread aware.
 */
public class MapContainer implements JDBCDataContainer
{

  /**
   * Maps each row's key column value to the whole row map.
   */
  private Map container_;
  private String keyColumn_;

  /**
   * Construct container with the set key.
   * @param keyColumn String the column to use as the key for records.
   */
  public MapContainer( String keyColumn )
  {
    container_ = new HashMap();
    keyColumn_ = keyColumn;
  }

  /**
   * Add the Map of data to the storage index by the key column which was set
   * during the construction of the object. If the key column is not present
   * the entry will be silently ignored.
   * <p>
   * The storage contract is that the map passed in will never be modified by
   * the container. Methods returning maps return unmodifiable views or
   * shallow copies.
   * <p>
   * The map, it is expected should contain only String information.
   * @param data Map containing the relevant data returned from a JDBC query.
   */
  public void addResultMap(Map data)
  {
    if( data.containsKey( keyColumn_ ) )
    {
      // A later row with the same key value replaces the earlier one. Rows lacking the key column
      // are dropped.
      container_.put( data.get( keyColumn_ ),data);
    }
  }

  /**
   * Get the collection map as an unmodifiable view of the internal map.
   * @return an unmodifiable view of the collection.
   *         Recommended that the use of this method is read only.
   */
  public Map getHashMap()
  {
    // This is a live view: later additions show through it, and any write through it throws
    // UnsupportedOperationException.
    return Collections.unmodifiableMap(container_);
  }
  
  /**
   * Return a duplicated map of entries. This returns a new map consisting 
   * of all the key -> value pairs taken from the internal map.
   * Decendants which the keys or values may point to will <b>not</b> be duplicated.
   * @return a HashMap containing all the data from the store. The map itself
   * is independent of the store; keys and values are shared.
   */
  public Map getModifaibleHashMap()
  {
    // Shallow copy: the map is new but the row maps are shared, so editing a row also changes the
    // stored one.
    return new HashMap(container_);
  }

}
