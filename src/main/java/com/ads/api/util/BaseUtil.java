/*
 * Base for the API util classes, holding an access token and its type. The type either comes from
 * the caller by enum name or is inferred by asking PlatformGateKeeper whether the token is a
 * session token. getUserDetails resolves the token to a user, through the session's userDetails
 * attribute or directly, and the permission-denied helpers use that user's language to turn
 * comma-separated permission keys into readable text.
 */
package com.ads.api.util;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import javax.servlet.http.HttpSession;

public abstract class BaseUtil {
    
  public static final String AUTH_TOKEN = "AUTH_TOKEN";
  public static final String AUTH_TOKEN_TYPE = "AUTH_TOKEN_TYPE";

  /**
   * The string each constant carries equals its constant name, which is what lets a type name read
   * from a request or header be compared with equalsName.
   */
  public enum TokenType {
    USER_DETAILS("USER_DETAILS"),
    USER_SESSION("USER_SESSION");

    private final String _type;

    TokenType(String type) {
      _type = type;
    }

    public boolean equalsName(String otherType) {
      return otherType == null ? false : _type.equals(otherType);
    }

    @Override
    public String toString() {
      return _type;
    }
  }

  private TokenType _tokenType = TokenType.USER_SESSION;
  private String _token = "";

  public BaseUtil(String token) {
    // name() yields the constant name that valueOf in the other constructor maps back to the same
    // constant.
    this(getTokenType(token).name(), token);
  }

  public BaseUtil(String tokenType, String token) {

    // TokenType.valueOf throws IllegalArgumentException for any name other than USER_DETAILS or
    // USER_SESSION, and NullPointerException for null.
    _tokenType = TokenType.valueOf(tokenType);
    _token = token;
  }

  public static TokenType getTokenType(String token) {
    if (PlatformGateKeeper.isSessionToken(token)) {
      return TokenType.USER_SESSION;
    } else {
      return TokenType.USER_DETAILS;
    }
  }

  /**
   * Returns null when a session token's userDetails attribute is missing or not a UserDetails; the
   * user-details token type returns whatever PlatformGateKeeper gives back.
   */
  public UserDetails getUserDetails() {
    switch (getAccessTokenType()) {
      case USER_SESSION:
        HttpSession session = PlatformGateKeeper.getCATSession(getAccessToken());
        Object obj = session.getAttribute("userDetails");
        if (obj != null && obj instanceof UserDetails) {
          return (UserDetails) obj;
        }
        break;
      case USER_DETAILS:
        return PlatformGateKeeper.getCATUserDetails(getAccessToken());

    }
    return null;
  }

  public TokenType getAccessTokenType() {
    return _tokenType;
  }

  public void setAccessTokenType(TokenType _tokenType) {
    this._tokenType = _tokenType;
  }

  public String getAccessToken() {
    return _token;
  }

  public void setAccessToken(String _token) {
    this._token = _token;
  }

  public RequestStatus permissionDeniedStatus(String permissionName) {
    return new RequestStatus(false, "You Dont have permission(s) for: "
        + permissionKeyToPermissionDesc(permissionName) + " or you not assigned");
  }

  public String permissionDeniedMessage(String permissionName) {
    return "You Dont have permission(s) for: " + permissionKeyToPermissionDesc(permissionName)
        + " or you not assigned";
  }

  /**
   * Example: "perm.read,perm.write" builds ",Read,Write" from the two language lookups, and
   * dropping the first character leaves "Read,Write"; getUserDetails must return a user here,
   * since its language is read once per key.
   */
  private String permissionKeyToPermissionDesc(String permissionName) {
    String[] permissionKeys = permissionName.split(",");
    String permissionDesc = "";
    StringBuilder sb = new StringBuilder();
    for (String permissionKey : permissionKeys) {
      sb.append(",").append(LanguageUtil.getLangProperty(getUserDetails().getLanguage(),
          permissionKey));
    }
    permissionDesc = sb.toString();
    if (permissionDesc.length() > 1) {
      permissionDesc = permissionDesc.substring(1);
    }
    return permissionDesc;
  }
}
