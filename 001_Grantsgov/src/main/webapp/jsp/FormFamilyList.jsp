<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.LabelValueBean" %>
<%@ include file="/jsp/escape.jspf" %>
<%
    // FORMFAMILYLISTPAGE: the form families that FormFamilyListServlet hands on (FormFamilyNames: name and id).
    List families = (List) request.getAttribute("FormFamilyNames");
%>
<html>
<head><title>Form families</title></head>
<body>
<h1>Form families</h1>
<table border="1">
<% for (int i = 0; families != null && i < families.size(); i++) {
       LabelValueBean family = (LabelValueBean) families.get(i); %>
<tr><td><%= h(family.getValue()) %></td><td><%= h(family.getLabel()) %></td></tr>
<% } %>
</table>
<% if (families == null || families.isEmpty()) { %><p>No form families.</p><% } %>
</body>
</html>
