// Stand-in for ProtocolLib's ProtocolManager: a sound packet sent to a player is printed as the
// sound he hears and the block it plays at.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import org.bukkit.entity.Player;

public class ProtocolManager {

    public void sendServerPacket(Player receiver, PacketContainer packet) {
        receiver.show("hears " + packet.getSoundEffects().read(0) + " at " + packet.getIntegers().read(0) + " "
                + packet.getIntegers().read(1) + " " + packet.getIntegers().read(2));
    }
}
