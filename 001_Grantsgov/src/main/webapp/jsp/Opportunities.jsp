<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector,com.belvaren.InFlowSuite.Operational.BusinessClasses.Activity,com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames,com.belvaren.InFlowSuite.Operational.BusinessClasses.ListActivity,com.belvaren.InFlowSuite.Operational.BusinessClasses.User" %>
<%@ include file="/jsp/escape.jspf" %>
<%
    // The activities CreateNewOpp, EditExistingOpp and DeleteExistingOpp: the opportunities of the user's agency
    // (OpportunitiesDataAccess, the opportunity id last), each posted to OpportunityServlet as its workitem.
    String userID = (String) session.getAttribute(FieldNames.SESSION_USERID);
    String activity = request.getParameter("ACTIVITY");
    if (userID == null) {
%><jsp:forward page="/jsp/BadLogin.jsp"/><%
    }
    if (!User.isValidForActivity(userID, activity)) {
%><jsp:forward page="/jsp/InvalidRole.jsp"/><%
    }
    String workaction = "EditExistingOpp".equals(activity) ? "edit" : "DeleteExistingOpp".equals(activity) ? "delete" : "create";
    Vector rows = ListActivity.getDisplayData(activity, session);
    String servlet = request.getContextPath() + "/OpportunityServlet";
%>
<html>
<head><title><%= h(Activity.getActivityLabel(activity)) %></title></head>
<body>
<h1><%= h(Activity.getActivityLabel(activity)) %></h1>
<% if ("create".equals(workaction)) { %>
<form method="post" action="<%= servlet %>"><input type="hidden" name="workaction" value="create"><input type="submit" value="New opportunity"></form>
<% } %>
<table border="1">
<%
    for (int i = 0; i < rows.size(); i++) {
        String[] row = (String[]) rows.get(i);
%>
<tr><% for (int j = 0; j < row.length - 1; j++) { %><td><%= row[j] == null ? "" : row[j] %></td><% } %>
<% if (!"create".equals(workaction)) { %><td><form method="post" action="<%= servlet %>"><input type="hidden" name="workaction" value="<%= workaction %>"><input type="hidden" name="workitem" value="<%= h(row[row.length - 1]) %>"><input type="submit" value="<%= h(workaction) %>"></form></td><% } %></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/jsp/WorkMain.jsp">Back to the work list</a></p>
</body>
</html>
