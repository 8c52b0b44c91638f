// Stand-in for ProtocolLib's PacketContainer: the fields of a sound packet.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import org.bukkit.Sound;

public class PacketContainer {

    private final StructureModifier<Sound> sounds = new StructureModifier<>();
    private final StructureModifier<EnumWrappers.SoundCategory> categories = new StructureModifier<>();
    private final StructureModifier<Integer> integers = new StructureModifier<>();
    private final StructureModifier<Float> floats = new StructureModifier<>();
    private final StructureModifier<Long> longs = new StructureModifier<>();

    /**
     * Ignores the type, unlike ProtocolLib, which builds a packet of that type for the modifiers
     * to edit.
     */
    public PacketContainer(PacketType type) {
    }

    public StructureModifier<Sound> getSoundEffects() {
        return sounds;
    }

    public StructureModifier<EnumWrappers.SoundCategory> getSoundCategories() {
        return categories;
    }

    public StructureModifier<Integer> getIntegers() {
        return integers;
    }

    public StructureModifier<Float> getFloat() {
        return floats;
    }

    public StructureModifier<Long> getLongs() {
        return longs;
    }
}
