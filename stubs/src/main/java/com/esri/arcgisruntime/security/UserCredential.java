// Stand-in for the map runtime's security.UserCredential: a user name and password.
package com.esri.arcgisruntime.security;

public class UserCredential extends Credential {
  private final String username;
  private final String password;

  public UserCredential(String username, String password) {
    this.username = username;
    this.password = password;
  }

  public String getUsername() {
    return username;
  }

  String getPassword() {
    return password;
  }
}
