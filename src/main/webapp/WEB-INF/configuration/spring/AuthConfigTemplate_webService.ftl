<?xml version="1.0" encoding="UTF-8"?>
<!-- Rendered by GenerateAuthenticationManager: the authentication manager of the REST and SOAP services (AMMContextLoader.getAuthenticationManager). -->
<beans:beans xmlns="http://www.springframework.org/schema/security"
	xmlns:beans="http://www.springframework.org/schema/beans"
	xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
	xsi:schemaLocation="http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd
		http://www.springframework.org/schema/security http://www.springframework.org/schema/security/spring-security.xsd">
	<authentication-manager alias="authenticationManager">
		<authentication-provider ref="${preAuthProvider}"/>
<#list providers as provider>
		<authentication-provider ref="${provider}"/>
</#list>
		<authentication-provider ref="${postAuthProvider}"/>
	</authentication-manager>
</beans:beans>
