/*
 * Describes HtmlMessage to java.beans introspection as eight string properties with no event sets
 * and no method descriptors, and adds the superclass's BeanInfo. Each property method first looks
 * up the getter and setter by exact signature, then falls back to a name-and-arity scan through
 * findMethod. If building the descriptor from those methods still fails, it lets
 * PropertyDescriptor derive the accessors from the property name. Class objects are resolved by
 * name once and cached in static fields. Caught exceptions go to handleException, which discards
 * them, so a failing lookup shows up as a null result rather than an error.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import java.beans.IntrospectionException;
import java.lang.reflect.Method;

public class HtmlMessageBeanInfo extends java.beans.SimpleBeanInfo {
/**
 * @param methodName java.lang.String
 * @param parameterCount int
 * @return java.lang.reflect.Method
 */
public static Method findMethod(Class theClass, String methodName, int parameterCount ) {
	try {
		Method [] methods = theClass.getMethods();
		for ( int i = 0; i < methods.length; i++ ) {
			Method method = methods[i];
			if ( method.getParameterTypes().length == parameterCount &&
				 method.getName().equals(methodName)) {
				return method;
			}
		}
		
		return null;
	}
	catch ( Throwable exception ) {
	}
	
	return null;
}
/**
 * Returns a one-element array holding the BeanInfo of the bean class's superclass, which is
 * java.lang.Object for HtmlMessage, so Introspector merges the inherited properties. A null
 * descriptor causes an exception in the chained call, which is caught and gives null.
 */
public java.beans.BeanInfo[] getAdditionalBeanInfo() {
	
	java.beans.BeanInfo superBeanInfo = null;
	Class beanClass;
	try {
		beanClass = getBeanDescriptor().getBeanClass().getSuperclass();
	} catch ( Throwable e ) {
		return null;
	}
	try {
		// An IntrospectionException leaves superBeanInfo null, so the method returns null instead
		// of an array.
		superBeanInfo = java.beans.Introspector.getBeanInfo( beanClass );
	} catch (IntrospectionException e) {
	}
	
	if ( superBeanInfo != null ) {
		java.beans.BeanInfo[] additionalBeanInfos= new java.beans.BeanInfo[1];
		additionalBeanInfos[0] = superBeanInfo;
		return additionalBeanInfos;
	}
	
	return null;
}
/**
 * Resolves the class on the first call and stores it in htmlMessageClass; later calls reuse the
 * cached reference.
 */
public static Class getBeanClass() {
	return htmlMessageClass == null ? (htmlMessageClass = classForName( "com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.HtmlMessage")) : htmlMessageClass;
}
public static java.lang.String getBeanClassName() {
	return "com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.HtmlMessage";
}
/**
 * Returns null when the class cannot be resolved, because the NoClassDefFoundError from
 * classForName is a Throwable and is caught here.
 */
public java.beans.BeanDescriptor getBeanDescriptor() {
	java.beans.BeanDescriptor beanDescriptor	= null;
	try {
		beanDescriptor	= new java.beans.BeanDescriptor( htmlMessageClass == null ? (htmlMessageClass = classForName( "com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.HtmlMessage")) : htmlMessageClass );
	} catch ( Throwable exception ) {
	}
	
	
	
	return beanDescriptor;
}
public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
	try {
		// An empty array declares that the bean exposes no event sets through this BeanInfo.
		java.beans.EventSetDescriptor[] eventSetDescriptors = new java.beans.EventSetDescriptor[0];
	
	
	
		return eventSetDescriptors;
	} catch( Throwable e ) {
		handleException( e );
		return null;
	}
}
public java.beans.MethodDescriptor[] getMethodDescriptors() {
	try {
		// An empty array declares no method descriptors.
		return new java.beans.MethodDescriptor[0];
	} catch( Throwable e ) {
		handleException( e );
		return null;
	}
}
/**
 * Builds the descriptors in a fixed order. Each helper catches its own failures, so an entry can
 * be null while the array itself is still returned.
 */
