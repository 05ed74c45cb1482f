<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector,com.belvaren.InFlowSuite.Operational.BusinessClasses.Activity,com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames,com.belvaren.InFlowSuite.Operational.BusinessClasses.Role,com.belvaren.InFlowSuite.Operational.BusinessClasses.User,com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration" %>
<%@ include file="/jsp/escape.jspf" %>
<%
    String userID = (String) session.getAttribute(FieldNames.SESSION_USERID);
    if (userID == null) {
%><jsp:forward page="/jsp/BadLogin.jsp"/><%
    }
    // The activities of the user's roles, grouped as Activity.xml groups them.
    Vector groups = new Vector();
    Vector groupActivities = new Vector();
    Role.getActivitiesGrouped(User.getRoles(userID), groups, groupActivities);
%>
<html>
<head><title><%= h(SystemConfiguration.getString("SITETITLE")) %> - Work list</title></head>
<body>
<h1>Work list of <%= h(userID) %></h1>
<% for (int i = 0; i < groups.size(); i++) { %>
<h2><%= h(groups.get(i)) %></h2>
<ul>
<%
        Vector activities = (Vector) groupActivities.get(i);
        for (int j = 0; j < activities.size(); j++) {
            String activity = (String) activities.get(j);
%>
<%-- The pages read the activity from ACTIVITY, the form servlets (SubmissionPEDownloadServlet ...) from activityID. --%>
<li><a href="<%= h(request.getContextPath() + Activity.getDisplayer(activity) + "?ACTIVITY=" + activity + "&activityID=" + activity) %>" target="<%= h(Activity.getTarget(activity)) %>"><%= h(Activity.getActivityLabel(activity)) %></a></li>
<%      } %>
</ul>
<% } %>
<% if (groups.isEmpty()) { %><p>Your roles have no activities.</p><% } %>
<p><a href="<%= request.getContextPath() %>/">Log in as another user</a></p>
</body>
</html>
