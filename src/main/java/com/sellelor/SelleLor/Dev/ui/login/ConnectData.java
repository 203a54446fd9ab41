/*
 * Immutable data for a third-party sign-in: the provider, its token and the consent signature,
 * made Serializable so it can travel between activities as an intent extra.
 */
package com.sellelor.SelleLor.Dev.ui.login;

import com.sellelor.SelleLor.Dev.network.RestBridge;

import java.io.Serializable;

public class ConnectData implements Serializable
{
  public final String consentSignature;
  public final String token;
  public final RestBridge.ConnectionProvider provider;
  
  public ConnectData(RestBridge.ConnectionProvider provider, String token, String consentSignature)
  {
    this.provider = provider;
    this.token = token;
    this.consentSignature = consentSignature;
  }
}
