// Stand-in for Forge's FMLJavaModLoadingContext, with the host's part of loading a Java mod.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import java.nio.file.Path;
import java.util.Locale;

public class FMLJavaModLoadingContext extends ModLoadingContext {
    private final EventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return (FMLJavaModLoadingContext) ModLoadingContext.get();
    }

    public EventBus getModEventBus() {
        return modEventBus;
    }

    /** Constructs the @Mod class, loads each config it registered from {@code <configDir>/<modid>-<type>.toml}, then posts ModConfigEvent. */
    public static Object loadMod(Class<?> modClass, Path configDir) throws ReflectiveOperationException {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        current = context;
        Object mod = modClass.getConstructor().newInstance();
        String modId = modClass.getAnnotation(Mod.class).value();
        configDir.toFile().mkdirs();
        context.configs.forEach((type, spec) -> {
            spec.load(configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
            // Posted once per config with no config attached; Forge posts ModConfigEvent.Loading
            // carrying it.
            context.modEventBus.post(new ModConfigEvent());
        });
        return mod;
    }
}
