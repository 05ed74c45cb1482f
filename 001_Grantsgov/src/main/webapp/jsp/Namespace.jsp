<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,java.util.List,com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersion,com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKey,com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.FormInfoServlet" %>
<%@ include file="/jsp/escape.jspf" %>
<%!
    /** The links of a form version (schema, renderer) or of a system data type version (schema). */
    static String links(Object version) {
        if (version instanceof FormVersion) {
            FormVersion f = (FormVersion) version;
            String schema = FormInfoServlet.getFormSchemaURL(f.getFormName(), f.getVersion());
            String renderer = FormInfoServlet.getFormFOURL(f.getFormName(), f.getVersion());
            return h(f.getFullName()) + " (" + h(f.getDescription()) + "): <a href=\"" + h(schema) + "\">schema</a>, <a href=\""
                + h(renderer) + "\">renderer</a>";
        }
        SystemDataTypeVersionKey s = (SystemDataTypeVersionKey) version;
        return h(s.getFullName()) + ": <a href=\"" + h(s.getSchemaURL()) + "\">schema</a>";
    }
%>
<%
    // The namespace documents of FormInfoServlet (FORMNAMESPACERDDL: FormVersion), SystemDataTypeInfoServlet
    // (SYSDTNAMESPACERDDL: SystemDataTypeVersion) and the MetaGrantApplication namespace (formlist, sysdtlist).
    Object one = request.getAttribute("FormVersion") != null ? request.getAttribute("FormVersion") : request.getAttribute("SystemDataTypeVersion");
    String[] lists = {"formlist", "sysdtlist"};
%>
<html>
<head><title>Namespace</title></head>
<body>
<h1>Namespace</h1>
<ul>
<% if (one != null) { %><li><%= links(one) %></li><% } %>
<% for (int i = 0; i < lists.length; i++) {
       List list = (List) request.getAttribute(lists[i]);
       for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { %>
<li><%= links(it.next()) %></li>
<%     }
   } %>
</ul>
</body>
</html>
