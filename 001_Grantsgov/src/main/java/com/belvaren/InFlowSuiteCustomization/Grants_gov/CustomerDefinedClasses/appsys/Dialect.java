package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys;

/**
 * <h3>Dialect</h3>
 * <p>
 *  Used to represent the dialect of a given object.
 *  Allows objects to contain dialect information, without explicitly having to declare all dialects.
 *  New dialects can be added in the future, without breaking old objects.
 * </p>
 *  
 * @stereotype Value
 * @opp.group Business Classes
 * 
 */
public class Dialect {

	/**
	 * Invariants
	 */
	public	static final Dialect	XFDL22_DIALECT = new Dialect(DialectManager.XFDL22_NAME);
	/**
	 * Both names are compile-time String constants of DialectManager. Reading them therefore does
	 * not start DialectManager's static initialization from inside this class's own.
	 */
	public	static final Dialect	XFDL23_DIALECT = new Dialect(DialectManager.XFDL23_NAME);
	
	/**
	 * Must be unique, and generally mimics the dialect's real name.
	 */
	private	String					_name;
	
	/**
	 * Constructs a new Dialect
	 */
	private Dialect(String name) {
		_name = name;
	}
	
	/**
	 * Returns the dialect including info about dialect, for use in administrative messages/views.  
	 * Should uniquely identify any given dialect from system. 
	 */
	public String getName() {
		return _name;
	}

	/**
	 * An object is "equal" to another object, if and only if it is the dialect _(==)_ or
	 * it is a _String_ that is _.equals()_ to this dialect, according to *DialectManager*.
	 * 
	 * @see DialectManager#getDialect(String)
	 */
	public boolean equals(Object other) {
		
		if (other == null)
		{
			return false;
		}
		
		// If the other is a Dialect, a == b, if and only if a == b.
		if (other instanceof Dialect) {
			return (this == other);
		}
		
		// If the other is a String, use the dialect manager to obtain its dialect object,
		// and then use that the other objects equals method.
		if (other instanceof String)
		{
			// An unknown alias makes getDialect throw IllegalArgumentException, so this comparison
			// returns false for it.
			try {
				return (this.equals(DialectManager.getDialect((String)other)));
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Hash code derived from the dialect's name.
	 */
	public int hashCode() {
		
		// Two Dialect objects are equal only when they are the same instance, and each instance
		// has one fixed name.
		return 137 * _name.hashCode();
	}

	/**
	 * A friendly way to describe the Dialect object
	 * @return The name + "Dialect"
	 */
	public String toString()
	{
		// For example, "XFDL2.3 Dialect".
		return getName() + " Dialect";
	}
	
}
