<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector,com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData,com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo,com.belvaren.InFlowSuite.Operational.BusinessClasses.WorkList,com.belvaren.InFlowSuite.Operational.BusinessClasses.Activity,com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames,com.belvaren.InFlowSuite.Operational.BusinessClasses.ListActivity,com.belvaren.InFlowSuite.Operational.BusinessClasses.User" %>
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
    if (activity == null || activity.length() == 0) {
        // A servlet that acted on no activity's list (WORKLIST) hands back to the user's work list.
%><jsp:forward page="/jsp/WorkMain.jsp"/><%
    }
    if (!User.isValidForActivity(userID, activity)) {
%><jsp:forward page="/jsp/InvalidRole.jsp"/><%
    }
    // Rows of the activity from its dataAccess class; the cells are HTML that ListActivity built. A header's
    // link (ActivityDisplayData.getColumnLinks) comes back with its sort "column1,column2,direction" in SORT.
    String sortParam = request.getParameter("SORT");
    Vector rows;
    if (request.getParameter("ID") != null) {
        // The rows of one record the class looks up by its id (e.g. the users of a DUNS).
        rows = ListActivity.getDisplayData(activity, request.getParameter("ID"));
    } else if (sortParam == null || sortParam.split(",").length != 3) {
        rows = ListActivity.getDisplayData(activity, session);
    } else {
        String[] sort = sortParam.split(",");
        SortInfo sortInfo = new SortInfo(Integer.parseInt(sort[0]), Integer.parseInt(sort[1]), sort[2]);
        // A class sorts in one of the two forms; the other answers no rows.
        rows = ListActivity.getDisplayData(activity, session, new Vector(), sortInfo);
        if (rows == null || rows.isEmpty()) {
            rows = ListActivity.getDisplayData(activity, session, sortInfo);
        }
    }
    // A class that reads no rows for the session (null) looks its rows up by the id asked for below.
    boolean byId = rows == null || request.getParameter("ID") != null;
    if (rows == null) {
        rows = new Vector();
    }
    String[] labels = (String[]) ListActivity.getColumnDefinitions(activity).get(ActivityDisplayData.labelTag);
    Vector buttons = ListActivity.getButtons(activity);
    Vector buttonURLs = ListActivity.getButtonURLs(activity);
%>
<html>
<head>
<title><%= h(Activity.getActivityLabel(activity)) %></title>
<base href="<%= request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() + "/" %>">
<script type="text/javascript">function openPage(url, target) { window.open(url, target); }
function reSort(sort, page) { location.href = '<%= request.getContextPath() %>' + page + '?ACTIVITY=<%= h(activity) %>&SORT=' + sort; }</script>
</head>
<body>
<h1><%= h(Activity.getActivityLabel(activity)) %></h1>
<% if (byId) { %><form method="get"><input type="hidden" name="ACTIVITY" value="<%= h(activity) %>">Id <input type="text" name="ID" value="<%= h(request.getParameter("ID")) %>"> <input type="submit" value="Show"></form><% } %>
<%-- The buttons of the activity (Activity.xml: button, buttonurl) post the rows checked (workitem: the row's cells
     joined by "|", its key fields last) to their servlets. --%>
<form method="post"><input type="hidden" name="ACTIVITY" value="<%= h(activity) %>"><input type="hidden" name="activityID" value="<%= h(activity) %>">
<table border="1">
<tr><% if (!buttons.isEmpty()) { %><th></th><% } for (int j = 0; labels != null && j < labels.length; j++) { %><th><%= labels[j] %></th><% } %></tr>
<%
    for (int i = 0; i < rows.size(); i++) {
        Object[] row = (Object[]) rows.get(i);
        StringBuffer item = new StringBuffer();
        for (int j = 0; j < row.length; j++) {
            item.append(j == 0 ? "" : String.valueOf(WorkList.seperator)).append(row[j] == null ? "" : row[j]);
        }
%>
<tr><% if (!buttons.isEmpty()) { %><td><input type="checkbox" name="workitem" value="<%= h(item) %>"></td><% } %><% for (int j = 0; j < row.length; j++) { %><td><%= row[j] == null ? "" : row[j] %></td><% } %></tr>
<% } %>
</table>
<% for (int i = 0; i < buttons.size() && i < buttonURLs.size(); i++) { %><input type="submit" value="<%= h(buttons.get(i)) %>" formaction="<%= h(buttonURLs.get(i)) %>"><% } %>
</form>
<% if (rows.isEmpty()) { %><p>No work items.</p><% } %>
<p><a href="jsp/WorkMain.jsp">Back to the work list</a></p>
</body>
</html>
