/*
 * Stand-in for ipworks.IPWorksException of the IP*Works! MIME component (proprietary, from no registry).
 * Written from the callers: the checked exception that Mime throws.
 */
package ipworks;

public class IPWorksException extends Exception
{
	public IPWorksException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
