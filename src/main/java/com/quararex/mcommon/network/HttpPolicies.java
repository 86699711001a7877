package com.quararex.mcommon.network;

import java.io.Serializable;

/**
 * The client cache policies the server hands out with its cache timestamp. The app keeps only the
 * timestamp; the policies themselves are read by nothing, so they hold no fields.
 */
public class HttpPolicies implements Serializable {
}
