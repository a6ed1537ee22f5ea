<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- LoginServlet.changePassword reads oldPwd and newPwd Base64-encoded and checks oldPwd as validateChangePasswordForm does --%>
<!DOCTYPE html>
<html>
<head><title>MappingManager - Change Password</title></head>
<body>
<h3>Change Password</h3>
<form id="changePasswordForm" method="post" action="<%= request.getContextPath() %>/Login/changePassword.erwin"
	onsubmit="this.oldPwd.value = btoa(this.oldPwdPlain.value); this.newPwd.value = btoa(this.newPwdPlain.value); this.oldPwdPlain.disabled = true; this.newPwdPlain.disabled = true;">
	<input type="hidden" name="R_CSRF_TOKEN" value="<%= session.getAttribute("CSRF_TOKEN") == null ? "" : org.owasp.encoder.Encode.forHtmlAttribute(String.valueOf(session.getAttribute("CSRF_TOKEN"))) %>">
	<label>Old Password <input type="password" name="oldPwdPlain"></label><br>
	<input type="hidden" name="oldPwd">
	<label>New Password <input type="password" name="newPwdPlain"></label><br>
	<input type="hidden" name="newPwd">
	<button type="submit">Change</button>
</form>
</body>
</html>
