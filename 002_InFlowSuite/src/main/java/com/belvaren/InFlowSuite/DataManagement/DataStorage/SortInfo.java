package com.belvaren.InFlowSuite.DataManagement.DataStorage;

/**
 * This class is used to hold the basic sort values required for many of the functions.
 *
 */
public class SortInfo  
{
	public int column1;
	public int column2;
	public String direction;


	/**
	 * Values are stored unchecked; callers here pass ASC or DESC as the direction.
	 */
	public SortInfo(int col1,int col2,String dir)
	{
		column1 = col1;
		column2 = col2;
		direction = dir;
	}
	
	
}
