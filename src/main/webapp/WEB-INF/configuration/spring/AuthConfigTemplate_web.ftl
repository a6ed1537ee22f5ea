<?xml version="1.0" encoding="UTF-8"?>
<!-- Rendered by GenerateAuthenticationManager: the web login (form login at /j_spring_security_check) and its providers. -->
<beans:beans xmlns="http://www.springframework.org/schema/security"
	xmlns:beans="http://www.springframework.org/schema/beans"
	xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
	xsi:schemaLocation="http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd
		http://www.springframework.org/schema/security http://www.springframework.org/schema/security/spring-security.xsd">
<#if httpConfiguration??>
	<http authentication-manager-ref="webAuthenticationManager" use-expressions="true">
		<intercept-url pattern="/**" access="permitAll"/>
		<form-login login-page="/LoginPage.jsp" login-processing-url="/j_spring_security_check"
			username-parameter="j_username" password-parameter="j_password"
			authentication-success-handler-ref="customAuthenticationSuccessHandler"
			authentication-failure-handler-ref="customAuthenticationFailureHandler"/>
		<logout logout-url="/j_spring_security_logout" logout-success-url="/Login/logout.erwin" invalidate-session="false"/>
		<csrf disabled="true"/>
		<headers><frame-options policy="SAMEORIGIN"/></headers>
	</http>
	<beans:bean id="customAuthenticationSuccessHandler" class="com.zalnorex.mm.util.CustomAuthenticationSuccessHandler">
		<beans:property name="defaultTargetUrl" value="/login.erwin"/>
	</beans:bean>
	<beans:bean id="customAuthenticationFailureHandler" class="com.zalnorex.mm.util.CustomAuthenticationFailureHandler"/>
</#if>
	<authentication-manager id="webAuthenticationManager">
		<authentication-provider ref="${preAuthProvider}"/>
<#list providers as provider>
		<authentication-provider ref="${provider}"/>
</#list>
		<authentication-provider ref="${postAuthProvider}"/>
	</authentication-manager>
</beans:beans>
