<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>REST services</title></head>
<body>
<h3>REST services</h3>
<p>Base URL: <%= request.getContextPath() %>/api (Basic authentication). Resources: /projects, /metadata/systems, /environments, /tables,
/columns, /indexes, /keyvalues, /lineage, /document, /bupservice, /BussinessGlossaryResource, /TestManagerResource.</p>
<p>SOAP services: <%= request.getContextPath() %>/services/&lt;ServiceName&gt;?wsdl</p>
</body></html>
