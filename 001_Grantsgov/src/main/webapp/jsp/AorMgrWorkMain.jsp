<%@ page contentType="text/html; charset=UTF-8" %>
<jsp:include page="/jsp/WorkMain.jsp"/>
