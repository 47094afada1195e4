package com.zalreno.ad.config;

/**
 * Preference interface served by the SimpleConfig proxy.
 */
public interface RemoteService {
}
