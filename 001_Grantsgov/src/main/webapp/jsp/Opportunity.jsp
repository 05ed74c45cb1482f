<%@ page contentType="text/html; charset=UTF-8" import="java.util.Date,java.util.List,java.text.SimpleDateFormat,com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.LabelValueBean,com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OpportunityFormBean,com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.TemplateFormBean" %>
<%@ include file="/jsp/escape.jspf" %>
<%!
    /** A date as the servlet reads it back (MM/dd/yyyy). */
    static String d(Date date) {
        return date == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(date);
    }

    /** The labels of a form list. */
    static String labels(List forms) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; forms != null && i < forms.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(((LabelValueBean) forms.get(i)).getLabel());
        }
        return sb.toString();
    }
%>
<%
    // The pages of OpportunityServlet (/EditOpportunity, /VerifyOpportunity, /DeleteOpportunity): the opportunity
    // of the request attribute opportunityFormBean, posted back with the next formaction.
    String action = (String) request.getAttribute("action");
    OpportunityFormBean opp = (OpportunityFormBean) request.getAttribute("opportunityFormBean");
    TemplateFormBean template = (TemplateFormBean) request.getAttribute("templateFormBean");
    String servlet = request.getContextPath() + "/OpportunityServlet";
    String id = opp.getOpportunityId() == null ? "" : opp.getOpportunityId().toString();
    String type = opp.getOpenToApplicantType() == null ? "1" : opp.getOpenToApplicantType().toString();
    boolean verify = action.startsWith("Verify"), delete = "DeleteExistingOpp".equals(action);
