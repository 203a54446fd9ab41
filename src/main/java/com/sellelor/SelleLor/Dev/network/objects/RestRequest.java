/*
 * Shared view of a reply's outcome: its error object and status string.
 */
package com.sellelor.SelleLor.Dev.network.objects;

public interface RestRequest
{
    Error getError();
    String getStatus();
}
