// Stand-in for the ChuKong (punchbox) ad request; the stand-in's requests carry nothing.
package com.punchbox.ads;

public class AdRequest
{
}
