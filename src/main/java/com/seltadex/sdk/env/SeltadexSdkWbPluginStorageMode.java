/*
 * Enumerates the two plugin storage modes: session storage and local storage.
 */
package com.seltadex.sdk.env;

public enum SeltadexSdkWbPluginStorageMode
{
    SessionStorage,             //sessionstorage
    LocalStorage                //localstorage
}
