package com.weltanix.net;

/**
 * Request parameters; the requests only pass an empty one along.
 */
public class Parameters {
}
