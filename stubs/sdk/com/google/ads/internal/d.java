// Stand-in for the AdMob SDK's (renamed) ad host class that com.google.ads.aa's listener receives.
package com.google.ads.internal;

public class d
{
}
