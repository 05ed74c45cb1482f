<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Not allowed</title></head>
<body>
<h1>Not allowed</h1>
<p>Your roles do not allow this activity.</p>
<p><a href="<%= request.getContextPath() %>/jsp/WorkMain.jsp">Back to the work list</a></p>
</body>
</html>
