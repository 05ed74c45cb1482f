<%@ page contentType="text/html; charset=UTF-8"
    import="com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.HtmlMessage" %>
<%@ include file="/jsp/escape.jspf" %>
<%
    // The answer of ReceiptServlet (NORMAL_JSP, ERROR_JSP): its receipt number and message.
    HtmlMessage msg = (HtmlMessage) request.getAttribute("htmlResp");
%>
<html>
<head><title>Receipt</title></head>
<body>
<h1>Receipt</h1>
<p>Receipt No: <%= h(msg.getReceiptNumber()) %></p>
<p><%= h(msg.getMessageContents()) %></p>
<p><a href="<%= request.getContextPath() %>/jsp/WorkMain.jsp">Work list</a></p>
</body>
</html>
