package com.obvivia.cily;

/**
 * Started by AdPackageReceiver before it handles a broadcast. The SDK keeps its state in
 * PrefsStore, so a receiver woken in a cold process has nothing more to set up.
 */
public class SdkBootstrap {
}
