package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Castor-bound type for the requiredOptional form list. It adds only marshal, unmarshal and
 * validate to what FormListType already holds.
 */
public class RequiredOptional extends FormListType implements Serializable {


//-----------------/
//- Constructors -/
//-----------------/

public RequiredOptional() {
    super();
}


//-----------/
//- Methods -/
//-----------/

/**
 * @return true if this object is a valid instance according to the schema
**/

public boolean isValid()
{
    // Only ValidationException is turned into false. Any other exception from validate still
    // propagates.
    try {
        validate();
    } catch (ValidationException vex) {
        return false;
    }
    return true;
}

/**
 * @param out
 * @throws org.exolab.castor.xml.MarshalException if object is
 * null or if any SAXException is thrown during marshaling
 * @throws org.exolab.castor.xml.ValidationException if this
 * object is an invalid instance according to the schema
**/

public void marshal(Writer out)
throws MarshalException, ValidationException
{
    
    Marshaller.marshal(this, out);
}

/**
 * @param handler
 * @throws IOException if an IOException occurs during marshaling
 * @throws org.exolab.castor.xml.ValidationException if this
 * object is an invalid instance according to the schema
 * @throws org.exolab.castor.xml.MarshalException if object is
 * null or if any SAXException is thrown during marshaling
**/

public void marshal(ContentHandler handler)
throws IOException, MarshalException, ValidationException
{
    
    Marshaller.marshal(this, handler);
}

/**
 * @param reader
 * @throws org.exolab.castor.xml.MarshalException if the
 * Unmarshaling failed. This Exception is thrown if the XML
 * document does not respect the Schema structure or if the
 * document is invalid
 * @throws org.exolab.castor.xml.ValidationException if the
 * unmarshaled Object does not respect Schema constraints.
**/

public static Object unmarshal(Reader reader)
throws MarshalException, ValidationException
{
    
    // Passing RequiredOptional.class makes Castor build this type, so the cast matches. The
    // declared return type is still Object, so callers must cast again.
    return (RequiredOptional) Unmarshaller.unmarshal(RequiredOptional.class, reader);
}

/**
 * @throws org.exolab.castor.xml.ValidationException if this
 * object is an invalid instance according to the schema
**/

public void validate()
throws ValidationException
{
    
    // A new Validator checks this object as it is in memory, so the result reflects any changes
    // made after unmarshalling.
    Validator validator = new Validator();
    validator.validate(this);
}

}
