package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class SystemDataTypeList.
 */
public class SystemDataTypeList implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _libraryList
     */
    private java.util.Vector _libraryList;


      //----------------/
     //- Constructors -/
    //----------------/

    public SystemDataTypeList() {
        super();
        // Libraries are kept in document order, which is the order in which checks and inserts
        // run.
        _libraryList = new Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addLibrary
     * 
     * 
     * 
     * @param vLibrary
     * @throws java.lang.IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public void addLibrary(Library vLibrary)
        throws java.lang.IndexOutOfBoundsException
    {
        _libraryList.addElement(vLibrary);
    } //-- void addLibrary(Library) 

    /**
     * Method addLibrary
     * 
     * 
     * 
     * @param index
     * @param vLibrary
     * @throws java.lang.IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public void addLibrary(int index, Library vLibrary)
        throws java.lang.IndexOutOfBoundsException
    {
        // An index equal to the current size appends. An index past the size, or a negative one,
        // makes Vector throw.
        _libraryList.insertElementAt(vLibrary, index);
    } //-- void addLibrary(int, Library) 

    /**
     * Method enumerateLibrary
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateLibrary()
    {
        // Enumerates the live list in insertion order, with no copy made.
        return _libraryList.elements();
    } //-- java.util.Enumeration enumerateLibrary() 

    /**
     * Method getLibrary
     * 
     * 
     * 
     * @param index
     * @return Library
     * @throws java.lang.IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public Library getLibrary(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _libraryList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (Library) _libraryList.elementAt(index);
    } //-- Library getLibrary(int) 

    /**
     * Method getLibrary
     * 
     * 
     * 
     * @return Library[]
     */
    public Library[] getLibrary()
    {
        // Returns a new array on each call. Changing the array does not change the list, but the
        // Library objects are shared.
        int size = _libraryList.size();
        Library[] mArray = new Library[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Library) _libraryList.elementAt(index);
        }
        return mArray;
    } //-- Library[] getLibrary() 

    /**
     * Method getLibraryCount
     * 
     * 
     * 
     * @return int
     */
    public int getLibraryCount()
    {
        return _libraryList.size();
    } //-- int getLibraryCount() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        // Turns a ValidationException into false, so the reason is lost; call validate() to see
        // it.
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    public void removeAllLibrary()
    {
        _libraryList.removeAllElements();
    } //-- void removeAllLibrary() 

    /**
     * Method removeLibrary
     * 
     * 
     * 
     * @param index
     * @return Library
     */
    public Library removeLibrary(int index)
    {
        // Has no bounds check of its own; an index that is out of range throws from Vector.
        Object obj = _libraryList.elementAt(index);
        _libraryList.removeElementAt(index);
        return (Library) obj;
    } //-- Library removeLibrary(int) 

    /**
     * Method setLibrary
     * 
     * 
     * 
     * @param index
     * @param vLibrary
     * @throws java.lang.IndexOutOfBoundsException if the index given is
     * outside the bounds of the collection
     */
    public void setLibrary(int index, Library vLibrary)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index > _libraryList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _libraryList.setElementAt(vLibrary, index);
    } //-- void setLibrary(int, Library) 

    /**
     * Method setLibrary
     * 
     * 
     * 
     * @param libraryArray
     */
    public void setLibrary(Library[] libraryArray)
    {
        //-- copy array
        _libraryList.removeAllElements();
        // Existing entries are cleared before copying, so this replaces the whole list. A null
        // array throws after the clear, which leaves the list empty.
        for (int i = 0; i < libraryArray.length; i++) {
            _libraryList.addElement(libraryArray[i]);
        }
    } //-- void setLibrary(Library[]) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return SystemDataTypeList
     */
    public static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes.SystemDataTypeList unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor pairs this class with SystemDataTypeListDescriptor, which turns each "library"
        // element into an addLibrary call.
        return (com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes.SystemDataTypeList) Unmarshaller.unmarshal(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes.SystemDataTypeList.class, reader);
    } //-- SystemDataTypeList unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Applies the descriptor's rules. For example, a list with no libraries fails here.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
