// Stand-in for ProtocolLib's EnumWrappers: the sound category the plug-in names.
package com.comphenix.protocol.wrappers;

public class EnumWrappers {

    public enum SoundCategory {
        AMBIENT
    }
}
