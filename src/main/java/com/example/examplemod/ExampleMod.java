/*
 * Acts only at construction by hooking a config, a mod-bus listener and game-bus handlers. The
 * whitelist cache is filled later by the config-event handler, not here.
 */
package com.example.examplemod;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * 方块变更追踪器 — 模组入口
 *
 * <p>由 Forge 构造：注册白名单配置，配置加载后刷新白名单缓存，
 * 并将 {@link BlockChangeTracker} 的事件回调注册到 Forge 事件总线。</p>
 */
@Mod(ExampleMod.MODID)
public class ExampleMod {

    /** 模组 ID */
    public static final String MODID = "examplemod";

    public ExampleMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Registering this instance on the mod bus is what lets onConfigLoad receive
        // ModConfigEvent, which is posted on that bus rather than the game bus.
        FMLJavaModLoadingContext.get().getModEventBus().register(this);
        // Passing the class rather than an instance makes Forge hook only BlockChangeTracker's
        // static @SubscribeEvent methods.
        MinecraftForge.EVENT_BUS.register(BlockChangeTracker.class);
    }

    /**
     * 模组事件总线回调：配置文件加载或重载后刷新白名单缓存
     */
    @SubscribeEvent
    public void onConfigLoad(ModConfigEvent event) {
        Config.updateWhitelistSet();
    }
}
