<%@ page contentType="text/html; charset=UTF-8" import="com.belvaren.InFlowSuite.Operational.BusinessClasses.User" %>
<%@ include file="/jsp/escape.jspf" %>
<%-- LOGREG: a certificate that no directory user holds; the user registers (CoreAddNewUserServlet) with the certificate's names. --%>
<html>
<head><title>Registration</title></head>
<body>
<h1>Registration</h1>
<p>Your certificate (<%= h(User.getCertUID()) %>) is not registered yet.</p>
<form method="post" action="<%= request.getContextPath() %>/CoreAddNewUserServlet">
  <table>
    <tr><td>User ID</td><td><input type="text" name="uid" value="<%= h(User.getCertUID()) %>"></td></tr>
    <tr><td>Name</td><td><input type="text" name="common" value="<%= h(User.getCertUID()) %>"></td></tr>
    <tr><td>First name</td><td><input type="text" name="firstname"></td></tr>
    <tr><td>Last name</td><td><input type="text" name="lastname"></td></tr>
    <tr><td>E-mail</td><td><input type="text" name="email"></td></tr>
    <tr><td>Telephone</td><td><input type="text" name="telephone"></td></tr>
    <tr><td>Enrollment code</td><td><input type="text" name="Group1"><input type="hidden" name="certRole" value="<%= h(session.getAttribute(User.NewUserTag)) %>"></td></tr>
    <tr><td></td><td><input type="submit" value="Register"></td></tr>
  </table>
</form>
</body>
</html>
