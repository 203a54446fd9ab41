/*
 * Immutable registration values (username, email, password and consent signature), made
 * Serializable so they can pass between activities as an intent extra.
 */
package com.sellelor.SelleLor.Dev.ui.login;

import java.io.Serializable;

public class RegisterData implements Serializable
{
  public final String password;
  public final String consentSignature;
  public final String email;
  public final String username;
  
  public RegisterData(String username, String email, String password, String consentSignature)
  {
    this.username = username;
    this.email = email;
    this.password = password;
    this.consentSignature = consentSignature;
  }
}