public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
	try {
		return new java.beans.PropertyDescriptor[] {
			messageContentsPropertyDescriptor(),
			receiptNumberPropertyDescriptor(),
			dateTimePropertyDescriptor(),
			submissionTypePropertyDescriptor(),
			submissionNamePropertyDescriptor(),
			ownerNamePropertyDescriptor(),
			ownerEmailPropertyDescriptor(),
			filingNamePropertyDescriptor()
		};
	} catch( Throwable e ) {
		handleException( e );
		return null;
	}
}
/**
 * The empty body means every exception routed here is dropped without logging.
 */
private void handleException(Throwable exception) {
}
/**
 * Uses three lookup levels: the exact signature, then findMethod by name and arity, then the
 * name-only PropertyDescriptor constructor. If all three fail, descriptor stays null, setBound
 * throws, the outer catch swallows it, and the method returns null.
 */
public java.beans.PropertyDescriptor messageContentsPropertyDescriptor() {
	java.beans.PropertyDescriptor descriptor = null;
	try {
		try {
			java.lang.reflect.Method readMethod = null;
			try {
				// The empty parameter array selects the no-argument getter.
				Class[] params = {
					};
				readMethod = getBeanClass().getMethod( "getMessageContents" , params);
			} catch (Throwable exception) {
				handleException( exception );
				readMethod = findMethod( getBeanClass(),"getMessageContents", 0 );
			}
			java.lang.reflect.Method writeMethod = null;
			try {
				Class[] params = {
					stringClass == null ? (stringClass = classForName( "java.lang.String")) : stringClass
					};
				writeMethod = getBeanClass().getMethod( "setMessageContents" , params);
			} catch (Throwable exception) {
				handleException( exception );
				writeMethod = findMethod( getBeanClass(),"setMessageContents", 1 );
			}
			
			// This constructor throws IntrospectionException if the getter and setter types do not
			// agree, which triggers the name-only fallback.
			descriptor = new java.beans.PropertyDescriptor("messageContents", readMethod, writeMethod );
		} catch ( Throwable exception ) {
			handleException( exception );
			// Derives the accessors by capitalising the name, giving getMessageContents and
			// setMessageContents, and fails if either is absent.
			descriptor = new java.beans.PropertyDescriptor("messageContents", getBeanClass() );
		}
	
		// Marks the property as bound, which matches the event that setMessageContents fires; the
		// other seven descriptors in this class leave the bound flag unset.
		descriptor.setBound( true );
		descriptor.setShortDescription("A HTML message contents which send back to client");
	} catch( Throwable e ) {
		handleException( e );
	}
	
	return descriptor;
}
/**
 * Uses the same three-level lookup as messageContentsPropertyDescriptor for getReceiptNumber and
 * setReceiptNumber(String), and returns null if all three fail.
 */
public java.beans.PropertyDescriptor receiptNumberPropertyDescriptor() {
	java.beans.PropertyDescriptor descriptor = null;
	try {
		try {
			java.lang.reflect.Method readMethod = null;
			try {
				Class[] params = {
					};
				readMethod = getBeanClass().getMethod( "getReceiptNumber" , params);
			} catch (Throwable exception) {
				handleException( exception );
				readMethod = findMethod( getBeanClass(),"getReceiptNumber", 0 );
			}
			java.lang.reflect.Method writeMethod = null;
			try {
				Class[] params = {
					stringClass == null ? (stringClass = classForName( "java.lang.String")) : stringClass
					};
				writeMethod = getBeanClass().getMethod( "setReceiptNumber" , params);
			} catch (Throwable exception) {
				handleException( exception );
				writeMethod = findMethod( getBeanClass(),"setReceiptNumber", 1 );
			}
			
			descriptor = new java.beans.PropertyDescriptor("receiptNumber", readMethod, writeMethod );
		} catch ( Throwable exception ) {
			handleException( exception );
			descriptor = new java.beans.PropertyDescriptor("receiptNumber", getBeanClass() );
		}
	
		
		descriptor.setShortDescription("The receipt number of submission package");
	} catch( Throwable e ) {
		handleException( e );
	}
	
	return descriptor;
}
/**
 * Uses the same lookup pattern for getDateTime and setDateTime(String).
 */
