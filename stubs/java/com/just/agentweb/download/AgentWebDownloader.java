/* Stand-in for AgentWeb's AgentWebDownloader (not served): holds Extra, the settings of one download. */
package com.just.agentweb.download;

public interface AgentWebDownloader {

    class Extra {
        boolean openBreakPointDownload;
        int icon;
        int connectTimeOut = 10000;
        int blockMaxTime = 60000;
        long downloadTimeOut = Long.MAX_VALUE;
        boolean parallelDownload = true;
        boolean enableIndicator;
        boolean autoOpen;
        boolean forceDownload;

        public Extra setOpenBreakPointDownload(boolean open) {
            openBreakPointDownload = open;
            return this;
        }

        public Extra setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        /** Connect timeout in ms. */
        public Extra setConnectTimeOut(int ms) {
            connectTimeOut = ms;
            return this;
        }

        /** Longest wait for data in ms. */
        public Extra setBlockMaxTime(int ms) {
            blockMaxTime = ms;
            return this;
        }

        /** Longest whole download in ms. */
        public Extra setDownloadTimeOut(long ms) {
            downloadTimeOut = ms;
            return this;
        }

        /** False runs downloads one after another. */
        public Extra setParallelDownload(boolean parallel) {
            parallelDownload = parallel;
            return this;
        }

        public Extra setEnableIndicator(boolean enable) {
            enableIndicator = enable;
            return this;
        }

        /** Opens the file with a viewing app when done. */
        public Extra setAutoOpen(boolean autoOpen) {
            this.autoOpen = autoOpen;
            return this;
        }

        public Extra setForceDownload(boolean force) {
            forceDownload = force;
            return this;
        }
    }
}
