/*
 * Renders XML Schema text from a single Velocity template, OpportunitySchema.vm, loaded from the
 * classpath. Each createSchema variant builds a fresh VelocityContext and merges it into a string.
 * The context holds the meta application namespace URI, the header and attachments types, an
 * optional footer, and the mandatory and optional form version lists. Velocity is initialized and
 * the template loaded once per instance in the constructor, so every createSchema call depends on
 * that having succeeded.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.Attachments10;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.Footer10;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.Header10;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.MetaGrantApplicationNamespaceURI;

import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

class OpportunitySchemaTemplate {

	private static Logger _log = Logger.getLogger(OpportunitySchemaTemplate.class);

	Template template = null;

	public OpportunitySchemaTemplate() throws AppSysRuntimeException {
		Properties props = new Properties();
		props.setProperty("resource.loader", "classpath");
		props.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
		try {
			Velocity.init(props);
			// Turning the dots of the package name into slashes gives the resource path, so the
			// .vm file must sit beside this class on the classpath. It is read as UTF-8.
			template = Velocity.getTemplate(this.getClass().getPackage().getName().replace('.', '/') + "/" + "OpportunitySchema.vm", "UTF-8");
		} catch (Exception exception) {
			// This exception is unchecked. TemplatedSchema creates its shared instance in a static
			// field, so the exception would surface while that class initializes.
			throw new AppSysRuntimeException("While intializing Velocity, caught Exception: " + exception.getLocalizedMessage(), exception);
		}
	}

	public String createSchema(OpportunityData oppData, boolean includeFooter) throws AppSysException {
		return merge(createContext(oppData.getOpportunityKey(), oppData.getFormsPackage().getMandatoryForms(), oppData.getFormsPackage().getOptionalForms(), includeFooter));
	}

	public String createSchema(OpportunityKey oppKey, List mandatoryForms, List optionalForms, boolean includeFooter) throws AppSysException {
		return merge(createContext(oppKey, mandatoryForms, optionalForms, includeFooter));
	}
	
	public String createSchema(List optionalForms, boolean includeFooter) throws AppSysException {
		return merge(createContext(null, Collections.EMPTY_LIST, optionalForms, includeFooter));
	}

	/**
	 * All three arguments are null and no footer is requested, so the template gets null form
	 * lists and no footer entry. StructuralSchema uses this form.
	 */
	public String createSchema() throws AppSysException {
		return merge(createContext(null, null, null, false));
	}

	private VelocityContext createContext(OpportunityKey oppKey, List mandatoryForms, List optionalForms, boolean includeFooter) {
		VelocityContext context = new VelocityContext();
		context.put("targetNamespaceURI", MetaGrantApplicationNamespaceURI.getURI());
		context.put("header", Header10.getInstance());
		// The footer key is added only when requested, so otherwise the template sees it as absent
		// rather than holding a value.
		if (includeFooter) {
		  context.put("footer", Footer10.getInstance());
		}
		context.put("attach", Attachments10.getInstance());
		context.put("mandatoryFormVersionList", mandatoryForms);
		context.put("optionalFormVersionList", optionalForms);
		return context;
	}

	private String merge(VelocityContext context) throws AppSysException {
		StringWriter sw = new StringWriter();
		try {
			template.merge(context, sw);
		} catch (Exception exception) {
		  String message = "While merging OpportunitySchemaTemplate with Context Caught Exception: " + exception.getLocalizedMessage();
		  _log.warn(message, exception);
		  throw new AppSysException(message, exception);
		}
		return sw.toString();
	}

}
