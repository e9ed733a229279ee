/*
 * Holds the Forge config for block ids that are never counted, and answers membership checks
 * against a cached set of parsed ids. The cache starts with the same two defaults the config
 * declares, so checks work before updateWhitelistSet first copies the configured list into it.
 */
package com.example.examplemod;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 方块变更追踪器的白名单配置
 *
 * <p>用于排除指定方块（如火焰），使其不被计入统计。</p>
 *
 * <p>默认白名单包含原版的 <code>minecraft:fire</code> 和
 * <code>minecraft:soul_fire</code>，用户可在配置文件中
 * 自行添加其他方块 resource location。</p>
 */
public class Config {

    /** 配置规范 */
    public static final ForgeConfigSpec SPEC;

    /**
     * 方块白名单
     *
     * <p>列表中的方块不会被统计，即便实际发生了放置或破坏。<br>
     * 默认包含火焰（<code>minecraft:fire</code>）和灵魂火焰
     * （<code>minecraft:soul_fire</code>）。</p>
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> WHITELIST;

    /** 白名单内部缓存的 HashSet，加速查找 */
    private static Set<ResourceLocation> whitelistSet = new HashSet<>(Set.of(
            ResourceLocation.fromNamespaceAndPath("minecraft", "fire"),
            ResourceLocation.fromNamespaceAndPath("minecraft", "soul_fire")
    ));

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // The validator accepts any String element; whether it is a valid id is checked only when
        // the cache is rebuilt.
        WHITELIST = builder
                .comment("Blocks that will not be counted in break/place statistics")
                .defineList("whitelist",
                        List.of("minecraft:fire", "minecraft:soul_fire"),
                        obj -> obj instanceof String);

        SPEC = builder.build();
    }

    /**
     * 从当前配置值刷新内部缓存，无法解析的条目会被忽略。
     */
    public static void updateWhitelistSet() {
        Set<ResourceLocation> newSet = new HashSet<>();
        for (String id : WHITELIST.get()) {
            // Entries for which m_135820_ gives null are dropped instead of failing the refresh.
            ResourceLocation res = ResourceLocation.m_135820_(id);
            if (res != null) {
                newSet.add(res);
            }
        }
        // The set is swapped in whole, so isWhitelisted sees either the old set or the new one,
        // never a half-built set.
        whitelistSet = newSet;
    }

    /**
     * 检查给定方块是否在白名单中。
     *
     * <p>白名单中的方块不会被计入破坏/放置统计。</p>
     *
     * @param block 待检查的方块
     * @return true 如果方块在白名单中（不应计入统计）
     */
    public static boolean isWhitelisted(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        // A block with no registry key is never whitelisted.
        return id != null && whitelistSet.contains(id);
    }
}
