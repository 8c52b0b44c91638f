// Stand-in for ProtocolLib's PacketType: the one packet type the plug-in sends.
package com.comphenix.protocol;

public class PacketType {

    public static class Play {
        public static class Server {
            public static final PacketType NAMED_SOUND_EFFECT = new PacketType();
        }
    }
}
