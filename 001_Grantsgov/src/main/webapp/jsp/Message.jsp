<%@ page contentType="text/html; charset=UTF-8" import="java.util.Enumeration" %>
<%@ include file="/jsp/escape.jspf" %>
<html>
<head><title>Message</title></head>
<body>
<h1>Message</h1>
<table border="1">
<%
    // Shows what the servlet handed on: its request attributes.
    for (Enumeration names = request.getAttributeNames(); names.hasMoreElements();) {
        String name = (String) names.nextElement();
        if (name.startsWith("javax.") || name.startsWith("org.eclipse.")) {
            continue;
        }
%>
<tr><td><%= h(name) %></td><td><%= h(request.getAttribute(name)) %></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/jsp/WorkMain.jsp">Work list</a></p>
</body>
</html>