public java.beans.PropertyDescriptor dateTimePropertyDescriptor() {
	java.beans.PropertyDescriptor descriptor = null;
	try {
		try {
			java.lang.reflect.Method readMethod = null;
			try {
				Class[] params = {
					};
				readMethod = getBeanClass().getMethod( "getDateTime" , params);
			} catch (Throwable exception) {
				handleException( exception );
				readMethod = findMethod( getBeanClass(),"getDateTime", 0 );
			}
			java.lang.reflect.Method writeMethod = null;
			try {
				Class[] params = {
					stringClass == null ? (stringClass = classForName( "java.lang.String")) : stringClass
					};
				writeMethod = getBeanClass().getMethod( "setDateTime" , params);
			} catch (Throwable exception) {
				handleException( exception );
				writeMethod = findMethod( getBeanClass(),"setDateTime", 1 );
			}
			
			descriptor = new java.beans.PropertyDescriptor("dateTime", readMethod, writeMethod );
		} catch ( Throwable exception ) {
			handleException( exception );
			descriptor = new java.beans.PropertyDescriptor("dateTime", getBeanClass() );
		}
	
		
		descriptor.setShortDescription("The receipt number of submission package");
	} catch( Throwable e ) {
		handleException( e );
	}
	
	return descriptor;
}
/**
 * Uses the same lookup pattern for getSubmissionType and setSubmissionType(String).
 */
public java.beans.PropertyDescriptor submissionTypePropertyDescriptor() {
	java.beans.PropertyDescriptor descriptor = null;
	try {
		try {
			java.lang.reflect.Method readMethod = null;
			try {
				Class[] params = {
					};
				readMethod = getBeanClass().getMethod( "getSubmissionType" , params);
			} catch (Throwable exception) {
				handleException( exception );
				readMethod = findMethod( getBeanClass(),"getSubmissionType", 0 );
			}
			java.lang.reflect.Method writeMethod = null;
			try {
				Class[] params = {
					stringClass == null ? (stringClass = classForName( "java.lang.String")) : stringClass
					};
				writeMethod = getBeanClass().getMethod( "setSubmissionType" , params);
			} catch (Throwable exception) {
				handleException( exception );
				writeMethod = findMethod( getBeanClass(),"setSubmissionType", 1 );
			}
			
			descriptor = new java.beans.PropertyDescriptor("submissionType", readMethod, writeMethod );
		} catch ( Throwable exception ) {
			handleException( exception );
			descriptor = new java.beans.PropertyDescriptor("submissionType", getBeanClass() );
		}
	
		
		descriptor.setShortDescription("The receipt number of submission package");
	} catch( Throwable e ) {
		handleException( e );
	}
	
	return descriptor;
}
/**
 * Uses the same lookup pattern for getSubmissionName and setSubmissionName(String).
 */
public java.beans.PropertyDescriptor submissionNamePropertyDescriptor() {
	java.beans.PropertyDescriptor descriptor = null;
	try {
		try {
			java.lang.reflect.Method readMethod = null;
			try {
				Class[] params = {
					};
				readMethod = getBeanClass().getMethod( "getSubmissionName" , params);
			} catch (Throwable exception) {
				handleException( exception );
				readMethod = findMethod( getBeanClass(),"getSubmissionName", 0 );
			}
			java.lang.reflect.Method writeMethod = null;
			try {
				Class[] params = {
					stringClass == null ? (stringClass = classForName( "java.lang.String")) : stringClass
					};
				writeMethod = getBeanClass().getMethod( "setSubmissionName" , params);
			} catch (Throwable exception) {
				handleException( exception );
				writeMethod = findMethod( getBeanClass(),"setSubmissionName", 1 );
			}
			
			descriptor = new java.beans.PropertyDescriptor("submissionName", readMethod, writeMethod );
		} catch ( Throwable exception ) {
			handleException( exception );
			descriptor = new java.beans.PropertyDescriptor("submissionName", getBeanClass() );
		}
	
		
		descriptor.setShortDescription("The receipt number of submission package");
	} catch( Throwable e ) {
		handleException( e );
	}
	
	return descriptor;
}
/**
 * Uses the same lookup pattern for getOwnerName and setOwnerName(String).
 */
