/*
 * Checks that the mod registers seven items and eight effects under the noarmor namespace, with
 * the horn and the soul recovery effect having the expected classes. It also checks that the mod's
 * event handlers react to a world event and that its language entries are loaded.
 */
package com.example.noarmor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.noarmor.effect.SoulRecoveryEffect;
import com.example.noarmor.item.SummonHornItem;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadTest extends GameTest {

    @Test
    void registersItemsAndEffectsAndAnswersOnTheGameBus() {
        List<String> items = List.of("totem_of_otherdying", "allsummon_horn", "master_of_ornament",
                "enchantment_spreader", "red_command_focus", "blue_command_focus", "servant_compass");
        // Passing the id as the message names the missing entry when an assertion fails.
        items.forEach(id -> assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("noarmor", id)), id));
        assertInstanceOf(SummonHornItem.class, item("noarmor:allsummon_horn"));
        List<String> effects = List.of("soul_recovery", "soul_enchantment", "doom_hand", "snow_skin_hand",
                "wail_hand", "hell_hand", "death_hand", "wild_hand");
        effects.forEach(id -> assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(new ResourceLocation("noarmor", id)), id));
        assertInstanceOf(SoulRecoveryEffect.class, effect("noarmor:soul_recovery"));

        // ModEvents answers an entity joining the world: a dropped horn glows.
        ItemEntity horn = new ItemEntity(level, 0, 0, 0, stack("noarmor:allsummon_horn"));
        level.m_7967_(horn);
        assertTrue(horn.m_146886_());
        // The mod's lang file is loaded with it.
        assertEquals("Summon Horn", new ItemStack(item("noarmor:allsummon_horn")).m_41786_().getString());
    }
}
