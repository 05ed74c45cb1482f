<%@ page contentType="text/html; charset=UTF-8" import="com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames" %>
<%@ include file="/jsp/escape.jspf" %>
<%
    // A login page for the servlet named by the init-parameters of its mapping in web.xml.
    String loginAction = request.getContextPath() + "/" + config.getInitParameter("action");
    String loginField = config.getInitParameter("field");
    String[] carried = { FieldNames.PE_SUBMISSION_TYPE, FieldNames.PE_SUBMISSION_NAME };
    Object message = request.getAttribute("errmessage");
%>
<html>
<head><title>Log in</title></head>
<body>
<h1>Log in</h1>
<% if (message != null) { %><p><%= message %></p><% } %>
<%@ include file="/jsp/LoginForm.jspf" %>
</body>
</html>
