<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector,com.belvaren.InFlowSuite.Operational.BusinessClasses.Activity,com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames,com.belvaren.InFlowSuite.Operational.BusinessClasses.ListActivity,com.belvaren.InFlowSuite.Operational.BusinessClasses.User" %>
<%@ include file="/jsp/escape.jspf" %>
<%
    String userID = (String) session.getAttribute(FieldNames.SESSION_USERID);
    String activity = request.getParameter("ACTIVITY");
    if (activity == null || activity.length() == 0) {
        activity = request.getParameter("activityID");
    }
    if (userID == null) {
%><jsp:forward page="/jsp/BadLogin.jsp"/><%
    }
    if (!User.isValidForActivity(userID, activity)) {
%><jsp:forward page="/jsp/InvalidRole.jsp"/><%
    }
    // Rows of the activity from its dataAccess class; the cells are HTML that ListActivity built.
    Vector rows = ListActivity.getDisplayData(activity, session);
%>
<html>
<head>
<title><%= h(Activity.getActivityLabel(activity)) %></title>
<base href="<%= request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() + "/" %>">
<script type="text/javascript">function openPage(url, target) { window.open(url, target); }</script>
</head>
<body>
<h1><%= h(Activity.getActivityLabel(activity)) %></h1>
<%
    // The buttons of the activity (Activity.xml: button, buttonurl) post the rows checked, each by its last cell
    // (workitem), and the inputs of the rows to their servlets.
    Vector buttons = ListActivity.getButtons(activity);
    Vector buttonURLs = ListActivity.getButtonURLs(activity);
%>
<form method="post">
<input type="hidden" name="activityID" value="<%= h(activity) %>">
<table border="1">
<%
    for (int i = 0; i < rows.size(); i++) {
        Object[] row = (Object[]) rows.get(i);
%>
<tr><% if (!buttons.isEmpty()) { %><td><input type="checkbox" name="workitem" value="<%= h(String.valueOf(row[row.length - 1])) %>"></td><% } %><% for (int j = 0; j < row.length; j++) { %><td><%= row[j] == null ? "" : row[j] %></td><% } %></tr>
<% } %>
</table>
<% for (int b = 0; b < buttons.size() && !rows.isEmpty(); b++) { %><button type="submit" formaction="<%= h((String) buttonURLs.get(b)) %>"><%= h((String) buttons.get(b)) %></button> <% } %>
</form>
<% if (rows.isEmpty()) { %><p>No work items.</p><% } %>
<p><a href="jsp/WorkMain.jsp">Back to the work list</a></p>
</body>
</html>
