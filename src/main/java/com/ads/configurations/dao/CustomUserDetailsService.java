/*
 * Loads a user for Spring Security. It first puts a new CustomAuthentication holding only the
 * username into the current security context. It then asks UserHelper for the user and its account
 * status, and maps LOCKED or DISABLED onto the flags of a User that has an empty password and no
 * authorities. The authentication providers in this program cast the context's Authentication to
 * CustomAuthentication, so this method must have run on the same thread before they read it.
 */
package com.ads.configurations.dao;

import com.ads.api.beans.common.APIConstants;
import com.ads.configurations.helper.CustomAuthentication;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * <b>Description</b> This class is used to provide user details access by
 * username , account status from AMM
 *
 */
public class CustomUserDetailsService implements UserDetailsService {

	/* Overriding loadUserByUsername method */
	public UserDetails loadUserByUsername(String userName) throws UsernameNotFoundException {
		boolean enabled = true;
		boolean accountNonExpired = true;
		boolean credentialsNonExpired = true;
		boolean accountNonLocked = true;
		List<GrantedAuthority> grantedAuthorities = new ArrayList<>();
		CustomAuthentication authenticationToken = new CustomAuthentication(userName);
		// Set before the lookup, so the token is in the context even when the lookup throws.
		SecurityContextHolder.getContext().setAuthentication(authenticationToken);
		try {
			UserHelper userVoHelper = new UserHelper();
			UserVo existedUser = userVoHelper.getExternalUserAndUserStatus(userName);
			if (Objects.isNull(existedUser)) {
				// Thrown only to reach the catch below. It is logged there as "User Not Found" and
				// then replaced by the same "Server not responding" exception that every other
				// lookup failure produces.
				throw new Exception("User Not Found");
			}
			// A status other than LOCKED or DISABLED, including null, leaves every flag true,
			// because equals on the constant returns false for null.
			APIConstants.UserAccountStatus status = existedUser.getAccountStatus();
			if (APIConstants.UserAccountStatus.LOCKED.equals(status)) {
				accountNonLocked = false;
			} else if (APIConstants.UserAccountStatus.DISABLED.equals(status)) {
				enabled = false;
			}
		} catch (Exception ex) {
			LogManager.getLogger(CustomUserDetailsService.class.getName()).error(ex.getMessage());
			throw new UsernameNotFoundException("Server not responding");
		}
		// The two expiry flags are always true here, so only locking and disabling come from the
		// stored status.
		UserDetails userDetails = new User(userName, "", enabled, accountNonExpired, credentialsNonExpired,
				accountNonLocked, grantedAuthorities);
		return userDetails;
	}
}
