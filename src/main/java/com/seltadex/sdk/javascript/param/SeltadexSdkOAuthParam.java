/*
 * Declares an empty class with no fields or methods.
 */
package com.seltadex.sdk.javascript.param;

public class SeltadexSdkOAuthParam
{
}
