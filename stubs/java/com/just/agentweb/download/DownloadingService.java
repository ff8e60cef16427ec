/* Stand-in for AgentWeb's DownloadingService (not served): a running download, handed to the listener while it lasts. */
package com.just.agentweb.download;

public interface DownloadingService {
}
