package com.sellelor.SelleLor.Dev.network.objects;

/**
 * Per-user state for one comment author.
 */
public class UserAuthor {

}
