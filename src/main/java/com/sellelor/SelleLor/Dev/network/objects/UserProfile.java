package com.sellelor.SelleLor.Dev.network.objects;

/**
 * Per-user state for one profile.
 */
public class UserProfile {

}