%>
<html>
<head><title>Opportunity</title></head>
<body>
<h1><%= verify ? "Check the opportunity" : delete ? "Delete the opportunity" : "Opportunity" %></h1>
<% if (request.getAttribute("errmessage") != null) { %><p><b><%= h(request.getAttribute("errmessage")) %></b></p><% } %>
<% if (verify || delete) { %>
<table border="1">
<tr><td>CFDA number</td><td><%= h(opp.getCfdaNumber()) %></td></tr>
<tr><td>Opportunity number</td><td><%= h(opp.getOppNumber()) %></td></tr>
<tr><td>Opportunity title</td><td><%= h(opp.getOppTitle()) %></td></tr>
<tr><td>Competition ID</td><td><%= h(opp.getCompetitionId()) %></td></tr>
<tr><td>Opening date</td><td><%= d(opp.getOpeningDate()) %></td></tr>
<tr><td>Closing date</td><td><%= d(opp.getClosingDate()) %></td></tr>
<tr><td>Grace period</td><td><%= h(opp.getGracePeriod()) %></td></tr>
<tr><td>Contact</td><td><%= h(opp.getContactInfo()) %></td></tr>
<tr><td>Open to applicant type</td><td><%= h(type) %></td></tr>
<tr><td>Mandatory forms</td><td><%= h(labels(template != null ? template.getReqMandatoryForms() : opp.getMandatoryForms())) %> <%= h(template != null ? labels(template.getMandatoryForms()) : "") %></td></tr>
<tr><td>Optional forms</td><td><%= h(labels(template != null ? template.getReqOptionalForms() : opp.getOptionalForms())) %> <%= h(template != null ? labels(template.getOptionalForms()) : "") %></td></tr>
<tr><td>Instructions</td><td><% if (verify && opp.getMimeType() != null && opp.getMimeType().length() > 0) { %><a href="<%= request.getContextPath() %>/InstructionsDownloadServlet?extension=<%= h(java.net.URLEncoder.encode(opp.getExtension(), "UTF-8")) %>&amp;mimetype=<%= h(java.net.URLEncoder.encode(opp.getMimeType(), "UTF-8")) %>"><%= h(opp.getMimeType()) %></a><% } else { %><%= h(opp.getMimeType()) %><% } %></td></tr>
</table>
<% } %>
<form method="post" action="<%= servlet %>"<%= verify || delete ? "" : " enctype=\"multipart/form-data\"" %>>
<input type="hidden" name="ApplicationId" value="<%= h(id) %>">
<% if (delete) { %>
<input type="hidden" name="formaction" value="DeleteExistingOpp">
<input type="submit" value="Delete">
<% } else if (verify) {
       String[][] fields = {{"CfdaNumber", opp.getCfdaNumber()}, {"ProgramTitle", opp.getProgramTitle()}, {"OppNumber", opp.getOppNumber()},
           {"OppTitle", opp.getOppTitle()}, {"CompetitionId", opp.getCompetitionId()}, {"OpeningDate", d(opp.getOpeningDate())},
           {"ClosingDate", d(opp.getClosingDate())}, {"GracePeriod", opp.getGracePeriod() == null ? "" : opp.getGracePeriod().toString()},
           {"ContactInfo", opp.getContactInfo()}, {"Applicant_type", type}, {"Extension", opp.getExtension()}, {"MimeType", opp.getMimeType()},
           {"PACKAGE_TEMPLATE", opp.getTemplateID() == null ? "NONE" : opp.getTemplateID().toString()}};
       for (int i = 0; i < fields.length; i++) { %>
<input type="hidden" name="<%= fields[i][0] %>" value="<%= h(fields[i][1]) %>">
<%     } %>
<button type="submit" name="formaction" value="<%= h(action) %>">Publish</button>
<button type="submit" name="formaction" value="<%= h(request.getAttribute("reviewaction")) %>">Change</button>
<% } else { %>
<input type="hidden" name="formaction" value="<%= "EditExistingOpp".equals(action) ? "EditExistingOpp" : "CreateNewOpp" %>">
<table>
<tr><td>CFDA number</td><td><input name="CfdaNumber" value="<%= h(opp.getCfdaNumber()) %>"></td></tr>
<tr><td>Opportunity number</td><td><input name="OppNumber" value="<%= h(opp.getOppNumber()) %>"></td></tr>
<tr><td>Opportunity title</td><td><input name="OppTitle" value="<%= h(opp.getOppTitle()) %>"></td></tr>
<tr><td>Competition ID</td><td><input name="CompetitionId" value="<%= h(opp.getCompetitionId()) %>"></td></tr>
<tr><td>Opening date (MM/dd/yyyy)</td><td><input name="OpeningDate" value="<%= d(opp.getOpeningDate()) %>"></td></tr>
<tr><td>Closing date (MM/dd/yyyy)</td><td><input name="ClosingDate" value="<%= d(opp.getClosingDate()) %>"></td></tr>
<tr><td>Grace period (days)</td><td><input name="GracePeriod" value="<%= h(opp.getGracePeriod()) %>"></td></tr>
<tr><td>Contact</td><td><textarea name="ContactInfo"><%= h(opp.getContactInfo()) %></textarea></td></tr>
<tr><td>Open to</td><td><select name="Applicant_type">
  <option value="1"<%= "1".equals(type) ? " selected" : "" %>>Organizations</option>
  <option value="2"<%= "2".equals(type) ? " selected" : "" %>>Individuals</option>
  <option value="3"<%= "3".equals(type) ? " selected" : "" %>>Organizations and individuals</option></select></td></tr>
<tr><td>Package template</td><td><select name="PACKAGE_TEMPLATE">
<% if (opp.getOpportunityId() != null) { %>  <option value="NONE">Keep the forms</option><% } %>
<% for (int i = 0; opp.getTemplates() != null && i < opp.getTemplates().size(); i++) {
       LabelValueBean t = (LabelValueBean) opp.getTemplates().get(i); %>
  <option value="<%= h(t.getValue()) %>"><%= h(t.getLabel()) %></option>
<% } %></select></td></tr>
<tr><td>Instructions</td><td><input type="file" name="INSTRUCTIONS"></td></tr>
</table>
<input type="submit" value="Next">
<% } %>
</form>
<p><a href="<%= request.getContextPath() %>/jsp/WorkMain.jsp">Work list</a></p>
</body>
</html>
