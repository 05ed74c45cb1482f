<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/jsp/escape.jspf" %>
<% String loginAction = request.getContextPath() + "/LoginServlet"; String loginField = "ResourceID"; String[] carried = {}; %>
<html>
<head><title>Login failed</title></head>
<body>
<h1>Login failed</h1>
<p>The user ID or password is not valid, or you are not logged in.</p>
<%@ include file="/jsp/LoginForm.jspf" %>
</body>
</html>