public java.beans.PropertyDescriptor ownerNamePropertyDescriptor() {
	java.beans.PropertyDescriptor descriptor = null;
	try {
		try {
			java.lang.reflect.Method readMethod = null;
			try {
				Class[] params = {
					};
				readMethod = getBeanClass().getMethod( "getOwnerName" , params);
			} catch (Throwable exception) {
				handleException( exception );
				readMethod = findMethod( getBeanClass(),"getOwnerName", 0 );
			}
			java.lang.reflect.Method writeMethod = null;
			try {
				Class[] params = {
					stringClass == null ? (stringClass = classForName( "java.lang.String")) : stringClass
					};
				writeMethod = getBeanClass().getMethod( "setOwnerName" , params);
			} catch (Throwable exception) {
				handleException( exception );
				writeMethod = findMethod( getBeanClass(),"setOwnerName", 1 );
			}
			
			descriptor = new java.beans.PropertyDescriptor("ownerName", readMethod, writeMethod );
		} catch ( Throwable exception ) {
			handleException( exception );
			descriptor = new java.beans.PropertyDescriptor("ownerName", getBeanClass() );
		}
	
		
		descriptor.setShortDescription("The receipt number of submission package");
	} catch( Throwable e ) {
		handleException( e );
	}
	
	return descriptor;
}
/**
 * Uses the same lookup pattern for getOwnerEmail and setOwnerEmail(String).
 */
public java.beans.PropertyDescriptor ownerEmailPropertyDescriptor() {
	java.beans.PropertyDescriptor descriptor = null;
	try {
		try {
			java.lang.reflect.Method readMethod = null;
			try {
				Class[] params = {
					};
				readMethod = getBeanClass().getMethod( "getOwnerEmail" , params);
			} catch (Throwable exception) {
				handleException( exception );
				readMethod = findMethod( getBeanClass(),"getOwnerEmail", 0 );
			}
			java.lang.reflect.Method writeMethod = null;
			try {
				Class[] params = {
					stringClass == null ? (stringClass = classForName( "java.lang.String")) : stringClass
					};
				writeMethod = getBeanClass().getMethod( "setOwnerEmail" , params);
			} catch (Throwable exception) {
				handleException( exception );
				writeMethod = findMethod( getBeanClass(),"setOwnerEmail", 1 );
			}
			
			descriptor = new java.beans.PropertyDescriptor("ownerEmail", readMethod, writeMethod );
		} catch ( Throwable exception ) {
			handleException( exception );
			descriptor = new java.beans.PropertyDescriptor("ownerEmail", getBeanClass() );
		}
	
		
		descriptor.setShortDescription("The receipt number of submission package");
	} catch( Throwable e ) {
		handleException( e );
	}
	
	return descriptor;
}
/**
 * Uses the same lookup pattern for getFilingName and setFilingName(String); it is the last entry
 * in getPropertyDescriptors.
 */
public java.beans.PropertyDescriptor filingNamePropertyDescriptor() {
	java.beans.PropertyDescriptor descriptor = null;
	try {
		try {
			java.lang.reflect.Method readMethod = null;
			try {
				Class[] params = {
					};
				readMethod = getBeanClass().getMethod( "getFilingName" , params);
			} catch (Throwable exception) {
				handleException( exception );
				readMethod = findMethod( getBeanClass(),"getFilingName", 0 );
			}
			java.lang.reflect.Method writeMethod = null;
			try {
				Class[] params = {
					stringClass == null ? (stringClass = classForName( "java.lang.String")) : stringClass
					};
				writeMethod = getBeanClass().getMethod( "setFilingName" , params);
			} catch (Throwable exception) {
				handleException( exception );
				writeMethod = findMethod( getBeanClass(),"setFilingName", 1 );
			}
			
			descriptor = new java.beans.PropertyDescriptor("filingName", readMethod, writeMethod );
		} catch ( Throwable exception ) {
			handleException( exception );
			descriptor = new java.beans.PropertyDescriptor("filingName", getBeanClass() );
		}
	
		
		descriptor.setShortDescription("The receipt number of submission package");
	} catch( Throwable e ) {
		handleException( e );
	}
	
	return descriptor;
}
/**
 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no throws
 * clause. The descriptor methods still catch it because they catch Throwable.
 */
static Class classForName( String className ) {
	try {
		return Class.forName( className );
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError( e.getMessage() );
	}
}
// Lazily resolved class references
static Class   htmlMessageClass;
/**
 * Set by the first setter lookup in any descriptor method and reused by all later ones.
 */
static Class   stringClass;
}
