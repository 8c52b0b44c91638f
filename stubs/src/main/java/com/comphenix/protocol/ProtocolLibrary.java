// Stand-in for ProtocolLib's entry point.
package com.comphenix.protocol;

public class ProtocolLibrary {

    private static final ProtocolManager manager = new ProtocolManager();

    public static ProtocolManager getProtocolManager() {
        return manager;
    }
}
