<%@ page contentType="text/html; charset=UTF-8" import="com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration" %>
<%@ include file="/jsp/escape.jspf" %>
<% String loginAction = request.getContextPath() + "/LoginServlet"; String loginField = "ResourceID"; String[] carried = {}; %>
<html>
<head><title><%= h(SystemConfiguration.getString("SITETITLE")) %></title></head>
<body>
<h1><%= h(SystemConfiguration.getString("SITETITLE")) %></h1>
<p>Log in to see your work list.</p>
<%@ include file="/jsp/LoginForm.jspf" %>
</body>
</html>
